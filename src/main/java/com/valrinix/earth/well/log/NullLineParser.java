package com.valrinix.earth.well.log;

import com.valrinix.util.ui.Message;

/**
 * {@link Parser} that returns no rows and no messages.
 */
class NullLineParser implements Parser {
	@Override
	public Message takeMessage() {
		return null;
	}
	@Override
	public Object parse(String line) {
		return null;
	}
}
