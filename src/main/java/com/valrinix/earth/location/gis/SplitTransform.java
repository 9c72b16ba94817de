/*
 * Feeds the same source ordinates to two transforms. The second transform's output starts two
 * positions after the first's, so anything the first writes beyond two ordinates is overwritten.
 */
package com.valrinix.earth.location.gis;

class SplitTransform extends Transform {
    final Transform first;
    final Transform second;
    final TransformBuilder builder;
    
    SplitTransform(TransformBuilder builder, Transform first, Transform second){
        this.builder = builder;
        this.first = first;
        this.second = second;
    }

    @Override
    protected void transformCoords(double[] srcs, int offset1, double[] targs, int offset2) {
        first.transformCoords(srcs, offset1, targs, offset2);
        second.transformCoords(srcs, offset1, targs, offset2+2);
    }
}
