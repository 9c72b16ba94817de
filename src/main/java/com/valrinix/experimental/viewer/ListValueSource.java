/*
 * Action-style source whose computed result is the list held in the owner's settings value model,
 * or null when the owner has no settings.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ActionBase;

import java.util.List;

class ListValueSource extends ActionBase {
    final ViewerSettings2 owner;

    ListValueSource(ViewerSettings2 viewerSettings2) {
        owner = viewerSettings2;
    }

    protected List getItems() {
        // settingsOf is called twice. The cast requires the value model to hold a List or null.
        return (List) (ViewerSettings2.settingsOf(owner) != null ? ((Object) (ViewerSettings2.settingsOf(owner).valueModel.getValue())) : null);
    }

    protected Object compute() {
        return getItems();
    }
}
