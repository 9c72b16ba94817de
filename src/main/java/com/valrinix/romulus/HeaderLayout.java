package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The headers of a table of traces (CSV): its columns are HeaderFields, in the order of the table, each with
 * its attributes (such as a unit) by key.
 */
public class HeaderLayout extends HeaderRegistry {

	public HeaderLayout(List fields, Map columnsByHeader) {
		super(fields, columnsByHeader);
	}

	/** The columns, in the order of the table. */
	public List getColumns() {
		// Same list as getFields, taken from the registry in table order.
		return getHeaders();
	}

	/** The columns as HeaderFields, in the order of the table. */
	public List getFields() {
		return getHeaders();
	}

	/** The attribute keys of the columns, in the order in which they first appear. */
	public List getOrderedKeys() {
		// The set drops keys repeated across columns and keeps first-seen order: columns with
		// {unit} and {unit, name} give [unit, name].
		Set keys = new LinkedHashSet();
		for (Object field : getHeaders())
			keys.addAll(((HeaderField) field).getAttributes().keySet());
		return new ArrayList(keys);
	}
}
