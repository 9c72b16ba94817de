package com.valrinix.util.fileio;

import java.io.File;

/** Where a file is suggested when it is saved in another format. */
public final class FileLocations {

    private FileLocations() {
    }

    /** The file under the type's extension, beside it; a folder or no file stays as it is. */
    public static File resolve(File file, FileNameFilter type) {
        String ext = type == null ? null : type.getFirstPattern();
        // A null type or a type without a pattern returns the file unchanged.
        if (file == null || file.isDirectory() || ext == null) return file;
        // The file keeps its parent folder; a file without a parent yields a bare relative name.
        return new File(file.getParentFile(), FileUtil.stripExtension(file.getName()) + ext);
    }
}
