/*
 * Turns textual output and header specifications into Spec objects. parseAll splits a multi-header
 * string and hands each piece to parseEntry, which separates the code from its spec, resolves the
 * code to a DataFormat and calls parseEntries; that splits the spec into fragments, and parseRange
 * matches each against specPattern to fill a SampleRange's start, end and step. Every rejection
 * goes through fail, which logs and throws ValidationException. The static
 * BaseResolver.singleResult flag is read by most methods and changes which labelled-block exits
 * are taken and whether only the first item is kept.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to parse output and header specifications
 */
public class SpecParser {
    private static final Logger logger = Logger.getLogger(SpecParser.class.getSimpleName());
    /**
     * COMMENTS mode makes whitespace and # comments inside the pattern text ignored; groups 1 to 5
     * are read as start, operator, end, count and step.
     */
    private static final Pattern specPattern = Pattern.compile(
            decodeString(decodeChars("")),
            Pattern.COMMENTS);

    static final int LIMIT = 34;

    static boolean enabled = true;

    static boolean defaultFlag = false;

    /**
     * Set from defaultFlag by parseAll when a DEPTH_SIGN or DEPTH_OFFSET entry was registered.
     */
    static boolean flag;


    /**
     * Never returns normally, so code after a fail call runs only when its check passed.
     */
    private static void fail(String error, Object[] args) {
        failWith(null, error, args);
    }

    private static void failWith(Exception e, String error, Object[] args) {
        // The table prefix and error form the format string, while the arguments, such as the
        // offending expression, are substituted into it.
        error = String.format(strings[11]+error, args);
        logger.severe(error);
        throw new ValidationException(error, e);
    }

    private static void warn(String error, Object[] args) {
        logger.warning(String.format(strings[15]+error, args));
    }

    private static void debug(String message, Object[] args) {
        // Formatting is skipped unless FINE is loggable.
        if (logger.isLoggable(Level.FINE))
            logger.fine(String.format(message, args));
    }

    /** when false, unknown codes are looked up as header fields */
    private final boolean allowLookup;

    /**
     * Defaults to true, so the header-field fallback in parseEntry is off.
     */
    public SpecParser() {
        this(true);
    }

    /**
     * Create a new SpecParser
     * @param allowLookup when false, unknown codes are looked up as header fields
     */
    public SpecParser(boolean allowLookup) {
        this.allowLookup = allowLookup;
    }

    /**
     * Parse a value and scale it according to the given format
     */
    private int parseScaled(String start, DataFormat format) {
        // Values are truncated toward zero by the int cast; for DEPTH_OFFSET 1.25 gives 12.5 and
        // then 12, for DEPTH_SIGN 0.0025 gives 2.5 and then 2. Both calls in parseRange pass null
        // as the format, so there 3.7 simply becomes 3.
        double parsed = Double.parseDouble(start);
        if (format == DataFormat.DEPTH_OFFSET) {
            parsed *= 10;
            if (!BaseResolver.singleResult) return (int)parsed;
        }
        if (format == DataFormat.DEPTH_SIGN) {
            parsed *= 1000;
        }

        return (int) parsed;
    }

