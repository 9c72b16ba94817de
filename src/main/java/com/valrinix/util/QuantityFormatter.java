/*
 * Swing text formatter converting between text and JScience Quantity values, using a
 * QuantityFormat.Decimal built from the pattern given to the constructor.
 */
package com.valrinix.util;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.QuantityFormat;

public final class QuantityFormatter extends DefaultFormatter {
       
    public QuantityFormatter(String format){
        this.format = new QuantityFormat.Decimal(format);
    }
 
	@Override
	public Object stringToValue(final String val) throws ParseException {
        try {
           return format.parse(val);
        }
        catch (IllegalArgumentException e) {
            // Parse failures surface as IllegalArgumentException and are rethrown as the
            // ParseException the DefaultFormatter contract expects, with offset 0 since no error
            // position is known.
            throw new ParseException(e.getMessage(), 0);
        }
	}
 
	@Override
	public String valueToString(final Object arg) throws ParseException {
		
		// A null value displays as an empty field; any value other than a Quantity is refused with
		// a ParseException naming its class.
		if(arg == null)
			return "";
		else{
			if(arg instanceof Quantity){
				final Quantity q = (Quantity)arg;
		        return format.format(q).toString();
			}
			else{
				throw new ParseException(decodedStrings + arg.getClass().toString(), 0);
			}

		}
	}
    
	private final QuantityFormat format;

	private static String fromXorChars(final char[] chars){
	  for(int i=0; chars.length>i;i++){
	   char c = chars[i];
	   switch(i%5){
	   case 0: c^=112; break;
	   case 1: c^=2; break;
	   case 2: c^=5; break;
	   case 3: c^=64; break;
	   default: c^=25;break;
	   }
	   chars[i] = c;
	  }
	  return new String(chars).intern();
	 }
	 private static char[] toXorChars(final String s){
	  final char[] chars = s.toCharArray();
	  if(chars.length== 1)
	   chars[0]^=25;
	  return chars;
	 } 
	 private static String decodedStrings = fromXorChars(toXorChars(""));
}
