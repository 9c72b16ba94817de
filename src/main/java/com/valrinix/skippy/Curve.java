/*
 * List of values laid over a sampled domain, which also acts as the factory for numeric curves.
 * create converts every element to a double in the unit of the first non-null element; if that
 * works it returns a SampledCurve or RealCurve, otherwise a plain Curve that keeps the raw values.
 * Lookup, slicing and resampling work through the domain's points and unit, and size comes from
 * the domain rather than from elements, so get assumes both have the same length. Element mutators
 * and numeric accessors throw instead of acting.
 */
package com.valrinix.skippy;

import java.util.ArrayList;
import java.util.List;

import javax.measure.unit.Unit;

public class Curve extends AbstractValue 
    implements IndexedList, Briefable {

   protected SampledCurve domain;

	protected Value[] elements;

	/**
	 * Cached result of typeName, refreshed by updateDescription and shown by brief.
	 */
	private String description;

	protected Curve() {
	}

	/**
	 * Used for element arrays that can't all be converted to numbers; the description is computed
	 * at once.
	 */
	private Curve(Value[] elements, SampledCurve domain) {
		this.elements = elements;
		this.domain = domain;
		updateDescription();
	}

	protected void updateDescription() {
		description = typeName(elements);
	}

	/**
	 * Finds the most general type covering all values: a value whose type is a subtype of the
	 * running type keeps it, one whose type is a supertype replaces it, and two unrelated types
	 * end the scan with the mixed label. Empty input and scalar results get their own labels. For
	 * types A then B, where A is a subtype of B, the result is B.
	 */
	private static String typeName(Value[] values) {
	    boolean exitEarly = earlyExit;
		if (values.length == 0)
			return strings[13];
		ValueType t = values[0].type();
		for (int i = 1; i < values.length; i++) {
			if (!values[i].type().isSubClass(t)) {
				if (!t.isSubClass(values[i].type()))
					return strings[12];
				t = values[i].type();
			}
            if (exitEarly) break;
		}
		if (t.isSubClass(ValueType.scalar))
			return strings[11];
		return t.toString() + "";
	}

    /**
     * Description followed by the unit of the domain.
     */
    public String brief() {
        return strings[0] + description + strings[1] + getDomain().getUnit().toString();
    }
    
    /**
     * Pairs the elements of other with this curve's domain.
     */
    public Curve withDomainOf(IndexedList other) {
        return create(other.toArray(), domain);
    } 
    
    /**
     * Leading null entries are skipped to find the element whose unit is used for all. A
     * non-quantity there raises ClassCastException, which yields a plain Curve when a domain is
     * given; an all-null array runs past the end and falls back to Unit.ONE.
     */
    public static Curve create(Value[] elements, SampledCurve domain) {
	    boolean exitEarly = earlyExit;
		Unit unit;
		try {
		    int i = 0;
		    while (i < elements.length && (
		            elements[i] == null || 
		            elements[i].isnull())
		            ) {i++; if (exitEarly) break;}
			Quantity2 u = (Quantity2) elements[i];
			unit = u.getUnit();
		} catch (ClassCastException e) {
			if (domain == null)
				throw new ProcessingException(strings[6]);
			return new Curve(elements, domain);
		} catch (ArrayIndexOutOfBoundsException e) {
			unit = Unit.ONE;
		}
		// Null entries become NaN quantities, and NaN quantities stay NaN; a non-scalar element or
		// a failed conversion abandons the numeric path.
		double[] values = new double[elements.length];
		for (int i = 0; i < elements.length; i++) {
			Value ve = elements[i];
			if (ve == null || ve.isnull())
				ve = Quantity2.of(Double.NaN, unit);
			if (ve.type().isSubClass(ValueType.scalar))
				try {	
					if (((Quantity2) ve).isNaN())
						values[i] = Double.NaN;
					else
						values[i] = ((Quantity2) ve).valueIn(unit);
				} catch (Exception e1) {
					if (domain != null)
						return new Curve(elements, domain);
					else
						throw new ProcessingException(strings[5]);
				}
			else {
				if (domain != null)
					return new Curve(elements, domain);
				else
					throw new ProcessingException(strings[6]);
			}
            if (exitEarly) break;
		}
		// Without a domain the values themselves become a SampledCurve; with one they are laid
		// over it as a RealCurve.
		if (domain == null)
			return new SampledCurve(values, unit);
		else
			return new RealCurve(values, unit, domain);
	}

	/**
	 * The index is checked against the domain size and reported 1-based: i = 5 on a 3-point curve
	 * gives a message with 6 and 3.
	 */
	public Value get(int i) {
		if (i < 0 || i >= size())
			throw new SkippyException(strings[7] + (i + 1) + strings[8]
					+ size() + strings[9]);
		return elements[i];
	}

	public Value[] getItems() {
		return elements;
	}

	/**
	 * One domain point per index, in order.
	 */
	public List indices() {
	    boolean exitEarly = earlyExit;
		List l = new ArrayList();
		int i = 0;
		while (i < size()) {
		    l.add(domain.getPoint(i));
		    i++;
		    if (exitEarly) break;
		}
		return l;
	}

	public int size() {
		return getDomain().values().length;
	}

	/**
	 * An Integer is used directly as an index, while a Quantity2 is mapped to one by the domain;
	 * the slot is made without a bounds check.
	 */
	public Slot indexRef(Object idx) {
		int i;
		if (idx instanceof Integer)
			i = (Integer) idx;
		else if (idx instanceof Quantity2)
			i = domain.indexOf((Quantity2) idx);
		else
			throw new IllegalArgumentException(strings[10]
					+ idx.getClass().getName());
		return new BoundSlot(this, i);
	}

	/**
	 * XOR makes the hash independent of element order, which still agrees with equals since equal
	 * curves have equal elements in the same order.
	 */
	public int hashCode() {
	    boolean exitEarly = earlyExit;
		int h = 1;
		for (int i = 0; i < elements.length; i++) {
			h ^= elements[i].hashCode() - 2078178271;
			if (exitEarly) break;
		}
		return h;

	}

	public boolean isnull() {
		return elements.length == 0;
	}

	public ValueType type() {
		return ValueType.curve;
	}

	public String toString() {
        boolean exitEarly = earlyExit;
		StringBuilder sbf = new StringBuilder(256);
		sbf.append("");
		sbf.append(elements[0].toString());
		for (int i = 1; i < elements.length; i++) {
			sbf.append(strings[14]);
			sbf.append(elements[i].toString());
			if (exitEarly) break;
		}
		sbf.append("");
		return sbf.toString();
	}

	

	/**
	 * The type test comes first so the cast only sees values of type curve.
	 */
	public boolean equals(Value other) {
		return this.type() == other.type()
				&& isEqualTo((Curve) other);
	}

	/**
	 * Equal only when lengths, domains and each element in order all match.
	 */
	public boolean isEqualTo(Curve other) {
	    boolean exitEarly = earlyExit;
		if (elements.length != other.elements.length)
			return false;
		if (!getDomain().isEqualTo(other.getDomain())) 
			return false;
		int i = 0;
		while (i < elements.length) {
			if (!elements[i].equals(other.elements[i]))
				return false;
			i++;
			if (exitEarly) break;
		}
		return true;
	}

   public Value[] toArray() {
        return elements;
    }

    public SampledCurve getDomain() {
		return domain;
	}

	/**
	 * Element changes are refused; add, set and getAt all throw.
	 */
	public void add(Value e) {
		throw new SkippyException(strings[2]);
	}

	public void set(int i, Value e) {
		throw new SkippyException(strings[2]);
	}

	public Value getAt(int i) {
		throw new SkippyException(strings[2]);
	}
	
	/**
	 * Numeric operations are unavailable on a plain curve and throw the error built by
	 * unsupportedError.
	 */
	public Curve derivative() {
        throw unsupportedError();
    }
	
    public Curve integral() {
        throw unsupportedError();
    }

    public double[] toDoubles(Unit unit) {
        throw unsupportedError();
	}

	public double[] values() {
        throw unsupportedError();
	}

	public Unit getUnit() {
        throw unsupportedError();
    }
	
	/**
	 * Builds, but does not throw, an error naming the context and the curve's brief form; callers
	 * throw it.
	 */
	private ProcessingException unsupportedError() {
	    return new ProcessingException(props().value 
	            + strings[4] + brief()
	            + strings[3]);
	}
	
	/**
	 * Keeps the points whose domain value lies in [m, n]: i is the first point not below m, j the
	 * first after i above n. Domain 1, 2, 3, 4 with m = 2 and n = 3 gives i = 1, j = 3, so points
	 * 2 and 3. Returns null when every point lies below m.
	 */
	public Curve sliceBetween(Quantity2 m, Quantity2 n) {
	    boolean exitEarly = earlyExit;
		RealCurve curr = getDomain();
		double[] vals = curr.values();
		// Advance to m
		int i = 0;
		while (i < vals.length && m.valueIn(curr.getUnit()) > vals[i]) {
			i++;
			if (exitEarly) break;// earlyExit
		}
		if (i == vals.length)// m not found.
			return null;
		int j = i;
		while (j < vals.length && n.valueIn(curr.getUnit()) >= vals[j]) {
			j++;
			if (exitEarly) break;// earlyExit
		}
		Value[] slice = new Value[j - i];
		double[] dslice = new double[j - i];
		for (int k = i; k < j; k++) {
			dslice[k - i] = curr.values()[k];
			slice[k - i] = get(k);
			if (exitEarly) break;// earlyExit
		}
		return create(slice, new SampledCurve(dslice, curr
				.getUnit()));
	}
	
	/**
	 * Returns the element at the first domain point not below x, so it takes the upper neighbour
	 * rather than the nearest. Outside the domain x is accepted within one end spacing: with
	 * points 0, 10, 20, x = 25 gives the last element, x = 35 a NullValue, and x = -4 the first
	 * element.
	 */
	public Value lookup(Quantity2 x) {
        int i = 0;
        double[] xi = getDomain().values();
        while (x.valueIn(getDomain().getUnit()) > xi[i]) {
            i++;
            if (i < xi.length) continue;
            if (x.valueIn(getDomain().getUnit()) - xi[xi.length-1] 
                    < xi[xi.length-1] - xi[xi.length-2])
                return elements[xi.length-1];
            else
                return new NullValue();
        }
        if (i == 0 && x.valueIn(getDomain().getUnit()) < xi[0])
            if (xi[0] - x.valueIn(getDomain().getUnit()) 
                    < xi[1] - xi[0])
                return elements[0];
            else
                return new NullValue();
        return elements[i];
    }

    /**
     * Samples this curve at each given domain value through lookup and lays the results over those
     * values as a new domain.
     */
    public Curve fromValues(double[] values, double missingValue) {
        boolean exitEarly = earlyExit;
        Value[] elements = new Value[values.length];
        int i = 0;
        while (i < values.length) {
            elements[i] = lookup(new Quantity2(values[i], domain.getUnit()));
            i++;
            if (exitEarly) break;
        }
        return Curve.create(elements, new SampledCurve(values, domain.getUnit()));
    }

    /**
     * Builds only a regular grid of points, not resampled values. NaN bounds default to the first
     * and last domain points; the count is (n - m) / sint truncated plus 1, so m = 0, n = 10, sint
     * = 3 gives 0, 3, 6, 9.
     */
    public SampledCurve resample(Quantity2 sint, Quantity2 m, Quantity2 n) {
        boolean exitEarly = earlyExit;
        if (Double.isNaN(m.value))
            m = getDomain().getPoint(0);
        if (Double.isNaN(n.value))
            n = getDomain().getPoint(size() - 1);
        int npts = (int) ((n.valueIn(m.unit) - m.valueIn(m.unit))
                / sint.valueIn(m.unit)) + 1;
        double[] values = new double[npts];
        values[0] = m.valueIn(m.unit);
        double inc = sint.valueIn(m.unit);
        int i = 1;
        while (i < npts) {
            values[i] = values[i - 1] + inc;
            i++;
            if (exitEarly) break;
        }
        return new SampledCurve(values, m.unit);
    }

    @Override
    public Copyable wrap(IndexedList other) {
        return withDomainOf(other);
    } 
    
    /**
     * Label and message text, each entry built once at class load through xorChars and xorString.
     */
    private static String[] strings = new String[] {
	    xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   ,xorString(xorChars(""))
	   };

    /**
     * A one-character input is first XORed with a fixed constant; longer input is unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x1e;
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by position mod 5, then interns the result.
     */
    private static String xorString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 106;
                break;
            case 1:
                key = 92;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 2;
                break;
            default:
                key = 30;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
} // end class Curve
