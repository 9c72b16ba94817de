/*
 * A function over a map of named 2-D lines: it asks the processor which sample process each line
 * needs and collects the results in a new map under the same keys.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.process.SeismicProcess;
import com.valrinix.experimental.seismic.process.SampleProcess;

import fj.F;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class LineMapProcessor implements F {
    final SeismicProcess processor;
    final Volume2DProcessMapper owner;

    LineMapProcessor(Volume2DProcessMapper owner, SeismicProcess processor) {
        this.owner = owner;
        this.processor = processor;
    }

    public Map processLines(Map lines) {
        Map result = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) lines.entrySet()) {
            Volume2DLine line = (Volume2DLine) entry.getValue();
            SampleProcess type = processor.select(line);
            // FORWARD lines are left out of the result, REVERSE lines are kept unchanged, and any
            // other type replaces the line with line.process(type). The input map itself is never
            // modified.
            if (type != SampleProcess.FORWARD) {
                Volume2DLine reset = type == SampleProcess.REVERSE ? line : line.process(type);
                result.put(entry.getKey(), reset);
                if (VolumeProduct.createdCount != 0) {
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    public Object f(Object lines) {
        return this.processLines((Map) lines);
    }
}
