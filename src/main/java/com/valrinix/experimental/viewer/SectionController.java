package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProductModel;
import com.valrinix.experimental.viewer.model.ProductModel3;
import com.valrinix.experimental.viewer.model.ViewModelBase;

/**
 * The polygon editor's (PathEditor's) members as its view-sync listener (StateSyncListener) reaches them:
 * the view model it draws over, read once per kind of view, and its redraws.
 */
final class SectionController {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private SectionController() {
    }

    /**
     * Every one of these accessors returns the same field; they differ only in which kind of view
     * calls them.
     */
    static ViewModelBase modelForArbLineCheck(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForArbLine(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForLine2DCheck(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForLine2D(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForInlineCheck(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForInline(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForCrosslineCheck(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForCrossline(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForGather3DCheck(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForGather3D(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForGather2DCheck(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForGather2D(PathEditor owner) { return owner.model; }
    static ViewModelBase modelForMapCheck(PathEditor owner) { return owner.model; }

    /** The gather views shown (read only once the view is known to be one). */
    static ProductModel3 gather3DSelection(PathEditor owner) { return (ProductModel3) owner.model; }
    /**
     * Like gather3DSelection's, this cast throws unless the model is of that type, so call it only
     * for the matching gather view.
     */
    static ProductModel gather2DSelection(PathEditor owner) { return (ProductModel) owner.model; }

    /** Redraws the overlay once the view was moved to the selection's section (refresh), or as it stands (rebuildView). */
    static void refresh(PathEditor owner) { owner.repaint(); }
    /**
     * rebuildView goes through the editor's refresh, while refresh here goes through repaint.
     */
    static void rebuildView(PathEditor owner) { owner.refresh(); }
}
