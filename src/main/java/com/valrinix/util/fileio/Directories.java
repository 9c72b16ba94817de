package com.valrinix.util.fileio;

import java.io.File;

/** Files suggested to the save dialogs. */
public final class Directories {
    private Directories() {
    }

    /** The file named {@code name} with the filter's extension (its first pattern), or null without a name. */
    public static File resolve(String name, FileNameFilter filter) {
        if (name == null || name.length() == 0)
            return null;
        String ext = filter.getFirstPattern();
        // The extension check ignores case, so "a.X" with the pattern ".x" is kept as it is; a
        // null pattern also leaves the name unchanged.
        return new File(ext == null || name.toLowerCase().endsWith(ext.toLowerCase()) ? name : name + ext);
    }
}
