/*
 * Presents a log curve as a two-argument function whose first argument picks a sample by index.
 * The curve comes from a locatable source resolved against a value store in accept. accept must
 * therefore run before evaluate or getCurve can return a curve. The function can also produce a
 * memento of itself for serialisation.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.ResultCallback;
import com.valrinix.workflow.ValueStore;

public class CurveResultFunction implements BivariateFunction,ResultCallback {

	/**
	 * Transient, so default Java serialisation skips it; after deserialisation it stays null until
	 * accept runs again.
	 */
	private transient LogCurve curve;

	private final Locatable source;

	public CurveResultFunction(Locatable source) 
	{
		this.source = source;
	}
	@Override
	public void accept(ValueStore context) 
	{
		// The cast requires the source to resolve to a LogCurve in this context; any other type
		// throws ClassCastException.
		curve = (LogCurve)source.accept(context);
	}
	public Locatable getSource() {
		return source;
	}
	@Override
	public double evaluate(double t, double d) {
		LogCurve lc = curve;
		// t is rounded to the nearest integer index, so 2.5 gives 3 and 2.4 gives 2; d is never
		// used.
		int index = (int)Math.round(t);
		double result = lc.getValue(index);
		return result;
	}
	public LogCurve getCurve() {
		return curve;
	}	
	@Override
	public String toString() {
		return source + strings + curve;
	}
	/**
	 * Creates the memento for this function.
	 */
	public WellCurveResultFunction$WellCurveResultFunctionMemento createMemento()
	throws SerialisationException
	{
		WellCurveResultFunction$WellCurveResultFunctionMemento result = 
		(WellCurveResultFunction$WellCurveResultFunctionMemento)Memento.getForInstance(
				this,WellCurveResultFunction$WellCurveResultFunctionMemento.class);
		return result;
	}
	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	}
	static Locatable sourceOf(CurveResultFunction crf) {
		return crf.source;
	}
	static private String strings =  decode(toChars(""));
	private static char[] toChars(String randomString) {
		char[] xorString = randomString.toCharArray();
		if(xorString.length ==  1)
		{
			int $j = 0;
			xorString[$j] = (char)(xorString[$j]^0x25);
		}
		return xorString;
	}
	private static String decode(char[] cryptic) {
		for(int $j = 0,$s = cryptic.length;$s>$j;++$j) {
			switch($j % 5) {
				case 0: cryptic[$j] ^= 0x4f; break; // 'O'
				case 1: cryptic[$j] ^= 0x67; break; // 'g'
				case 2: cryptic[$j] ^= 52; break; // '4'
				case 3: cryptic[$j] ^= 0xa; break;
				default: cryptic[$j] ^= 0x25; break; // '%'
			}
		}
		return new String(cryptic).intern();
	}


}
