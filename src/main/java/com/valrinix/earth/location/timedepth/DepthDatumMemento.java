/*
 * Stores a DepthDatum2 as three strings and rebuilds it from them. refresh copies the two enum
 * names and the unit text from the live datum; buildOriginator turns those strings back into enums
 * and a Unit.
 */
package com.valrinix.earth.location.timedepth;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

public class DepthDatumMemento extends Memento {
	private String reference;
	private String type;
	private String unit;

	public DepthDatumMemento(DepthDatum2 datum) throws SerialisationException {
		super(datum);
	}

	@Override
	protected DepthDatum2 buildOriginator() {
		// The saved names must match existing constants; an unknown or missing name makes
		// Enum.valueOf throw instead of returning a partial datum.
		DepthDatum2 result = new DepthDatum2(
				Enum.valueOf(DepthDatum.class, type),
				Enum.valueOf(DepthKind.class, reference),
				Unit.valueOf(unit));
		return result;
	}

	@Override
	public void refresh() throws SerialisationException {
		// The flag is read once at the start, so a change during refresh does not affect this
		// call.
		boolean trace = DepthDatum2.traceEnabled;
		DepthDatum2 origin = (DepthDatum2) getOriginator();
		reference = origin.getReference().name();
		type = origin.getType().name();
		// The unit is saved as its text form so that Unit.valueOf can parse it back in
		// buildOriginator.
		unit = origin.getUnit().toString();
		if (trace)
			Memento.counter++;
	}

}
