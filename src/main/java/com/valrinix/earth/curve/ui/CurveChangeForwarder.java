package com.valrinix.earth.curve.ui;

//
// CurveModel listener passing the changed curve to a dataset.

class CurveChangeForwarder implements CurveModelListener {

	final CurveXYDataset target;
	
	CurveChangeForwarder(CurveXYDataset target) {
		this.target = target;
	}
	
	@Override
	public void onCurveChanged(CurveModel item, ItemChangeEvent event) {
		target.setCurve(item.getCurve());
	}

}
