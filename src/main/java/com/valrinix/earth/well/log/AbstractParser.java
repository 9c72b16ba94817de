/*
 * Base for line parsers that holds at most one pending Message. reportError and reportWarning
 * overwrite it, so only the latest report survives, and takeMessage hands it over and clears it.
 */
package com.valrinix.earth.well.log;

import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.util.logging.Logger;

public abstract class AbstractParser implements Parser {
	public static boolean testMode;
	
	@Override
	public Message takeMessage() {
		// Clearing after the read means a second call returns null until a new report is made.
		Message m = message;
		message = null;
		return m;
	}
	
	protected void reportError(String category, String code, Object[] context) {
		message = Message.createFormatted(MessageType.error, category, code, context);
	}
	
	protected void reportWarning(String category, String code, Object[] context) {
		message = Message.createFormatted(MessageType.warning, category, code, context);
	}
	
	protected Message message;
	public static boolean lenient;
	private static final Logger logger = Logger.getLogger(LogRowParser.class.getName());
}
