/*
 * Acts as a Mapper2 that builds a fresh PolygonEditLayer for each SeismicSelectionModel, passing
 * the presenter's owner; map casts its argument, so other types throw ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicSelectionModel;


class ViewerFactoryFunction implements Mapper2 {
   final SeismicViewerPresenter owner;

   ViewerFactoryFunction(SeismicViewerPresenter owner) {
      this.owner = owner;
   }

   public AbstractGLViewer createViewer(SeismicSelectionModel selection) {
      return new PolygonEditLayer(SeismicViewerPresenter.getOwner(this.owner), selection);
   }

   @Override
   public AbstractGLViewer map(Object selection) {
      return this.createViewer((SeismicSelectionModel) selection);
   }
}
