/*
 * Writes well log tracks into a report as nested sections: writeSamples opens one section for the
 * list and hands each track to writeSample. writeSample writes the track's log name, visibility,
 * depths, property values and optional curve table, plus the shape, depth range, unit list and
 * editor memento when full mode is asked for. Every section opened with writeValue is closed by
 * closeSection in a finally block, so the nesting stays balanced even when a write throws. When
 * CounterHolder.count is nonzero, each loop stops after its first item.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.proto.CurveDescriptor;
import com.valrinix.proto.DepthSlice;
import com.valrinix.proto.ElasticModel;
import com.valrinix.proto.NamedTreeNode;
import com.valrinix.proto.SliceTable;
import com.valrinix.proto.WellLogModel;
import com.valrinix.proto.WellLogTrack;
import com.valrinix.proto.WorkflowLogSource;
import com.valrinix.util.collections.ExtendedList;

import java.util.List;

class ReportTreeWriter extends ParamWriter
{
    public ReportTreeWriter(ReportWriter2 process)
    {
        super(process);
    }



    public void writeSamples(ExtendedList<WellLogTrack> samples, boolean writeAll)
    {
        boolean debugMode = CounterHolder.count != 0;

        writeValue(strings[14]);
        try {
            for (WellLogTrack sample:samples) {
                writeSample(sample, writeAll);
                if (debugMode) break;
            }
        }
        finally {
            closeSection();
        }
    }

    private void writeSample(WellLogTrack sample, boolean writeAllKeys)
    {
        boolean debugMode = CounterHolder.count != 0;
        
        writeValue(sample.getName());
        try {
            WellLogModel data = sample.getData();

            // A track with no log gets the fixed placeholder strings[4] in place of a header name.
            writePair(strings[0], data.getLog() == null ? strings[4] : data.getLog().getHeader().getName());
            writeBooleanValue(strings[3], sample.visible);

            // Shape option, start depth and end depth are written only in full mode, while the two
            // depths below are always written.
            if (writeAllKeys) {
                
                writeIntValue(strings[7], sample.shapeOption);
                writeDouble(strings[2], sample.getStartDepth());
                writeDouble(strings[9], sample.getEndDepth());
            }

            writeDouble(strings[1], data.getDepth());
            writeDouble(strings[8], data.getReferenceDepth());

            writeValue(strings[5]);
            try {
                // Each value is looked up again by its key, and keys mapped to null are left out,
                // so this section may end up empty.
                for (PropertyType key:data.getValues().keySet()) {
                    String value = data.getValues().get(key);
                    if (value != null) {
                        writePair(key.name(), value);
                    }
                    if (debugMode) break;
                }
            }
            finally {
                closeSection();
            }

            // With no settings, the curve section is left out entirely rather than written empty.
            if (sample.getSettings() != null)
                writeCurves(sample.getSettings());

            // The unit list and the curve editor memento come last, and only in full mode.
            if (writeAllKeys) {
                writeUnitList(sample.getCurveSet());
                writeMemento(strings[6], sample.getCurveEditor());
            }
        }
        finally {
            closeSection();
        }
    }

    private void writeUnitList(WorkflowLogSource set)
    {
        final boolean debug = CounterHolder.count != 0;

        // A null set writes nothing, not even an empty section.
        if (set == null) return;
        writeValue(strings[11]);
        try {
            List<CurveDescriptor> names = set.curveEntries;
            for (int i = 0; i < names.size(); i++) {
                CurveDescriptor entry = names.get(i);
                writeValue(entry.name);
                try {
                    // Both properties must hold non-null values, since toString is called on each
                    // of them.
                    writePair(strings[12], entry.unitProperty.getValue().toString());
                    String workflow = entry.workflowProperty.getValue().toString();
                    writePair(strings[13], workflow);
                }
                finally {
                    closeSection();
                }

                if (debug) break;
            }

        }
        finally {
            closeSection();
        }
    }

    private void writeCurves(SliceTable curves)
    {
        boolean writeDebugInfo = CounterHolder.count != 0;

        writeValue(strings[10]);
        try {
            for (DepthSlice row : curves.getSlices()) {
                // Each slice section is titled by its key, which must hold a Double, because the
                // cast and the unboxing fail otherwise.
                writeValue(Double.toString((Double) row.key.getValue()));
                try {
                    for (NamedTreeNode key:row.keys()) {
                        ElasticModel value = row.get(key);
                        // Every model in the slice is written inside that slice's section, in the
                        // order keys() yields them.
                        writeElasticModel(value);
                        if (writeDebugInfo) break;
                    }
                }
                finally {
                    closeSection();
                }
                if (writeDebugInfo) break;
            }
        }
        finally {
            closeSection();
        }
    }

    /**
     * Section and key labels, built once at class load; each entry passes through toXorChars and
     * then decryptToString.
     */
    private static String[] strings = {
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars("")),
        decryptToString(toXorChars(""))
    };

    private static char[] toXorChars(String s)
    {
        char[] text = s.toCharArray();
        // A one-char input gets an extra XOR with 35 before the shared five-value key is applied.
        if (text.length == 1)
            text[0] ^= 35;
        return text;
    }

    // strings are stored XOR-masked with a five-value key
    private static String decryptToString(char[] text)
    {
        int n = text.length;
        for (int i = 0; i < n; i++)
            text[i] ^= new int[]{21, 66, 60, 81, 35}[i % 5];

        return new String(text).intern();
    }

}
