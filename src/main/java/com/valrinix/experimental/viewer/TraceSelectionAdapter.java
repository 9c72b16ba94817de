/*
 * Keeps a PhotoLayer's watched sources in step with SliceImageView items. updateValue attaches an
 * item's opacity, transform and visible observables to the owner, and removeValue detaches the
 * same three.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.NullValueListener;
import com.valrinix.util.Observable2;

class TraceSelectionAdapter extends NullValueListener {
    final PhotoLayer owner;

    TraceSelectionAdapter(PhotoLayer owner) {
        this.owner = owner;
    }

    public void onAdded(SliceImageView newItem) {
        // detachSources gets the same three fields in the same order, so adding and then removing
        // one item pair up exactly.
        owner.attachSources(new Observable2[]{newItem.opacity, newItem.transform, newItem.visible});
    }

    public void onRemoved(SliceImageView existingItem) {
        owner.detachSources(new Observable2[]{existingItem.opacity, existingItem.transform, existingItem.visible});
    }

    @Override
    public void removeValue(Object item) {
        onRemoved((SliceImageView) item);
    }

    @Override
    public void updateValue(Object item) {
        onAdded((SliceImageView) item);
    }
}
