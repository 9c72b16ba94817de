/*
 * Records a CrossplotType as the names of its first and second CurveDescriptor, and rebuilds it by
 * looking those names up again.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class CrossplotType$CrossplotTypeMemento extends Memento {
	private String domainFieldName;
	private String rangeFieldName;

	public CrossplotType$CrossplotTypeMemento(CrossplotType crossplotType)
			throws SerialisationException {
		super(crossplotType);
	}

	protected CrossplotType buildOriginator() {
		// The names are resolved with CurveDescriptor.valueOf, so they must be the strings that
		// name() wrote in refresh; the third constructor argument is null.
		return new CrossplotType(CurveDescriptor.valueOf(domainFieldName),
				CurveDescriptor.valueOf(rangeFieldName), null);
	}

	public void refresh() throws SerialisationException {
		CurveDescriptor first = CrossplotType
				.getFirstType((CrossplotType) getOriginator());
		domainFieldName = first == null ? null : first.name();

		CurveDescriptor second = CrossplotType
				.getSecondType((CrossplotType) getOriginator());
		rangeFieldName = second == null ? null : second.name();
	}

}
