package com.valrinix.util;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.vfs.FileSelectInfo;
import org.apache.commons.vfs.FileSelector;

/**
 * Selects the files, down to a number of folder levels below the base folder, whose extension is one of those added.
 */
class ExtensionFileSelector implements FileSelector {
    private final int maxDepth;
    private final Set extensions = new HashSet();

    ExtensionFileSelector(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    void addExtension(String extension) {
        // Extensions are stored and compared lower-case, so matching ignores case.
        extensions.add(extension.toLowerCase());
    }

    @Override
    public boolean includeFile(FileSelectInfo info) {
        // Depth 0 is the base folder itself and is never selected; e.g. maxDepth 1 selects only
        // its direct files.
        return info.getDepth() > 0 && info.getDepth() <= maxDepth
                && extensions.contains(info.getFile().getName().getExtension().toLowerCase());
    }

    @Override
    public boolean traverseDescendents(FileSelectInfo info) {
        // Descending stops at maxDepth, so deeper files are never visited.
        return info.getDepth() < maxDepth;
    }
}
