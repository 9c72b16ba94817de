/*
 * Builds one overlay presenter for each seismic position model taken from the viewer model,
 * picking the presenter class from the runtime type of the view model this manager holds. The view
 * model and the position models go to ViewerItemManager, and the constructor then calls
 * notifyChanged. createItem is the base class's hook: it casts each item to SeismicPositionModel
 * and delegates to createPresenter.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractRangeModel;
import com.valrinix.experimental.viewer.model.LogTrackModel;
import com.valrinix.experimental.viewer.model.ProjectedPointModel;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerSettings;

public class LayerPresenterFactory
extends ViewerItemManager {
    public LayerPresenterFactory(SeismicViewerModel seismicViewerModel, ViewModelBase viewModelBase) {
        super(viewModelBase, seismicViewerModel.getPositionModels());
        this.notifyChanged();
    }

    /**
     * The type checks run in the order shown, so a model that matches several types gets the first
     * matching presenter; a model matching none of them yields null.
     */
    protected OverlayRenderer2 createPresenter(SeismicPositionModel seismicPositionModel) {
        if (this.model instanceof LogTrackModel) {
            return new ViewRangeSlider((LogTrackModel)this.model, seismicPositionModel);
        }
        if (this.model instanceof SeismicViewModel) {
            return new RectangleBoundsAdapter((SeismicViewModel)this.model, seismicPositionModel);
        }
        if (this.model instanceof ViewerSettings) {
            return new ViewerSettingsBoundsAdapter((ViewerSettings)this.model, seismicPositionModel);
        }
        if (this.model instanceof ProjectedPointModel) {
            return new ProjectedRegionLayer((ProjectedPointModel)this.model, seismicPositionModel);
        }
        if (this.model instanceof AbstractRangeModel) {
            return new HorizonIntersectionBounds((AbstractRangeModel)this.model, seismicPositionModel);
        }
        return null;
    }

    @Override
    protected OverlayRenderer2 createItem(ViewerItem viewerItem) {
        return this.createPresenter((SeismicPositionModel)viewerItem);
    }
}
