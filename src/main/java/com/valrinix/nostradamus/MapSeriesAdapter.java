/*
 * Adapts a data source into two kinds of medium panels and builds a series map from the
 * controller's current selection. The map holds, for each selected medium that has a source ray,
 * the statistics computed over that ray, keyed by the medium's name. The name that getName12
 * reports is built once in the static initializer, by XORing each character with a key that
 * repeats every five positions.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.earth.MediumProperties;
import com.valrinix.earth.medium.DataSource;
import com.valrinix.earth.medium.LithologyLabel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter over a data source that creates the medium panels and collects statistics per selected medium.
 */
@SuppressWarnings({"unchecked"})
class MapSeriesAdapter extends DataSourceAdapter {

    // Assigned exactly once, in the static initializer, and interned there.
    private static final String name;

    public MapSeriesAdapter(DataSource source) {
        super(source);
    }

    @Override
    public ValueSource createItem(FilterMatcher filterMatcher) {
        return new AlternateMediumPanel((DataSource) source, filterMatcher);
    }

    // Differs from createItem only in the panel class it builds; both panels get the same source
    // and the same filter matcher.
    @Override
    public ValueSource createSecondaryItem(FilterMatcher filterMatcher) {
        return new ExtendedMediumPanel((DataSource) source, filterMatcher);
    }

    @Override
    public String getName12() {
        return name;
    }

    @Override
    public Map buildSeriesMap(EarthController earthController) {
        // Read once before the loop. When it is true, the loop stops after the first selected
        // medium, whether or not that medium had a ray.
        final boolean single = CrossplotPanel.singleIteration;
        Map map = new HashMap();
        for (LithologyLabel medium : (Collection<LithologyLabel>)earthController.getSelection()) {
            MediumProperties ray = earthController.getSourceRay(medium);
            // Media with no source ray are left out rather than mapped to null, so the map can
            // have fewer entries than the selection.
            if (ray != null) {
                // Keyed by name, so when two selected media share a name only the later one's
                // statistics remain.
                map.put(medium.getName(), computeStats(ray));
            }
            if (single) {
                break;
            }
        }
        return map;
    }

    // Decodes the name constant.
    static {
        // Each character is XORed with one of five keys, chosen by its position modulo 5, before
        // the result is interned.
        final char[] chars = toXorChars("");
        for (int i = 0, stop = chars.length; i < stop; i++) {
            int value;
            switch (i % 5) {
                case 0:
                    value = 0x47;
                    break;
                case 1:
                    value = 0x35;
                    break;
                case 2:
                    value = 0x50;
                    break;
                case 3:
                    value = 0x48;
                    break;
                default:
                    value = 0x76;
            }
            chars[i] ^= value;
        }
        name = new String(chars).intern();
    }

    // A one-character input is XORed with the fifth key before the main loop runs; longer inputs
    // pass through unchanged.
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x76;
        }
        return chars;
    }
}
