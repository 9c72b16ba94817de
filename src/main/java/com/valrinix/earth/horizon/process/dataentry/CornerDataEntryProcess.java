/*
 * Fills in the four corner cells of a grid of doubles with values the user entered, but only where
 * a corner currently holds NaN. The Object overload casts to ExtentLookup, which takes the PRIMARY
 * property map, fills it, and stores the result back under PRIMARY. The GriddedData overload does
 * the same corner filling on a copy of its input. getHistory reports the four values as a
 * formatted node and may flip the static toggle on
 * CornerDataEntryProcessBuilder$CornerDataEntryProcessBuilderMemento, which the builder panel also
 * reads.
 */
package com.valrinix.earth.horizon.process.dataentry;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.GriddedData;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.propertymap.GridPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.WorkflowResult;

public class CornerDataEntryProcess implements com.valrinix.workflow.Process {

	private float minIlminCl;
	private float minIlmaxCl;
	private float maxIlminCl;
	private float maxIlmaxCl;
	/**
	 * Built once when the class loads. Entry 0 is the history node title; entries 1 to 4 label the
	 * four corner values in getHistory.
	 */
	private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

    public CornerDataEntryProcess(float minIlminCl, float minIlmaxCl, float maxIlminCl, float maxIlmaxCl)
	{
		this.minIlminCl = minIlminCl;
		this.minIlmaxCl = minIlmaxCl;
		this.maxIlminCl = maxIlminCl;
		this.maxIlmaxCl = maxIlmaxCl;
	}
	
	/**
	 * Fetches the PRIMARY map, fills its corners and adds the filled map back under the same key,
	 * so the lookup passed in is changed and returned.
	 */
	public ExtentLookup process(ExtentLookup data)
	{
		PropertyMap2 pm = (PropertyMap2) data.getValue(SamplingMethod.PRIMARY);
		PropertyMap2 updatedMap = process(data.getExtent(), pm);
		data.addEntry(new WorkflowResult(SamplingMethod.PRIMARY, updatedMap));
		return data;
	}
	
	public PropertyMap2 process( Extent2 extent, PropertyMap2 map)
	{
		// Row 0 is treated as the top and column 0 as the left. A zero-row array would throw at
		// mapdata[0].
		double[][] mapdata = map.fillValues(extent, null);
		int top = 0;
		int left = 0;
		int bottom = mapdata.length - 1; 
		int right = mapdata[0].length - 1;
		// For a 3 by 4 array, bottom is 2 and right is 3, so the corners written are [0][0],
		// [0][3], [2][0] and [2][3], taking minIlminCl, minIlmaxCl, maxIlminCl and maxIlmaxCl in
		// that order.
		updateIfNull(top, left, minIlminCl, mapdata);
		updateIfNull(top, right, minIlmaxCl, mapdata);
		updateIfNull(bottom, left, maxIlminCl, mapdata);
		updateIfNull(bottom, right, maxIlmaxCl, mapdata);
		return new GridPropertyMap(extent, map.getName(), map.getWorkflowClass(), map.getUnit(), mapdata);
	} 
	
	public GriddedData process(GriddedData maps)
	{
		Extent2 extent = maps.getExtents();
		// Here the corner indices come from the extent's surface sample counts rather than from
		// the array. The top surface count sets the last row and the bottom surface count sets the
		// last column, so these counts must fit the array returned by toPoint2D.
		GriddedData map = com.valrinix.earth.horizon.GridPropertyMap.copyOf(maps);
		double[][] mapdata = map.toPoint2D();
		int top = 0; int left = 0; 
		int bottom = extent.getTopSurface().getSampleCount() - 1; 
		int right = extent.getBottomSurface().getSampleCount() - 1;
		updateIfNull(top, left, minIlminCl,mapdata);
		updateIfNull(top, right, minIlmaxCl, mapdata);
		updateIfNull(bottom, left, maxIlminCl, mapdata);
		updateIfNull(bottom, right, maxIlmaxCl, mapdata);
		return map;
	}
	
	/**
	 * Only NaN counts as missing. Zero, infinity or any other existing value is left as it is. The
	 * float corner value is widened to double when it is passed in.
	 */
	private void updateIfNull(int line, int item, double newval, double[][] mapdata)
	{
		if (Double.isNaN(mapdata[line][item]))
		{
			mapdata[line][item] = newval;
		}
	}

	@Override
	public FormattedNode getHistory()
	{ 
		// The toggle is read before the node is built. It is inverted only when Memento.counter is
		// non-zero, and the builder's panel method raises that counter while the toggle is true.
		boolean toggle = CornerDataEntryProcessBuilder$CornerDataEntryProcessBuilderMemento.toggle;
		// Each row pairs a label from the string table with a value formatted using an empty unit.
		String[][] formattedData = new String[][] { { strings[2], TextFormats.formatWithUnit( minIlminCl, "" ) + "" }, 
				{ strings[4], TextFormats.formatWithUnit( minIlmaxCl, "" ) + "" },
				{ strings[3], TextFormats.formatWithUnit( maxIlminCl, "" ) + "" },
				{ strings[1], TextFormats.formatWithUnit( maxIlmaxCl, "" ) + "" } };
		FormattedNode node = new FormattedNode(strings[0], formattedData);
		if (Memento.counter != 0)
		{
			CornerDataEntryProcessBuilder$CornerDataEntryProcessBuilderMemento.toggle = !toggle;
		}
		return node;
	}  

    @Override
    public Object process( Object data ) throws ValidationException2
    {
        // Any argument that is not an ExtentLookup fails the cast with a ClassCastException.
        return process((ExtentLookup)data);
    }
    
    /**
     * Only a one-character input is XORed with 9 here. Longer inputs pass through unchanged and
     * are then XORed again in decodeString.
     */
    private static char[] decodeChars(String text)
	{
        char[] charArray = text.toCharArray();
        if(charArray.length == 1) charArray[0] ^= 9;
        return charArray;
	}
	
    // XOR-decodes a string table entry with a repeating five-value key
    private static String decodeString( char[] castedChars)
    {
        for(int encodeIdx = 0; encodeIdx < castedChars.length; encodeIdx++)
        {
            int key;
            switch (encodeIdx % 5)
            {
                case 0: key = 103; break;
                case 1: key = 38; break;
                case 2: key = 28; break;
                case 3: key = 23; break;
                default: key = 9; break;
            }
            castedChars[encodeIdx] ^= key;
        }
        return new String(castedChars).intern();
    }
}
