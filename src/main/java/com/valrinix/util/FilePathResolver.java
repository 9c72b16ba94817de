/*
 * Converts text into a File for the string-conversion interface: parse delegates to toFile, which
 * handles blank input and can require the path to exist. Two flags fixed at construction choose
 * the validation rules and which name and description strings are reported. The no-argument form
 * requires an existing file and refuses blanks.
 */
package com.valrinix.util;

import cern.colt.Arrays;

import java.io.File;

public class FilePathResolver implements StringConvertible {
	private final boolean mustExist;
	private final boolean allowNull;

	public FilePathResolver() {
		this(true, false);
	}

	public FilePathResolver(boolean ensureExists) {
		this(ensureExists, false);
	}

	public FilePathResolver(boolean ensureExists, boolean allowNull) {
		this.mustExist = ensureExists;
		this.allowNull = allowNull;
	}

	public File toFile(String s) throws IllegalArgumentException {
		// Null and the empty string are treated alike: with allowNull they yield null, otherwise
		// they raise IllegalArgumentException.
		if (s == null || s.equals(""))
			if (!allowNull) throw new IllegalArgumentException(strings[1]);
			else return null;
		File f = new File(s);
		// Existence is checked only when mustExist is set; otherwise a path that does not exist
		// still comes back as a File.
		if (mustExist && !f.exists()) throw new IllegalArgumentException(strings[2] + s + strings[0]);
		return f;
	}

	public String name() {
		return mustExist ? strings[3] : strings[4];
	}

	public String getDescription() {
		return mustExist ? strings[5] : strings[6];
	}

	public static void main(String[] args) {
		System.out.println(Arrays.toString("".split("")));

		java.util.List<File> list = new DelimitedListParser(new FilePathResolver(false)).parseList("");
		System.out.println(list.get(0).getAbsolutePath());
	}

	/**
	 * Entry point of the StringConvertible contract; bad input surfaces as
	 * IllegalArgumentException from toFile.
	 */
	public Object parse(String s) throws IllegalArgumentException {
		return toFile(s);
	}

	private static String[] strings = new String[]{
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
	};

	private static char[] xorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length== 1) chars[0] ^= 0x3E;
		return chars;
	}

	@SuppressWarnings({"UnnecessaryLocalVariable"})
	private static String decode(char[] chars) {
		for (int i = 0, len=chars.length; i<len; i++)
			chars[i] ^= "f\u0019>\\>"
					.charAt(i % 5);
		return new String(chars).intern();
	}
}
