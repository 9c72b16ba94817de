/*
 * Base for viewer models that keep one ViewerItem2 per WellDataViewModel in an ItemList2 cache,
 * building missing items through the subclass's createItem under a lock. It also holds start, end
 * and maximum FloatParameters, and exposes their listener parameters as observable properties. It
 * derives a view lazily from the project's default value. The project is given to the constructor
 * and read by getDefaults and getDisplaySettings.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.ModelGraph;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public abstract class AbstractViewerModel {
    public final SeismicViewerModel project;
    public final ItemList2 cache = new ItemList2(cacheName);
    private ValueWrapper cachedView;
    /** Its model graph; the well-tie and processing views name it also trackModel, trackPanel and handlers (its tracks), the session loader selection. */
    public final ModelGraph dataAccess = new ModelGraph(), holder = dataAccess, trackModel = dataAccess, trackPanel = dataAccess, selection = dataAccess, handlers = dataAccess;
    public final Thunk dataSource;
    /** dataSource (the lines the wells snap to), as the snap panel shows itself while there are any. */
    public final Thunk boundState;
    public final FloatParameter startValue, endValue, maxValue;
    public final ObservableValue startProperty;
    public final ObservableValue endProperty;
    public final ObservableValue maxProperty;
    /**
     * Static, so it is set when the class initialises, before any constructor builds the cache
     * field that uses it.
     */
    private static String cacheName = toInternedString(toCharBuffer(""));

    public AbstractViewerModel(SeismicViewerModel project) {
        startValue = new FloatParameter(0.0F);
        endValue = new FloatParameter(0.0F);
        maxValue = new FloatParameter(10000.0F);
        dataSource = dataAccess.filterNode;
        boundState = dataSource;
        this.project = project;
        startProperty = startValue.listenerParameter;
        endProperty = endValue.listenerParameter;
        maxProperty = maxValue.listenerParameter;
    }

    /**
     * Returns the one cached item for wellData, creating and adding it on a miss. It is
     * synchronized so two threads can't both miss and add duplicate items. Null input returns null
     * without touching the cache.
     */
    public synchronized ViewerItem2 getCached(WellDataViewModel wellData) {
        if (wellData == null) return null;

        ViewerItem2 item = (ViewerItem2) cache.lookup(wellData, ViewerItem2.createComparator());
        if (item == null) {
            item = createItem(wellData);
            cache.addItem(item);
            // Holds only if the comparator matches the new item to the wellData it was built from;
            // otherwise each call would add another item.
            assert cache.lookup(wellData, ViewerItem2.createComparator()) != null;
        }
        return item;
    }

    public abstract ViewerItem2 createItem(WellDataViewModel well);

    public ObservableValue getDefaults() {
        return project.defaultValue;
    }

    public ObservableList getDisplaySettings() {
        return project.models;
    }

    /**
     * Built on the first call and then reused; unlike getCached, this method is not synchronized.
     */
    public ValueWrapper getView() {
        if (cachedView == null) {
            cachedView = getDefaults().map(new TypeFilterFunction(this));
        }

        return cachedView;
    }

    // Decodes the obfuscated string constants.
    private static char[] toCharBuffer(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 35;
        }

        return chars;
    }

    private static String toInternedString(char[] chars) {
        int n = 0;

        int n2;
        // Each char is XORed with a key chosen by its index modulo 5, so the keys repeat every
        // five chars; the result is interned.
        for (n2 = chars.length; n < n2; ++n) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[n] ^= key;
        }

        return new String(chars).intern();
    }
}
