/*
 * Defines named series and registers them in a static map that keeps insertion order, keyed by the
 * upper-cased short name. fromName looks them up ignoring case, and getAll lists them in
 * registration order. Each series holds a short name, a long name, a keyword, header patterns
 * parsed from the keyword, and a StandardHeader. The static block creates and registers the ten
 * constants. The combine methods build unregistered series from two names or tokens, with patterns
 * in both orders. The registry and strings fields are declared above the static block, so both
 * exist by the time its constructors run.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.serialisation.Memento;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;

public final class SeriesBase{
    /**
     * ListOrderedMap preserves insertion order for getAll. A put under an existing key replaces
     * that key's value.
     */
    private static final Map registry = new ListOrderedMap();

    public static final SeriesBase timeLineA;
    public static final SeriesBase timeLineB;
    public static final SeriesBase crosslineA;
    public static final SeriesBase inlineA;
    public static final SeriesBase timeLineC;
    public static final SeriesBase timeLineD;
    public static final SeriesBase crosslineB;
    public static final SeriesBase timeLineE;
    public static final SeriesBase crosslineC;
    public static final SeriesBase untitledLine;

    private HeaderPattern[] sources;
    private String shortName;
    private String longName;
    private String keyword;
    private final StandardHeader header;

    /**
     * Index 1 serves as the String.format pattern for the two combined names, and index 0 as the
     * keyword of combined series.
     */
    private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public static Collection getAll(){
        return registry.values();
    }

    /**
     * StringUtils upper-cases the name, so lookup ignores case. An unregistered name gives null.
     */
    public static SeriesBase fromName(String s){
        return (SeriesBase)registry.get(StringUtils.upperCase(s));
    }

    /**
     * Series built through this path are registered.
     */
    private SeriesBase(String s, String s1, String s2, StandardHeader standardheader){
        this(s, s1, s2, true, standardheader);
    }

    /**
     * Parses the keyword into the header patterns.
     */
    private SeriesBase(String s, String s1, String s2, boolean flag, StandardHeader standardheader){
        this(s, s1, s2, HeaderPattern.parse(s2), flag, standardheader);
    }

    /**
     * Registers only when flag is true. The combined series pass false, so fromName and getAll
     * never see them.
     */
    private SeriesBase(String s, String s1, String s2, HeaderPattern aheaderpattern[], boolean flag, StandardHeader standardheader){
        sources = aheaderpattern;
        keyword = s2;
        shortName = s;
        longName = s1;
        header = standardheader;
        if(flag)
            registry.put(s.toUpperCase(), this);
    }

    /**
     * Returns the internal array itself, so changes made by the caller affect this series.
     */
    public HeaderPattern[] getSources(){
        return sources;
    }

    public String getShortName(){
        return shortName;
    }

    public String getLongName(){
        return longName;
    }

    public String getKeyword(){
        return keyword;
    }

    /**
     * Formats one name from both inputs and uses it as both short and long name. It adds two
     * patterns, one per order; for example, "A" and "B" give [A, B] and [B, A]. The header is
     * TIME.
     */
    public static SeriesBase combineStrings(String s, String s1){
        String s2 = String.format(strings[1], new Object[] {
            s, s1
        });
        return new SeriesBase(s2, s2, strings[0], new HeaderPattern[] {
            new HeaderPattern(new String[] {
                s, s1
            }), new HeaderPattern(new String[] {
                s1, s
            })
        }, false, StandardHeader.TIME);
    }

    /**
     * Builds the same shape as combineStrings, but from header tokens instead of strings.
     */
    public static SeriesBase combineLabels(HeaderToken curveentrylist, HeaderToken curveentrylist1){
        // The shared flag read here is the value that the toggle below inverts.
        boolean flag = TraceSource.breakAfterFirst;
        String s = String.format(strings[1], new Object[] {
            curveentrylist, curveentrylist1
        });
        SeriesBase seriesbase = new SeriesBase(s, s, strings[0], new HeaderPattern[] {
            new HeaderPattern(new HeaderToken[] {
                curveentrylist, curveentrylist1
            }), new HeaderPattern(new HeaderToken[] {
                curveentrylist1, curveentrylist
            })
        }, false, StandardHeader.TIME);
        // Flips the shared flag whenever the memento mode is set
        if(Memento.counter != 0)
            TraceSource.breakAfterFirst = !flag;
        return seriesbase;
    }

    @Override
    public String toString(){
        // Printing a series shows its long name.
        return getLongName();
    }

    public StandardHeader getHeader(){
        return header;
    }

    private static char[] toXorChars(String s){
        char ac[] = s.toCharArray();
        // A one-character input gets an extra XOR before the keyed pass.
        if(ac.length == 1)
            ac[0] ^= 0x61;
        return ac;
    }

    // Decodes an obfuscated string constant with a repeating five-character key
    private static String xorDecode(char ac[]){
        int l = ac.length;
        for(int k = 0; l > k; k++){
            // This initial value stays as the key where k % 5 is 4, because no case assigns one.
            char c = '\u0061';
            switch(k % 5){
            case 0: // '\0'
                c = '9';
                break;

            case 1: // '\001'
                c = 'n';
                break;

            case 2: // '\002'
                c = 'h';
                break;

            case 3: // '\003'
                c = ']';
                break;
            }
            ac[k] ^= c;
        }

        return (new String(ac)).intern();
    }

    static{
        // Each constructor call registers its series, so this sequence fixes the order that getAll
        // returns. untitledLine has a null header.
        timeLineA = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), StandardHeader.TIME);
        timeLineB = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), StandardHeader.TIME);
        crosslineA = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), StandardHeader.CROSSLINE);
        inlineA = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), StandardHeader.INLINE);
        timeLineC = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), StandardHeader.TIME);
        timeLineD = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), StandardHeader.TIME);
        crosslineB = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), StandardHeader.CROSSLINE);
        timeLineE = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), StandardHeader.TIME);
        crosslineC = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), StandardHeader.CROSSLINE);
        untitledLine = new SeriesBase(xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), null);
    }
}
