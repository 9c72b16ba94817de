package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;

/** The session's model list (SeismicViewerModel.getSettings), with the flag whether its entries may be switched on and off. */
public class SessionModelList extends ItemList2 {
    /**
     * Starts as TRUE, so entries can be switched until the flag is set otherwise.
     */
    public final ObservableValue editable = new ObservableValue(null, Boolean.TRUE);
}
