package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ItemList2;

/** The session model of the processing view: the session plus the curves and the signals the user picked. */
public class AnalysisModel extends SeismicViewerModel {
    public final ItemList2 selectedCurves = new ItemList2();
    /**
     * The same list as resultBinding; changes show under both names.
     */
    public final ItemList2 selectedSignals = resultBinding;
}
