/*
 * ObservableList whose elements are the ViewerPanel settings' wavelengthScale, wavelet and
 * tracePadding. The name and observer sources go straight to the superclass.
 */
package com.valrinix;

import java.util.ArrayList;
import java.util.List;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

class TripleColumnSource extends ObservableList {
    final ViewerPanel owner;

    TripleColumnSource(final ViewerPanel viewerPanel, String name, Observable2[] observerSources) {
        super(name, observerSources);
        owner = viewerPanel;
    }

    /**
     * Builds a new list on each call, always in the order wavelengthScale, wavelet, tracePadding,
     * reading the owner's current settings at that moment.
     */
    @Override
    protected List computeElements() {
        List list = new ArrayList();
        list.add(owner.settings.wavelengthScale);
        list.add(owner.settings.wavelet);
        list.add(owner.settings.tracePadding);
        return list;
    }
}
