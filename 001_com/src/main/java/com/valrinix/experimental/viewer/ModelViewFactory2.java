package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.PolylineModel;

class ModelViewFactory2
        implements Mapper2
  {

  final SeismicViewerPresenter owner;

  ModelViewFactory2(SeismicViewerPresenter owner)
    {

    this.owner = owner;
    }

  public AbstractGLViewer create(PolylineModel model)
    {
    return new SceneRenderer(SeismicViewerPresenter.getOwner(this.owner), model);
    }

  @Override
  public AbstractGLViewer map(Object model)
    {
    return this.create((PolylineModel) model);
    }
  }
