/*
 * Wraps another evaluator and converts each depth location into a time location before passing it
 * on. The horizontal position is kept, and the depth is turned into a time by sampling the
 * interpolator at that x, y and depth. The result is built in a coordinate system that pairs the
 * given one with a time axis. Only the last conversion is remembered, matched by object identity,
 * so repeated calls with one Coordinate object, such as one call per litho-fluid, convert it once.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.Interpolator;
import com.valrinix.earth.location.core.SpatialCoordinate;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.location.core.VerticalCS;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.ui.Message;

import org.jscience.physics.quantities.Quantity;

public class LocationCachingLithoFluid
        implements LithofluidEvaluator {
    private final LithofluidEvaluator wrappedLithoFluid;
    private final SpatialCS locationFactory;
    /**
     * The last input and its converted result, always written together inside toColumn's lock.
     */
    private volatile Coordinate cachedLocation;
    private volatile Coordinate cachedColumn;
    private final Interpolator structureModel;

    public LocationCachingLithoFluid(CoordinateSystem csys,
							         Interpolator keyer, LithofluidEvaluator model) {
        this.wrappedLithoFluid = model;
        this.structureModel = keyer;
        VerticalCS zsys = VerticalCS.fromAxis(Dimension2.TIME);
        this.locationFactory = SpatialCS.getOrCreate(csys, zsys);
    }

    @Override
    public double evaluate(LithoFluid lithoFluid, Coordinate current) {
        Coordinate loc = toColumn(current);
        return wrappedLithoFluid.evaluate(lithoFluid, loc);
    }

    /**
     * Synchronized so the input and result pair is read and replaced as a unit. A different but
     * equal Coordinate is converted again, because the check uses ==.
     */
    private synchronized Coordinate toColumn(Coordinate current) {
        if (cachedLocation == current)
            return cachedColumn;
        Position location = current.toPair();
        double utmX = location.getUtmX();
        double utmY = location.getUtmY();
        double z = current.getOrdinateFor(Dimension2.DEPTH);
        // Interpolated time at the point, which is used below as milliseconds.
        double time = this.structureModel.sampleAtPositionAlt(utmX, utmY, z);
        double x = this.locationFactory.getConfig().measureX(location);
        double y = this.locationFactory.getConfig().measureY(location);
        Quantity tim = Quantity.valueOf(time, GeophysicsUnits.millisecond);
        SpatialCoordinate aLoc = locationFactory.createPoint(x, y, tim);
        cachedLocation = current;
        cachedColumn = aLoc;
        return aLoc;
    }

    @Override
    public Message createDisplay(Coordinate location) {
        return wrappedLithoFluid.createDisplay(location);
    }

    @Override
    public boolean isApplicable(LithoFluid lithoFluid) {
        return this.wrappedLithoFluid.isApplicable(lithoFluid);
    }
}
