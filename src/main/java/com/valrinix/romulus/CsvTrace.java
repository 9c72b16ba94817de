/*
 * Single-sample trace whose serialized form is just its offset, tagged with the CSV meta type.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.meta.Format2;

import java.util.Map;

public class CsvTrace extends Trace {

	private long offset;

	CsvTrace(HeaderLayout headers, long offset, Map headerMap, 
			float value) {
		super(headers, headerMap, new float[] { value });
		this.offset = offset;
	}

	/**
	 * Offset stays mutable after construction, so serializeToString reports the latest value set.
	 */
	void setOffset(long offset) {
		this.offset = offset;
	}

	@Override
	public String serializeToString() {
		return Long.toString(offset);
	}

	@Override
	public Format2 getMetaType() {
		return Format2.CSV;
	}
}
