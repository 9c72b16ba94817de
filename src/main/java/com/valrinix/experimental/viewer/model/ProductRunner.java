/*
 * Applies one action to the model's focused product: resetMode, clearMode or refreshMode, or a
 * refresh of the states the products hold. getProductList returns model.focusedProduct as the only
 * entry. Each loop reads that entry as a ValueWrapper holding a VolumeProduct and skips it when
 * the wrapped value is null. The static counter and Memento.count are shared by all instances. A
 * nonzero counter ends each loop after its first product, pauseAll then raises Memento.count, and
 * refreshAll raises counter whenever Memento.count is nonzero.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ProductRunner {
	private final SeismicViewerModel model;
	
	
	public ProductRunner(SeismicViewerModel seismicViewerModel) {
		model = seismicViewerModel;
	}
	public void collectProducts() {
		int flag = counter;
		Iterator iterator = getProductList().iterator();
		while (iterator.hasNext()) {
			// focusedProduct must itself be non-null, because getValue is called on it; only the
			// wrapped value may be null.
			VolumeProduct volumeProduct = (VolumeProduct)((ValueWrapper)iterator.next()).getValue();
		if (volumeProduct == null)
					continue;
				volumeProduct.resetMode();
                if (flag != 0)
                    break;
            }
	}
	public void stopAll() {
		int flag = counter;
		Iterator iterator = getProductList().iterator();
		while (iterator.hasNext()) {
			VolumeProduct volumeProduct = (VolumeProduct)((ValueWrapper)iterator.next()).getValue();
		if (volumeProduct == null)
					continue;
				volumeProduct.clearMode();
                if (flag != 0)
                    break;
            }
	}
	public void refreshAll() {
		int flag = counter;
		// Collecting into a set first means that a state shared by several products is refreshed
		// only once.
		Set set = collectStates();
		ViewerModel viewerModel;
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			viewerModel = (ViewerModel)iterator.next();
			viewerModel.refresh();
			if (flag != 0)
				break;
		}
		if (Memento.count != 0)
			counter++;
	}
	public void pauseAll() {

		int flag = counter;
		Iterator iterator = getProductList().iterator();
		while (iterator.hasNext()) {
			VolumeProduct volumeProduct = (VolumeProduct)((ValueWrapper)iterator.next()).getValue();
		if (volumeProduct == null)
					continue;
				volumeProduct.refreshMode();
                if (flag != 0) {
                    // Only the break path raises the shared count, so Memento.count grows only
                    // while counter is nonzero.
                    Memento.count++;
                    break;
                }
            }
	}
	
	private Set collectStates() {
		int flag = counter;
		Set hashset = new HashSet();
		Iterator iterator = getProductList().iterator();
		while (iterator.hasNext()) {
			VolumeProduct volumeProduct = (VolumeProduct)((ValueWrapper)iterator.next()).getValue();
		if (volumeProduct == null)
					continue;
				hashset.add(volumeProduct.state);
                if (flag != 0)
                    break;
            }
		return hashset;
	}
	private List getProductList() {
		// A one-element list, so each loop runs at most once.
		return Collections.singletonList(model.focusedProduct);
	}
    public static int counter = 0;
}
