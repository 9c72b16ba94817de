package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeNotifier;
import com.valrinix.viz.AbstractBoundsNotifier;

/** Tells the observers of a view (its changeSource, where they register) that the view must be drawn again. */
class LayerChangeNotifier implements ChangeNotifier {
    private final AbstractBoundsNotifier view;

    LayerChangeNotifier(AbstractBoundsNotifier view) {
        this.view = view;
    }

    @Override
    public void fireChanged() {
        view.changeSource.fire();
    }
}
