package com.valrinix.skippy;

import javax.measure.unit.Unit;

/**
	  *
	  * A class that implements a "power" function.
	  */
	    public class PowerFunction2 extends AbstractFunction {
	    	
	    	private static String[] strings = {
	        		decodeString(prepareChars("")),
	        		decodeString(prepareChars("")),
	        		decodeString(prepareChars("")),
	        		decodeString(prepareChars(""))
	        	};

	      /**
	       * Returns the function name.
	       */
	    	@Override
		public String getName() {
	        return strings[1];
	      }

	      public PowerFunction2() {
	              super(ValueType.scalar, new ParamSpec[] {
	                      ParamSpec.ofScalar(strings[3]),
	                        ParamSpec.ofNumber(strings[2]) });
	      }

	      /**
	       * Invokes this function with specified input.
	       * @param _ip Interpreter used to evaluate the arguments.
	       * @param _params Array of values from which the first two are used.
	       * @return The first value to the power of the second value.
	       */
	      @Override
		public Value invoke(Interpreter _ip, Value[] _params) {
	      	Quantity2 quantity = _ip.evalScalar(_params[0]);
	      	NumericValue numericValue = (NumericValue)_ip.evalScalar(_params[1]);
	      	Unit unit = null;
	      	try {
	      		unit = UnitUtil.power(quantity.unit, numericValue.value);
	      	} catch (IllegalArgumentException e) {
	      		throw new SkippyException(strings[0] + 
	      				numericValue.toString());
	      	}
	          return Quantity2.of(
	          	Math.pow(quantity.value, numericValue.value), unit);
	      }
	      
	      // Single-character strings get an extra XOR before decoding.
	      private static char[] prepareChars(String str) {
	      	char[] chars = str.toCharArray();
	      	if (chars.length == 1) {
	          	chars[0] ^= 0x19;
	          }
	      	return chars;
	      }
	      
	      // XORs each character with a repeating five-value key.
	      private static String decodeString(char[] chars) {
	      	for (int i = 0, len = chars.length; len > i; i++) {
	          	chars[i] ^= (char) (i % 5 == 0 ? 99 : i % 5 == 1 ? 15 : i % 5 == 2 ? 25 : 
	          		i % 5 == 3 ? 23 : 25);
	          }
	      	return (new String(chars)).intern();
	      }
	  }
