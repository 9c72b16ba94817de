/*
 * Adapts HorizonSectionView.buildPathOf to the F interface. Each argument is cast to a List and
 * turned into a Shape for the owning view. A non-List argument throws ClassCastException.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Shape;
import java.util.List;

class ShapeFromListFunction implements F {
    final HorizonSectionView owner;

    ShapeFromListFunction(HorizonSectionView owner0) {
        owner = owner0;
    }
    public Shape toShape(List arg) {

        return HorizonSectionView.buildPathOf(owner, arg);
    }

    @Override
    public Object f(Object v0) {
        return toShape(
                (List)v0);
    }
}
