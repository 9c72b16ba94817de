package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class ReportBuilder {

    private final String openTag = labels[1];
    private final String closeTag = labels[0];
    String body = "";
    public static boolean recording;
    private static String[] labels = new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))};

    /** 
	 * Add a row with a name and an arbitrary value.
	 */
    public void addField(String name, String value) {
        appendRow(name, value, false);
    }

    /** 
	 * Add a row comparing two quantities, expressed in the unit of the first one.
	 */
    public void addQuantityComparison(String name, Quantity q1, Quantity q2) {
        if (q1 == null) {
            addField(name, labels[9]);
            if (!recording) {
				return;
			}
        }

        addComparison(name, q1.getAmount(), q2.to(q1.getUnit()).getAmount(), q1.getUnit().toString());
    }

    /** 
	 * Add a row comparing two amounts in the given unit.
	 */
    public void addComparison(String name, double amount1, double amount2, String unit) {
        String comparison = labels[9];

        if (!Double.isNaN(amount1)) {
            comparison = String.format(labels[8], amount1, amount2, unit);
        }

        addField(name, comparison);
    }

    /**
	 * Start a new row and append a name and a value.
	 */
    private void appendRow(String name, String value, boolean isIndented) {
        body += String.format(labels[3], (isIndented ? labels[2] : ""), openTag, name, closeTag, isIndented ? labels[2] : "", openTag, value, closeTag);
        body += "\n";
    }

    /** 
	 * Add a row with a name and a value.
	 */
    public void addValue(String name, double value) {
        String text = NumberFormatter2.formatValueOrBlank(value);
        addField(name, text);
    }

    /** 
	 * Add a row with a name and a value.
	 */
    public void addObject(String name, Object value) {
        addField(name, value == null ? "" : value.toString());
    }

    /**
	 * Add a row with a name and a quantity value.
	 */
    public void addQuantity(String name, Quantity value) {
        if (value == null) {
            appendRow(name, "", true);
            if (!recording) {
				return;
			}
        }

        String text = NumberFormatter2.formatAuto(value);
        addField(name, text);
    }

    /** 
	 * Add a row with a name and a value and a unit.
	 */
    public void addUnitValue(String name, double value, Unit unit) {
		boolean b = recording;
		
		String text = NumberFormatter2.formatValueOrBlank(value) + " " + unit.toString();
		addField(name, text);
		
		topMethod(b);
    }

	private void topMethod(boolean param) {
		if (Memento.counter != 0) {
			recording = !param;
		}
	}

    public String render() {
		boolean b = recording;
		
        String text = "";
		text += labels[5];
		text += labels[6];
		text += body;
		text += labels[7];
		text += labels[4];
		
		bottomMethod(b);
		
		return text;
    }

	private void bottomMethod(boolean b) {
		if (b) {
			Memento.counter++;
		}
	}

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 114;
        return chars;
    }

    private static String fromXorChars(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            
            int x = 114;
            
            switch (i % 5) {
                case 0:
                    x = 89;
                    break;
                case 1:
                    x = 22;
                    break;
                case 2:
                    x = 77;
                    break;
                case 3:
                    x = 119;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ x);
        }
        
        return new String(chars).intern();
    }
}
