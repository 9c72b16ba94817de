package com.valrinix.earth.propertymap;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * The algebraic operations that combine the values of two property maps, for values, quantities
 * and the unit of the result.
 */
public enum Operation {
	plus("+") {
		@Override
		public double evaluate(double a, double b) {
			// A NaN operand gives NaN, as it does in every double operation here.
			return a + b;
		}

		@Override
		public Quantity evaluate(Quantity a, Quantity b) {
			return a.plus(b);
		}
	},
	minus("-") {
		@Override
		public double evaluate(double a, double b) {
			return a - b;
		}

		@Override
		public Quantity evaluate(Quantity a, Quantity b) {
			return a.minus(b);
		}
	},
	multiply("*") {
		@Override
		public double evaluate(double a, double b) {
			return a * b;
		}

		@Override
		public Quantity evaluate(Quantity a, Quantity b) {
			return a.times(b);
		}

		// Only multiplication changes the unit. The others keep the first operand's unit.
		@Override
		public Unit evaluate(Unit a, Unit b) {
			return a.times(b);
		}
	},
	/** The absolute difference. */
	distance("<->") {
		@Override
		public double evaluate(double a, double b) {
			return Math.abs(a - b);
		}

		@Override
		public Quantity evaluate(Quantity a, Quantity b) {
			return a.minus(b).abs();
		}
	};

	private final String symbol;

	Operation(String symbol) {
		this.symbol = symbol;
	}

	public abstract double evaluate(double a, double b);

	public abstract Quantity evaluate(Quantity a, Quantity b);

	/** The unit of the result; the first operand's unit unless the operation changes it. */
	public Unit evaluate(Unit a, Unit b) {
		return a;
	}

	public String toString(String a, String b) {
		// Infix text with single spaces: on distance, toString("a", "b") gives "a <-> b".
		return a + " " + symbol + " " + b;
	}
}
