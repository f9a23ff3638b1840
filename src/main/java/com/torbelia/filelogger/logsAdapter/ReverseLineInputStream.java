package com.torbelia.filelogger.logsAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Allows read lines (from a {@link java.io.File}) in reverse order.
 */
public class ReverseLineInputStream extends InputStream {
    /**
     * Every position starts at the file length, so the first read() goes straight to
     * loadPreviousLine().
     */
    public ReverseLineInputStream(File file) throws FileNotFoundException {
        this.file = new RandomAccessFile(file, "r");
        this.chunkEnd = file.length();
        this.readEnd = file.length();
        this.fileEnd = file.length() - 1;
        this.readPos = this.readEnd;
    }

    /**
     * File that is beeing read
     */
    RandomAccessFile file;
    /**
     * End of the current chunk to parse
     * <pre>
     * ...\n
     *    ^--- chunkEnd
     * </pre>
     */
    long chunkEnd = -1;
    /**
     * readPos < readEnd means that the end of this chunk contains the line to
     * read
     */
    long readEnd = -1;
    /**
     * The current position from where to read a character. -1 once the start
     * of the file is reached
     */
    long readPos = -1;
    /**
     * Last byte of the file (= end of the current last line)
     * <pre>
     * ...\n
     *    ^--- fileEnd
     * </pre>
     */
    long fileEnd = -1;
    /**
     * Last byte read from file. Needed to correctly detect \r\n (windows)
     * linebreak
     */
    int lastByte = -1;

    /**
     * Searches backwards for the previous line and sets {@link #readPos} to
     * its first byte
     *
     * @throws IOException
     */
    private void loadPreviousLine() throws IOException {
        // The final byte is read only once; it tells whether the file ends with a line break.
        if(this.lastByte == -1 && this.fileEnd >= 0){
            this.file.seek(this.fileEnd);
            //initial read for bug \r\n (windows) linebreak
            this.lastByte = this.file.readByte();
        }
        this.readEnd = this.chunkEnd;
        // begin new chunck
        if (this.readEnd != 0) {
            // search line break, the byte before chunkEnd ends the previous line
            long index;
            // Starts two bytes before chunkEnd so the '\n' ending the current line is not found
            // again. For "ab\ncd\n": chunkEnd 6, scan 4, 3, stop at 2, so chunkEnd becomes 3 and
            // "cd\n" is read.
            for (index = this.chunkEnd - 2; index >= 0; index--) {
                this.file.seek(index);
                int getNextByte = this.file.readByte();
                if ((getNextByte == '\n')
                        //SKIP EOF of file
                        && (index!= this.fileEnd)
                        ) {
                    //EXIT LOOP
                    break;
                }
            }
            // If no break was found, index is -1 and chunkEnd becomes 0, so the first line starts
            // at offset 0 and the next call hits the start-of-file branch.
            this.chunkEnd = index + 1;
            //set read position to chunk end
            this.readPos = this.chunkEnd;
        } else {
            // start of file reached
            this.readEnd = -1;
            this.chunkEnd = -1;
            this.readPos = -1;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() throws IOException {
        int result = -1;
        if (this.readPos < this.readEnd) {
            this.file.seek(this.readPos++);
            result = this.file.readByte() & 0xFF;
        } else if (this.readPos > this.fileEnd && this.chunkEnd < this.readEnd) {
            this.loadPreviousLine();
            /*
             *  If we face win linebreak
             *  \r\n
             *    ^--- fileEnd
             *  Second char will be \n, in this case we need to move forward
             */
            if (this.lastByte == '\n' || this.lastByte == '\r'){
                result = read(); 
            } else {
                //It will add end line symbol
                result = '\n';
            }
           
        } else if (this.readPos < 0) {
            // Start of the file has been passed; signal end of stream.
            result = -1;
        } else {
            this.loadPreviousLine();
            result = read();
        }
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.InputStream#close()
     */
    @Override
    public void close() throws IOException {
        // Closing twice is harmless because the file is nulled after the first close.
        if (this.file != null) {
            this.file.close();
            this.file = null;
        }
    }
}
