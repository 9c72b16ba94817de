/*
 * Rebuilds the panel's displayed curve from owner.getWavelet(). When a wavelet comes back, the
 * curve set is cleared, a new CurveModel wrapping it becomes the panel's curve and joins the set,
 * and copyCurveTo is called with the model's first curve item and the new curve. A null wavelet
 * leaves the set and the curve untouched.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.earth.curve.ui.CurveModel;
import com.valrinix.earth.seismic.UniformSampleCurve;

class RefreshRunnable implements Runnable {

    final WaveletPanel owner;

    RefreshRunnable(WaveletPanel wp) {
        owner = wp;
    }

    @Override
    public void run() {
        final UniformSampleCurve w = owner.getWavelet();
        if (w != null) {
            WaveletPanel.getCurveSetOf(owner).clearItems();
            WaveletPanel.setCurveOf(owner, new CurveModel(w));
            WaveletPanel.getCurveSetOf(owner).addItem(WaveletPanel.getCurveOf(owner));
            WaveletPanel.copyCurveTo(WaveletPanel.getModelOf(owner).getCurveItem(), WaveletPanel.getCurveOf(owner));
        }
    }
}
