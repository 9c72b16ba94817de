/*
 * Builds a display string for a colormap kind from a fixed prefix and the kind's description. A
 * suffix is then added according to the preset selected in the owner's survey settings. f is the
 * function-object entry point and casts its argument to the kind.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.interpolation.ColourmapKind;

import fj.F;

class DescriptionFormatter implements F {

    DescriptionFormatter(VolumeExportPanel o) {
        this.owner = o;
    }
    
    public String describe(final ColourmapKind kind) {
        // A null kind gives null rather than a string, so callers must handle a null description.
        if (kind==null) {
            return null;
        }
        
        String result = strings[1]+kind.description;
        NamedRegistryItem item = VolumeExportPanel.getSurveyOf(owner).getSettings().item;
        
        // Presets DE, DC and DD get two fixed strings appended. DF gets one, but only for kinds
        // other than Linear. Any other preset gets no suffix.
        if (item==NamedRegistryItem.presetDE ||
            item==NamedRegistryItem.presetDC ||
            item==NamedRegistryItem.presetDD) {
            result += strings[0]+strings[2];
        }
        else if (item==NamedRegistryItem.presetDF) {
            if (kind != ColourmapKind.Linear) {
                result += strings[3];
            }
        }
        return result;
    }
    
    @Override
    public Object f(Object o) {
        return describe((ColourmapKind)o);
    }

    private static char[] decodeChars(String s) {
        char[] cs = s.toCharArray();
        // Only a one-character input gets this extra XOR before decodeString runs; longer inputs
        // pass through unchanged.
        if (cs.length== 1) {
            cs[0] ^= 30;
        }
        return cs;
    }

    private static String decodeString(char[] cs) {
        int length = cs.length;
        for (int i=0;length>i;i++) {
            char c = cs[i];
            // Each character is XORed with a key chosen by its position mod 5, so positions 0, 5
            // and 10 share one key. The result is interned.
            cs[i] = (char)(c^((i%5)==0?121:((i%5)==1?50:((i%5)==2?17:((i%5)==3?82:30)))));
        }
        return new String(cs).intern();
    }

    private static String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    final VolumeExportPanel owner;
}
