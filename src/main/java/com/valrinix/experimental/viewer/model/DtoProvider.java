/*
 * Each compute call builds a new SectionView from the held viewer model and that model's current
 * section settings.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

class DtoProvider
extends ActionBase {
  final SeismicViewerModel viewer;

  DtoProvider(SeismicViewerModel seismicviewermodel) {
    viewer = seismicviewermodel;
  }

  protected SectionView createDto() {
   return new SectionView(viewer, viewer.sectionSettings);
  }

  @Override
  protected Object compute() {
    return createDto();
  }
}
