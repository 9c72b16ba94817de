package com.valrinix.util.fileio;

/**
 * Reads files.
 */
public interface FinishingReader extends ResourceReader {
    
    /**
     * Processes the end of the reading.
     * @throws Exception if the processing failed.
     */
    void finish() throws Exception; 
    
}
