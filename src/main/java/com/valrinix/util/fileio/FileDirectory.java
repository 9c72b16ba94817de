package com.valrinix.util.fileio;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * File-level helpers that read what a data file says about itself.
 */
public class FileDirectory {

    /** The name a data file is shown by: its file name without directory and extension. */
    public static String open(String path) {
        String name = new java.io.File(path).getName();
        int dot = name.lastIndexOf('.');
        // The condition dot > 0 keeps names that start with a dot whole, e.g. ".profile"; "a.b.c"
        // gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The '#' comment lines that open a text file, without their '#', one per line; empty if it opens with data. */
    public static String readHeader(String path) throws IOException {
        StringBuilder header = new StringBuilder();
        // FileReader uses the platform's default charset.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            // Reading stops at the first line that is not a '#' line after trimming, so a blank
            // line also ends the header.
            while ((line = reader.readLine()) != null && line.trim().startsWith("#")) {
                if (header.length() > 0) header.append('\n');
                header.append(line.trim().substring(1).trim());
            }
        }
        return header.toString();
    }
}
