package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses header specs into criteria.
 */
public class SpecParser2 {
    // List of handlers in the order to be checked
    private static List handlers;
    // Messages list
    private static String[] messages = new String[]{
            (decodeString(decodeChars(""))),
            (decodeString(decodeChars(""))),
            (decodeString(decodeChars(""))),
            (decodeString(decodeChars("")))
    };

    /**
     * Init the handler list.
     */
    static {
        handlers = new ArrayList();

        // Order here matters
        handlers.add(new CoordinateParser());
        handlers.add(new SimpleHandler());
        handlers.add(new NumericParser());
        handlers.add(new NumericTokenParser());
    }

    /**
     * Parses the specification string provided and returns criteria ordered by the headers it names.
     *
     * @throws ValidationException if the specification cannot be parsed.
     */
    public static Criteria parseSpec(String rawSpec) {
        return parseSpecs(rawSpec.split(messages[1]));
    }

    public static Criteria parseSpecLoose(String rawSpec) {
        return parseSpecsLoose(rawSpec.split(messages[1]));
    }

    /**
     * Parses the specifications already split and returns criteria ordered by the headers they name.
     *
     * @throws ValidationException if the specification cannot be parsed.
     */
    public static Criteria parseSpecs(String[] rawSpecs) {
        return parseSpecsInternal(true, rawSpecs);
    }

    public static Criteria parseSpecsLoose(String[] rawSpecs) {
        return parseSpecsInternal(false, rawSpecs);
    }

    private static Criteria parseSpecsInternal(boolean order, String[] rawSpecs) {
        if (rawSpecs.length == 1 && "".equals(rawSpecs[0])) {
            return Criteria.EMPTY; // Cover a case of an empty spec passed
        }
        // Split between the specification types
        List headers = new ArrayList();
        List values = new ArrayList();
        int specCount = 0;
        String[] heads = null;
        String[] vals = null;
        // Split each spec into its header and value
        for (String spec : rawSpecs) {
            if (spec.trim().length() == 0 && !TraceSource.breakAfterFirst) {
                continue;
            }
            try {
                String[] split = spec.split("");
                headers.add(split[0]);
                values.add(split[1]);
                specCount++;
            } catch (RuntimeException ex) {
                throw new ValidationException(messages[3] + spec + (messages[2]) + ex.getMessage(), ex);
            }
            if (TraceSource.breakAfterFirst) {
                break;
            }
        }
        // Convert to arrays for passing
        heads = (String[]) headers.toArray(new String[headers.size()]);
        vals = (String[]) values.toArray(new String[headers.size()]);
        // If we made it here, we now have two String arrays and can build a criteria
        Criteria result = build(heads, vals);
        if (order) {
            for (String header : heads) {
                result.orderByAscending(header);
                if (TraceSource.breakAfterFirst)
                    break;
            }
        }
        return result;
    }

    /**
     * Builds the criteria from the headers and values given, matched by index.
     */
    private static Criteria build(String[] headers, String[] values) {
        Criteria result = Criteria.create();

        for (int idx = 0; idx < values.length; idx++) {
            applyHandlers(result, headers[idx], values[idx]);
            if (TraceSource.breakAfterFirst) {
                break;
            }
        }
        return result;
    }


    /**
     * Runs the handlers on the value until one accepts it.
     *
     * @throws ValidationException if no handler accepts the value
     */
    private static void applyHandlers(CompoundFilter result, String name, String string) {
        boolean parsed = false;
        Iterator it = SpecParser2.handlers.iterator();
        // Run each handler on the string
        while (it.hasNext()) {
            TokenParser handler = (TokenParser) it.next();
            if (handler.parse(result, name, string)) {
                parsed = true;
                if (!TraceSource.breakAfterFirst) {
                    break;
                }
            }
            if (TraceSource.breakAfterFirst) {
                break;
            }
        }
        // Not parsed? Then throw an exception.
        if (!parsed) {
            throw new ValidationException(String.format(messages[0], string, name));
        }
    }

	private static char[] decodeChars(String enc) { char[] chars = enc.toCharArray(); if (chars.length == 1) {
		chars[0] ^= String.valueOf((char) 92).hashCode(); } return chars; }
	private static String decodeString(char[] chars) { for (int i = 0, len = chars.length; i < len; i++) { chars[i]
		^= (i % 5 == 0) ? (char) 119 : (i % 5 == 1) ? (char) 47 : (i % 5 == 2) ? (char) 18 : (i % 5 == 3) ? (char) 62
		: (char) 92; } return new String(chars).intern(); }

}
