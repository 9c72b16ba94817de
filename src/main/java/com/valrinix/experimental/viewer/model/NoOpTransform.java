/*
 * A point function that maps every Point3D to null without reading the point or the owning
 * ViewerModel2.
 */
package com.valrinix.experimental.viewer.model;

class NoOpTransform implements fj.F<com.valrinix.util.math.Point3D, com.valrinix.util.math.Point3D> {

    final ViewerModel2 owner;

    NoOpTransform(ViewerModel2 owner) {
        this.owner = owner;
    }

    @Override
    public com.valrinix.util.math.Point3D f(com.valrinix.util.math.Point3D arg1) {
        return null;
    }
}