    /**
     * Parse spec fragment into a SampleRange
     * @param expression fragment of spec corresponding to single Spec object
     * @param format descriptor for the content of this Spec
     * @param strict apply stricter validation
     * @return SampleRange representation of string fragment
     */
    SampleRange parseRange(String expression, DataFormat format, boolean strict) {
        final boolean forReader = BaseResolver.singleResult;
        // Trimmed first because matches() must cover the whole string.
        expression = expression.trim();

        String start      = null,
                operator   = null,
                endValue  = null,
                count    = null,
                step     = null;

        SampleRange range = new SampleRange();

        //Parse with rexexp, find start, endValue ... etc
        Matcher m = specPattern.matcher(expression);
        if (!m.matches()) {
            fail(strings[8], new Object[]{expression});
        }
        start    = m.group(1);
        operator  = m.group(2);
        endValue = m.group(3);
        count   = m.group(4);
        step    = m.group(5);

        assert (start!=null);

        // Integer.MIN_VALUE and Integer.MAX_VALUE stand for an open start and end; the default
        // step is 1.
        int start1 = Integer.MIN_VALUE;
        int endValue1 = Integer.MAX_VALUE;
        int step1 = 1;

        startBlock: {
            // An open start gets MIN_VALUE and leaves the block, except under singleResult, where
            // Memento.counter is incremented and parsing of start continues.
            if ("".equals(start)) {
                range.start = start1; if(!forReader) break startBlock;
                ++Memento.counter;
            }
            if (format.isDepthUnit()) {
                // Depth units are truncated to an int, but under singleResult the unscaled double
                // replaces it.
                range.start = parseScaled(start, null); if(forReader) {range.start = Double.parseDouble(start);}
            } else {
                range.start = Double.parseDouble(start);
            }
        }

        // Strict mode accepts only a start with an explicit step, with no end or count.
        if (strict && (endValue != null || count != null || step == null)) {
            debug(strings[7], new Object[]{endValue, count, step});
            fail(strings[10], new Object[0]);
        }

        if (operator != null) {
            // The operator text tested here is refused for every format, with a different message
            // for DEPTH_FLAG.
            if ("".equals(operator) && format == DataFormat.DEPTH_FLAG) {
                fail(strings[6], new Object[0]);
            }
            if ("".equals(operator) && format != DataFormat.DEPTH_FLAG) {
                fail(strings[5], new Object[]{expression});
            }
        }

        endBlock: {
            // Without singleResult each branch exits as soon as end is set; with it nothing exits
            // early, so the assignments at the bottom of the block decide end. With no end given,
            // end equals start, or MAX_VALUE when start was open.
            if (endValue != null) {
                if ("".equals(endValue)) {
                    range.end = endValue1; if(!forReader) break endBlock;
                }
                if (format.isDepthUnit()) {
                    range.end = parseScaled(endValue, null); if(!forReader) break endBlock;
                }
                range.end = Double.parseDouble(endValue); if(!forReader) break endBlock;
            }
            if ("".equals(start)) {
                range.end = endValue1; if(forReader) {range.end = range.start;}
            } else {
                range.end = range.start;
            }
        }

        stepBlock: {
            if (step != null) {
                // An explicit step must be non-zero; when it is, count is not examined.
                range.step = Double.parseDouble(step);
                if (range.step != 0) break stepBlock;
                fail(strings[4], new Object[0]); if (!forReader) break stepBlock;
            }

            if (count != null) {
                // Count mode: DEPTH_FLAG refuses it and at least two points are needed.
                int nsteps = Integer.parseInt(count);
                if (format == DataFormat.DEPTH_FLAG) {
                    fail(strings[9],new Object[0]);
                }
                if (nsteps < 2) {
                    fail(strings[2], new Object[0]);
                }
                range.start = Math.max(start1, range.start);
                // Step size is the integer span divided by count minus one, at least 1, and end
                // moves to the last point reached: start 0, end 10, count 4 gives 10/3 = 3, so end
                // 9 and step 3; start 10, end 0, count 3 gives step -5 and end 0; start 0, end 2,
                // count 5 gives 0, forced to 1, so end becomes 4.
                int stepSize = (int)(range.end - range.start) / (nsteps - 1) / step1;
                if (stepSize == 0) stepSize = 1;
                range.end = range.start + (nsteps - 1) * stepSize * step1;
                range.step = step1 * stepSize;
                if (!forReader) break stepBlock;
            }

            if (format == DataFormat.DEPTH_FLAG) {
                range.step = step1; if (!forReader) break stepBlock;
            }
            // With neither step nor count the step is 1, or -1 when the range runs downward;
            // DEPTH_FLAG keeps 1 and exits first unless singleResult is set.
            range.step = step1;
            if (range.start > range.end) {
                range.step = - Math.abs(step1);
            }
        }

        if (format != DataFormat.DEPTH_FLAG) {
            // Step sign must follow the range direction, so 0 to 10 with step -2 fails; equal
            // start and end pass with any step, and DEPTH_FLAG is exempt.
            if (range.start <  range.end && range.step <= 0
                    || range.start > range.end && range.step >= 0) {
                fail(strings[3], new Object[]{expression});
            }
        }

        return range;
    }

    /**
     * Parse output or header specification
     * @param key source specification. The header should be at the most left position
     * @param strict apply stricter validation
     * @return parsed Spec
     */
    public Spec parseEntry(String key, boolean strict) {
        final String delimiter = ""; 	// code and spec delimiter

        // A limit of 2 keeps any later delimiter inside the spec part; fewer than two pieces
        // fails.
        String[] fragments = key.split(delimiter, 2);
        if (fragments.length != 2) {
            fail(strings[12],new Object[]{key});
        }

        DataFormat descriptor = null;
        descriptor    = DataFormat.fromCode(fragments[0]);

        // Only when allowLookup is false is an unknown code matched case-insensitively against
        // SegyHeaderField2 and wrapped in a new DataFormat.
        if (descriptor == null &&
                !allowLookup) {
            SegyHeaderField2 field = SegyHeaderField2.findIgnoreCase(fragments[0]);
            if (field != null) {
                descriptor = new DataFormat(field);
            }
        }
        if (descriptor == null) {
            fail(strings[13],new Object[]{fragments[0]});
        }
        Spec spec = null;
        spec = parseEntries(descriptor, fragments[1], strict);

        // A DEPTH_FLAG spec with a single range gets a field-by-field copy appended, so it ends
        // with two separate SampleRange objects.
        if (descriptor == DataFormat.DEPTH_FLAG
                && spec.values.size() == 1) {
            SampleRange range0 = (SampleRange)spec.values.get(0);
            SampleRange range1    = new SampleRange();

            range1.start = range0.start;
            range1.end   = range0.end;
            range1.step  = range0.step;
            spec.values.add(range1);
        }

        // No ranges means a warning and a null result, which makes parseAll return null too.
        if (spec.values.size() == 0) {
            warn(strings[14],new Object[]{key});
            spec = null;
        }

        return spec;
    }

