package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import java.util.Collections;

/**
 * The horizons a picking tool works on (a list of Horizons) and whether they may be edited now;
 * the application's horizon menu items follow the flag.
 */
public class HorizonModel {

    public final ObservableValue horizons = new ObservableValue(null, Collections.EMPTY_LIST);
    public final ObservableValue editingEnabled = new ObservableValue(null, Boolean.TRUE);
}
