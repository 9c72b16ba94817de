/*
 * Pairs a DataFormat with its sample ranges and renders them as the format code, a colon and the
 * comma-joined range descriptions, only the first range when BaseResolver.singleResult is set.
 */
package com.valrinix.romulus.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describes a data format together with its list of sample ranges.
 */
public class Spec {
    public DataFormat descriptor;
    public final List<SampleRange> values = new ArrayList<>();

    @Override
    public String toString() {
        final boolean forReader = BaseResolver.singleResult;

        StringBuilder hg = new StringBuilder(String.valueOf(descriptor.code)+':');
        for (Iterator iterator = values.iterator(); iterator.hasNext();) {
            SampleRange r = (SampleRange) iterator.next();
            hg.append(r.describe()+",");
            if (forReader) {break;}
        }
        // Drops the trailing comma, or the colon when values is empty.
        hg.setLength(hg.length()-1);
        return hg.toString();
    };
}
