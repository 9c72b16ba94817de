/*
 * Function for ObservableValue.map that turns a ProjectType into true only for Survey3D, so null
 * and any other type give false.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.earth.project.ProjectType;

import fj.F;

class Survey3DPredicate implements F {

  final DataLoaderModel model;
  Survey3DPredicate(DataLoaderModel wizard) {
    model = wizard;
  }

  public Boolean isSurvey3D(ProjectType value) {
    return value == ProjectType.Survey3D;
  }

  @Override
  public Object f(final Object a) {
    return isSurvey3D((ProjectType) a);
  }
}
