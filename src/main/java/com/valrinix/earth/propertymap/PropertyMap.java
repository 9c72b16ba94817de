package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.serialisation.MementoProvider;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/** Provides a common interface to any geophysical parameter used in 3D visualisation.
 * <p>
 * A PropertyMap is an abstraction of a 3D shape filled with values,
 * values which can be evaluated at locations within the
 * defined shape.
 * </p>
 */
public interface PropertyMap extends MementoProvider
{

    //
    // Geo-location
    //
    
    /** Get the extents for this property. 
     */
    public Extent2 getExtents();    

    //
    // Meta data (name, unit, type).
    //

    /** Get the property name.
     */
    public String getName();

    /** Set the property name.
     */
    public void setName(String newName);

    /** Gets the property class.
     */
    public PropertyWorkflowClass getWorkflowClass();

    /** Calculate the distance of this property map from the given location.
     */
    public Quantity add(Coordinate location);

    public Unit getUnit();

    //
    // Evaluation.
    //

    /** Evaluates the property at the given coordinates.
     */
    public double interpolate(double[] location);

    //
    // Creation.
    //

    /** Create the interpolated data.
     */
    public PropertyData createData(Extent2 extents);

}
