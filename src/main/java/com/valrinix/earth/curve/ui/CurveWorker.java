/*
 * compute hands off to createCurve. createCurve fetches the curve by mnemonic from the model's
 * owner, registers the model as a listener on that curve and then returns it.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.util.ResettableLazy;

class CurveWorker extends ResettableLazy {
	
	final CurveModel owner;

	CurveWorker(CurveModel owner) {
		this.owner = owner;
	}

	protected Curve createCurve() {
		 Curve curve = CurveModel.getOwnerOf(owner).getCurveByMnemonic(CurveModel.getIdentifierOf(owner));
		 curve.addListener(owner);
		 return curve; 
	}

	@Override
	protected Object compute() {
		return createCurve();
	}
}
