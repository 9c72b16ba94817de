package com.valrinix.util.swing;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

/**
 * Writes the value of a {@link NumericTextField} under a property name through a writer.
 */
class DoubleFieldTextCommit extends DelegatingPrinter {
	final NumericTextField field;

	DoubleFieldTextCommit(NumericTextField field, AbstractWriter writer) {
		super(writer);
		this.field = field;
	}

	void commitText(String property) {
		// The field is read at commit time, not when this object is built.
		writeDoubleIfValid(property, field.getDouble());
	}
}
