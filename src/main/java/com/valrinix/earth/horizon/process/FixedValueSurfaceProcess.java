/*
 * Produces one flat surface over the requested extent, filled everywhere with a single number. The
 * number is either given to the constructor or, in average mode, taken from the mean of the seed
 * points when buildSurface runs. buildSurface also looks up the vertical coordinate system at the
 * extent's centre to tag the map as time, depth or default and to carry its unit. If that lookup
 * fails, it falls back to the default class and a dimensionless unit. getHistory reports the value
 * that was last used.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.VerticalCS;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.earth.propertymap.ConstantPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Locatable;

import org.jscience.physics.units.Unit;

public class FixedValueSurfaceProcess extends AbstractSurfaceGenerationProcess
{
    /**
     * Holds the constant. In average mode every buildSurface call overwrites it, so getHistory
     * shows the mean from the latest build, or 0.0 before any build.
     */
    private double fixedValue;
    private boolean useAverage = false;
    /**
     * Built once at class load. Index 0 names the history node and index 1 labels the value row.
     */
    private static String[] encodedStrings = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
    };

    public FixedValueSurfaceProcess(Locatable parent, double value)
    {
        super(parent);
        this.fixedValue = value;
    }

    public FixedValueSurfaceProcess(Locatable parent)
    {
        super(parent);
        useAverage = true;
    }

    @Override
    public PropertyMap2[] buildSurface(Extent2 targetExtents, PropertyPointMap seedPoints)
    {
        // This runs before the map is created, so the seed mean rather than a constructor value
        // fills the surface. seedPoints is only read in this mode.
        if (useAverage)
            fixedValue = seedPoints.getMean();

        PropertyWorkflowClass workflowClass = PropertyWorkflowClass.DEFAULT;
        Unit unit = Unit.ONE;

        try
        {
            // Time is tested before depth, so a system holding both is tagged TIME. If getUnit
            // throws after a match, the matched class is kept but the unit stays ONE.
            VerticalCS verticalCS = VerticalCS.of(targetExtents.getCentre());
            if (verticalCS.contains(Dimension2.TIME))
            {
                workflowClass = PropertyWorkflowClass.TIME;
            }
            else if (verticalCS.contains(Dimension2.DEPTH))
            {
                workflowClass = PropertyWorkflowClass.DEPTH;
            }

            unit = verticalCS.getUnit();

        }
        catch (CoordinateException e)
        {
            // Ignore
        }

        
        // The workflow class name doubles as the map's name.
        ConstantPropertyMap map = new ConstantPropertyMap(targetExtents, workflowClass.getName(), workflowClass, unit, fixedValue);

        PropertyMap2[] maps = {map};
        return maps;        
    }

    @Override
    public FormattedNode getHistory()
    {
        String[][] data = {
                {encodedStrings[1], fixedValue + ""},
        };

        return new FormattedNode(encodedStrings[0], data);
    }

    /**
     * Only a one-char string is changed, by XOR with a fixed constant, before decodeString sees
     * it. Longer or empty strings pass through untouched.
     */
    private static char[] toXorChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x3c);

        return chars;
    }

    private static String decodeString(char[] chars)
    {
        for (int i = 0, charsLength = chars.length; charsLength > i; i++)
        {
            chars[i] = (char) (chars[i] ^ ("" + (
                (i % 5 == 0) ? (char)15 :
                ((i % 5 == 1) ? (char)115 :
                ((i % 5 == 2) ? (char)109 :
                ((i % 5 == 3) ? (char)59 :
                (char)60))))
            ).toCharArray()[0]);
        }
        return new String(chars).intern();
    }
}
