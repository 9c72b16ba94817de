/*
 * A Units type that also serves as its own SeismicKind and curve system, tagged with the MARK
 * header field. Its code and two aliases are XOR-decoded from constants once, at class load.
 * matches accepts a name that equals, ignoring case, the toString label, the code or either alias.
 * DEFAULT holds a DecodedLabelA created in the static block.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.romulus.SegyHeaderField2;

public class SeismicMarkerType extends Units implements SeismicKind {

    public final static SeismicMarkerType DEFAULT;

    /**
     * Static initialisers run in textual order, so this array is decoded before the static block
     * below builds DEFAULT.
     */
    private static String[] aliases = new String[] {
            xorDecode( toXorChars( "" ) ), xorDecode( toXorChars( "" ) ), xorDecode( toXorChars( "" ) )
    };

    static {
        DEFAULT = new DecodedLabelA();
    }

    @Override
    public SeismicKind asKind()
    {
        return this;
    }

    /** This marker type as the unit of a curve. */
    public CurveProvider asCurve()
    {
        return this;
    }

    @Override
    public SegyHeaderField2 getUnit()
    {
        return SegyHeaderField2.MARK;
    }

    @Override
    public String getCode()
    {
        // aliases[0] serves as the code, so matches checks it through getCode.
        return aliases[ 0 ];
    }

    @Override
    public boolean matches( String name )
    {
        // Checks run in this order: toString, code, aliases[2], aliases[1]. A null name throws
        // NullPointerException.
        return name.equalsIgnoreCase( toString() ) ? true :
                name.equalsIgnoreCase( getCode() ) ? true :
                        name.equalsIgnoreCase( aliases[2] ) ? true :
                                name.equalsIgnoreCase( aliases[1] );
    }

    @Override
    public CurveProvider getSystem()
    {
        // Resolves through asKind, which returns this instance.
        return this.asKind();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();

        // A one-character input is XORed with one extra value before xorDecode. Longer inputs are
        // not touched.
        if (chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 105);

        return chars;
    }

    // XOR-decodes the characters in place with a rolling five-value key
    private static String xorDecode(char[] chars) {
        // Five keys rotate by i % 5, and each character is replaced in place.
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            int key = 0;

            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 105;
            }

            chars[i] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

}
