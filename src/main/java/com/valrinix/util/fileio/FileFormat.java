package com.valrinix.util.fileio;

import java.util.Collections;
import java.util.List;

/** The kinds of document file the viewer saves, each with the filter its save dialog offers. */
public enum FileFormat {
    /** A section document (a mute); the document adds its own extension (SectionDocument.withExtension). */
    SECTION(StandardFileFilters.DEFAULT_FILTER);

    /**
     * Every constant wraps exactly one filter.
     */
    private final FileNameFilter filter;

    FileFormat(FileNameFilter filter) {
        this.filter = filter;
    }

    /** The filters of the save dialog (FileDialogs.chooseSaveFile). */
    public List getFilter() {
        // This is a single-element immutable list; calling add on it throws
        // UnsupportedOperationException.
        return Collections.singletonList(filter);
    }
}
