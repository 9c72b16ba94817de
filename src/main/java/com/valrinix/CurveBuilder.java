/*
 * Turns a pair of a wrapped value and a SampleModel into a TraceTriple of three lazy thunks. The
 * identifier comes from the track name. The values are zipped from the wrapper, the model's merged
 * and filtered samples and the view model's bindings through a PointSampler. The elevation comes
 * from the track's product and kind. As an fj F, it can be mapped over a sequence of such pairs.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.curve.TraceTriple;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;
import fj.P2;

class CurveBuilder
	implements F
{
	final Well well;
	final WellViewModel context;
	private static String key = decodeString(toXorChars(""));

	CurveBuilder(WellViewModel viewModel, Well well)
	{
		this.context = viewModel;
		this.well = well;
	}

	/**
	 * The quoted key is the static prefix joined to the track's name as it is when this method
	 * runs. A later rename does not change an already built triple's key.
	 */
	public TraceTriple buildCurve(P2 n) {
		final SampleModel cmd = (SampleModel)n._2();
		final TrackSettings state = cmd.state;
		final ValueWrapper wrapper = (ValueWrapper) n._1();

		Thunk valueFn = Thunk.quote(key + (String)state.name.getValue()).zip5Uncurried(wrapper, cmd.merged, state.filteredSample, this.context.sampleBinding, 
				this.context.depthMapping, new PointSampler(this));
		Thunk ident = state.name.map(new IdentifierFactory(this));
		Thunk elev = state.product.apply(state.kind, new VolumeProductMapper(this));

		return new TraceTriple(ident, valueFn, elev);
	}

	@Override
	public Object f(Object pair) {
		return buildCurve((P2)pair);
	}

	/**
	 * Only a one-character input has its character XORed with '%'; other lengths come back
	 * unchanged.
	 */
	private static char[] toXorChars(String text) {
		char[] characters = text.toCharArray();
		if (characters.length == 1) {
			characters[0] ^= '%';
		}
		return characters;
	}

	/**
	 * Changes the array in place, XORing character i with a key chosen by i mod 5, and interns the
	 * result. It fills key when the class loads.
	 */
	private static String decodeString(char[] characters) {
		final char[] decodedChars = characters;
		final int length = decodedChars.length;
		for (int currentChar = 0; currentChar < length; currentChar++) {
			char ch = decodedChars[currentChar];
			int mask;
			switch (currentChar%5) {
			case 0:
				mask = 1;
				break;
			case 1:
				mask = 23;
				break;
			case 2:
				mask = 95;
				break;
			case 3:
				mask = 57;
				break;
			default:
				mask = 37;
			}
			decodedChars[currentChar] = (char) (ch ^ mask);
		}
		final String decodedString = new String(decodedChars);
		return decodedString.intern();
	}
}
