/*
 * Item manager that creates one PolylineOverlay per seismic view item from the model's item
 * source. The constructor calls notifyChanged after setup and, when the content is ViewerSettings,
 * also listens to its layer model's label key with changeListener6.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;

public class ModelViewer extends ViewerItemManager
{

    public ModelViewer(SeismicViewerModel model, ViewModelBase content)
    {
    	super(content, model.getItemSource());
    	
    	notifyChanged();

    	// Assumes the layer model of a ViewerSettings is a ViewerLayerModel; any other type throws
    	// ClassCastException.
    	if (content instanceof ViewerSettings)
    		((ViewerLayerModel)((ViewerSettings)content).getLayerModel()).labelKey.addListener(changeListener6);
    }

    protected OverlayRenderer2 createPanel(SeismicViewModel model)
    {
    	return new PolylineOverlay(this.model, model);
    }

	@Override
	protected OverlayRenderer2 createItem(ViewerItem itemModel)
	{
		// Every item from the source must be a SeismicViewModel for this cast to succeed.
		SeismicViewModel model = (SeismicViewModel) itemModel;
		
		return createPanel(model);
	}

}
