package com.valrinix.earth.location.gis;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * Adapter class wrapping a {@link AffineTransform} as a {@link Transform}.
 */
public class AffineAdapter extends Transform {
    private final AffineTransform transform;

    public AffineAdapter(final AffineTransform aft) {
        this.transform = aft; 
    }
    
    @Override
    protected void transformCoords(double[] srcs, int offset1, double[] targs, int offset2) {
        transform.transform(srcs, offset1, targs, offset2, 1);
    }
    
    @Override
    public Transform inverse() throws NoninvertibleTransformException {
        return new AffineAdapter(transform.createInverse());
    }
    
    /**
     * return a copy of the affine transform
     * @return AffineTransform
     */
    public AffineTransform copyTransform() {
        return new AffineTransform(transform);
    }
}
