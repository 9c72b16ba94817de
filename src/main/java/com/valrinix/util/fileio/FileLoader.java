package com.valrinix.util.fileio;

import java.io.File;
import java.io.IOException;

/**
 * Transforms a file to a data structure (e.g., an object tree). 
 */
public interface FileLoader {
    
    /**
     * Loads the specified file.
     * @param file the file.
     * @return the resulting object(s).
     * @throws IOException if the file could not be loaded.
     */
    Object load(File file) throws IOException;
    
}
