/*
 * Defines a fixed, ordered set of named data formats in the style of a type-safe enum: every
 * constructor appends the new instance to a shared static registry, so values() returns the
 * constants in declaration order. fromCode, aliasToCode and aliasToKey scan that registry
 * case-insensitively. The static BaseResolver.singleResult flag shrinks each scan to the first
 * registered entry. Instances built from a header field through the public constructor join the
 * same registry.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.SegyHeaderField2;

import java.util.ArrayList;
import java.util.List;

public class DataFormat{
    /**
     * Must stay declared before the constants: static initialisers run in source order and each
     * constructor adds to this list, so moving it lower would make the first constructor hit a
     * null list.
     */
    private static final List registry = new ArrayList();
    /**
     * Registered first, so it is the only entry a lookup tests when BaseResolver.singleResult is
     * set.
     */
    public static final DataFormat NONE = new DataFormat(0, "", "", "", false, false);
    public static final DataFormat INLINE = new DataFormat(1, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, false, SegyHeaderField2.INLINE);
    public static final DataFormat CROSSLINE = new DataFormat(2, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, false, SegyHeaderField2.CROSSLINE);
    public static final DataFormat OFFSET = new DataFormat(3, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, true, SegyHeaderField2.OFFSET);
    public static final DataFormat CDPT = new DataFormat(4, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, true, SegyHeaderField2.CDPT);
    public static final DataFormat MARK = new DataFormat(5, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, true, SegyHeaderField2.MARK);
    public static final DataFormat TRACE_RECORD = new DataFormat(6, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, true, SegyHeaderField2.TRACR);
    public static final DataFormat SEVEN = new DataFormat(7, decodeString(decodeChars("")), decodeString(decodeChars("")), "", true, true);
    public static final DataFormat CDP = new DataFormat(8, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, false, SegyHeaderField2.CDP);
    /**
     * Constants built without an id get -1, and ENSEMBLE_X and ENSEMBLE_Y reuse 0 like NONE, so id
     * is not unique across the registry.
     */
    public static final DataFormat DEPTH_FLAG = new DataFormat(decodeString(decodeChars("")), decodeString(decodeChars("")), "", true, false);
    public static final DataFormat DEPTH_SIGN = new DataFormat(decodeString(decodeChars("")), decodeString(decodeChars("")), "", true, false);
    public static final DataFormat DEPTH_OFFSET = new DataFormat(decodeString(decodeChars("")), decodeString(decodeChars("")), "", true, false);
    public static final DataFormat OFFSET_ALT = new DataFormat(12, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, true, SegyHeaderField2.OFFSET);
    public static final DataFormat EP = new DataFormat(13, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, true, SegyHeaderField2.EP);
    public static final DataFormat GROUND_LOF = new DataFormat(14, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, true, SegyHeaderField2.GRNLOF);
    public static final DataFormat OFFSET_SLOT = new DataFormat(15, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, true, SegyHeaderField2.OFFSET);
    public static final DataFormat HCS = new DataFormat(16, decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), true, true, SegyHeaderField2.HCS);
    public static final DataFormat AFILS = new DataFormat(17, "", "", decodeString(decodeChars("")), true, true, SegyHeaderField2.AFILS);
    public static final DataFormat UNDEFINED = new DataFormat(decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), false, false);
    public static final DataFormat LEGACY = new DataFormat(decodeString(decodeChars("")), decodeString(decodeChars("")), "", true, false);
    public static final DataFormat ENSEMBLE_X = new DataFormat(0, decodeString(decodeChars("")), decodeString(decodeChars("")), "", true, false, SegyHeaderField2.ENSEMBLEX);
    public static final DataFormat ENSEMBLE_Y = new DataFormat(0, decodeString(decodeChars("")), decodeString(decodeChars("")), "", true, false, SegyHeaderField2.ENSEMBLEY);
    public final String code;
    public final String alias;
    public final String key;
    public final boolean supported;
    public final boolean repeatable;
    public final SegyHeaderField2 format;
    public final int id;

    /**
     * Returns a fresh array each call, so reordering it leaves the registry untouched; entries
     * added later by the public constructor are included.
     */
    public static DataFormat[] values(){
        return (DataFormat[])registry.toArray(new DataFormat[0]);
    }

    /**
     * Returns the first registered format whose code or alias equals the argument ignoring case,
     * or null when none matches. A normal scan skips NONE; with BaseResolver.singleResult set, the
     * loop breaks after index 0, so only NONE is tested. For example, with the flag off, a string
     * equal to INLINE's code passes over NONE and returns INLINE from the second entry.
     */
    public static DataFormat fromCode(String code){
        boolean single = BaseResolver.singleResult;
        DataFormat values[] = values();
        int i = 0;
        for(int l = values.length; i < l; i++){
            DataFormat dataFormat = values[i];
            if(dataFormat != NONE || single){
                if(dataFormat.code.equalsIgnoreCase(code))
                    return dataFormat;
                if(dataFormat.alias.equalsIgnoreCase(code))
                    return dataFormat;
            }
            if(single)
                break;
        }

        return null;
    }

    private DataFormat(int i, String code, String s1, String s2, boolean supported, boolean repeatable, SegyHeaderField2 format){
        id = i;
        this.code = code;
        alias = s1;
        key = s2;
        this.supported = supported;
        this.repeatable = repeatable;
        this.format = format;
        registry.add(this);
    }

    private DataFormat(int i, String code, String s1, String s2, boolean supported, boolean repeatable){
        this(i, code, s1, s2, supported, repeatable, null);
    }

    private DataFormat(String code, String s1, String s2, boolean supported, boolean repeatable){
        this(-1, code, s1, s2, supported, repeatable, null);
    }

    /**
     * Builds a format whose code, alias and key all come from the field's header key, with id -1
     * and both flags false; it registers itself, so each call grows the registry and becomes
     * visible to the lookups.
     */
    public DataFormat(SegyHeaderField2 field){
        this(-1, field.getHeaderKey(), field.getHeaderKey(), field.getHeaderKey(), false, false, field);
    }

    public boolean isSupported(){
        return supported;
    }

    public boolean isRepeatable(){
        return repeatable;
    }

    /**
     * True only for DEPTH_SIGN and DEPTH_OFFSET, compared by identity; DEPTH_FLAG and any instance
     * built elsewhere give false.
     */
    public boolean isDepthUnit(){
        return this == DEPTH_SIGN || this == DEPTH_OFFSET;
    }

    public int getId(){
        return id;
    }

    @Override
    public String toString(){
        return code;
    }

    /**
     * Looks the field up from key case-insensitively rather than returning the format field, so
     * the result follows the key string.
     */
    public SegyHeaderField2 getFormat(){
        return SegyHeaderField2.findIgnoreCase(key);
    }

    /**
     * Returns the code of the first entry whose alias equals the argument ignoring case, else
     * null. Unlike fromCode this scan includes NONE, and in single-result mode only the first
     * registered entry is tested.
     */
    public static String aliasToCode(String alias){
        boolean single = BaseResolver.singleResult;
        DataFormat values[] = values();
        int i = 0;
        for(int l = values.length; i < l; i++){
            DataFormat dataFormat = values[i];
            if(dataFormat.alias.equalsIgnoreCase(alias))
                return dataFormat.code;
            if(single)
                break;
        }

        return null;
    }

    /**
     * Same scan as aliasToCode, but returns the matching entry's key.
     */
    public static String aliasToKey(String alias){
        boolean single = BaseResolver.singleResult;
        DataFormat values[] = values();
        int i = 0;
        for(int l = values.length; i < l; i++){
            DataFormat dataFormat = values[i];
            if(dataFormat.alias.equalsIgnoreCase(alias))
                return dataFormat.key;
            if(single)
                break;
        }

        return null;
    }

    /**
     * XORs the only character with a constant when the input has length one; input of any other
     * length comes back as its plain character array.
     */
    private static char[] decodeChars(String value){
        char ac[] = value.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x25;
        return ac;
    }

    // Decodes an obfuscated string constant with a repeating five-character key
    private static String decodeString(char ac[]){
        // XORs each character with a key character picked by its position modulo 5; remainder 4
        // falls through the switch and keeps the default. The result is interned, so equal results
        // share one String instance.
        int l = ac.length;
        for(int i = 0; l > i; i++){
            char c = '%';
            switch(i % 5){
            case 0: // '\0'
                c = '\020';
                break;

            case 1: // '\001'
                c = 'H';
                break;

            case 2: // '\002'
                c = '\002';
                break;

            case 3: // '\003'
                c = '4';
                break;
            }
            ac[i] ^= c;
        }

        return (new String(ac)).intern();
    }
}
