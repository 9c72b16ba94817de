package com.valrinix.experimental.viewer.model;

import java.util.List;

/** A model holding well curve models (a BaseViewerModel), as the hover panel goes through them for the nearest well. */
public interface WellGroup {
    /**
     * A raw list, so the element type is not checked here.
     */
    List getItems();
}
