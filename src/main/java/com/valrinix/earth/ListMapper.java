package com.valrinix.earth;

import com.valrinix.util.math.Point3D;
import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Function that maps every point of a list; yields an empty list when a point cannot be mapped.
 */
class ListMapper implements F {

    /** Containing instance. */
    final CompositeFunction owner;

    /** Point mapping function. */
    final F filter;


    /**
     * Constructor.
     *
     * @param owner Containing instance.
     * @param filter Point mapping function.
     */
    ListMapper(CompositeFunction owner, F filter) {
        this.owner = owner;
        this.filter = filter;
    }

    public List applyAll(List values) {
        boolean skip = HorizonSet.breakFlag != 0;

        if (null == filter || values.isEmpty()) {
            return Collections.emptyList();
        }

        List result = null;

        for (Point3D point : new ArrayList<Point3D>((List<Point3D>)values)) {

            /* Transform the point to a new point.
             */
            Point3D mapped = (Point3D)filter.f(point);

            /* Uninterpretable point.
             */
            if (null == mapped) {
                result = Collections.emptyList();
                break;
            }

            if (null == result) {
                result = new ArrayList<Point3D>(values.size());
            }

            result.add(mapped);

            if (skip) {
                break;
            }
        }

        /* Known to be non-null.
         */
         return result;
    }

    @Override
    public Object f( Object param0) {
        return applyAll((List)param0);
    }
}