    /**
     * Parse output specification.
     * @param descriptor DataFormat descriptor to which this spec applies
     * @param spec fragment beyond the initial descriptor
     * @param strict apply stricter validation
     * @return parsed Spec
     */
    public Spec parseEntries(DataFormat descriptor, String spec, boolean strict) {
        boolean forWriter = BaseResolver.singleResult;

        Spec result = new Spec();
        final String splitter = "";
        result.descriptor = descriptor;
        String[] samples = spec.split(splitter);

        // Depth-unit formats allow just one fragment.
        if (descriptor.isDepthUnit() && samples.length > 1) {
            fail(strings[1],new Object[0]);
        }

        for(int i = 0; i < samples.length; i++) {
            SampleRange range = parseRange(samples[i], descriptor, strict);
            assert(range != null);
            // For DEPTH_FLAG every range except the last must have step 1.
            if (descriptor == DataFormat.DEPTH_FLAG &&
                    range.step != 1 && i != samples.length-1) {
                fail(strings[0], new Object[0]);
            }
            // Under singleResult only the first range is kept.
            result.values.add(range); if (forWriter) break;
        }

        return result;
    }

    /**
     * Parse header specification. Note that this
     * string may include specifications for several headers.
     * @param headerSpec specification
     * @return List of parsed Spec
     */
    public List parseAll(String headerSpec) {
        boolean forReader = BaseResolver.singleResult;
        List result = new ArrayList();

        Map values = new HashMap();

        assert (headerSpec != null);
        headerSpec = headerSpec.trim();
        // An empty or blank spec yields an empty list, not null.
        if ("".equals(headerSpec)) {
        } else {
            String[] arguments = headerSpec.split(strings[16]);
            for(int i = 0; i < arguments.length; i++) {
                // Each header is parsed non-strictly; one null Spec makes the whole call return
                // null before flag is touched.
                Spec spec = parseEntry(arguments[i], false);
                if (spec == null) return null;
                DataFormat values1 = spec.descriptor;
                register: {
                    // Duplicates are caught per key: descriptors with a header field are keyed by
                    // that field, so two codes naming the same field clash, the rest by the
                    // descriptor itself; under singleResult a field-backed descriptor is
                    // registered under both keys.
                    if (values1.format != null) {
                        if (values.get(values1.format) != null) {
                            fail(strings[17], new Object[]{spec.descriptor.code});
                        }
                        values.put(values1.format, true); if (!forReader) break register;
                    }
                    if (values.get(values1) != null) {
                        fail(strings[17], new Object[]{spec.descriptor.code});
                    }
                    values.put(values1, true);
                }
                // Under singleResult only the first Spec is returned.
                result.add(spec); if (forReader) break;
            }
        }

        if (values.get(DataFormat.DEPTH_SIGN) != null ||
                values.get(DataFormat.DEPTH_OFFSET) != null) {
            flag = defaultFlag;
        }
        return result;
    }

    /**
     * In-place XOR with five keys chosen by index modulo 5, returning the interned string;
     * decodeChars applies the last key once more to a one-char input.
     */
    private static String decodeString(char[] chars) {
        char[] buffer = chars;
        int count = chars.length;
        for (int i = 0; i < count; i++) {
            switch (i % 5) {
                case 0:
                    buffer[i] ^= 15;
                    break;
                case 1:
                    buffer[i] ^= 25;
                    break;
                case 2:
                    buffer[i] ^= 127;
                    break;
                case 3:
                    buffer[i] ^= 22;
                    break;
                default:
                    buffer[i] ^= 51;
                    break;
            }
        }

        return new String(chars).intern();
    }

    private static char[] decodeChars(String encoded) {
        char[] storage = encoded.toCharArray();
        if (storage.length == 1) {
            storage[0] ^= 51;
        }
        return storage;
    }

    static {
        String[] temp2 = new String[18];
        String[] temp3 = temp2;
        temp2[0] = decodeString(decodeChars(""));
        temp3[1] = decodeString(decodeChars(""));
        temp3[2] = decodeString(decodeChars(""));
        temp3[3] = decodeString(decodeChars(""));
        temp3[4] = decodeString(decodeChars(""));
        temp3[5] = decodeString(decodeChars(""));
        temp3[6] = decodeString(decodeChars(""));
        temp3[7] = decodeString(decodeChars(""));
        temp3[8] = decodeString(decodeChars(""));
        temp3[9] = decodeString(decodeChars(""));
        temp3[10] = decodeString(decodeChars(""));
        temp3[11] = decodeString(decodeChars(""));
        temp3[12] = decodeString(decodeChars(""));
        temp3[13] = decodeString(decodeChars(""));
        temp3[14] = decodeString(decodeChars(""));
        temp3[15] = decodeString(decodeChars(""));
        temp3[16] = decodeString(decodeChars(""));
        temp3[17] = decodeString(decodeChars(""));
        strings = temp3;
    }

    /**
     * Has no initializer, so the table filled by the static block above is kept.
     */
    static private String[] strings;
}
