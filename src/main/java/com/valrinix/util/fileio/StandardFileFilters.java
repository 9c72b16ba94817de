package com.valrinix.util.fileio;

/** The file filters the importers share. */
public final class StandardFileFilters {

    /** The default filter of the entry lists (every file). */
    public static final FileNameFilter DEFAULT_FILTER = FileNameFilter.ARCHIVE_FILTER;

    /**
     * Not instantiable; the class only holds shared filter constants.
     */
    private StandardFileFilters() {
    }
}
