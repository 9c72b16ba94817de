/*
 * Builds a 2D survey definition from a line-based text file. load reads each line, unwraps it if
 * it matches the wrapper pattern, and skips it if it matches the skip pattern. Any other line is
 * split into a name and a value, and setProperty passes them to the Property registered under that
 * name. The handlers change this builder through the package-level static accessors, so survey
 * type, title, keys, values and layers build up across lines. When the file ends, validate checks
 * the result and clamps each layer's ends.
 */
package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public class Survey2DBuilder implements MementoProvider {
	private static Logger logger = Logger.getLogger(Survey2DBuilder.class.getName());

	public static final String defaultValue = decode(decodeChars(""));

	/**
	 * Stays null until the survey type property is read, and validate rejects a load that never
	 * sets it.
	 */
	private ProjectType surveyType = null;

	String name = null;
	/**
	 * These sets keep insertion order and drop duplicates, and the constructor adds a default to
	 * each, so the defaults come first in iteration.
	 */
	private final Set values = new LinkedHashSet();
	private final Set keys   = new LinkedHashSet();
	/**
	 * Holds the layer builders in order; validate requires at least one and casts every element to
	 * Survey2DLineBuilder.
	 */
	final List steps = new ArrayList();
	private Survey2DLineBuilder currentLayer = null;

	/**
	 * Maps each property name to its handler; names are matched exactly, and registering a second
	 * handler under the same name replaces the first.
	 */
	private Map properties = new HashMap();

	/**
	 * Outside callers get read-only views, while package code reaches the mutable sets through the
	 * static getKeys and getValues accessors.
	 */
	public Set getValues() { return Collections.unmodifiableSet(values); };
	public Set getKeys() { return Collections.unmodifiableSet(keys); };


	/**
	 * Compiled once for the class. Each pattern must match a whole line: group 1 of wrappedPattern
	 * is the inner text, groups 1 and 2 of entryPattern are the name and value, and valuePattern
	 * is handed to package code through getValuePattern.
	 */
	private static Pattern wrappedPattern = Pattern.compile(decode(decodeChars("")));
	private static Pattern skipPattern = Pattern.compile(decode(decodeChars("")));
	private static Pattern entryPattern = Pattern.compile(decode(decodeChars("")));
	private static Pattern valuePattern = Pattern.compile(decode(decodeChars("")));

	/**
	 * Adds the default value and key before registering handlers, so both exist even if the file
	 * adds none.
	 */
	public Survey2DBuilder() {
		values.add(LengthSpec.DEFAULT);
		keys.add(defaultValue);
		registerProperties();
	};

	//-----[  load Survey element definition  ]-----
	public void load(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String fileName = file.getPath();
			logger.fine(strings[11] + fileName);
			String line = null;
			// Counts every line read, including wrapped and skipped ones, so the numbers in error
			// messages match the file.
			int lineNo = 0;
			try {
				do {
					line = reader.readLine();
					if(line == null) break;
					lineNo++;
					// unwrap the line if it matches the wrapper pattern
					Matcher wrappedMatch = wrappedPattern.matcher(line);
					if(wrappedMatch.matches()) {
						logger.finest(strings[16]);
						// The skip and entry patterns test this unwrapped text next, not the raw
						// line.
						line = wrappedMatch.group(1);
					}

					if(skipPattern.matcher(line).matches()) {
						logger.finest(strings[10]);
						continue;
					}
					Matcher entryMatcher = entryPattern.matcher(line);
					if(!entryMatcher.matches())
						throw new ValidationException(strings[13]
						                              + line + strings[19]
						                                             + lineNo + strings[15]
						                                                              + fileName);
					String name = entryMatcher.group(1);
					String value = entryMatcher.group(2);
					// Any runtime failure from a handler, including an unknown name, is rewrapped
					// with the line text and line number. State set by earlier lines stays on the
					// builder, which is never reset.
					try { setProperty(name, value); }
					catch(RuntimeException e) {
						throw new ValidationException(strings[17]
						                              + line + strings[18]
						                                             + lineNo + strings[15]
						                                                              + fileName,e);
					}
				} while(line != null);
				// Runs only after the last line, so its checks see the whole file. Its failures,
				// like those above, are caught just below and wrapped once more with the file
				// name.
				validate();
			} catch(Exception e) { throw new ValidationException(strings[14] + fileName, e);
			}
		} catch(FileNotFoundException e) { throw new ValidationException(strings[12] + file.getPath(), e);
		} finally { IOUtils.closeQuietly(reader); }
	};

	//-----[  validate  ]-----
	private void validate() {
		// check survey type is set
		if(surveyType == null)
			throw new ValidationException(strings[23]);
		// check there is at least one entry
		if(steps.isEmpty()) {
			throw new ValidationException(strings[24]);
		}
		// clamp ends of layer definitions
		for(Survey2DLineBuilder layer : (List<Survey2DLineBuilder>) steps) {
			// Runs on every layer in list order, and only after both checks above pass.
			layer.clampEnds();
		}
	};

	//-----[  Properties  ]-----	
	private void register(Property property) {
		properties.put(property.getName(), property);		
	};

	private void setProperty(String name, String value) {
		logger.finest(strings[20] + name + strings[22] + value + "");
		// The lookup is exact and case-sensitive, and an unknown name throws, which load reports
		// with its line number.
		if(properties.containsKey(name)) {
			((Property)properties.get(name)).setValue(value);
		} else
			throw new ValidationException(strings[21] + name + "");
	};

	// Handlers for specific properties
	private void registerProperties() {
		// Registers ten handlers, each keyed by a string from the table below; if two keys were
		// equal, the later registration would replace the earlier one.
		register(new SurveyTypeProperty(this, strings[6]));
		register(new TitleProperty(this, strings[0]));
		register(new ValueProperty(this, strings[7]));
		register(new MetresIncrementField(this, strings[2]));
		register(new NewLineField(this, strings[9]));
		register(new LineNameField(this,strings[4]));
		register(new ScaleFactorField(this,strings[3]));
		register(new CoordinateField(this,strings[5]));
		register(new LineCommentField(this,strings[1]));
		register(new ScaleProperty(this,strings[8]));
	};

	/**
	 * create a Memento which can be used to deserialise this builder
	 */
	public Survey2DBuilder$Survey2DBuilderMemento createMemento() throws SerialisationException {
		// Casts the result of Memento.getForInstance to the nested memento type, and getMemento
		// delegates here.
		return (Survey2DBuilder$Survey2DBuilderMemento)Memento.getForInstance(this, Survey2DBuilder$Survey2DBuilderMemento.class);
	};

	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	};
	
	/**
	 * These static accessors give the property handlers in this package read and write access to
	 * private state, and each setter returns the value it stored.
	 */
	static ProjectType getSurveyType(Survey2DBuilder b) {
		return b.surveyType;
	};
	
	static ProjectType setSurveyType(Survey2DBuilder b,ProjectType t) {
		return b.surveyType = t;
	};
	
	static Survey2DLineBuilder setCurrentLayer(Survey2DBuilder b,Survey2DLineBuilder l) {
		return b.currentLayer = l;
	};
	
	static Pattern getValuePattern() {
		return valuePattern;			
	};
	
	static Set getKeys(Survey2DBuilder b) {
		return b.keys;
	};
	
	static Survey2DLineBuilder getCurrentLayer(Survey2DBuilder b) {
		return b.currentLayer;
	};
	
	static Set getValues(Survey2DBuilder b) {
		return b.values;
	};
	
	static Logger getLogger() {
		return logger;
	};
	// decodes the obfuscated string constants
	private static char[] decodeChars(String str) { char[] a = str.toCharArray();if(a.length ==  0x1) a[0x0] ^= 0x29;return a;} private static String decode(char[] a) { int i = 0;for(int l:a){a[i] = (char)(l ^ ((i % 0x5) == 0x0?0x5a:((i % 0x5) == 0x1?0x7f:((i % 0x5) == 0x2?0x32:((i % 0x5) == 0x3?0x5:0x29)))));i++;}return new String(a).intern();} 
	/**
	 * Holds twenty-five texts that the methods above read by index, covering both handler names
	 * and messages; changing an index changes which name a handler is registered under.
	 */
	private static String[] strings = new String[0x19];
	static {
		strings[0x0] = decode(decodeChars(""));
		strings[0x1] = decode(decodeChars(""));
		strings[0x2] = decode(decodeChars(""));
		strings[0x3] = decode(decodeChars(""));
		strings[0x4] = decode(decodeChars(""));
		strings[0x5] = decode(decodeChars(""));
		strings[0x6] = decode(decodeChars(""));
		strings[0x7] = decode(decodeChars(""));
		strings[0x8] = decode(decodeChars(""));
		strings[0x9] = decode(decodeChars(""));
		strings[0xa] = decode(decodeChars(""));
		strings[0xb] = decode(decodeChars(""));
		strings[0xc] = decode(decodeChars(""));
		strings[0xd] = decode(decodeChars(""));
		strings[0xe] = decode(decodeChars(""));
		strings[0xf] = decode(decodeChars(""));
		strings[0x10] = decode(decodeChars(""));
		strings[0x11] = decode(decodeChars(""));
		strings[0x12] = decode(decodeChars(""));
		strings[0x13] = decode(decodeChars(""));
		strings[0x14] = decode(decodeChars(""));
		strings[0x15] = decode(decodeChars(""));
		strings[0x16] = decode(decodeChars(""));
		strings[0x17] = decode(decodeChars(""));
		strings[0x18] = decode(decodeChars(""));
	}
}
