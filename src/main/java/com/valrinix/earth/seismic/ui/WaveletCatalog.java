/*
 * Loads a grid of precomputed wavelet traces from classpath resources and returns them by type
 * index and frequency. With controlFlag at zero, the constructor walks type indices 1 to 2 and
 * frequencies 10 to 100 in steps of 5, giving 19 values. It opens one resource per pair with
 * openResource, reads its rows through TraceFiles and SeismicFileIo, and appends the traces to one
 * flat list in type-major order. getWavelet finds a list position from that same ordering, so the
 * load loops and its index formula must stay in step.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class WaveletCatalog {
    private static final Logger logger;

    /**
     * Type indices run inclusively from 1 to 2; getWavelet divides the list size by this count of
     * 2 to get the entries per type.
     */
    private static final int MIN_TYPE_INDEX = 1;
    private static final int MAX_TYPE_INDEX = 2;
    private static final String RESOURCE_PREFIX;
    private static final String RESOURCE_SEPARATOR;

    /**
     * Stepping from 10 to 100 inclusive by 5 gives 19 frequencies: 10, 15, ..., 100.
     */
    public static final double MIN_FREQUENCY = 10;
    public static final double MAX_FREQUENCY = 100;
    public static final double FREQUENCY_STEP = 5;
    /**
     * 25 is on the grid at position (25 - 10) / 5 = 3 within a type.
     */
    public static final double DEFAULT_FREQUENCY = 25;
    public static final WaveletType DEFAULT_WAVELET = WaveletType.RICKER;

    /**
     * Loads a whole catalog, reading every resource, on each call and returns a single entry from
     * it, namely the catalog's own instance.
     */
    public static UniformSampleCurve createDefaultWavelet() {
        return new WaveletCatalog().getWavelet(DEFAULT_WAVELET.ordinal(), DEFAULT_FREQUENCY);
    }

    /**
     * UniformSampleCurve entries in load order: every frequency for type 1, then every frequency
     * for type 2.
     */
    private final List wavelets;

    public WaveletCatalog() {
        int flag = WaveletPanel.controlFlag;
        {
            wavelets = new ArrayList();
            int i = MIN_TYPE_INDEX;
            while (i <= MAX_TYPE_INDEX) {
                {
                    double f = MIN_FREQUENCY;
                    while (f <= MAX_FREQUENCY) {
                        {
                            // A missing resource makes openResource throw a RuntimeException,
                            // which aborts the whole constructor.
                            final InputStream is = openResource(i, f);
                            final DataSource ds = TraceFiles.openInput(is);
                            // The assertion expects one trace per resource. With assertions
                            // disabled, extra traces are appended and shift every later index that
                            // getWavelet computes.
                            int counter = 1;
                            for (Iterator iter = ds.iterator(); iter.hasNext();) {
                                ResultRow row = (ResultRow) iter.next();
                                assert counter < 2;
                                wavelets.add(SeismicFileIo.getInstance().readTrace(row));
                                counter++;
                                if (flag != 0) {
                                    break;
                                }
                            }
                        }
                        f += FREQUENCY_STEP;
                        if (flag != 0) {
                            break;
                        }
                    }
                }
                i++;
                if (flag != 0) {
                    break;
                }
            }
        }
        // Logs the loaded count at FINEST level, for example 38 when both types and all 19
        // frequencies yield one trace each.
        logger.finest(decodedStrings[0] + wavelets.size());
    }

    /**
     * Builds the name from RESOURCE_PREFIX, the frequency truncated to int, RESOURCE_SEPARATOR,
     * the type index and a suffix from decodedStrings. Class.getResourceAsStream resolves the name
     * relative to this class's package unless it starts with a slash. Example: frequency 25.0 and
     * type 2 put "25" and then "2" into the name.
     */
    public InputStream openResource(int typeIndex, double frequency) throws Error {
        final String resourceName = RESOURCE_PREFIX + (int) frequency + RESOURCE_SEPARATOR + "" +
                typeIndex + decodedStrings[3];
        logger.finest(decodedStrings[4] + resourceName);
        final InputStream ret = getClass().getResourceAsStream(resourceName);
        // getResourceAsStream returns null when nothing matches, and that case becomes a
        // RuntimeException naming the resource.
        if (ret == null) {
            throw new RuntimeException(decodedStrings[2] + resourceName);
        }
        return ret;
    }

    /**
     * Returns the boxed type indices in ascending order, [1, 2] with controlFlag at zero.
     */
    List listTypeIndices() {
        int flag = WaveletPanel.controlFlag;
        {
            List ret = new ArrayList(10);
            int i = MIN_TYPE_INDEX;
            while (i <= MAX_TYPE_INDEX) {
                ret.add(i);
                i++;
                if (flag != 0) {
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * Returns the frequency grid 10.0 to 100.0 as boxed Doubles; type is not consulted, so both
     * types share one grid.
     */
    List listFrequencies(int type) {
        int flag = WaveletPanel.controlFlag;
        {
            List ret = new ArrayList(18);
            double f = MIN_FREQUENCY;
            while (f <= MAX_FREQUENCY) {
                ret.add(f);
                f += FREQUENCY_STEP;
                if (flag != 0) {
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * @return not a clone
     */
    public UniformSampleCurve getWavelet(int type, double frequency) {
        // Position is nfreq * (type - 1) + (int) ((frequency - 10) / 5). Example with 38 entries:
        // nfreq = 19, and type 2 at frequency 25 gives 19 + 3 = 22. An off-grid frequency
        // truncates toward zero, so 27 maps like 25. Frequencies outside 10..100 are not checked
        // and can select the other type's entry or fall outside the list.
        assert type >= MIN_TYPE_INDEX;
        assert type <= MAX_TYPE_INDEX;
        assert type >= MIN_TYPE_INDEX;
        // nfreq comes from the loaded size, so it equals 19 only when every resource yielded
        // exactly one trace.
        final int nfreq = wavelets.size() / (MAX_TYPE_INDEX - MIN_TYPE_INDEX + 1);
        return (UniformSampleCurve) wavelets.get(nfreq * (type - MIN_TYPE_INDEX)
                + (int) ((frequency - MIN_FREQUENCY) / FREQUENCY_STEP));
    }

    /**
     * Loads a catalog, then requests each frequency for type 1 and then for type 2, printing the
     * frequency before each lookup. A lookup that throws therefore follows the frequency printed
     * last.
     */
    public static void main(String[] args) {
        int flag = WaveletPanel.controlFlag;
        WaveletCatalog catalog = new WaveletCatalog();
        {
            final int i = MIN_TYPE_INDEX;
            double f = MIN_FREQUENCY;
            while (f <= MAX_FREQUENCY) {
                {
                    System.out.println(decodedStrings[1] + f);
                    catalog.getWavelet(i, f);
                }
                f += FREQUENCY_STEP;
                if (flag != 0) {
                    break;
                }
            }
        }
        {
            final int i = MAX_TYPE_INDEX;
            double f = MIN_FREQUENCY;
            while (f <= MAX_FREQUENCY) {
                {
                    System.out.println(decodedStrings[1] + f);
                    catalog.getWavelet(i, f);
                }
                f += FREQUENCY_STEP;
                if (flag != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Only a one-character input is changed, by XOR with a fixed character; other lengths pass
     * through unchanged.
     */
    private static char[] decryptChars(String chars) {
        char[] result = chars.toCharArray();
        if (result.length == 1) {
            result[0] ^= 'z';
        }
        return result;
    }

    /**
     * XORs each character in place with one of five fixed characters chosen by its index modulo 5,
     * then returns the interned String.
     */
    private static String decryptString(char[] string) {
        int first = 0;
        int last = string.length;
        int i = first;
        while (last > i) {
            int inc = i++;
            char c = string[inc];
            switch (inc % 5) {
                case 0: c ^= 'g'; break;
                case 1: c ^= 'T'; break;
                case 2: c ^= '&'; break;
                case 3: c ^= '8'; break;
                default: c ^= 'z'; break;
            }
            string[inc] = c;
        }
        return new String(string).intern();
    }

    static {
        // Fills the resource-name parts and message labels that the constructor and openResource
        // use. decodedStrings is declared below without an initializer, so this assignment is not
        // overwritten.
        RESOURCE_SEPARATOR = decryptString(decryptChars(""));
        RESOURCE_PREFIX = decryptString(decryptChars(""));
        String[] s = new String[5];
        s[0] = decryptString(decryptChars(""));
        s[1] = decryptString(decryptChars(""));
        s[2] = decryptString(decryptChars(""));
        s[3] = decryptString(decryptChars(""));
        s[4] = decryptString(decryptChars(""));
        decodedStrings = s;
        logger = Logger.getLogger(WaveletCatalog.class.getName());
    }

    private static String[] decodedStrings;
}
