/*
 * Loads a well's locator-derived data once per reset of the lazy value: compute delegates to load,
 * which gets a locator from WellLoader and copies its location, extents, depths and wellbore into
 * a new WellData2. Without a context the loader may reuse existing curve data; with one it creates
 * curve data against that context. Coordinate and I/O failures become unchecked
 * ValidationException.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.impl.CompositeLocation;
import com.valrinix.util.ResettableLazy;
import com.valrinix.util.ValidationException;

import java.io.IOException;

class WellLoader2 extends ResettableLazy {
    final Well3 well;

    WellLoader2(final Well3 well) {
        this.well = well;
    }

    protected WellData2 load() {
        final WellData2 data = new WellData2(null);
        try {
            WellLocator locator = null;
            if (Well3.contextOf(this.well) == null) {
                locator = WellLoader.getInstance().getOrCreateCurveData(Well3.metaOf(this.well), Well3.primaryCurveOf(this.well));
            }
            else {
                locator = WellLoader.getInstance().createCurveData(Well3.metaOf(this.well), Well3.contextOf(this.well), Well3.primaryCurveOf(this.well));
            }
            data.depthInfo = locator;
            data.location = locator.getLocation();
            ((CompositeLocation)data.location).setUserData(Well3.metaOf(this.well));
            // endExtent comes from computeExtents and startExtent from getExtents, as the fields
            // stand.
            data.endExtent = locator.computeExtents();
            data.points = locator.getDepths();
            data.startExtent = locator.getExtents();
            data.depthValue = locator.getWellbore();
            return data;
        }
        catch (CoordinateException coordinateError) {
            // Both failure kinds are rethrown unchecked, so compute callers see only
            // ValidationException.
            throw new ValidationException(coordinateError);
        }
        catch (IOException e) {
            throw new ValidationException(e);
        }
    }

    @Override
    protected Object compute() {
        return this.load();
    }
}
