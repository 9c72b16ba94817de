/*
 * Function that turns an Option holding a Point2D into a CircleShape around that point, built with
 * 4.0, and turns an empty Option into null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.captaincook.commonui.CircleShape;

import fj.F;
import fj.data.Option;

import java.awt.Shape;
import java.awt.geom.Point2D;

class PointOptionToShape implements F {

    final ViewerBindings owner;

    PointOptionToShape(ViewerBindings owner) {
        this.owner = owner;
    }

    public Shape toShape(Option option) {
        if (option.isNone()) {
            return null;
        }
        return new CircleShape((Point2D) option.some(), 4.0D);
    }

    @Override
    public Object f(Object a) {
        // The raw F interface hands over an Object, which is cast to Option.
        return toShape((Option) a);
    }
}
