package com.valrinix.util.ui;

import com.valrinix.util.MappedBinding2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;

/**
 * Binding that converts between a {@link Range2} and a sample range.
 */

final class DataPointConverter extends MappedBinding2 {

	DataPointConverter( ObservableValue subject ) {
		super( subject );
		}

	/**
	 * Converts a Range2 to a sample range.
	 */

	public com.valrinix.experimental.sample.SampleRange toSample( Range2 _it ) {
		return new com.valrinix.experimental.sample.SampleRange( _it.getMinFloat(), _it.getMaxFloat() );
		}

	/**
	 * Converts a sample range back to a Range2.
	 */

	public Range2 fromSample( com.valrinix.experimental.sample.SampleRange it ) {
		return new Range2( it.getMin(), it.getMax() );
		}

	@Override
	public Object inverse( Object obj ) {
		return fromSample( (com.valrinix.experimental.sample.SampleRange)obj );
		}

	@Override
	public Object transform( Object obj ) {
		return toSample( (Range2)obj );
		}
	}
