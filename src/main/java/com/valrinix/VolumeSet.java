/*
 * Serves sampled volumes for a fixed set of trace slots. The indices map gives each slot a trace
 * index, and a negative index marks an empty slot. The constructor eagerly builds one TraceVolume
 * per slot for allTraces. volumeAt lazily builds and caches one array of SeismicTraceSource
 * volumes per CellAttribute. volume4DFor caches one Volume4DView per Settings. The TraceProvider
 * methods traceAt and traceFor reach those caches and return slice 0 of the chosen Volume4D.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.earth.seismic.SeismicSection;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.SampleSource;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.util.ValidationException;

import java.util.HashMap;
import java.util.Map;

public class VolumeSet implements TraceProvider {
    /**
     * One entry per slot, null for slots with a negative trace index; allTraces returns this array
     * itself.
     */
    private TraceVolume[] traces;
    /**
     * Keyed by Settings; holds the Volume4DView objects made by volume4DFor.
     */
    private final Map volume3DCache = new HashMap();
    /**
     * Keyed by CellAttribute; each value is a Volume4D array of length count, indexed by slot.
     */
    private final Map volume4DCache = new HashMap();
    private final VolumeTraceCache source;

    private final SampleSource defaultSampling;
    private final SampleSource psSampling;
    private final GeoReference dataset;
    private int count;
    /**
     * Slot number (Integer 0 … count − 1) to trace index. Example: {0→12, 1→−1, 2→40} gives count
     * 3, and slot 1 stays null in every array.
     */
    private final Map indices;

    public VolumeSet(final GeoReference dataset, final VolumeTraceCache traceSource,
                     final SampleSource defaultSampling, final SampleSource samplingPS,
                     Map indices) {
        int a = SeismicProcessor.breakFlag;
        this.dataset = dataset;
        this.source = traceSource;
        this.defaultSampling = defaultSampling;
        this.psSampling = samplingPS;
        this.indices = indices;
        // A missing slot key makes get return null, and intValue then throws. That failure, a cast
        // failure, or any exception from TraceVolume is rethrown as a ValidationException that
        // keeps the cause and its message.
        try {
            this.count = indices.size();
            this.traces = new TraceVolume[count];
            for (int i = 0; i < count; i++) {
                int traceIndex = ((Integer) indices.get(i)).intValue();
                traces[i] = traceIndex < 0 ? null : new TraceVolume(dataset, traceIndex, source, this.defaultSampling);
                if (a != 0) break;
            }
        } catch (Exception e) {
            throw new ValidationException(strings[0] + e.getMessage(), e);
        }

    }

    /**
     * Always slice 0 of the cached view for these settings.
     */
    public Volume3D getVolume3D(Settings trace) {
        return volume4DFor(trace).getSliceVolume(0);
    }

    public Volume3D getVolume3DAt(CellAttribute cellAttribute, int id) {
        Volume4D volume4D = volumeAt(cellAttribute, id);
        // Returns null for an empty slot instead of calling into a missing volume.
        return volume4D == null ? null : volume4D.getSliceVolume(0);
    }


    public Volume4D volume4DFor(Settings trace) {

        // Built on the first request for a Settings and reused after that, so equal Settings (by
        // equals/hashCode) share one view.
        Volume4D vol = (Volume4D) volume3DCache.get(trace);
        if (vol == null) {
            volume3DCache.put(trace, vol = new Volume4DView(dataset, trace, source, CurveProvider.DEFAULT, defaultSampling));
        }
        return vol;
    }


    /**
     * The whole array for an attribute is built on the first request, and later calls only index
     * it. An id outside 0 … count − 1 throws ArrayIndexOutOfBoundsException.
     */
    public Volume4D volumeAt(final CellAttribute attribute, int id) {
        int a = SeismicProcessor.breakFlag;
        Volume4D[] volumes = (Volume4D[]) volume4DCache.get(attribute);
        if (volumes == null) {
            volumes = new Volume4D[count];
            for (int i = 0; i < count; i++) {
                int traceIndex = ((Integer) indices.get(i)).intValue();

                // PS attributes (isPS) are sampled with psSampling; all others, like the eager
                // TraceVolumes, use defaultSampling.
                volumes[i] = traceIndex < 0 ? null :
                        new SeismicTraceSource(dataset, attribute, traceIndex, source, CurveProvider.DEFAULT, attribute.isPS() ? psSampling : defaultSampling);
                if (a != 0) break;
            }
            volume4DCache.put(attribute, volumes);
        }
        return volumes[id];
    }

    @Override
    public SampledVolume[] allTraces() {
        return traces;
    }

    /**
     * The timestamp is the trace cache's request count rather than a clock value.
     */
    public long getTimestamp() {
        return source.getRequestCount();
    }

    @Override
    public int traceCount() {
        return count;
    }

    public SampleSource getDefaultSampling() {
        return defaultSampling;
    }

    /**
     * Delegates to the cache's cell statistics with a fixed third argument of 0.
     */
    public SeismicSection locate(int trace, int sample) {
        return source.getCellStatistics(trace, sample, 0);
    }

    @Override
    public SampledVolume traceAt(CellAttribute attribute, int traceIndex) {
        return getVolume3DAt(attribute, traceIndex);
    }

    @Override
    public SampledVolume traceFor(Settings settings) {
        return getVolume3D(settings);
    }

    private static String[] strings = new String[] { decodeString(decodeChars("")) };

    // decodes the obfuscated string constants
    private static char[] decodeChars(String enc) {
        final char[] chars = enc.toCharArray();
        if (chars.length ==  1) chars[0] = (char) (((int) chars[0]) ^ (int) 0x0000000f);
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x00000060);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0x00000050);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x0000001f);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x00000031);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x0000000f);
                    break;
            }
        }
        return new String(chars).intern();
    }
}
