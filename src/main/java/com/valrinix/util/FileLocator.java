package com.valrinix.util;

/**
 * The platform on macOS: it keeps user data and logs where the other Unix-like systems do ({@link ConfigFileLocator}).
 */
public class FileLocator extends ConfigFileLocator {
    /** The file named after name with the type's extension (a save dialog's suggestion). */
    public static java.io.File locate(String name, com.valrinix.util.fileio.FileNameFilter type) {
        // The name is taken as a file path; fitting it to the type is left to FileLocations.
        return com.valrinix.util.fileio.FileLocations.resolve(new java.io.File(name), type);
    }
}
