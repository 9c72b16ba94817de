package com.valrinix.experimental.viewer.model;

/** A kind of survey work a session may be licensed for, with the feature that enables it. */
public enum SurveyType {
    /**
     * Each type carries the flag that must be on to use it.
     */
    DEPTH_IMAGING(FeatureFlag.DEPTH_IMAGING);

    public final FeatureFlag feature;

    SurveyType(FeatureFlag feature) {
        this.feature = feature;
    }
}
