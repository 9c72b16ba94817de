/*
 * Function of t that turns a grid value into a pair of angles. It places the value on the owner
 * volume's sample axis, reads the x and y components at that index, maps them through the owner's
 * transform and takes the arctangent of each.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.ScalarFunction;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.tomo.Coordinate;

class PickAngleSampler extends ScalarFunction {

    final Evaluable grid;
    final Grid2D xCoords;
    final Grid2D yCoords;
    final PointPicker owner;


    PickAngleSampler(PointPicker owner0, SeismicUnit sourceUnit, Evaluable grid0, Grid2D xCoords0, Grid2D yCoords0){
        super(sourceUnit);
        owner = owner0;
        grid = grid0;
        xCoords = xCoords0;
        yCoords = yCoords0;
    }

    public Coordinate sampleAngles(float t){

        int i = owner.volume.getSampleAxis().indexIfInsideFloat(grid.evaluate(t));
        // A negative index means the value lies outside the sample axis, so there is no component
        // to read.
        if (i < 0){
            return null;
        }
        float vx = xCoords.getFloat(i);
        float vy = yCoords.getFloat(i);
        if (Float.isNaN(vx) || Float.isNaN(vy)){
            return null;
        }
        // Example: vx = 1, vy = 0 with scaleX 1 and shearX 0 gives x = 1 and y = 0, so the angles
        // are about 0.785 and 0 radians.
        double x = vx * owner.transform.getScaleX() + vy * owner.transform.getShearY();
        double y = vx * owner.transform.getShearX() + vy * owner.transform.getScaleY();
        return new Coordinate(Math.atan(x), Math.atan(y));
    }

    @Override
    public Object value(float t) {
        return sampleAngles(t);
    }
}
