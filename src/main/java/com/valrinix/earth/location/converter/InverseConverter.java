/*
 * Presents a wrapped AbstractCoordinateConverter in the reverse direction. The input and output
 * domains are swapped, point and range conversion run the wrapped converter's backward paths, and
 * inverse returns the wrapped object itself, so inverting twice gives back the original converter.
 * PiecewiseLinearConverter builds one of these as its inverse.
 */
package com.valrinix.earth.location.converter;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Space;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.NotImplementedException;

/**
 * A wrapper that presents the inverse direction of a converter.
 * Only a subset of methods are implemented for which the return types are necessarily the same in both directions,
 * or where the result can be inferred from existing methods.  
 */
public final class InverseConverter implements Converter2 {
    private final AbstractCoordinateConverter wrapped;
    
    public InverseConverter(AbstractCoordinateConverter wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public double[] convertRange(double[] start, int startOffset, int startSize, double[] stop, int stopOffset, int stopSize, int interval) {
        // Passes every argument through unchanged in the same order, and the backward transform
        // does the work.
        return wrapped.backwardTransform(start, startOffset, startSize, stop, stopOffset, stopSize, interval);
    }

    @Override
    public Extent[] convertExtents(Extent[] source) {
        // Extents are not converted in the inverse direction
        return null;
    }
    
    @Override
    public boolean equals(Object rhs) {
        // Equality is identity, so two wrappers around the same converter share a hash code but
        // are not equal.
        return rhs == this;
    }
    
    @Override
    public int hashCode() {
        return -wrapped.hashCode();
    }

	@Override
	public Memento getMemento() throws SerialisationException {
		throw new NotImplementedException(STRINGS);
	}

	public Converter2 compose(Converter2 rhs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double[] convertPoint(Coordinate trace, double[] domains, int datum) {
		// The forward direction of this wrapper is the wrapped converter's backward direction, and
		// convertPointReverse below runs its forward direction.
		return wrapped.transformBackward(trace, domains, datum);
	}
	
	public double[] convertPointReverse(Coordinate trace, double[] domains, int datum) {
		return wrapped.convertPoint(trace, domains, datum);
	}

	public boolean isEquivalentTo(Converter2 converter) {
		return false;
	}

	@Override
	public Converter2 inverse() {
		return wrapped;
	}

	@Override
	public boolean isCompatible(Space outputDomain, Space inputDomain) {
		// The arguments are swapped because the caller's output domain is the wrapped converter's
		// input domain.
		return wrapped.isCompatible(inputDomain, outputDomain);
	}

	@Override
	public Space getOutputDomain() {
		return wrapped.getInputDomain();
	}

	@Override
	public Space getInputDomain() {
		return wrapped.getOutputDomain();
	}
            private static String STRINGS;
static {
STRINGS = decode(toChars(""));
}

	private static char[] toChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length == 1)
			ac[0] ^= 0x21;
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
				ac[i] ^= 0x5a;
				break;

			case 1:
				ac[i] ^= 0x5e;
				break;

			case 2:
				ac[i] ^= 0x3e;
				break;

			case 3:
				ac[i] ^= 0x6b;
				break;

			default:
				ac[i] ^= 0x21;
				break;
			}
		}

		return (new String(ac)).intern();
	}

}
