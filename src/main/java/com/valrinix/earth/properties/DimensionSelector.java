/*
 * Chooses, for each of three property dimensions, one of three supplied candidate values according
 * to which slot of the held DimensionTriple contains that dimension.
 */
package com.valrinix.earth.properties;

class DimensionSelector {
    
    DimensionSelector(DimensionTriple axes) {
        this.axes = axes;
    }

    /**
     * Checks the third slot before the second and otherwise falls back to the x value, so with
     * DIMENSION1 in slot two, selectDimension1(4, 5, 6) returns 5.
     */
    double selectDimension1(double dim1x, double dim1y, double dim1z) {
        if (PropertyDimension.DIMENSION1.equals(axes.getDimension3())) {
            return dim1z;
        }
        if (PropertyDimension.DIMENSION1.equals(axes.getDimension2())) {
            return dim1y;
        }
        return dim1x;
    }

    double selectDimension2(double dim2x, double dim2y, double dim2z) {
        if (PropertyDimension.DIMENSION2.equals(axes.getDimension3())) {
            return dim2z;
        }
        if (PropertyDimension.DIMENSION2.equals(axes.getDimension2())) {
            return dim2y;
        }
        return dim2x;
    }

    double selectDimension3(double dim3x, double dim3y, double dim3z) {
        if (PropertyDimension.DIMENSION3.equals(axes.getDimension3())) {
            return dim3z;
        }
        if (PropertyDimension.DIMENSION3.equals(axes.getDimension2())) {
            return dim3y;
        }
        return dim3x;
    }

    private DimensionTriple axes;

}
