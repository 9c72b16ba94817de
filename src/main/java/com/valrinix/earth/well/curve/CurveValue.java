package com.valrinix.earth.well.curve;

import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.MathUtil;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class CurveValue {
    private static final Logger log;
    private final String rawValue;
    private final Mnemonic identifier;
    private Quantity quantity;
    private final String name;
    private final String description;
    private transient int cachedHash;
    private transient String cachedString;
    private static String[] strings = new String[]{
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    static {
        log = Logger.getLogger(CurveValue.class.getName());
    }

    public CurveValue(Mnemonic identifier, String name, String value, String description) {
        this.identifier = identifier;
        this.name = name.trim();
        this.description = description.trim();
        rawValue = value.trim();
        double parsed = Double.NaN;
        if (MathUtil.isNumeric(value)) {
            try {
                parsed = Double.parseDouble(value);
            } catch (NumberFormatException e) {
            }
        }

        Unit unit = NumberFormatter2.parseUnit(name);
        if (log.isLoggable(Level.FINEST)) {
            log.finest(strings[2] + identifier + strings[0] + name + strings[1] + unit + "");
        }

        quantity = Quantity.valueOf(parsed, unit);
    }

    public String getRawValue() {
        return rawValue;
    }

    public double getNumericValue() {
        return MathUtil.parseNumber(rawValue);
    }

    public Mnemonic getIdentifier() {
        return identifier;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CurveValue)) {
            return false;
        } else {
            CurveValue other = (CurveValue) o;
            return (new EqualsBuilder()).append(rawValue, other.rawValue)
                    .append(identifier, other.identifier).append(name, other.name)
                    .append(description, other.description).isEquals();
        }
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            cachedHash = (new HashCodeBuilder())
                    .append(rawValue)
                    .append(identifier).append(name).append(description).toHashCode();
        }

        return cachedHash;
    }

    @Override
    public String toString() {
        if (cachedString == null) {
            cachedString = (new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE)).append(identifier)
                    .append(description).append(name).append(quantity).toString();
        }

        return cachedString;
    }

    public static void main(String[] args) {
        int flag = LogCurve.loopBreak;
        String text = strings[3];
        System.out.println(text.matches(strings[6]));
        String[] parts = text.split(strings[5]);
        System.out.println(strings[4] + Arrays.asList(parts));

        for (int i = 0; i < text.length(); ++i) {
            System.out.println(i + "" + (int) text.charAt(i) + strings[7] + text.charAt(i));
            if (flag != 0) {
                break;
            }
        }

        System.out.println(Double.parseDouble(text));
        System.out.println("");
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ '9');
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ '\u0002');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ '*');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ '\u0018');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ '\u0001');
                    break;
                case 4:
                    chars[i] = (char) (chars[i] ^ '9');
                    break;
                default:
                    break;
            }
        }

        return new String(chars).intern();
    }
}
