/*
 * Reads line-based config text into named sections, kept in first-seen order. parse keeps only the
 * text before '#', skips blank lines, splits each entry into a head and a tail value, then splits
 * the head into a section name and one or two keys. Two-part heads go to Section.putValue and
 * longer ones to Section.putNumber. Lines read before the first entry are gathered into the text
 * that getComments returns. Problems are logged and also added to an internal message list. Fields
 * are not reset between parse calls, so a second call adds to the same sections and comments.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ConfigParser {
	/**
	 * Private unique copy of the logger
	 */
	private static final Logger LOG = Logger.getLogger(ConfigParser.class.getName());

	/**
	 * Reporter delivers notifications.
	 */
	private final MessageList reporter;

	/**
	 * Comments retrieved from the config file.
	 */
	private String comments;
	
	/**
	 * Sections
	 */
	Map sections;
	
	/**
	 * Header after comments done?
	 */
	boolean headerDone;

	
	
	/**
	 * Returns the section for this name, creating and registering an empty one on first use, so
	 * later lines with the same name add to it.
	 */
	private Section getSection(String section) {
		Section s = (Section) sections.get(section);
		if (s == null) {
			s = new Section(this, section);
			sections.put(section, s);
		}
		return s;
	}

	/**
	 * Errors and warnings both go to the message list and to the logger, at severe and warning
	 * level.
	 */
	private void reportError(String title, String text, Object[] args) {
		final Message msg = Message.createFormatted(MessageType.error, title, text, args);
		reporter.addItem(msg);
		LOG.severe(msg.toString());
	}

	private void reportWarning(String title, String text, Object[] args) {
		final Message msg = Message.createFormatted(MessageType.warning, title, text, args);
		reporter.addItem(msg);
		LOG.warning(msg.toString());
	}
	
	public ConfigParser() {
		super();
		reporter = new MessageList();
		comments = "";
		sections = new LinkedHashMap();
		headerDone = false;
	}
	
	/**
	 * Returns the live sections map itself, keyed by section name with Section values; parsing
	 * more input later changes it.
	 */
	public Map parse(Reader reader) throws IOException {
		final BufferedReader input = new BufferedReader(reader);
		for (String current; (current = input.readLine()) != null;) {
			// Until the first entry line sets headerDone, lines that pass this test feed the
			// comment text with their first character dropped; they are still parsed as entries
			// below.
			if (current.startsWith("") && !headerDone) {
				comments += current.substring(1) + "\n"; // XXX: check for space?
			}

			if (current.contains("")) {
				// Keeps only the text before the first '#'.
				current = current.substring(0, current.indexOf('#'));
			}
			if (current.trim().length() == 0) {
				continue;
			}
			
			// The tail is the value after the separator; more than two pieces are reported as an
			// error but only the first two are used, and with one piece the value stays empty.
			final String[] header = current.trim().split(strings[3]);
			
			if (header.length > 2) {
				reportError(strings[1], strings[6], new Object[] { current });
			}
			// Set on the first non-blank line, which ends comment gathering for good.
			headerDone = true;
			final String head = header[0];
			String tail = "";
			if (header.length > 1) {
				tail = header[1];
			}
			
			final String[] parts = head.trim().split(strings[2]);
			final String section = parts[0];
			
			// An out-of-range part count only raises a warning; the line is still stored below as
			// far as its count allows, and a one-part head stores nothing.
			if (parts.length < 2 || parts.length > 5) {
				reportWarning(strings[4], strings[0],
						new Object[] { head });
			}

			if (parts.length > 3) {
				System.out.println(strings[5]);
			}

			// Example: parts {s, k} store the tail under the lower-cased k in section s.
			if (parts.length == 2) { // there is no key as such
				getSection(section).putValue(parts[1].toLowerCase(), tail);
			}
			
			// Section, key and sub-key; parts after the third are ignored, and putNumber
			// lower-cases the keys itself.
			if (parts.length >= 3) {
				getSection(section).putNumber(parts[1], parts[2], tail);
			}
		}
		return sections;
	}
	
	public String getComments() {
		return comments;
	}
	
	static Logger getLogger() {
		return LOG;
	}
	private static String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		};

	private static char[] decodeChars(String input) {
		final char[] chars = input.toCharArray(); 
		if (chars.length == 1) {
			chars[0] ^= 98;
		}
		return chars;
	}
	
	/**
	 * XORs each char with one of five fixed values chosen by index mod 5, then interns the result;
	 * decodeChars first applies the fifth value to a one-char input.
	 */
	private static String decodeString(char[] chars) {
		final int len = chars.length;
		for (int i=0; i < len; i++)
			switch(i % 5) {
                case 0 : chars[i] = (char)(chars[i] ^ 121); break;
                case 1 : chars[i] = (char)(chars[i] ^ 86); break;
                case 2 : chars[i] = (char)(chars[i] ^ 93); break;
                case 3 : chars[i] = (char)(chars[i] ^ 50); break;
                default : chars[i] = (char)(chars[i] ^ 98); 
			}
		return new String(chars).intern();
	}
}
