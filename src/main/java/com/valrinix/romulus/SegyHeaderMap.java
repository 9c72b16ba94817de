/*
 * Trace source backed by an in-memory TraceSet instead of a file: iteration is delegated to the
 * set, and header rows are exchanged as XML text. getKeyName serializes a ResultRow to XML through
 * ReportingSerializer's XStream, and lookup parses such a key back into a row, so a key from
 * getKeyName can be passed to lookup. The constructor fills headerValues with five standard
 * headers mapped to strings from a static table, unless the three-argument constructor replaces
 * the whole map. The remaining overrides give fixed answers: big-endian format, the SYNTHETIC
 * kind, isValid false, and close and refresh doing nothing. The constructor also increments
 * Memento.counter when TraceSet.traceLimit is non-zero.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.ReportingSerializer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SegyHeaderMap extends TraceSource {

    /**
     * Raw map from StandardHeader keys to strings; starts empty and is filled or replaced during
     * construction.
     */
    private Map headerValues = new HashMap();
    private TraceSet traceIterable;
    private static String[] encodedStrings = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    public SegyHeaderMap(SegyFactory factory, TraceSet traceIterable, Map headerMap) {
        this(factory, traceIterable);
        // Runs after the chained constructor, so the five default entries are discarded and the
        // caller's map itself is kept and used.
        this.headerValues = headerMap;
    }

    public SegyHeaderMap(SegyFactory factory, TraceSet traceIterable) {
        // Takes the header registry from the factory and delegates to the registry-based
        // constructor.
        this(factory.getHeader(), traceIterable);
    }

    public SegyHeaderMap(HeaderRegistry headers, TraceSet traceIterable) {
        super(headers);
        int traceLimit = TraceSet.traceLimit;
        // Each of the five standard headers gets a fixed entry from the static table, which is
        // filled at class initialisation.
        headerValues.put(StandardHeader.CROSSLINE, encodedStrings[3]);
        headerValues.put(StandardHeader.INLINE, encodedStrings[4]);
        headerValues.put(StandardHeader.FIRST_SAMPLE_DELAY, encodedStrings[2]);
        headerValues.put(StandardHeader.SAMPLE_INTERVAL, encodedStrings[1]);
        headerValues.put(StandardHeader.OFFSET, encodedStrings[0]);
        this.traceIterable = traceIterable;
        if (traceLimit != 0) {
            Memento.counter = Memento.counter + 1;
        }
    }

    @Override
    public Iterator iterator() {
        return traceIterable.iterator();
    }

    @Override
    public ResultRow lookup(String key) {
        // A new serializer is created on every lookup, so no serializer state is kept between
        // calls.
        ReportingSerializer serializer = new ReportingSerializer();
        return (ResultRow) serializer.fromXml(key);
    }

    @Override
    public String getKeyName(ResultRow h) {
        return new ReportingSerializer().getXStream().toXML(h);
    }

    @Override
    public void close() {}

    @Override
    public Endianess getFormat(){
        return Endianess.BIG_ENDIAN;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Format2 getEndianness() {
        return Format2.SYNTHETIC;
    }

    @Override
    public void refresh() {
    }

    private static char[] decodeChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 12;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ ((((i % 5) == 0) ? 98 : (((i % 5) == 1) ? 125 : (((i % 5) == 2) ? 54 : (((i % 5)
                    == 3) ? 13 : 12))))));
        }

        return new String(chars).intern();
    }

}
