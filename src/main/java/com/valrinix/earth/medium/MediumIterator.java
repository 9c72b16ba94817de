/*
 * Hands out a fixed number of Medium values, each looked up in a MediumLookup at the quantity
 * passed through GaussianNoiseFunction.addNoise and optionally screened by a filter. produced
 * counts the values handed out and bounds hasNext. attempts counts every lookup, rejected ones
 * included, and getAttempts reports it. When the filter keeps rejecting, the last candidate is
 * returned with a logged warning rather than an exception.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.filter.AbstractFilter;
import com.valrinix.util.math.function.GaussianNoiseFunction;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Quantity;

/**
 * This iterator returns a number of medium samples drawn from a MediumLookup at a noisy quantity. Samples may be
 * rejected using a filter.<br>
 */
public class MediumIterator implements Iterator {

	private static final int		MAX_ATTEMPTS	= 500;

	private static final Logger		LOGGER			= Logger.getLogger( MediumIterator.class.getName() );

	private final int				count;

	private final MediumLookup		lookup;

	private AbstractFilter	filter			= null;

	protected int					attempts		= 0;

	final Quantity					quantity;

	int						produced		= 0;

	public MediumIterator(final MediumLookup lookup, final Quantity quantity, final int count) {

		this.lookup = lookup;
		this.quantity = quantity;
		this.count = count;

	}

	/**
	 * Each call passes the stored, unchanged quantity through addNoise again and counts one
	 * attempt.
	 */
	protected Medium nextCandidate() {

		this.attempts++;

		return this.lookup.mediumAt( GaussianNoiseFunction.addNoise( this.quantity ) );

	}

	@Override
	public boolean hasNext() {

		return this.produced < this.count;

	}

	@Override
	public void remove() {

		throw new UnsupportedOperationException( messages[0] );

	}

	@Override
	public Object next() {

		return nextMedium();

	}

	public Medium nextMedium() {

		if (hasNext()) {

			// produced rises before filtering, so an element that ends in the fallback still uses
			// up one of count.
			this.produced++;

			Medium relationship = nextCandidate();

			if (this.filter == null || this.filter.matches( relationship ))
				return relationship;

			// If the first candidate is rejected with attempts at 1, start is 1 and the loop draws
			// until attempts reaches 501, allowing at most 500 further candidates for this
			// element.
			final int start = this.attempts;

			// draw new candidates until the filter accepts one or the attempts run out
			while (this.attempts < start + MAX_ATTEMPTS) {
				relationship = nextCandidate();
				if (this.filter.matches( relationship ))
					return relationship;
			}

			// The loop exits only once the limit is reached, so this branch logs the warning and
			// returns the last rejected candidate.
			if (this.attempts >= start + MAX_ATTEMPTS) {

				LOGGER.warning( messages[3] + relationship.getName() + messages[4] + MAX_ATTEMPTS
						+ messages[2] + this.quantity );

				return relationship;

			}

		}

		// Reached once produced equals count.
		throw new NoSuchElementException( messages[1] );

	}

	/**
	 * @param filter The filter to set.
	 */
	public void setFilter(final AbstractFilter filter) {

		this.filter = filter;

	}

	/**
	 * @return Returns the number of candidates drawn.
	 */
	public int getAttempts() {
		return this.attempts;
	}

	private static String[] messages = new String[] {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), 
			xorDecode(toXorChars("")) };

	private static char[] toXorChars(final String internal) {

		final char[] chars = internal.toCharArray();

		if (chars.length == 1)
			chars[0] ^= 53;

		return chars;
	}

	private static String xorDecode(final char chars[]) {

		int j = 0;

		for ( int i = 0, len = chars.length; i < len; i++) {

			j = i % 5;

			chars[i] ^= ( char ) (j == 1 ? 22 : j == 0 ? 101 : j == 2 ? 55 : j == 3 ? 39 : 53);

		}

		return new String(chars).intern();

	}
}
