/*
 * An action whose compute builds a ModelInfoPanel for the viewer model, titled with the
 * class-level name5. Each compute call goes through createView and constructs a new panel.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

class ViewFactory2 extends ActionBase {
    final SeismicViewerModel model;
    /**
     * Computed once when the class loads, by toXorChars followed by decryptToString.
     */
    private static String name5 = decryptToString(toXorChars(""));

    ViewFactory2(SeismicViewerModel seismicViewerModel) {
        super();
        model = seismicViewerModel;
    }

    protected ModelInfoPanel createView() {
        return new ModelInfoPanel(name5, model);
    }

    @Override
    protected Object compute() {
        return createView();
    }

    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x04);
        }
        return chars;
    }

    /**
     * XORs the array in place with a key chosen by position modulo 5, so positions 0 and 5 share a
     * key, then returns the interned string.
     */
    private static String decryptToString(char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 0x47;
                    break;
                case 1:
                    xor = 0x0a;
                    break;
                case 2:
                    xor = 0x69;
                    break;
                case 3:
                    xor = 0x14;
                    break;
                default:
                    xor = 0x04;
                    break;
            }
            data[i] = (char) (data[i] ^ xor);
        }
        return new String(data).intern();
    }
}
