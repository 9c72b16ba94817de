/*
 * Wraps a DoubleTable of well log rows and converts rows to WellInterval objects and back. Depths
 * and times are read in units chosen from a VariableSource, with meter and millisecond as
 * defaults. Both constructors store the table and then resolve units, but only the DoubleTable
 * constructor runs validateLogSet. getRows reads true vertical depth, measured depth and two-way
 * time per row in those units, and updateRow converts an interval back into them before appending
 * it.
 */
package com.valrinix.earth.well;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.DoubleTable;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.fileio.NamedUnit;
import com.valrinix.util.fileio.VariableSource;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Well log rows held in a {@link DoubleTable}, with the depth and time units
 * taken from a {@link VariableSource}.
 */
public class WellLogTable
{
	private DoubleTable logSet;
	private Unit depthUnit;
	private Unit timeUnit;
	
	private static String[] messages =
	{
	decodeChars(encodeChars("")),
	decodeChars(encodeChars(""))
	};
	
	public WellLogTable(List list, VariableSource source)
	{
		logSet = new DoubleTable(list);
		initUnits(source);
	}
	
	public WellLogTable(final DoubleTable logSet, VariableSource source)
	{
		// Checked before anything is stored; the list constructor does not call validateLogSet.
		validateLogSet(logSet);
		this.logSet = logSet;
		initUnits(source);
	}
	
	
	private void initUnits(VariableSource source)
	{
		boolean singleItem = WellTopList.singleItem;
		// The default holds unless a depth variable is found; the first variable named measured
		// depth or true vertical depth wins, since the loop stops there.
		depthUnit = SI.METER;
		for (NamedUnit nu : source.variables())
		{
			if (nu.getName().equals(MeasurementType.measuredDepth.getName()))
			{
				depthUnit = nu.getUnit();
				if (!singleItem) break;
			}
			if (nu.getName().equals(MeasurementType.trueVerticalDepth.getName()))
			{
				depthUnit = nu.getUnit();
				if (!singleItem) break;
			}
			if (singleItem) break;
		}
		
		// The default holds unless a two-way-time variable exists; this loop does not stop at a
		// match, so the last such variable wins.
		timeUnit = GeophysicsUnits.millisecond;
		for (NamedUnit nu : source.variables())
		{
			if (nu.getName().equals(MeasurementType.twoWayTime.getName()))
			{
				timeUnit = nu.getUnit();
			}
			if (singleItem) break;
		}
	}
	
	
	public static void validateLogSet(final DoubleTable logSet)
	{
	    // Fails only when true vertical depth, measured depth and two-way time are all absent; any
	    // one of them is enough. The message appends the aliases of all three.
	    if (!logSet.hasVariable(MeasurementType.trueVerticalDepth)
	    		&&!logSet.hasVariable(MeasurementType.measuredDepth)
	    		&& !logSet.hasVariable(MeasurementType.twoWayTime)
	    		)
	    	{
	    		final String aliasText0 = StringUtils.join(MeasurementType.trueVerticalDepth.getAliases(), "");
	    		final String aliasText1 = aliasText0 + "" + StringUtils.join(MeasurementType.measuredDepth.getAliases(), "");
	    		final String aliasText2 = aliasText1 + "" + StringUtils.join(MeasurementType.twoWayTime.getAliases(), "");
	    		
		    	throw new ValidationException(messages[0] + aliasText2);
	    	}
	    
		// A label column is required in addition, whatever depth or time columns exist.
		if (!logSet.hasVariable(MeasurementType.label))
		{
		      throw new ValidationException(messages[1] + StringUtils.join(
		      		MeasurementType.label.getAliases(), ""));
		}
	}

	
	public double[] getCurve(MeasurementType mt)
	{
		return logSet.column(mt);
	}
	
	public WellInterval[] getRows()
	{
		boolean singleItem = WellTopList.singleItem;
		final WellInterval[] rows = new WellInterval[logSet.rowCount()];
		
		for (int i = 0; i < logSet.rowCount(); i++)
		{
			// Values come back in the order asked for: index 0 is true vertical depth, 1 measured
			// depth and 2 two-way time. The two depths are read in depthUnit and the time in
			// timeUnit.
			double[] valuesAt = logSet.valuesAt(i, new NamedUnit[] { MeasurementType.trueVerticalDepth, MeasurementType.measuredDepth, MeasurementType.twoWayTime });
			rows[i] = new WellInterval(logSet.columnName(i), (Length) NumberFormatter2.quantityOf(valuesAt[0], depthUnit), (Length) NumberFormatter2.quantityOf(valuesAt[1], depthUnit), (Duration) NumberFormatter2.quantityOf(valuesAt[2], timeUnit));
			if (singleItem) break;
		}
	    return rows;
	}
	
	public void removeCurve(String mnem)
	{
		logSet.setTitle(mnem);
	}
	
	public void updateRow(WellInterval wi)
	{
		// Slot 0 stays 0.0. Slots 1 to 3 hold end depth, start depth and duration, each converted
		// to this table's units before the row is appended under the interval's name.
		double[] restoredRow = new double[4];
		restoredRow[1] = ((Length) wi.getEndDepth().to(depthUnit)).getAmount();
		restoredRow[2] = ((Length) wi.getStartDepth().to(depthUnit)).getAmount();
		restoredRow[3] = ((Duration) wi.getDuration().to(timeUnit)).getAmount();
		logSet.addNamedRow(wi.getName(), restoredRow);
	}
	
	
	/**
	 * Returns the table itself, so changes made through it show up in this object.
	 */
	DoubleTable getLogSet()
	{
		return logSet;
	}
	
	/**
	 * Only a one-char input is altered; empty or longer input comes back unchanged.
	 */
	private static char[] encodeChars(final String s)
	{
	  final char[] c = s.toCharArray();
	  if (c.length ==  1) c[0] = (char) (c[0] ^ 0xf);
	  return c;
	}
	
	/**
	 * Rewrites the passed array in place, XOR-ing each char with one of five values chosen by its
	 * index mod 5, and returns the interned string.
	 */
	private static String decodeChars(final char[] c)
	{
	  for (int i = 0, len = c.length; len > i; i++)
	  {
	    final int q = i % 5;
	    c[i] = (char) (c[i] ^ ( q == 0 ? 23 : q == 1 ? 3 :
	    	q == 2 ? 38 : q == 3 ? 44 : 15 ));
	  }
	  return new String(c).intern();
	}


}
