/*
 * Action rerun when its change sources fire. When the model's project definition is a Survey2D, it
 * lists a static leading entry followed by the keys of that survey's metadata map; for any other
 * definition the list is empty.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.earth.project.Survey2D;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.ArrayList;
import java.util.List;

class SurveyKeyList extends ActionBase {
    final DataLoaderModel context;
    /**
     * Decoded once at class load, and always first in a non-empty list.
     */
    private static String defaultEntry =
            decryptToString(toXorChars(""));

    SurveyKeyList(DataLoaderModel context2, ChangeSource[] source) {
        super(source);
        context = context2;
    }

    protected List buildList() {
        int g = DataLoaderModel.guard;

        List<String> nameList = new ArrayList<>();

        // The type test reads the model's project-definition value, but the cast uses
        // getSelectedProjectDefinition(). Both must refer to the same Survey2D or the cast throws.
        if (DataLoaderModel.projectDefinitionValue(context).getValue() instanceof Survey2D) {
            final Survey2D survey2D = (Survey2D) context.getSelectedProjectDefinition();

            nameList.add(defaultEntry);
            // Keys follow the map's own iteration order. A nonzero guard stops the loop after the
            // first key.
            for (String key : (java.util.Set<String>) survey2D.getMetadata().keySet()) {
                nameList.add(key);
                if (g != 0) break;
            }
        }

        return nameList;
    }

    @Override
    protected Object compute() {
        return buildList();
    }

    /**
     * A lone char is XORed with a constant before decoding; other strings pass through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x66;
        }
        return chars;
    }

    /**
     * Each char is XORed in place with the key for its index mod 5, and the result is interned.
     */
    private static String decryptToString(char[] chArrays) {
        for (int i = 0, chArraysLength = chArrays.length; (chArraysLength = chArrays.length) > i; i++) {
            chArrays[i] ^= switch (i % 5) {
                case 0 -> 'C';
                case 1 -> 'R';
                case 2 -> 'F';
                case 3 -> ';';
                default -> 102;
            };
        }
        return new String(chArrays).intern();
    }
}
