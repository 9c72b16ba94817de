/*
 * Combines two model attributes into one property. createFunction pairs their values for a context
 * through a LogScaleMapper built on this provider, while shortName, key and label make display
 * text from the two attribute names and the two prefix flags.
 */
package com.valrinix;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class CompositeNameProvider extends PropertyType {
    private final ModelAttribute first;
    private final ModelAttribute second;
    private final boolean prefixFirst;
    private final boolean prefixSecond;

    /**
     * Fixed text pieces: index 0 joins the two names in the function's name, index 1 separates key
     * from shortName in label, and index 2 is put before a name whose prefix flag is set.
     */
    private static String[] encodedStrings = {decodeChars(toPaddedChars("")), decodeChars(toPaddedChars("")), decodeChars(toPaddedChars(""))};


    public CompositeNameProvider(ModelAttribute first, ModelAttribute second, boolean prefixFirst, boolean prefixSecond) {
        this.first = first;
        this.second = second;
        this.prefixFirst = prefixFirst;
        this.prefixSecond = prefixSecond;
    }

    @Override
    public ValueWrapper createFunction(SeismicViewerModel context) {
        // The function's name is first's name, then the joiner, then second's name. The two values
        // come from both attributes in the given context and are combined by a LogScaleMapper that
        // is handed this provider.
        String name = first.getName() + encodedStrings[0] + second.getName();
        return Thunk.writeValue(name).zip2Uncurried(first.getValue(context), second.getValue(context),
                new LogScaleMapper(this));
    }


    @Override
    public String shortName() {
        // Uses the first attribute only, prefixed when prefixFirst is set; key does the same for
        // the second attribute with prefixSecond.
        String short1 = first.getName();
        if (this.prefixFirst) {
            short1 = encodedStrings[2] + short1  + "";
        }
        return short1;
    }

    @Override
    public String key() {
        String short1 = second.getName();
        if (this.prefixSecond) {
            short1 = encodedStrings[2] +short1  + "";
        }
        return short1;
    }




    @Override
    public String label() {
        // The second attribute's text comes first: with both flags off and attributes named A and
        // B, this gives B, the separator, then A.
        return key() + encodedStrings[1]+ shortName();
    }

    /**
     * Package-level reads of the prefix flags, for code that holds a provider but not its private
     * fields.
     */
    static boolean isFirstPrefixed(CompositeNameProvider provider) {
        return provider.prefixFirst;
    }

    static boolean isSecondPrefixed(CompositeNameProvider provider) {
        return provider.prefixSecond;
    }


    private static char[] toPaddedChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ '!');
        }
        return chars;
    }

    private static String decodeChars(char[] chars) {
        int b;
        for (int t = 0; (b = chars.length) > t; t++) {
            chars[t] =
                    (char)(chars[t] ^ (t % 5 == 0?
                            'z': t % 5 == 1?
                            'Z': t % 5 == 2? '`': t % 5 == 3? 'o': '!'));
        }
        return new String(chars).intern();
    }
}
