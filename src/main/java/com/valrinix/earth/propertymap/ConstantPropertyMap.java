/*
 * Property map whose value is one number everywhere: interpolate and distanceTo return it for any
 * input, and getY returns the map itself. Constructors chain down to the one taking extents and
 * metadata. Those given only a value use defaultExtents, the name held in strings[0], the DEFAULT
 * workflow class and Unit.ONE. strings is filled once at class load from s0 and s1, and strings[1]
 * is the format toString applies to name, type, value and unit, in that order.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

public class ConstantPropertyMap extends AbstractPropertyMap2 {
	private final double value;
	private static String[] strings = new String[] {s0(),s1()};

	public ConstantPropertyMap(String name, PropertyWorkflowClass type, Unit unit, double value) {
		this(defaultExtents(), name, type, unit, value);
	}

	public ConstantPropertyMap(Extent2 geometry, String name, PropertyWorkflowClass type, Unit unit, double value) {
		super(geometry, name, type, unit);
		this.value = value;
	}

	public ConstantPropertyMap(double value) {
		this(defaultExtents(), value);
	}

	public ConstantPropertyMap(Extent2 sampleSet, double value) {
		this(sampleSet, strings[0], PropertyWorkflowClass.DEFAULT, Unit.ONE, value);
	}

	public static Extent2 defaultExtents() {
		// Only the first two extents of the default depth-time system are kept, and they are
		// rebuilt into a new two-dimensional set.
		Extent2 defaultSet = SpatialCS.getDefaultDepthTime().getExtents();
		return SampleSetFactory.fromHeaders(new Extent[] { (Extent) defaultSet.get(0), (Extent) defaultSet.get(1) });

	}

	@Override
	public String toString() {
		return String.format(strings[1], getName(), getType(), value, getUnit().toString());
	}

	/**
	 * Returns the constant value.
	 */
	public double getValue() {
		return value;
	}

	@Override
	protected double interpolate(double inline, double crossline) {
		return value;
	}

	/**
	 * p is not read; the result is always the stored constant.
	 */
	@Override
	public final double distanceTo(Coordinate p) {
		return value;
	}

	/**
	 * Returns itself.
	 */
	@Override
	public PropertyMap2 getY() {
		return this;
	}

	/**
	 * The memento is obtained from Memento.getForInstance for the nested memento class and cast to
	 * that class.
	 */
	public ConstantPropertyMap$ConstantPropertyMapMemento toMemento() throws SerialisationException {
		return (ConstantPropertyMap$ConstantPropertyMapMemento) Memento.getForInstance(this,
				ConstantPropertyMap$ConstantPropertyMapMemento.class);
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}

	private static char[] toXorChars(String source) {
		char[] chs = source.toCharArray();
        if(chs.length == 1)
            chs[0] ^= '4';
        return chs;
	}
	private static String s0(){
		  return decodeString(toXorChars(""));
	}
	private static String s1(){
		  return decodeString(toXorChars(""));
	}
	
	/**
	 * Each character is XORed with a key chosen by its position modulo 5, and the result is
	 * interned so that equal results share one String instance.
	 */
	private static String decodeString(char[] chs) {
		int len = chs.length;
		for (int pos = 0; pos < len; pos++) {
			char c3;
			switch (pos % 5) {
			case 0:
				c3 = '>';
				break;

			case 1:
				c3 = 'n';
				break;

			case 2:
				c3 = 5;
				break;

			case 3:
				c3 = 'r';
				break;

			default:
				c3 = '4';
				break;
			}
			chs[pos] = (char) (chs[pos] ^ c3);
		}
		return (new String(chs)).intern();
	}
}
