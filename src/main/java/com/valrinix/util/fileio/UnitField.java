package com.valrinix.util.fileio;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.jscience.physics.units.Unit;

/**
 * class implementing NamedUnit that holds a named field value together with its unit.
 *
 * @see NamedUnit
 * 
 */

public class UnitField implements NamedUnit, MementoProvider {

	final Unit unit;
	private final Object field;
	private final String name;
	private final boolean isIdentifier;
	private static String[] labels = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		};

	/**
	 * constructing a Unitfield as well as setting name, field, unit to the given values.
	 * 
	 * @param name the name of the unitfield
	 * @param field the field information
	 * @param unit the unit of the measure
	 * @param isIdentifier true if the field is laebeled as an identifier, false otherwise
	 * 
	 * @see #name
	 * @see #field
	 * @see #unit
	 */

	public UnitField(String name, Object field, Unit unit, boolean isIdentifier) {
		this.name = name;
		this.isIdentifier = isIdentifier;
		this.field = field;
		this.unit = unit;
	}

	/**
	 * @inheritDoc
	 */
	public Unit getUnit() {
		return unit;
	}

	/**
	 * @inheritDoc
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @inheritDoc
	 */
	public boolean isIdentifier() {
		return isIdentifier;
	}
	
	/**
	 * returns the field information.
	 * @return field the field information
	 * @see #field
	 */
	public Object getField() {
		return field;
	}

	/**
	 * returns a new UnitField instance referencing the given attributes.
	 * 
	 * @param string the name
	 * @param object the field value
	 * @param unit the unit of the measure
	 * @param b true if the field represents an identifier
	 * @return the constructed UnitField
	 * @see #field
	 * @see #unit
	 */

	public static UnitField valueOf(String string, Object object, Unit unit, boolean b) {
		return new UnitField(string, object, unit, b);
	}

	/**
	 * returns a new UnitField instance with the given object as field value.
	 * 
	 * @param source the object to get the name and isIdentifier attributes from, also used as field value.
	 * @param unit the unit of the measure
	 * @return the constructed UnitField
	 * @see UnitField#valueOf(String, Object, Unit, boolean)
	 */
	public static UnitField valueOf(NamedUnit source, Unit unit) {
		return UnitField.valueOf(source.getName(),source,unit,source.isIdentifier());
	}
	
	/**
	 * @see UnitField#valueOf(NamedUnit, Unit)
	 */
	public static UnitField valueOf(NamedUnit source) {
		return valueOf(source, source.getUnit());
	}

	/**
	 * @inheritDoc
	 */
	public String toString() {
		
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append(labels[2], this.name).append(labels[0], this.field).append(labels[1], this.unit).toString();
	}

	/**
	 * returns the actual Memento of the UnitFields state.
	 * @throws SerialisationException 
	 * 
	 */

	public UnitFieldMemento getMemento() throws SerialisationException {
		return (UnitFieldMemento)Memento.getForInstance(this, UnitFieldMemento.class);
	}

	/**
	 * @inheritDoc
	 */
	public boolean equals(Object object) {
		return EqualsBuilder.reflectionEquals(this, object);
	}
	/**
	 * @inheritDoc
	 */
	public Memento getMemento_2() throws SerialisationException {
		return getMemento();
	}

	// String decoding util functions
	private static char[] decodeChars(final String incoming) {
		final char[] chars = incoming.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 112;
		return chars;
	}
    
	private static String decodeString(char[] chars) {
		final int length = chars.length;
		for (int i = 0; i < length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 20;
				break;
			case 1:
				chars[i] ^= 103;
				break;
			case 2:
				chars[i] ^= 91;
				break;
			case 3:
				chars[i] ^= 62;
				break;
			default:
				chars[i] ^= 112;
			}
		}
		return new String(chars).intern();
	}
}
