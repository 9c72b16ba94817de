/*
 * Accepts any path whose name ends with the given suffix; the match is case-sensitive and does not
 * care whether the path is a file or a directory.
 */
package com.valrinix.util.fileio;

import java.io.File;
import java.io.FileFilter;

/**
 * Filters files by the given suffix.
 *
 */
final class SuffixFileFilter implements FileFilter {
    final String suffix;

    SuffixFileFilter(final String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(final File pathname) {
        return pathname.getName().endsWith(this.suffix);
    }
}
