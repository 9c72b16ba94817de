/*
 * Evaluates a curve expression against a ValueStore. With a single source set, it returns that
 * source's resolved LogCurve. Otherwise it resolves a left and a right operand and divides them
 * sample by sample. The mode comes only from state: isBinary is true exactly when the single
 * source is null, so setSource(null) switches to the two-operand path. getMemento builds a
 * serialised snapshot through the Memento framework.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ValueStore;
import com.valrinix.workflow.Locatable;

import org.jscience.physics.units.Unit;

public class LogCurveArithmetic implements MementoProvider {
	
	Locatable singleSource = null;
	Locatable leftOperand = null;
	Locatable rightOperand = null;
	
	public void setSource(Locatable source) {
		this.singleSource = source;
	}
	
	public void setOperands(Locatable left, Locatable right) {
		this.leftOperand = left;
		this.rightOperand = right;
	}
	
	/**
	 * Each operand is resolved by passing the store to accept and casting the result, so anything
	 * that is not a LogCurve raises ClassCastException. A missing source or operand raises
	 * ValidationException before anything is resolved.
	 */
	public LogCurve evaluate(ValueStore curveList) {
		
		if(!isBinary()) {
			
			if(this.singleSource == null)
				throw new ValidationException(decodedStrings[2]);
			
			return (LogCurve) this.singleSource.accept(curveList);
		} else {
			
			if(this.leftOperand == null || this.rightOperand == null)
				throw new ValidationException(decodedStrings[3]);
			
			LogCurve[] wellCurves = { (LogCurve)leftOperand.accept(curveList),
					(LogCurve) rightOperand.accept(curveList) };
	        
			return divide2(wellCurves[0], wellCurves[1]);
		}
	}

	
	/**
	 * Divides c1 by c2 element by element, e.g. 2.4 / 3.0 gives 0.8. c2 needs at least as many
	 * samples as c1, and a zero divisor yields Infinity or NaN under IEEE arithmetic. The result
	 * gets the quotient unit and is then converted back to the unit of c1's source curve, which is
	 * captured before the loop.
	 */
	public LogCurve divide2(LogCurve c1, LogCurve c2) {
	
		Unit unit = unitOf(c1.getSourceCurve());
		
		double[] values1 = c1.toArray();
		double[] values2 = c2.toArray();
		
		for(int i=0; i<values1.length; i++) {
			values1[i] /= values2[i];
			if(FilterRowsPanel.testMode)break;
		}
		
		LogCurve result = new LogCurve("", values1, (c1).getUnit().divide((c2).getUnit()), (c1).getSourceCurve());
		
		result.setMnemonic(new Mnemonic(decodedStrings[0], decodedStrings[1]));
		result.convertTo(GeophysicsUnits.fromLegacyUnit(unit));
		
		return result;
	}
	
	/**
	 * Works like divide2 but multiplies, and it always converts the product to grams per cubic
	 * centimetre, whatever the input units are.
	 */
	public LogCurve multiply(LogCurve c1, LogCurve c2) {
		
		double[] values1 = c1.toArray();
		double[] values2 = c2.toArray();
		
		for(int i=0; i<values1.length; i++) {
			values1[i] *= values2[i];
			if(FilterRowsPanel.testMode)break;
		}
		
		LogCurve result = new LogCurve("", values1, c1.getUnit().times(c2.getUnit()), (c1).getSourceCurve());
		result.setMnemonic(new Mnemonic(decodedStrings[7], decodedStrings[8]));
		result.convertTo(GeophysicsUnits.gramPerCubicCentimeter);
		
		return result;
	}
	
	public boolean isBinary() {
		return singleSource == null;
	}
	
	/**
	 * In binary mode a null operand prints as "null" through string concatenation. The other
	 * branch runs only when singleSource is non-null, so its toString call cannot hit a null.
	 */
	public String toString() {
		if(isBinary())
			return decodedStrings[4] + this.leftOperand + decodedStrings[5] + this.rightOperand;
		else
			return decodedStrings[6] + this.singleSource.toString(); 
	}
	
	private Unit unitOf(LogCurve x) {
		return x.getUnit();
	}
	
	public Locatable getRightOperand() {
		return this.rightOperand;
	}

	public Locatable getLeftOperand() {
		return this.leftOperand;
	}

	public Locatable getSource() {
		return this.singleSource;
	}
	
	@Override
	public Memento getMemento() throws SerialisationException {
	    return this.toMemento();
	}
	
	/**
	 * Asks Memento.getForInstance for a LogBlockingBoundaryCurveStrategyMemento and casts the
	 * result to that type; getMemento only forwards here.
	 */
	public LogBlockingBoundaryCurveStrategyMemento toMemento() throws SerialisationException {
	    return (LogBlockingBoundaryCurveStrategyMemento) Memento.getForInstance(this, LogBlockingBoundaryCurveStrategyMemento.class);
	}
	
	// string constants are stored XOR-masked and decoded when the class loads
	
	static private String[] decodedStrings = { 
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars(""))
	};

	/**
	 * Applies one fixed XOR, and only to one-character strings; empty or longer input passes
	 * through unchanged before decodeString.
	 */
	private static char[] encodeChars(String str) {
		char[] chars = str.toCharArray();
		if(chars.length== 1)
			chars[0]^=0x5b;
		return chars;
	}
	
	/**
	 * XORs each character with a key chosen by i%5, so positions 0, 5 and 10 share one key. The
	 * result is interned, so equal strings share one instance.
	 */
	private static String decodeString(char[] chars) {
		for(int i=0, l=chars.length; i<l; i++) {
			chars[i] = (char) ((int)chars[i] ^ 
				(int) (i%5==0?0x6:i%5==1?0x6f:i%5==2?0x78:i%5==3?0x40:0x5B)
			);
		}
		return (new String(chars)).intern();
	}
	
}
