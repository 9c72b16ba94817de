/*
 * On each change it updates the parent ViewerModel5's units and unit system from the focused
 * volume product. It does nothing while the parent is updating, when there is no product, or when
 * the product has no active layer. Otherwise it chooses a SeismicQuantity from the layer's data
 * set and the volume's axis unit. It then sets the unit system from the user's unit preference.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewStateListener implements ChangeListener {
	final ViewerModel5 parent;
ViewStateListener(ViewerModel5 parent){
		this.parent=parent;
	}
	@Override
	public void stateChanged(ChangeEvent arg0) {
		boolean showLines=ViewerModel5.forceToggle;
		if (ViewerModel5.isUpdating(parent)) {
			return;
		}
		VolumeProduct product = (VolumeProduct)(parent.product.getValue());
		if (product==null) return;
		ViewerModel3 viewer=(ViewerModel3)(product.activeLayer.getValue());
		if (viewer==null) return;
		SeismicUnit units=product.getVolumeType();
		NamedRegistryItem dataSet=viewer.dataSet;
		// pick the quantity that matches the data set and the volume's axis
		selectQuantity: {
			if ((units instanceof MillisecondUnit)){
				if (dataSet==NamedRegistryItem.averageVelocity)
				{
					parent.units.setValueNotify(SeismicQuantity.vavgt);
					if (!showLines) break selectQuantity;
				}
				if (dataSet==NamedRegistryItem.intervalVelocity)
				{
					parent.units.setValueNotify(SeismicQuantity.vintt);
					if (!showLines) break selectQuantity;
				}
				if (dataSet==NamedRegistryItem.rmsVelocity)
				{
					parent.units.setValueNotify(SeismicQuantity.vrmst);
					if (!showLines) break selectQuantity;
				}
				if (dataSet!=NamedRegistryItem.depth) break selectQuantity;
				parent.units.setValueNotify(SeismicQuantity.zt);
				if (!showLines) break selectQuantity;
			}
			if ((units instanceof DistanceUnit)&&dataSet==NamedRegistryItem.intervalVelocity){
				parent.units.setValueNotify(SeismicQuantity.vintz);
			}
		}
		// This runs after every path through the labelled block, so the unit system is refreshed
		// even when no quantity matched.
		parent.unitSystem.setValueNotify(parent.getUnitsFor((UnitSystem)UserPreferences.INSTANCE.unitSetting.getValue()));
	}
}
