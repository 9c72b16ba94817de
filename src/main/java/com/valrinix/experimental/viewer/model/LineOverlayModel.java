package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.util.ObservableValue;

/** The lines of a 2-D survey drawn over the 3-D scene (WellTrajectoryView), shown while visible holds true. */
public class LineOverlayModel {
    /**
     * Starts true, so the lines show as soon as the overlay exists.
     */
    public final ObservableValue visible = new ObservableValue(null, Boolean.TRUE);
    private final GeoModel2 survey;

    public LineOverlayModel(GeoModel2 survey) {
        this.survey = survey;
    }

    /**
     * Always the survey given at construction.
     */
    public GeoModel2 getData() {
        return survey;
    }
}
