package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ItemList2;

import java.util.List;

/** A named group of a track's values (SettingsHolder interval bounds), AbstractViewModel3.getGroup. */
public class ValueGroup {
    /**
     * The group keeps this one item list; callers change its contents, not the field.
     */
    public final ItemList2 values = new ItemList2();

    public List getValues() {
        return values.all();
    }
}
