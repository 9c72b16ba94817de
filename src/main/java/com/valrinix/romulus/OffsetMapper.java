/*
 * Maps a Trace to a two-element column position: zero, followed by the trace's CDP header value.
 */
package com.valrinix.romulus;

import com.valrinix.util.fileio.ColumnMapper;

public class OffsetMapper implements ColumnMapper {

    public int[] offsetsFor(com.valrinix.romulus.Trace trace) {
        return new int[]{
                0,
                trace.getInt(SegyHeaderField2.CDP)
        };
    }

    @Override
    public int[] locate(Object o) {
        return this.offsetsFor((com.valrinix.romulus.Trace) o);
    }
}
