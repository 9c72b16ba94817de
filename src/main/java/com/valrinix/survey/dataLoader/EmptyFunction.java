package com.valrinix.survey.dataLoader;

import com.valrinix.util.TextFormats;

import fj.F;

/** Shows an estimated output size (bytes) as text; nothing while no estimate stands. */
final class EmptyFunction implements F<Long, String> {

    @Override
    public String f(final Long bytes) {
        // A null estimate gives an empty string, so the label clears instead of keeping an old
        // size.
        return bytes == null ? "" : TextFormats.formatBytes(bytes.longValue());
    }
}
