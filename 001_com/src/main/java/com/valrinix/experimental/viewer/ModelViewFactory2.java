package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel2;

class ModelViewFactory2
        implements Mapper2
  {

  final VolumePanelBuilder owner;

  ModelViewFactory2(VolumePanelBuilder owner)
    {

    this.owner = owner;
    }

  public AbstractGLViewer create(ViewerModel2 model)
    {
    return new SceneRenderer(VolumePanelBuilder.getOwner(this.owner), model);
    }

  @Override
  public AbstractGLViewer map(Object model)
    {
    return this.create((ViewerModel2) model);
    }
  }
