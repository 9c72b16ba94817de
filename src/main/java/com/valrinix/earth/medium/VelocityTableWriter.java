package com.valrinix.earth.medium;

import com.valrinix.experimental.sample.ObjectArraySample;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.ValidationException;

import java.util.List;

public final class VelocityTableWriter extends DelegatingPrinter {
    private static String[] strings;

    static {
        strings = new String[] {
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars(""))
        };
    }

    protected void writeLine(String key, Series data) {
        if(data != null)
            writeLine(quoteIfNeeded(key) + strings[0] + data.toString());
    }

    public VelocityTableWriter(AbstractWriter delegate) {
        super(delegate);
    }

    public void writeTable(SampleGroup2 zones) {
        boolean secondExecution = SampleGroup2.stopOnFirst;
        List<SampleGroup> rows = zones.getAll();

        writeLine(strings[1], zones.getKey());
        writeValue(strings[4]);

        try {
            for (SampleGroup layer : rows) {
                writeValue(layer.getName());

                try {
                    for (SampleShapeSource sSource : (List<SampleShapeSource>) layer.snapshot()) {
                        ObjectArraySample sample = sSource.sample;
                        if(sample == null)
                            continue;
                        writeValue((String) sSource.key.getValue());
                        int marker = 0;

                        try {
                            markers:
                            for (; marker < sample.getAxis().size(); ++marker) {
                                float tvdss = (float) sample.getAxis().valueAt(marker);
                                EllipseMarker mark = (EllipseMarker) sample.get(marker);

                                if ((mark.minor == 0.0F) || (mark.rotation == 0.0F))
                                    throw new ValidationException(strings[2] + tvdss + strings[3]);

                                writeLine(String.format(ROW_FORMAT, tvdss, mark.major, mark.minor, mark.rotation, mark.centerX, mark.centerY));

                                if (secondExecution)
                                    break markers;
                            }
                        } finally {
                            closeSection();
                        }
                        if(secondExecution)
                            break;
                    }
                } finally {
                    closeSection();
                }

                if(secondExecution)
                    break;
            }
        } finally {
            closeSection();
        }
    }

    private static final String
        HEADER_LINE = decryptToString(toXorChars("")),
        UNIT_LABEL = decryptToString(toXorChars("")),
        ROW_FORMAT =
        String.format(decryptToString(toXorChars("")), HEADER_LINE, UNIT_LABEL, UNIT_LABEL, UNIT_LABEL, UNIT_LABEL, UNIT_LABEL);

    private static char[] toXorChars(String b64) {
        char[] chars = b64.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x34;
        return chars;
    }

    private static String decryptToString(char[] encrypted) {
        for(int i = 0, len = encrypted.length; i < len; ++i) {
            char c = encrypted[i];
            char add;

            switch(i % 5) {
                case 0: add = '%'; break;
                case 1: add = 'y'; break;
                case 2: add = 'F'; break;
                case 3: add = '\u000b'; break;
                default: add = '4'; break;
            }
            encrypted[i] = (char) (c ^ add);
        }
        return new String(encrypted).intern();
    }
}
