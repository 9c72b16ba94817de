/*
 * Holds a regular expression compiled once from a source string and replaces every match in given
 * strings with a fixed replacement.
 */
package com.valrinix.util;

import java.util.regex.Pattern;

final class RegexReplacer {
    private final Pattern pattern;
    final String from;
    final String to;

    public RegexReplacer(String from, String to) {
        this.from = from;
        this.to = to;
        // An invalid pattern throws PatternSyntaxException here, at construction time.
        this.pattern = Pattern.compile(from);
    }

    public final String replaceIn(String targetString) {
        // replaceAll reads $ group references and backslash escapes in to.
        return this.pattern.matcher(targetString).replaceAll(this.to);
    }
}
