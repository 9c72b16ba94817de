package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.Extent;
import com.valrinix.util.math.DoubleRange;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public abstract class AbstractPropertyMap implements PropertyMap
{

    /** The 3D location this property is evaluated in.
     */
    protected final Extent2 extents;

    /** A NaN quantity in the unit of this property.
     */
    protected final Quantity quantity;

    /** The name of this PropertyMap
     */
    protected String name;

    /** The class of this property.
     */
    protected PropertyWorkflowClass workflowClass;

    protected final DoubleRange xGrid;
    protected final DoubleRange yGrid;

    /** The unit of this property.
     */
    protected Unit unit;
        
    // Cached from the extents on construction.
    private Extent xExtent;
    private Extent yExtent;

    /** Checked by generated loops; never set in this class. */
    public static int loopBreakFlag;

    private static String[] encodedStrings = new String[] { 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
    };

    //
    // Constructor / Builders.
    //

    /** Basic constructor that requires the extent object.
     */
    public AbstractPropertyMap(Extent2 newExtents, String newName, PropertyWorkflowClass newPropertyClass, Unit newCanonicalUnit)
    {

        // Assign extents 
        if(newExtents == null)
        {
            throw new IllegalArgumentException(encodedStrings[6]);
        }

        extents = newExtents;

        quantity = Quantity.valueOf(Double.NaN, newCanonicalUnit); 

        name = newName;
        workflowClass = newPropertyClass;

        unit = newCanonicalUnit;

        this.xExtent = newExtents.getTopSurface();  
        this.yExtent = newExtents.getBottomSurface();
        xGrid = newExtents.getRange();
        yGrid = newExtents.getLowerBounds();
    }

    
	/**
	 * Snaps x and y values lying within 1E-9 outside the extents onto their bounds.
	 * @param coordinate
	 * @return <code>true</code> is invalid (i.e. "outside" this PropertyMap).
	 */
	protected boolean isInvalid(double[] coordinate) {        
	    if ((coordinate[0] < this.xExtent.getMinValue()) && (coordinate[0] > (this.xExtent.getMinValue() - 1E-9d))) {
	        coordinate[0] = this.xExtent.getMinValue();
	    }
	    if ((coordinate[0] > this.xExtent.getMaxValue()) && (coordinate[0] < (this.xExtent.getMaxValue() + 1E-9d))) {
	        coordinate[0] = this.xExtent.getMaxValue();
	    }
	
	    if((coordinate[1] < this.yExtent.getMinValue()) && (coordinate[1] > (this.yExtent.getMinValue() - 1E-9d))) {
	        coordinate[1] = this.yExtent.getMinValue();
	    }
	    if ((coordinate[1] > this.yExtent.getMaxValue()) && (coordinate[1] < (this.yExtent.getMaxValue() + 1E-9d))) {
	        coordinate[1] = this.yExtent.getMaxValue();
	    }
	    double x = coordinate[0];
	    double y = coordinate[1];
		boolean ret = ((x < this.xExtent.getMinValue()) || (x > this.xExtent.getMaxValue())) || ((y < this.yExtent.getMinValue()) || (y > this.yExtent.getMaxValue()));
		
		return ret;
	}


    //
    // Inherited via PropertyMap.
    //

    /** Get the extents for this property.
     */
    @Override
    public Extent2 getExtents()
    {
        return extents;
    }

    //
    // Meta data (name, unit).
    //

    /** Get the property name.
     */
    @Override
    public String getName()
    {
        return name;
    }

    /** Set the property name.
     */
    @Override
    public void setName(String newName)
    {
        name = newName;
    }

    /** Get the property class.
     */
    @Override
    public PropertyWorkflowClass getWorkflowClass()
    {
        return workflowClass;
    }

    /** Get the common quantity for this property.
     */
    public Quantity getQuantity()
    {
        return quantity;
    }

    /** Get the units for this property.
     */
    @Override
    public Unit getUnit()
    {
        return unit;
    }

    //
    // Evaluation.
    //

    /** Not supported here.
     */
    @Override
    public double interpolate(double[] location)
    {
        throw new UnsupportedOperationException(encodedStrings[3]);
    }

    //
    // Creation.
    //

    /** Sub-sample data within the given extents; to be implemented by sub-classes.
     */
    protected double[][][] createValues(Extent2 extents)
    {
        throw new UnsupportedOperationException(encodedStrings[5]);
    }

    /** Create the interpolated data.
     */
    @Override
    public PropertyData createData(Extent2 extents)
    {
        if(extents.getCentre().equals(getExtents().getCentre())) 
        {
            return new GridPropertyData(extents, createValues(extents));
        }
        else
        {
            throw new UnsupportedOperationException(encodedStrings[4]);
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(encodedStrings[0]);
        sb.append(this.name);
        sb.append(encodedStrings[2]);
        sb.append(this.workflowClass);
        sb.append(encodedStrings[1]);
        sb.append(this.unit);
        sb.append("");
        String string = sb.toString();

        return string;
    }

    private static char[] toXorChars(String plain)
    {
        char[] plainChars = plain.toCharArray();
        if (plainChars.length ==  1) {
            plainChars[0] = ((char)(plainChars[0] ^ 0x21));
        }
        return plainChars;
    }

    /** Restores the obfuscated string constants. */
    private static String xorDecode(char[] mangled)
    {
        for (int i = 0; i < mangled.length; i++) {
            switch (i % 5)
            {
            case 0: 
                mangled[i] = ((char)(mangled[i] ^ 0x32));
                break;
            case 1: 
                mangled[i] = ((char)(mangled[i] ^ 0x14));
                break;
            case 2: 
                mangled[i] = ((char)(mangled[i] ^ 0x55));
                break;
            case 3: 
                mangled[i] = ((char)(mangled[i] ^ 0x0F));
                break;
            default: 
                mangled[i] = ((char)(mangled[i] ^ 0x21));
            }
        }
        return new String(mangled).intern();
    }
}
