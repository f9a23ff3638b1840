package com.torbelia.filelogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers for the log directory.
 */
class FileUtils {

    /**
     * Creates the file {@code name} in {@code dir}; an existing file is returned as it is.
     */
    public static File createFile(String name, File dir) throws IOException {
        if (dir == null) {
            throw new IOException("Папка для логов null!");
        }
        final File file = new File(dir, name);
        if (!file.exists() && !file.createNewFile() && !file.exists()) {
            throw new IOException("Не удалось создать файл " + file);
        }
        return file;
    }

    /**
     * Replaces the file's content with {@code text}.
     */
    public static void write(File file, String text) throws IOException {
        final Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write(text);
            writer.flush();
        } finally {
            writer.close();
        }
    }

    /**
     * Deletes everything inside {@code dir}, keeping the directory itself.
     */
    public static void cleanDirectory(File dir) throws IOException {
        final File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Не удалось прочитать папку " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
            if (!file.delete() && file.exists()) {
                throw new IOException("Не удалось удалить " + file);
            }
        }
    }
}
