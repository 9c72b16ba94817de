package com.valrinix.romulus;

import com.valrinix.romulus.core.ResultRow;

/**
 * Decides whether a result row is accepted.
 */
public interface GridFilter {
    public boolean accept(ResultRow sample);
}
