/*
 * Adapts a TimeDepthConverter into a one-axis coordinate converter between time and depth. The
 * inverted flag picks the direction: when false, forwardPoint turns times into depths, and when
 * true it turns depths into times, with backwardPoint always doing the opposite. Each ordinate is
 * wrapped as a quantity in the standard time or depth unit, passed to the inner converter, and
 * converted back into the target unit before its amount is written. create avoids nesting one
 * adapter inside another.
 */
package com.valrinix.earth.location.converter;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.DimensionStandard;
import com.valrinix.earth.location.core.TimeDepthConverter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class DurationLengthAdapter extends AbstractCoordinateConverter implements TimeDepthConverter {
    private final TimeDepthConverter inner;
    private final boolean inverted;
    /**
     * Units come from the standard TIME and DEPTH axes, so ordinates are read and written in these
     * units whatever the unit of the axis passed to create.
     */
    private final Unit durationUnit = Dimension2.TIME.getUnit();
    private final Unit lengthUnit = Dimension2.DEPTH.getUnit();
    
    public static DurationLengthAdapter create(Dimension2 axis, TimeDepthConverter inner) {
        DimensionSet inputAxes = CoordinateSystemFactory.axisListOf(new Dimension2[]{axis});
        // inverted is true exactly when the given axis is a time axis, and the other axis list is
        // then DEPTH, matching forwardPoint's depth-to-time path.
        boolean inverted = axis.getType().equals(DimensionStandard.TIME);
        DimensionSet axes = CoordinateSystemFactory.axisListOf(new Dimension2[]{inverted ? Dimension2.DEPTH : Dimension2.TIME});
        // An adapter already running in the requested direction is returned as is, and the given
        // axis is not used. One running the other way is unwrapped, so the new adapter holds the
        // base converter directly.
        if (inner instanceof DurationLengthAdapter) {
            DurationLengthAdapter lookup = (DurationLengthAdapter) inner;
            if (inverted == lookup.inverted) {
                return lookup;
            }
            else {
                inner = lookup.inner;
            }
        }
        return new DurationLengthAdapter(inputAxes, axes, inner, inverted);
    }
    
    DurationLengthAdapter(DimensionSet inputAxes, DimensionSet axes, TimeDepthConverter inner, boolean inverted) {
        super(inputAxes, axes);
        this.inner = inner;
        this.inverted = inverted;
    }
    
    public boolean getInverted() {
        return inverted;
    }

    @Override
    protected Converter2 createInverse() {
        // Hands the current input domain to the constructor's first axis list and the output
        // domain to the second, and flips inverted, so the result's forwardPoint runs what
        // backwardPoint runs here.
        return new DurationLengthAdapter(getInputDomain(), getOutputDomain(), inner, !inverted);
    }
    
    @Override
    public Length toLength(Duration time) throws CoordinateException {
        return inner.toLength(time);
    }
    
    @Override
    public Duration toDuration(Length depth) throws CoordinateException {
        return inner.toDuration(depth);
    }
    
    @Override
    protected void forwardPoint(double[] coord, int sourceOffset, double[] ordinates, int index) {
        if (inverted) {
            lengthToDurationInto(coord, sourceOffset, ordinates, index);
        }
        else {
            durationToLengthInto(coord, sourceOffset, ordinates, index);
        }
    }
    
    @Override
    protected void backwardPoint(double[] args, int offset, double[] result, int index) {
        if (inverted) {
            durationToLengthInto(args, offset, result, index);
        }
        else {
            lengthToDurationInto(args, offset, result, index);
        }
    }
    
    public void lengthToDurationInto(double[] coord, int sourceOffset, double[] ordinates, int index) {
        // Reads one ordinate and writes one. The .to call converts the inner result into the time
        // unit before the amount is taken, so if that unit were milliseconds, a result of 1.5
        // seconds would be written as 1500.
        Length length = (Length) Quantity.valueOf(coord[sourceOffset], lengthUnit);
        ordinates[index] = ((Duration) inner.toDuration(length).to(durationUnit)).getAmount();
    }
    
    public void durationToLengthInto(double[] coord, int sourceOffset, double[] ordinates, int index) {
        Duration duration = (Duration) Quantity.valueOf(coord[sourceOffset], durationUnit);
        ordinates[index] = ((Length) inner.toLength(duration).to(lengthUnit)).getAmount();
    }
    
    @Override
    public Extent[] convertExtents(Extent[] extents) {
        throw new NotImplementedException(STRINGS[0]);
    }
    
	@Override
	public int hashCode() {
		// Only inner is hashed, so an adapter and its inverse share a hash while equals still
		// separates them by the inverted flag.
		return inner.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DurationLengthAdapter)) {
			return false;
		}
		DurationLengthAdapter lhs = (DurationLengthAdapter) o;
		return inverted == lhs.inverted && inner.equals(lhs.inner);
	}
	
	@Override
	public String toString() {
		return STRINGS[2] + inverted + STRINGS[1] + inner;
	}

	public TimeDepthConverter getInner() {
		return inner;
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		throw new NotImplementedException(STRINGS[0]);
	}
                private static String[] STRINGS = new String[3];
static {
STRINGS[0] = decode(toChars(""));
STRINGS[1] = decode(toChars(""));
STRINGS[2] = decode(toChars(""));
}

	private static char[] toChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length == 1)
			ac[0] ^= 9;
		return ac;
	}

	private static String decode(char ac[])
	{
		int j = ac.length;
		for(int i = 0; i < j; i++)
		{
			switch(i % 5)
			{
			case 0:
				ac[i] ^= 0x19;
				break;

			case 1:
				ac[i] ^= 0x11;
				break;

			case 2:
				ac[i] ^= 0x52;
				break;

			case 3:
				ac[i] ^= 0x56;
				break;

			default:
				ac[i] ^= 9;
				break;
			}
		}

		return (new String(ac)).intern();
	}

    /**
     * Gives same-package code the same values that getInverted and getInner return.
     */
    static boolean readInverted(DurationLengthAdapter adapter) {
        return adapter.inverted;
    }

    static TimeDepthConverter readInner(DurationLengthAdapter adapter) {
        return adapter.inner;
    }
}
