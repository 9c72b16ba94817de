package com.valrinix.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a list of values written in one string, separated as the platform separates paths in a path list, each
 * value read by a {@link StringConvertible}.
 */
public class DelimitedListParser {
    private final StringConvertible converter;

    public DelimitedListParser(StringConvertible converter) {
        this.converter = converter;
    }

    public List parseList(String text) {
        List result = new ArrayList();
        // File.pathSeparator is ':' or ';'; an empty text gives one empty item, and split drops
        // trailing empty items.
        for (String item : text.split(File.pathSeparator)) {
            result.add(converter.parse(item));
        }
        return result;
    }
}
