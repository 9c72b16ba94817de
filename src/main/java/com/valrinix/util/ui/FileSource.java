package com.valrinix.util.ui;

import java.io.File;

/**
 * Represents an object which may be associated to a file on the file system.
 * 
 */
public interface FileSource
{
    /**
     * Retrieves the file associated to this object.
     * 
     * @return The file linked to this object.
     */
    File getFile();
}
