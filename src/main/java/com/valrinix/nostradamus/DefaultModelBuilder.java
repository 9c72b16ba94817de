/*
 * Adapts a MediumType source to the data-source contract. It creates the primary and secondary
 * ValueSource views for that medium type and a filter. It also gathers statistics for each source
 * pair into a series map keyed by pair name. The display name is computed once, at class load, by
 * passing a literal through the two XOR helpers below.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.earth.MediumProperties;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.MediumType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class DefaultModelBuilder extends DataSourceAdapter {
    private static String name = decodeString(toXorChars(""));

    /**
     * @param source
     */
    public DefaultModelBuilder(MediumType source) {
        super(source);
    }


    /** {@inheritDoc} */
    @Override
    public ValueSource createItem(FilterMatcher matcher) {
        // The constructor takes a MediumType, which is what this cast expects; any other kind of
        // source would fail here with a ClassCastException.
        return new TableViewFactory((MediumType) source, matcher);
    }


    /** {@inheritDoc} */
    @Override
    public ValueSource createSecondaryItem(FilterMatcher matcher) {
        return new SeriesTableModel((MediumType) source, matcher);
    }


    /** {@inheritDoc} */
    @Override
    public String getName12() {
        return name;
    }


    /** {@inheritDoc} */
    @Override
    public Map buildSeriesMap(EarthController earthController) {
        boolean bool = CrossplotPanel.singleIteration;
        Map series = new HashMap();
        for (MediumPair2 pair : (Collection<MediumPair2>) earthController.getSources()) {
            MediumProperties properties = earthController.getReceiverRay(pair);
            // Pairs without receiver-ray properties are left out, so the map can hold fewer
            // entries than getSources returns; a repeated pair name overwrites the earlier entry.
            if (properties != null) {
                series.put(pair.getName(), computeStats(properties));
            }

            // When CrossplotPanel.singleIteration is set, only the first pair is examined, whether
            // or not it produced an entry.
            if (bool)
                break;
        }
        return series;
    } // end of buildSeriesMap


    /**
     * Only a one-character input is XORed here; any other length is returned unchanged for
     * decodeString.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length == 1)
            chars[0] ^= 0x5e;

        return chars;
    } // end of toXorChars


    /**
     * XORs each char in place with one of five keys, chosen by index modulo 5, then interns the
     * resulting string.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++)
            switch (i % 5) {
                case 0:
                    chars[i] ^= 0x5c;
                    break;

                case 1:
                    chars[i] ^= 'z';
                    break;

                case 2:
                    chars[i] ^= 0x1f;
                    break;

                case 3:
                    chars[i] ^= 0x1f;
                    break;

                default:
                    chars[i] ^= 0x5e;
                    break;
            }

        return (new String(chars)).intern();
    } // end of decodeString()
} // end of DefaultModelBuilder
