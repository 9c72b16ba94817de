/*
 * Maps each RMOModel to the mapGroup wrapper it holds. wrap casts its argument, so anything other
 * than an RMOModel throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WrapperMapping;

class ValueSourceMapper extends WrapperMapping
{

  final SeismicViewerModel model;

  ValueSourceMapper(SeismicViewerModel seismicviewermodel)
  {
    super();
    model = seismicviewermodel;
  }

  protected ValueWrapper sourceOf(RMOModel _rMOModel)
  {
    return _rMOModel.mapGroup;
  }

  @Override
  protected ValueWrapper wrap(Object _x)
  {
    return sourceOf((RMOModel) _x);
  }
}
