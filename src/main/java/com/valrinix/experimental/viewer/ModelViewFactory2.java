/*
 * Maps a ViewerModel2 to a new SceneRenderer built with the presenter's owner, so each call
 * creates a separate viewer; map casts its argument to ViewerModel2.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel2;

class ModelViewFactory2
        implements Mapper2
  {

  final SeismicViewerPresenter owner;

  ModelViewFactory2(SeismicViewerPresenter owner)
    {

    this.owner = owner;
    }

  public AbstractGLViewer create(ViewerModel2 model)
    {
    return new SceneRenderer(SeismicViewerPresenter.getOwner(this.owner), model);
    }

  @Override
  public AbstractGLViewer map(Object model)
    {
    return this.create((ViewerModel2) model);
    }
  }
