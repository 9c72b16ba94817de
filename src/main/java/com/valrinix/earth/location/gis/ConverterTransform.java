/*
 * Wraps a Converter2 so that the ordinates of one point in a source space are converted into a
 * target space, and construction fails with a CoordinateException when no converter is supplied or
 * found. The two-space constructor looks the converter up by the pair of spaces. inverse() builds
 * a converter transform over the reversed spaces only once, and links the two so that each returns
 * the other. transformCoords converts a single point of source.size4() ordinates and copies the
 * result into the destination array.
 */
package com.valrinix.earth.location.gis;

import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.earth.location.converter.ConverterLookup;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.Space;
import com.valrinix.util.serialisation.Memento;

/**
 * Runs a double array through a {@link Converter2} between a source and a target space.
 */
public class ConverterTransform extends Transform{
	private final Space source, target;
	private final Converter2 converter;
	private ConverterTransform inverse;
	private static String message = decode(toChars(""));
	
	public ConverterTransform(Space source, Space target){
		this(source, target, ConverterLookup.findConverter(source, target));
	}

	public ConverterTransform(Space source, Space target, Converter2 conv){
		this(source, target, conv, null);
	}
	
	/**
	 * The inverse reference is passed in so that a newly built inverse already points back at this
	 * instance. Because of that, calling inverse() on it returns this object instead of building a
	 * third one.
	 */
	private ConverterTransform(Space source, Space target, Converter2 conv, ConverterTransform inverse){
		this.source = source;
		this.target = target;
		if(conv == null){
			throw new CoordinateException(String.format(message, source, target));
		}
		this.converter = conv;
		this.inverse = inverse;
	}
	
	public ConverterTransform(Converter2 conv){
		this(conv.getOutputDomain(), conv.getInputDomain(), conv);
	}
	
	/**
	 * @return inverse converter with domains reversed
	 */
	@Override
	public Transform inverse(){ // created once and cached
		// Built lazily on first call. For the resulting pair, inverse().inverse() is this very
		// object.
		if(this.inverse == null){
			this.inverse = new ConverterTransform(this.target, this.source, converter.inverse(), this);
		}
		return this.inverse;
	}
	
	@Override
	protected void transformCoords(double[] dsrc, int doff, double[] ddest, int doff2) {
		int flagzoutputit = flag;
		// The converter returns a fresh array of target.size4() values for one point. The copy
		// below is clipped to the room left after doff2, so a short destination array is filled
		// only up to its end instead of overflowing.
		double aux[] = converter.convertRange(dsrc, doff, source.size4(), null, 0, target.size4(), 1);
		System.arraycopy(aux, 0, ddest, doff2, Math.min(aux.length, ddest.length - doff2));
		
        if (Memento.counter != 0) {
            flagzoutputit++;
            flag = flagzoutputit;
        }
	}
	
	private static char[] toChars(String dstr) {
        char[] dstrc = dstr.toCharArray();
        if(dstrc.length ==  1)
            dstrc[0] = (char) (dstrc[0] ^ 'Z');
        return dstrc;
	}

    private static String decode(char[] chars) {
        int len = chars.length;
        int idx = 0;
        char xors[] = { '\'', 'R', ' ', '/', 'Z' };
        char dans[] = chars;
        while (idx < len) {
            dans[idx] = (char) (dans[idx] ^ xors[idx++ % xors.length]);
        }
        return new String(dans).intern();
    }
}
