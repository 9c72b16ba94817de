/*
 * Keeps the section views in step with a PathEditor's position on each change event. When the
 * position is synchronised, the listener checks the current view type against each section model
 * kind in turn. It copies the matching position values (arbitrary line, 2D line id, inline or
 * crossline location, gather coordinates) into that model and refreshes the controller. With
 * debugFlag false the first matching view type ends the handler. When the position is not
 * synchronised, the view is rebuilt instead.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.experimental.viewer.model.DefaultLabelModel;
import com.valrinix.experimental.viewer.model.ProjectedPointModel;
import com.valrinix.experimental.viewer.model.ViewType;
import com.valrinix.SampleModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateSyncListener
        implements ChangeListener {
    final PathEditor owner;

    StateSyncListener(PathEditor owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        boolean flag = RenderedImageLayer.debugFlag;

        // Each branch tests the model with the ...Check accessor before casting the value from the
        // matching non-Check accessor, and also requires the position's view type to match.
        if (owner.position.isSynchronised()) {
            // ARBLINE: the model's path gets the position's arbitrary line, then the view is
            // refreshed.
            if ((SectionController.modelForArbLineCheck(owner) instanceof com.valrinix.experimental.viewer.model.DefaultLabelModel) &&
                    (owner.position.getViewType() == com.valrinix.experimental.viewer.model.ViewType.ARBLINE)) {
                ((com.valrinix.experimental.viewer.model.TraceListModel) ((com.valrinix.experimental.viewer.model.DefaultLabelModel) SectionController.modelForArbLine(owner)).getModel
                        ()).path.set(owner.position.getArbitraryLine());

                SectionController.refresh(
                        owner);

                if (!flag) return;
            }

            // LINE2D: the 2D line id is set through setValueNotify before the refresh.
            if ((SectionController.modelForLine2DCheck(owner) instanceof com.valrinix.experimental.viewer.model.ProjectedPointModel) &&
                    (owner.position.getViewType() == com.valrinix.experimental.viewer.model.ViewType.LINE2D)) {
                ((com.valrinix.experimental.viewer.model.SampleModel) ((com.valrinix.experimental.viewer.model.ProjectedPointModel) SectionController.modelForLine2D(owner)).getModel
                        ()).line.setValueNotify(owner.position.getLineId());

                SectionController.refresh(
                        owner);

                if (!flag) return;
            }

            if ((SectionController.modelForInlineCheck(owner) instanceof com.valrinix.experimental.viewer.model.LogTrackModel) &&
                    (owner.position.getViewType() == com.valrinix.experimental.viewer.model.ViewType.INLINE)) {
                com.valrinix.experimental.viewer.model.LogTrackModel localLogTrackModel = (com.valrinix.experimental.viewer.model.LogTrackModel) SectionController.modelForInline(owner);
                // The inline location is only updated when the model shows the same volume; on a
                // mismatch nothing is refreshed, yet the handler still returns below, so no other
                // branch runs.
                if (localLogTrackModel.getSourceId() == owner.position.getVolumeId()) {
                    ((com.valrinix.experimental.viewer.model.TraceSeries) localLogTrackModel.getModel
                            ()).getInlineLocation().setValue(owner.position.getSectionPosition());

                    SectionController.refresh(
                            owner);
                }

                if (!flag) return;
            }

            // CROSSLINE mirrors the inline case, using the crossline location.
            if ((SectionController.modelForCrosslineCheck(owner) instanceof com.valrinix.experimental.viewer.model.SeismicViewModel) &&
                    (owner.position.getViewType() == com.valrinix.experimental.viewer.model.ViewType.CROSSLINE)) {
                com.valrinix.experimental.viewer.model.SeismicViewModel localSeismicViewModel = (com.valrinix.experimental.viewer.model.SeismicViewModel) SectionController.modelForCrossline(owner);
                if (localSeismicViewModel.getSourceId() == owner.position.getVolumeId()) {
                    ((com.valrinix.experimental.viewer.model.TraceViewModel) localSeismicViewModel.getModel
                            ()).getCrosslineLocation().setValue(owner.position.getSectionPosition());

                    SectionController.refresh(
                            owner);
                }

                if (!flag) return;
            }

            // GATHER_3D also requires the selected gather product to equal the position's product
            // selection.
            if ((SectionController.modelForGather3DCheck(owner) instanceof com.valrinix.experimental.viewer.model.ProductModel3) &&
                    (owner.position.getViewType() == com.valrinix.experimental.viewer.model.ViewType.GATHER_3D) &&
                    (SectionController.gather3DSelection(owner).getProduct().equals(owner.position.productSelection.getValue()))) {
                com.valrinix.experimental.viewer.model.ProductModel3 localProductModel3a = (com.valrinix.experimental.viewer.model.ProductModel3) SectionController.modelForGather3D(owner);
                // Inline and crossline values are unboxed from Float, so a null value in either
                // throws NullPointerException.
                if (localProductModel3a.getSourceId() == owner.position.getVolumeId()) {
                    ((com.valrinix.experimental.viewer.model.SeismicSectionModel) localProductModel3a.getModel
                            ()).getInline().setValue(((Float) owner.position.inlineValue.getValue()).floatValue());
                    ((com.valrinix.experimental.viewer.model.SeismicSectionModel) localProductModel3a.getModel
                            ()).getCrossline().setValue(((Float) owner.position.crosslineValue.getValue()).floatValue());

                    SectionController.refresh(
                            owner);
                }

                if (!flag) return;
            }


            if ((SectionController.modelForGather2DCheck(owner) instanceof com.valrinix.experimental.viewer.model.ProductModel) &&
                    (owner.position.getViewType() == com.valrinix.experimental.viewer.model.ViewType.GATHER_2D) &&
                    (SectionController.gather2DSelection(owner).getProduct().equals(owner.position.productSelection.getValue()))) {
                com.valrinix.experimental.viewer.model.ProductModel localProductModel = (com.valrinix.experimental.viewer.model.ProductModel) SectionController.modelForGather2D(owner);
                // GATHER_2D needs both the model's source id to match the position's line id and
                // the gather line id to match the line selection before the gather position is
                // copied.
                if ((localProductModel.getSourceId() == owner.position.getLineId()) &&
                        (localProductModel.getGatherLine().getId() == owner.position.lineSelection.getValue())) {
                    ((com.valrinix.experimental.viewer.model.SliceModel) localProductModel.getModel
                            ()).getPosition().setValue(((Float) owner.position.gatherPosition.getValue()).floatValue());

                    SectionController.refresh(
                            owner);
                }

                if (!flag) return;
            }

            // A synchronised position that matches no branch above and is not a MAP view ends here
            // with no refresh or rebuild; MAP only refreshes, with no values copied.
            if (!(SectionController.modelForMapCheck(owner) instanceof com.valrinix.experimental.viewer.model.ViewerSettings)
                    || owner.position.getViewType() != com.valrinix.experimental.viewer.model.ViewType.MAP) {
                return;
            }
            SectionController.refresh(
                    owner);

            if (!flag) return;
        }
        // With debugFlag false this is reached only when the position is not synchronised.
        SectionController.rebuildView(owner);
    }
}
