/*
 * Provides a Thunk over the given change sources that is true only when the body detection process
 * is enabled and its filtered volume is the very same VolumeModel object as expected.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.process.BodyDetectionProcess;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

final class MatchBinding extends Thunk
{
	final BodyDetectionProcess flag;
	final VolumeModel expected;

	MatchBinding(ChangeSource[] observables, BodyDetectionProcess flag, VolumeModel expected)
	{
		super(observables);
		this.flag = flag;
		this.expected = expected;
	}

	protected Boolean compare()
	{
		// The && skips the volume check when the process is disabled. A null enabled value would
		// throw on unboxing, and the volume is compared by identity, not equals.
		return (Boolean) flag.enabled.getValue() && flag.filteredVolume.getValue() == expected;
	}

	@Override protected Boolean compute()
	{
		return compare();
	}
}
