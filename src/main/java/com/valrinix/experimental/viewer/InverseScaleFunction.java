/*
 * Converts a pair of lengths into a scale factor by dividing the screen's dots per centimetre by
 * one of the two arguments. The first argument is used when the owner's value binding is 1, and
 * the second is used otherwise.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.GraphicsUtils;

import fj.F2;

class InverseScaleFunction implements F2 {
    final AbstractVolumeView owner;

    InverseScaleFunction(AbstractVolumeView volumeView) {
        owner = volumeView;
    }

    public Double divide(Double aDouble, Double aDouble1) {
        // For example, with 40 dots per cm, a binding of 1 and arguments (2.0, 5.0), the result is
        // 20.0.
        return GraphicsUtils.getDotsPerCm() /
                (((Integer) (owner.valueBinding.getValue())).intValue() == 1 ?  aDouble :  aDouble1);
    }

    @Override
    public Object f(Object a, Object b) { return divide((Double) a, (Double) b); }
}
