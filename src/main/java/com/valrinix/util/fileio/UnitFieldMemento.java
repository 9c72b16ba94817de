/*
 * Records a UnitField's name, unit text, field value and identifier flag in refresh, and builds a
 * new UnitField from those recorded values in buildOriginator.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

/**
 * Memento storing the state of a UnitField.
 */

public class UnitFieldMemento extends Memento {
	private String name;
	private String unit;
	private Object field;
	private boolean isIdentifier;
	public UnitFieldMemento(UnitField originator) throws SerialisationException {
		super(originator);
	}
	/**
	 * @inheritDoc
	 */
	protected UnitField buildOriginator() {
		return UnitField.valueOf(name, field, Unit.valueOf(unit) , isIdentifier );
	}
	/**
	 * @inheritDoc
	 */

	public void refresh() throws SerialisationException {
		UnitField uf = (UnitField)getOriginator();
		name=uf.getName();
		// The unit is kept as its toString text, so buildOriginator can restore it only if
		// Unit.valueOf accepts that text.
		unit=uf.getUnit().toString();
		field=uf.getField();
		isIdentifier = uf.isIdentifier();
	}
	/**
	 * @inheritDoc
	 */
	protected MementoProvider buildOriginator_2() {
		return buildOriginator();
	}
}
