/*
 * Supplies the names of the track settings held in the owner's root value, in list order, as the
 * elements of an observable list built from a name and dependency observables.
 */
package com.valrinix;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the name values of the owner's track settings.
 */
class ListProvider extends ObservableList {
    ListProvider(ModelGraph modelGraph, String string, Observable2[] observables) {
        super(string, observables);
        owner = modelGraph;
    }

    final ModelGraph owner;

    @Override
    protected List computeElements() {
        List list = new ArrayList();
        // Unchecked cast: a null root value gives an empty list, and an element that is not a
        // TrackSettings throws ClassCastException in the loop.
        final List<TrackSettings> models = (List<TrackSettings>)owner.root.getValue();
        if(models!=null) {
            for (TrackSettings model: models) {
                list.add(model.name);
            }
        }
        return list;
    }


}
