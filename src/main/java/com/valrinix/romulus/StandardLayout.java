/*
 * Provides one shared SU / SEG-Y trace header layout, built on first request from the listed trace
 * header fields and a table linking standard headers to the fields that store them. Lookups of
 * standard headers such as INLINE resolve through that table.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.StandardHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * The standard SU / SEG-Y trace header layout: every listed {@link SegyHeaderField2} at its byte position,
 * with the standard headers mapped to the fields that hold them.
 */
public class StandardLayout extends HeaderRegistry {

    private static StandardLayout instance;

    /**
     * Synchronized so that concurrent first calls still build only one instance.
     */
    public static synchronized StandardLayout getInstance() {
        if (instance == null) {
            instance = new StandardLayout();
        }
        return instance;
    }

    /**
     * Package access lets code in this package build separate layouts alongside the shared one.
     */
    StandardLayout() {
        super(SegyHeaderField2.listValues(), standardColumns());
    }

    /**
     * Builds a new map on each call; its fifteen entries are the standard headers this layout can
     * resolve, so a standard header absent here has no field in this layout.
     */
    private static Map standardColumns() {
        Map map = new HashMap();
        map.put(StandardHeader.SHOT, SegyHeaderField2.FLDR);
        map.put(StandardHeader.CHANNEL, SegyHeaderField2.TRACF);
        map.put(StandardHeader.COMMON_MIDPOINT, SegyHeaderField2.CDP);
        map.put(StandardHeader.OFFSET, SegyHeaderField2.OFFSET);
        map.put(StandardHeader.SX, SegyHeaderField2.SX);
        map.put(StandardHeader.SY, SegyHeaderField2.SY);
        map.put(StandardHeader.GX, SegyHeaderField2.GX);
        map.put(StandardHeader.GY, SegyHeaderField2.GY);
        map.put(StandardHeader.FIRST_SAMPLE_DELAY, SegyHeaderField2.DELRT);
        map.put(StandardHeader.NUMBER_OF_SAMPLES, SegyHeaderField2.NS);
        map.put(StandardHeader.SAMPLE_INTERVAL, SegyHeaderField2.DT);
        map.put(StandardHeader.CMP_UTMX, SegyHeaderField2.ENSEMBLEX);
        map.put(StandardHeader.CMP_UTMY, SegyHeaderField2.ENSEMBLEY);
        // Inline and crossline map to fields of the same names, the pair that places a trace on
        // the survey grid.
        map.put(StandardHeader.INLINE, SegyHeaderField2.INLINE);
        map.put(StandardHeader.CROSSLINE, SegyHeaderField2.CROSSLINE);
        return map;
    }
}
