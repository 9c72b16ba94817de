/*
 * Describes a named medium built from two template functions, an optional velocity and an optional
 * 3x3 matrix; subclasses turn a quantity into an IsotropicRock through computeRaw, and evaluate
 * forwards to it. Velocities come from densityFunction, given either the quantity alone or the
 * quantity plus the stored velocity. transform applies the transposed matrix, or the identity when
 * none was given, to a 3-vector. Equality and the cached hash use only the name and the two
 * functions.
 */
package com.valrinix.earth.medium;

import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.function.TemplateFunction;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;

public abstract class AbstractMedium {
	protected static final Logger LOG = Logger.getLogger(AbstractMedium.class
			.getName());

	/**
	 * scheme is final and initialised from this constant, so every instance carries the same
	 * value.
	 */
	public static final Constraint DEFAULT_SCHEME = Constraint.stochasticVP;
	protected final TemplateFunction densityFunction;
	protected final String name;
	protected final TemplateFunction otherFunction;
	protected final Velocity velocity;
	protected final Matrix matrix;
	protected final Constraint scheme = DEFAULT_SCHEME;

	/**
	 * Zero means not yet computed; because it is transient it is not serialised, so a deserialised
	 * instance recomputes it on first use.
	 */
	private transient int hashCache;

    /**
     * Built once at class load by decodeKey and decodeString; computeVelocity looks for the first
     * entry in densityFunction's text and logs the other two around the name.
     */
    private static String[] strings = { 
        decodeString(decodeKey("")),
        decodeString(decodeKey("")),
        decodeString(decodeKey("")),
    };

	/**
	 * A null matrix yields a fresh identity matrix on every call, so callers can always multiply.
	 */
	public Matrix getMatrix() {
		if (matrix != null) {
			return matrix;
		} else {
			return new Matrix(new double[] { 1D, 0D, 0D, 0D, 1D, 0D, 0D, 0D, 1D }, 3,
					3);
		}
	}

	/**
	 * Returns transpose(M) times the column vector (d, d1, d2); with the identity fallback, (1, 2,
	 * 3) comes back as (1, 2, 3).
	 */
	public double[] transform(double d, double d1, double d2) {
		final Matrix mat = getMatrix();
		Matrix transpose = mat.transpose();

		final Matrix matrix = new Matrix(new double[] { d, d1, d2 }, 3, 1);
		final Matrix multiply = transpose
				.multiply(matrix);
		return multiply.getDoubleData();
	}

	public AbstractMedium(String name, TemplateFunction densityFunction,
			TemplateFunction otherFunction, Velocity velocity) {
		this(name, densityFunction, otherFunction, velocity, (Matrix) null);
	}

	public AbstractMedium(String name, TemplateFunction densityFunction,
						  TemplateFunction otherFunction, Velocity velocity, Matrix matrix) {
		this.name = name;
		this.densityFunction = densityFunction;
		this.otherFunction = otherFunction;
		this.velocity = velocity;
		this.matrix = matrix;
	}

	public String getName() {
		return name;
	}

	protected abstract IsotropicRock computeRaw(Quantity dx);

	/**
	 * The two-argument form is used only when a velocity is set, densityFunction has exactly three
	 * coefficients and its text contains strings[0]; otherwise only x1 is passed. The cast to
	 * Velocity throws ClassCastException if the function returns another quantity type.
	 */
	private Velocity computeVelocity(final boolean bulk, Quantity x1) {
		Velocity result = null;
		final boolean hasVelocity = this.velocity != null
				&& densityFunction
						.getCoefficientCount() == 3
				&& densityFunction.toString()
						.contains(strings[0]);

		LOG.finest(strings[1] + name
				+ strings[2] + hasVelocity);

		// In bulk mode the unscaled value stands only while IsotropicRock.instanceCount is zero;
		// any other count replaces it with the scaled evaluate result.
		if (bulk) {
			result = hasVelocity ? (Velocity) densityFunction
					.evaluateUnscaled(new Quantity[] { x1, velocity })
					: (Velocity) densityFunction
							.evaluateUnscaled(new Quantity[] { x1 });
            if (!(IsotropicRock.instanceCount == 0)) {
    			result = hasVelocity ? (Velocity) densityFunction
    					.evaluate(new Quantity[] { x1, velocity })
    					: (Velocity) densityFunction
    							.evaluate(new Quantity[] { x1 });
            }
		} else {
			result = hasVelocity ? (Velocity) densityFunction
					.evaluate(new Quantity[] { x1, velocity })
					: (Velocity) densityFunction.evaluate(new Quantity[] { x1 });
		}
		return result;
	}

	protected Velocity getVelocity(Quantity x1) {
		return computeVelocity(false, x1);
	}

	protected Velocity getBulkVelocity(Quantity x1) {
		return computeVelocity(true, x1);
	}

	public void setScheme(Constraint sch) {
	}

	public IsotropicRock evaluate(Quantity x1) {
		return computeRaw(x1);
	}

	public TemplateFunction getFunction() {
		return getFunctionA();
	}

	public TemplateFunction getFunctionA() {
		return densityFunction;
	}

	public TemplateFunction getFunctionB() {
		return otherFunction;
	}
	
	public String toString()
	{
	    return getName();
	}

	/**
	 * velocity, matrix and scheme are ignored, so two media differing only in those compare equal,
	 * and an instance of one AbstractMedium subclass may equal an instance of another.
	 */
	public boolean equals(Object o) {

		if (o instanceof AbstractMedium) {
			AbstractMedium medium = (AbstractMedium) o;

			return new EqualsBuilder()
			.append(densityFunction, medium.densityFunction)
			.append(name, medium.name)
					.append(otherFunction,
							medium.otherFunction).isEquals();
		} else {
			return false;
		}
	}

	/**
	 * Built from the same three fields as equals, so equal objects get equal hashes.
	 */
	public int hashCode() {

		if (hashCache == 0) {
			hashCache = new HashCodeBuilder().append(densityFunction)
					.append(name).append(otherFunction).toHashCode();
		}
		return hashCache;
	}

    /**
     * Returns the characters of inp, XORing the character with 52 only when the length is exactly
     * one.
     */
    private static char[] decodeKey(String inp)
    {
        char[] chars = inp.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 52;
        }
        return chars;
    }

    /**
     * XORs each character in place with a mask chosen by index modulo five, so index 7 uses mask
     * 24, then interns the result.
     */
    private static String decodeString(char[] data)
    {
        int i=0, len=data.length;
        for (char[] key = data; len > i; ++i) {
            char[] chars = key;
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(data).intern();
    }

}
