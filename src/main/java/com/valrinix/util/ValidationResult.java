package com.valrinix.util;

import java.util.Set;

/**
 * What a loader found wrong while reading: the keys (as {@link IntPair}s) it skipped, filled in, found out of range
 * or found twice. reset starts new sets, leaving the ones already handed out as they were.
 */
public interface ValidationResult {

    Set getSkippedKeys();

    Set getFilledKeys();

    Set getOutOfRangeKeys();

    Set getDuplicateKeys();

    /**
     * Sets fetched before reset no longer grow; fetch them again to see later findings.
     */
    void reset();
}
