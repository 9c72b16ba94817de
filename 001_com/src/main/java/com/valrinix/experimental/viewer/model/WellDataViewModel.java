package com.valrinix.experimental.viewer.model;

/**
 * A well with its data as the viewer shows it.
 */
public class WellDataViewModel extends BaseViewerModel {
}
