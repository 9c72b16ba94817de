/*
 * Serves seismic traces built over one SeismicLineStore and a VolumeTraceCache. The constructor
 * eagerly creates one IndexedTrace for each entry of the index map. Line sets for each Settings
 * and gather arrays for each CellAttribute are built lazily on first request and kept in HashMaps
 * for reuse. The TraceProvider methods forward to these lookups, while request count and cell
 * statistics are read directly from the provider.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.earth.seismic.SeismicSection;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.SampleTrace;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.util.ValidationException;

import java.util.HashMap;
import java.util.Map;

public class TraceCache implements TraceProvider
{
    private VolumeTraceCache provider;
    private IndexedTrace[] traces;
    /**
     * Keyed by Settings, so equal settings under equals and hashCode share one cached
     * VolumeLineSet.
     */
    private final Map traceById;
    /**
     * Maps each CellAttribute to an array of traceCount line stores, all built together on first
     * access.
     */
    private final Map gatherTraces;
    private final SeismicLineStore baseTrace;
    private int traceCount;
    /**
     * Read with Integer keys from 0 to size minus 1; a negative value marks a position that has no
     * trace.
     */
    private final Map indexes;
    private static String strings = decodeString(toXorChars(""));

    public TraceCache(SeismicLineStore lineStore, VolumeTraceCache provider, Map indexes)
    {
        int breakFlag = SeismicProcessor.breakFlag;
        this.traceById = new HashMap();
        this.gatherTraces = new HashMap();
        this.baseTrace = lineStore;
        this.provider = provider;
        this.indexes = indexes;
        try
        {
            // traceCount is the map's size, so a map of size 3 is read at keys 0, 1 and 2; a
            // missing key unboxes null and fails.
            this.traceCount = indexes.size();
            this.traces = new IndexedTrace[this.traceCount];
            int index = 0;
            do
            {
                if (index >= this.traceCount)
                {
                    return;
                }
                int traceIndex = (Integer) indexes.get(index);
                // A negative trace index leaves the slot null, so the array returned by allTraces
                // can contain nulls.
                this.traces[index] = (traceIndex < 0 ? null : new IndexedTrace(lineStore, traceIndex, provider));
                ++index;
            } while (breakFlag == 0);
        }
        catch (Exception e)
        {
            // Any failure while building, such as a missing key, is rethrown as
            // ValidationException with the strings prefix before the cause's message, and the
            // cause is kept.
            throw new ValidationException(strings + e.getMessage(), e);
        }
    }

    public SeismicLineStore getTraceById(Settings settings)
    {
        SeismicLineStore store = (SeismicLineStore) this.traceById.get(settings);
        if (store == null)
        {
            // The VolumeLineSet is built only on a map miss; later calls with an equal Settings
            // return the same instance.
            this.traceById.put(settings, store = new VolumeLineSet(this.baseTrace, settings, this.provider, CurveProvider.defaultInstance));
        }
        return store;
    }

    public SeismicLineStore getGatherTraceAt(CellAttribute attribute, int index)
    {
        int breakFlag = SeismicProcessor.breakFlag;
        SeismicLineStore[] lineStores = (SeismicLineStore[]) this.gatherTraces.get(attribute);
        if (lineStores == null)
        {
            // The whole array for this attribute is filled at once, with null wherever the mapped
            // trace index is negative.
            lineStores = new SeismicLineStore[this.traceCount];
            int lineIndex = 0;
            while (lineIndex < this.traceCount)
            {
                int traceIndex = (Integer) this.indexes.get(lineIndex);
                lineStores[lineIndex] = (traceIndex < 0 ? null : new DerivedLineSet(this.baseTrace, attribute, this.provider, traceIndex, CurveProvider.defaultInstance));
                ++lineIndex;
                if (breakFlag != 0)
                {
                    break;
                }
            }
            this.gatherTraces.put(attribute, lineStores);
        }
        // index is not checked here: a value outside 0 to traceCount minus 1 throws
        // ArrayIndexOutOfBoundsException, and a slot with a negative mapping returns null.
        return lineStores[index];
    }

    public long getDuration()
    {
        // The value returned is the provider's request count.
        return this.provider.getRequestCount();
    }

    @Override
    public SampleTrace[] allTraces()
    {
        // Returns the internal array itself, so any change a caller makes to it is seen by this
        // cache.
        return this.traces;
    }

    @Override
    public int traceCount()
    {
        return this.traceCount;
    }

    public SeismicSection getSampleAt(int row, int column)
    {
        // The provider is always asked with 0 as its third argument.
        return this.provider.getCellStatistics(row, column, 0);
    }

    @Override
    public SampleTrace traceAt(CellAttribute attribute, int index)
    {
        return this.getGatherTraceAt(attribute, index);
    }

    @Override
    public SampleTrace traceFor(Settings settings)
    {
        return this.getTraceById(settings);
    }

    /**
     * Only a one-character string has its character XORed with a fixed constant; strings of any
     * other length pass through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 12;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string constant with a repeating five-value key
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int index = 0; (length = length) > index; index++) {
            char[] current = buffer;
            int position = index;
            char ch = current[position];
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 12;
                    break;
            }
            // Each character is rewritten in the same array, which then backs the interned result.
            current[position] = (char) (ch ^ mask);
        }
        return new String(buffer).intern();
    }
}
