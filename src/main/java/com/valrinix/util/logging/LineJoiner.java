/*
 * Function that RecentLogHandler maps over its stored list of lines, joining the lines into one
 * string with a newline after each; f adapts the untyped function interface to join.
 */
package com.valrinix.util.logging;

import fj.F;

import java.util.List;

class LineJoiner implements F {

	final RecentLogHandler owner;

	LineJoiner(RecentLogHandler recentLogHandler) {
		owner = recentLogHandler;
	}

	public String join(List lines) {
		int reused = LogConfig.counter;
		String message = "";
		for (String line : (List<String>) lines) {
			message += line + "\n";
			if (reused != 0) {
				break;
			}
		}
		return message;
	}

	public Object f(Object p) {
		return join((List<String>) p);
	}

}
