package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeNotifier;
import com.valrinix.util.Visitable;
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

    @Override
    public void addChangeListener(Visitable observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeChangeListener(Visitable observer) {
        throw new UnsupportedOperationException();
    }
}
