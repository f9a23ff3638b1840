/*
 * Immutable holder of four display strings for one log file, as built by DirReaderThread. All
 * fields are public and final, and toString() leaves out the path.
 */
package com.torbelia.filelogger.filesAdapter;

public class LogFile {
    public final String path;
    public final String date;
    public final String size;
    public final String name;

    public LogFile(String name, String path, String date, String size) {
        this.name = name;
        this.path = path;
        this.date = date;
        this.size = size;
    }

    @Override
    public String toString() {
        return "LogFile{" +
                "name='" + name + '\'' +
                ", date='" + date + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
