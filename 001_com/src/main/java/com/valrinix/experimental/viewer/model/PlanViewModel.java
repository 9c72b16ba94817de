package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;

/** What a rectangle selection's owner shows its rectangle on: the survey grid of its plan section. */
public interface PlanViewModel {
    GeoReference getPlanSection();
}
