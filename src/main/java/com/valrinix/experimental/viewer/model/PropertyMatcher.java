package com.valrinix.experimental.viewer.model;

/** Whether a marker entry still counts a well holding its marker: such entries stay in the well view model's list. */
public class PropertyMatcher {
    public boolean matches(final ViewerProperty entry) {
        // A count of zero or below drops the entry; only positive counts keep it.
        return entry.getRefCount() > 0;
    }
}
