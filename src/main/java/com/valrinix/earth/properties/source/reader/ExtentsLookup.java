package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.romulus.core.CompoundFilter;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.IndexKey;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper methods to look up samples by their indices and to cache them.<br>
 */
public class ExtentsLookup {
    public static final int cacheCapacity = Integer.getInteger(decodeString(encodeChars("")), 10000);
    static int baseIndex = 0;
    private static Logger log = Logger.getLogger(ExtentsLookup.class.getName());
    private static String[] messages = new String[]{decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))};

    /**
     * Returns the sample at the specified indices. The surrounding samples are also retrieved and cached.
     *
     * @param cache the cache from which the samples are looked up
     * @param reader the reader that provides access to the headers
     * @param indices an array of indices into the sequence for each extents axis
     *
     * @return the sample cached for the specified indices, or null if an index is negative or no sample was found
     */
    public static ResultRow resolveSample(final Map cache, final TraceReader reader, final int[] indices) {
        boolean bypassFlag = RuntimeFlags.bypassFlag;
        final long start = log.isLoggable(Level.FINE) ? System.nanoTime() : 0;
        final IndexKey key = new IndexKey(indices);
        // check cache first
        ResultRow result = (ResultRow) cache.get(key);
        if (result != null) {
            return result;
        }
        // create new
        final Criteria criteria = Criteria.create();
        final DoubleRange[] axes = reader.getAxes();
        for (int i = 0; i < indices.length; i++) {
            final int index = indices[i];
            if (index >= 0) {
                criteria.add(CompoundFilter.forHeader(reader.getHeaders()[i], axes[i].aroundIndex(index, baseIndex)));
            } else {
                return null;
            }
            if (bypassFlag)
                break;
        }
            // get these samples in one query
        for (final ResultRow row : (Iterable<ResultRow>) reader.getQueryService().query(criteria)) {
            // put sample in lookup table keyed by its indices
            final int[] base = new int[indices.length];
            for (int j = 0; j < indices.length; j++) {
                base[j] = axes[j].indexBefore(row.getInt(reader.getHeaders()[j]));
                if (bypassFlag) {
                    break;
                }
            }
            final IndexKey baseKey = new IndexKey(base);
                Object tempAssign;
                cache.put(baseKey, row);
                if (key.equals(baseKey))
                    tempAssign = row;
            if (bypassFlag) {
                break;
            }
        }
        result = (ResultRow) cache.get(key);
        if (log.isLoggable(Level.FINE)) {
            System.err.printf(messages[1], Double.valueOf(1.e-6 * (System.nanoTime() - start)), criteria);
        }
        if (Memento.counter != 0) {
            RuntimeFlags.bypassFlag = !bypassFlag;
        }
        return result;
    }

    /**
     * This method populates the cache with the samples that belong inside an extents but outside another extents.<br>
     *
     * @param cache the cache where the samples should be populated
     * <p>
     */
    public static void populateMap(final Extent2 extent, final Extent2 limits, final Map cache, final DataSource source, final HeaderToken header, final int index) {
        // we are only interested in samples from the area belonging to the extent but outside the limit
        boolean bypassFlag = RuntimeFlags.bypassFlag;
        final Extent2 area = extent.intersect(limits.reverse());
        if (area == null) {
            return;
        }
        if (isMostlyCovered(extent, area, cache, index)) {
            return;
        }
        log.fine(messages[2] + limits);
        // restrict query to area and get these traces in one query
        for (final ResultRow row : (Iterable<ResultRow>) source.query(area.toMesh(false, source.getHeader(), header))) {
            // put sample in cache keyed by its indices
            final IndexKey lower = buildKeyExcluding(extent, row, index);
            cache.put(lower, row);
            if (bypassFlag) {
                break;
            }
        }
    }

    private static boolean isMostlyCovered(final Extent2 extent, final Extent2 area, final Map map, final int index) {
        boolean bypassFlag = RuntimeFlags.bypassFlag;
        // check 50 random locations of the area and count how many of them are already cached
        final Random random = new Random();
        int covered = 0;
        final List locations = area.getChildren();
        final double checkpoints = 50; // positions will be checked for inclusion
        for (int x = 0; x < checkpoints; x++) {
            final Coordinate location = (Coordinate) locations.get(random.nextInt(area.getSegmentCount()));
            final IndexKey key = buildKeyFromLocation(extent, location, index);
            if (map.containsKey(key)) {
                covered++;
            }
            if (bypassFlag) {
                break;
            }
        }
        if ((covered / checkpoints) > 0.9) {

            // if most of the random locations are covered - return
            log.fine(messages[0]);
            return true;
        }
        return false;
    }

    private static IndexKey buildKeyExcluding(final Extent2 extent, final ResultRow row, final int skipAxis) {
        boolean bypassFlag = RuntimeFlags.bypassFlag;
        final int[] indices = new int[extent.size() - 1];
        int position = 0;
        for (int i = 0; i < extent.size(); i++) {
            if (i == skipAxis && (!bypassFlag)) {
                continue;
            }
            final Extent axs = (Extent) extent.get(i);
            final int ordinate = row.getInt(axs.getDimensionKind());
            indices[position++] = axs.getSequence().indexBefore(ordinate);
            if (bypassFlag)
                break;
        }
        return new IndexKey(indices);
    }

    private static IndexKey buildKeyFromLocation(final Extent2 extent, final Coordinate location, final int skipAxis) {
        boolean bypassFlag = RuntimeFlags.bypassFlag;
        final int[] indices = new int[extent.size() - 1];
        int position = 0;
        for (int i = 0; i < extent.size(); i++) {
            if (i == skipAxis && (!bypassFlag)) {
                continue;
            }
            final Extent axis = (Extent) extent.get(i);
            final int ordinate = MathUtil.toInt(location.getOrdinate(i));
            indices[position++] = axis.getSequence().indexBefore(ordinate);
            if (bypassFlag) {
                break;
            }
        }
        return new IndexKey(indices);
    }

    private static char[] encodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x36;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int i = 0; (length) > i; i++) {
            int c = buffer[i];
            int key;
            switch (i % 5) {
                case 0:{
                    key = 86;
                    break;
                }
                case 1:{
                    key = 112;
                    break;
                }
                case 2:{
                    key = 25;
                    break;
                }
                case 3:{
                    key = 89;
                    break;
                }
                case 4:{
                    key = 54;
                    break;
                }
                default:{
                    key = 0;
                    break;
                }
            }
            buffer[i] = (char) (c ^ key);
        }
        return new String(buffer).intern();
    }
}
