package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Evaluable;

public interface Measurement {
  double getTop();

  double getBottom();

  String getLabel();

  int getKind();

  int getIndex();

  float getScale();

  Measurement wrap(Evaluable transform);

  float scaleBy(float factor);

  /** The curve's value at x (scaleBy under the name the pick files read it by). */
  default float valueAt(float x) {
    return scaleBy(x);
  }

  float getMinimum();

  float getMaximum();
}
