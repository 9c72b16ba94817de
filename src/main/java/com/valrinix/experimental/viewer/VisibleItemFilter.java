/*
 * Adapts SliceImageView items for ListenerBinder: bind passes an item through only when it is
 * visible and matches the view model's current model, otherwise null, and listenersOf supplies six
 * of the item's wrapped values.
 */
package com.valrinix.experimental.viewer;

import java.util.Arrays;
import java.util.List;

import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ListenerBinder;
import com.valrinix.util.ValueWrapper;

class VisibleItemFilter extends ListenerBinder {
    final ViewModelBase settings;
    final PhotoLayer owner;

    VisibleItemFilter(PhotoLayer photoLayer, ViewModelBase viewModel) {
        super();
        this.settings = viewModel;
        owner = photoLayer;
    }

    public SliceImageView filter(SliceImageView item) {
        // isVisible is tested first, so matches is never called for hidden items.
        return item.isVisible() && item.matches(this.settings.getModel()) ? item : null;
    }

    protected List collectComponents(SliceImageView item) {
        return Arrays.asList(new ValueWrapper[]{item.visible, item.sliceKind, item.lineWidth, item.line2D, item.sourceProduct, item.dataset});
    }

    @Override
    protected List listenersOf(Object o) {
        return this.collectComponents((SliceImageView) o);
    }

    @Override
    public Object bind(Object o) {
        return this.filter((SliceImageView) o);
    }
}
