/*
 * Turns a list of WaveletSettings into one SeismicGrid, answering with Either: left carries a
 * message, right the grid. A first pass rejects empty input and duplicate summary keys. It also
 * gathers the smallest sample interval, the earliest start, the latest stop, the distinct counts
 * and the distinct start/end index pairs. The sorted pairs and counts become the grid's two axes.
 * A second pass exports each matching cell with computeExportFor, using the shared time window and
 * interval, and hands the rows and files to SeismicGrid.fromCurves. f adapts this to the
 * two-argument F2 form.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.seismic.SeismicGrid;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.experimental.viewer.WaveletSettings;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.IntPair;
import com.valrinix.earth.horizon.IntTriple;
import com.valrinix.util.math.units.GeophysicsUnits;

import fj.F2;
import fj.P2;
import fj.data.Either;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jscience.physics.quantities.Duration;

class BulkExportFunction
        implements F2 {

    final SeismicDataModel owner;

	static private String[] strings = {
		    decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
	};

    BulkExportFunction(final SeismicDataModel host) {
        owner = host;
    }

    public Either exportVolume(
            final List<WaveletSettings> sets,
            final File destination) {
        int debugMode = SeismicDataModel.instanceCount;

        // First pass: validation:
        if ((sets == null) || (sets.size() == 0)) return Either.left(strings[1]);
        int start = Integer.MAX_VALUE;
        double begin = Double.MAX_VALUE, end = -Double.MAX_VALUE;
        TreeSet<Integer> counts = new TreeSet<Integer>();
        TreeSet<IntPair> dex = new TreeSet<IntPair>();
        Map<IntTriple, WaveletSettings> map = new TreeMap<IntTriple, WaveletSettings>();
        for (WaveletSettings set : sets) {
            // put returns the earlier set under the same summary key, so a duplicate key fails
            // with strings[2].
            WaveletSettings old = map.put((IntTriple) set.summary.getValue(), set);
            if (null != old) return Either.left(strings[2]);
            UniformSampleCurve sampleView = (UniformSampleCurve) set.combined.getValue();
            if ((sampleView == null) && (debugMode == 0)) continue;
            // The interval is taken in microseconds and truncated to int; start and stop times are
            // in milliseconds.
            start = Math.min(start, (int) ((Duration) sampleView.getSampleInterval().to(GeophysicsUnits.microsecond)).getAmount());
            begin = Math.min(begin, ((Duration) sampleView.getStartDelay().to(GeophysicsUnits.millisecond)).getAmount());
            end = Math.max(end, ((Duration) sampleView.getStopTime().to(GeophysicsUnits.millisecond)).getAmount());
            // TreeSets drop duplicates and keep ascending order, which fixes each cell's row and
            // column.
            counts.add((Integer) set.count.getValue());
            dex.add(new IntPair((Integer) set.startIndex.getValue(), (Integer) set.endIndex.getValue()));
            if (debugMode != 0) break;
        }

        // Grid size:
        float intv = (float) start / 1000;
        // One column per distinct index pair and one row per distinct count: pairs (1,5) and (2,6)
        // with counts 10 and 20 give a 2 by 2 grid.
        int gridX = dex.size(), gridY = counts.size();
        // No pair is collected when every set lacked a sample, which fails with strings[0].
        if (gridX == 0) return Either.left(strings[0]);

        // Build inputs:
        double series[] = new double[gridX],
                secondary[] = new double[gridX],
                result[] = new double[gridY];
        File files[][] = new File[gridX][gridY];
        ResultRow data[][] = new ResultRow[gridX][gridY];
        Integer snapshots[] = (counts.toArray(new Integer[0]));
        IntPair dexes[] = (dex.toArray(new IntPair[0]));

        // Build coordinate arrays:
        for (int i = 0; i < gridX; i++) {
            series[i] = dexes[i].getFirst();
            secondary[i] = dexes[i].getSecond();
            for (int j = 0; j < gridY; j++) {
                result[j] = snapshots[j];

                // Get corresponding data from map:
                WaveletSettings record =
                        map.get(new IntTriple((int) series[i], (int) secondary[i], (int) result[j]));
                if ((record != null) && (!record.combined.isEmpty())) {
                    try {
                        P2<File, UniformSampleCurve> item =
                                SeismicDataModel.computeExportFor(owner, destination, record, begin, end, intv);
                        if ((item != null) || (debugMode != 0)) {
                            UniformSampleCurve combined = item._2();
                            if (combined != null) {
                                // The cell keeps the exported curve's defaultSpacing row and its
                                // file.
                                data[i][j] = combined.defaultSpacing();
                                files[i][j] = item._1();
                            }
                        }
                    } catch (IllegalArgumentException x) {
                        // An IllegalArgumentException from the export aborts the whole grid, with
                        // a message that embeds the interval between strings[3] and strings[4].
                        x.printStackTrace();
                        return Either.left(strings[3] + intv + strings[4]);
                    }
                }
                if (debugMode != 0) break;
            }
            if (debugMode != 0) break;
        }

        // Finish up:
        Object endpoint =
            SeismicGrid.fromCurves(data, files, series, secondary, result);
        return Either.right(endpoint);
    }


    @Override
    public Object f(Object waveletSettingses, Object file) {
        // Casts the arguments and delegates to exportVolume.
        return exportVolume((List<WaveletSettings>) waveletSettingses, (File) file);
    }

/**
 * A one-character input has its character XORed with a fixed key; any other length comes back
 * unchanged.
 */
private static char[] toXorChars(String s) {
    char[] inputChars = s.toCharArray();
    if(inputChars.length ==  1) {
       inputChars[0] = (char) (inputChars[0] ^ 76);
       return inputChars;
    }
    return inputChars;
     
}
 
/**
 * XORs each character in place with one of five keys chosen by its index mod 5, and returns the
 * interned result.
 */
private static String decodeString(char[] inputChars) {
    for (int i = 0, len = inputChars.length; i < len; i++) {
        char chr = inputChars[i];
        switch(i % 5) {
                case 0:
                  chr ^= 27;
                  break;
                case 1:
                  chr ^= 36;
                  break; 
                case 2:
                  chr ^= 84;
                  break;
                case 3:
                  chr ^= 123;
                  break;
                default:
                  chr ^= 76;
        }
        inputChars[i] = chr;
    }
    return new String(inputChars).intern();
}
}
