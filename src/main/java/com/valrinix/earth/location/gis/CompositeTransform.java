package com.valrinix.earth.location.gis;

import com.valrinix.earth.location.core.Space;

import java.util.List;

/**
 * A {@link Transform} that passes through to individual slice transforms and stitches them together.
 */
class CompositeTransform extends Transform {
    final List parts;
    final Transform [] transforms;
    final Space [] inputs;
    final TransformBuilder builder;
    
    CompositeTransform(TransformBuilder builder, List slices, Transform [] apples, Space [] pears){
        this.builder = builder;
        this.parts = slices;
        this.transforms = apples;
        this.inputs = pears;
    }

    /**
     * take incoming source coordinates and pass each slice through its transform
     */
    @Override
    protected void transformCoords(double[] srcs, int offset1, double[] targs, int offset2) {    
        int flag = Transform.flag;
        int inpos = 0;
        for(int i = 0; i < parts.size(); i++){
            Transform chop = transforms[i];
            Space slice = inputs[i];
            int ssize=0;
            ssize = slice.size4();
            chop.transformCoords(srcs, offset1+inpos, targs, offset2+inpos);
            inpos += ssize;             // next slice starts after the dimensions of this one
            if (flag != 0) break;
        }
    }
}
