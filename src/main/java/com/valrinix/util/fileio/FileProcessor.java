package com.valrinix.util.fileio;

import java.io.File;

/**
 * Processes files.
 */
public interface FileProcessor {
    
    /**
     * Processes the specified file.
     * @param file the file.
     * @throws Exception if the processing failed.
     */
    void process(File file) throws Exception;
    
}
