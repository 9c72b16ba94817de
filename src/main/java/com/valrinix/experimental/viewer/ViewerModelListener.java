/*
 * Forwards value-listener callbacks about volume models to the presenter. updateValue rebuilds the
 * owner's entries, then gives the controller a fresh detail panel for the model. removeValue only
 * enqueues an OwnerPredicate for the model, and list updates are ignored.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.ValueListener;

import java.util.List;

class ViewerModelListener implements ValueListener {
   final SeismicViewerPresenter owner;

   ViewerModelListener(SeismicViewerPresenter owner) {
      this.owner = owner;
   }

   public void applyModel(VolumeModel model) {
      SeismicViewerPresenter.getOwner(this.owner).entries.rebuild();
      SeismicViewerPresenter.getController(this.owner).update(SeismicViewerPresenter.createDetailPanelFor(this.owner, model));
   }

   public void queueModel(VolumeModel model) {
      SeismicViewerPresenter.getController(this.owner).enqueue(new OwnerPredicate(this, model));
   }

   @Override
   public void updateLists(List added, List removed) {
   }

   @Override
   public void removeValue(Object value) {
      // Values must be VolumeModel instances; any other type fails the cast with a
      // ClassCastException before anything is queued.
      this.queueModel((VolumeModel)value);
   }

   @Override
   public void updateValue(Object value) {
      this.applyModel((VolumeModel)value);
   }
}
