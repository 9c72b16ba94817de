package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ItemList2;

import fj.F;

/**
 * The session's pick sets (ViewerModel2s), with the steps the pick-set reader (SeismicImporter) takes when a saved
 * set has the name of a unit's default set: findOrCreate finds the set of that name (by the key function), attach
 * takes it out, so that the loaded set takes its place under the same name.
 */
public class PickSetList extends ItemList2 {
    public Object findOrCreate(final String name, final F key) {
        // Only looks up, by name through the key function. Nothing here creates a set.
        return findElement(name, key);
    }

    public void attach(final Object replaced) {
        // A null, as after a failed lookup, is skipped.
        if (replaced != null) remove(replaced);
    }
}
