package com.valrinix.util.fileio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Utility methods for text based file handling.
 */
public class TextFiles {
    
    /**
     * Reads the specified file. 
     * @param path the file path.
     * @return the file contents.
     * @throws IOException if the file cannot be accessed.
     */
    public static String readFile(String path) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(path));
        return readAll(reader);
    }
    
    /**
     * Reads all from the specified reader.
     * @param r the reader.
     * @return the read contents.
     * @throws IOException if the reader cannot be accessed.
     */
    public static String readAll(Reader r) throws IOException {
        boolean unsyncDumping = FileSupport.unsyncDumping;
        BufferedReader reader = new BufferedReader(r);
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while(null != (line = reader.readLine())) {
            buffer.append(line).append("\n");
            if (unsyncDumping) {
                break;
            }
        }
        return buffer.toString();
    }
    
    /**
     * Writes the specified contents to the specified file.
     * @param path the file path.
     * @param contents the contents.
     * @throws IOException if writing to the file failed.
     */
    public static void writeFile(String path, String contents) throws IOException {
        writeFile(new File(path), contents);
    }
    
    /**
     * Writes the specified contents to the specified file.
     * @param file the file.
     * @param contents the contents.
     * @throws IOException if writing to the file failed.
     */
    public static void writeFile(File file, String contents) throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(contents);
        writer.close();
    }
    
}
