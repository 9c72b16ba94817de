/*
 * A Thunk that recomputes, from the owner's selection pair and focused product, which volume
 * products count as selected.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import fj.P2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ProductSelection extends Thunk{
	final SeismicViewerModel owner;

ProductSelection(SeismicViewerModel owner,String name, ChangeSource[] sources) {
		super(name, sources);
		this.owner=owner;
	}
/**
 * Walks data._2() in order. Unless NamedModelItem.debugMode is set, pinned products are passed
 * over. A product is added if it is the focused one or if enabled is true. After each addition,
 * enabled becomes data._1() or that product's isEnabled(). Example: data._1() is false and the
 * list is A (focused, enabled), B (disabled), C. A is added, so B is added too, and C is left out
 * because B is disabled.
 */
protected List selectedProducts(){
		boolean runOnce=NamedModelItem.debugMode;
		List result =new ArrayList();
		P2 data=(P2)(owner.selectionPair.getValue());
		VolumeProduct selected=(VolumeProduct)owner.focusedProduct.getValue();

		Iterator i=((List)data._2()).iterator();
		boolean enabled=(Boolean)(data._1());
		while (i.hasNext()){
			VolumeProduct next=(VolumeProduct)i.next();
			if ((Boolean)(next.pinned.getValue())&&(!runOnce)){
				continue;
			}
			if (next==selected||enabled) {
			result.add(next);
			enabled=(Boolean)(data._1())||next.isEnabled();
			}
			if (runOnce) break;
		}
		return result;
	}
@Override
protected Object compute(){
		
		return selectedProducts();
	}
}
