/*
 * The list's contents are recomputed from the owner's currentHorizon. A ChangeRelay2 is subscribed
 * to currentHorizon, and the static refresh only calls notifyChanged, leaving the new elements to
 * computeElements.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * ObservableList wrapping [horizon] or empty, driven by the owner's current horizon.
 */
class HorizonListModel extends ObservableList
{
    HorizonListModel(final SeismicViewerModel owner, final Observable2[] deps)
    {
        super(deps);
        this.owner = owner;
        owner.currentHorizon.addChangeListener(listener);
    }

    @Override
    protected List computeElements()
    {
        final Horizon h = (Horizon) owner.currentHorizon.getValue();
        if(h == null)
        {
            return Collections.emptyList();
        }
        else
        {
            // Both results are unmodifiable in size: emptyList is immutable, and Arrays.asList
            // gives a fixed-size one-element list.
            return Arrays.asList(new Horizon[] { h });
        }
    }

    /**
     * Initialised before the constructor body runs, so it is non-null when registered even though
     * it is declared after the constructor.
     */
    private final ChangeListener listener = new ChangeRelay2(this);
    final SeismicViewerModel owner;

    static void refresh(final HorizonListModel list)
    {
        list.notifyChanged();
    }
}
