/*
 * Reads key/value lines into a header string and a list of points. read trims each line, skips
 * blank lines, splits the rest once into a key and a value, and passes them to parseEntry. One key
 * sets the header, another holds specs whose sample ranges become points, and any other key fails
 * the read with its line number. The reader is closed when read ends, even on error.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.romulus.core.SampleRange;
import com.valrinix.romulus.core.Spec;
import com.valrinix.romulus.core.DataFormat;
import com.valrinix.romulus.core.SpecParser;
import com.valrinix.util.ValidationException;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reader of a property-style file of key/value lines.
 *
 */
class PropertyFileReader {

  /**
   * The separator, the two key names and the error-message parts, resolved once when the class
   * loads.
   */
  private static String[] strings = {decode(xor("")), decode(xor("")), decode(xor("")),
      decode(xor("")), decode(xor(""))};
  private final BufferedReader reader;

  /**
   * Parses the value of the points key into Spec lines.
   */
  private final SpecParser converter = new SpecParser();

  private String currentLine;

  /**
   * Value of the header key. It stays null if no header line was read, and a later header line
   * replaces an earlier one.
   */
  String header;
  /** Mutable list of the parsed points. */
  final List<Point2D> points = new ArrayList<Point2D>(1000);

  public PropertyFileReader(BufferedReader reader) {
    this.reader = reader;
  }

  public void read() throws IOException{
    // When ViewerState.savePending is non-zero, reading stops after the first entry that parses.
    int breakOut = ViewerState.savePending;
    int counter = 0;
    try {
      while ((currentLine = reader.readLine()) != null) {
        // Counts every line read, blank lines included, so the error message gives the line's
        // position in the file.
        counter++;
        currentLine = currentLine.trim();
        if (currentLine.length() == 0 || (currentLine.startsWith("") && breakOut == 0)) continue;
        // The limit of 2 keeps any further separators inside the value. split treats the separator
        // as a regular expression.
        String[] entry = currentLine.split(strings[1], 2);
        // A line with no separator, or with an unknown or invalid entry, aborts the whole read.
        // Points added before it stay in the list.
        if (entry.length < 2 || !parseEntry(entry[0], entry[1])) {
          throw new ValidationException(strings[2] + counter + strings[0]);
        }
        if (breakOut != 0) break;
      }
    } finally {
      // Close failures are ignored so they never replace an exception thrown by the loop.
      try {
        reader.close();
      } catch (IOException e) {
      }
    }
  }

  private boolean matches(String string, String test) {
    // Null-safe key comparison that ignores case.
    return string != null && string.equalsIgnoreCase(test);
  }

  private boolean parseEntry(String key, String value) {
    int breakOut = ViewerState.savePending;
    if (matches(key, strings[3])) {
      header = value;
      return true;
    } else if (matches(key, strings[4])) {
      for (Spec line : (List<Spec>) converter.parseAll(value)) {
        // Every spec must carry DataFormat.DEPTH_FLAG. The first spec without it rejects the
        // entry, but points from earlier specs are kept.
        if (line.descriptor != DataFormat.DEPTH_FLAG) return false;
        for (int i = 0; i < line.values.size(); i++) {
          SampleRange range = (SampleRange) line.values.get(i);
          // Each range becomes a point with x = start and y = end; for example, a range 100 to 250
          // gives (100, 250).
          points.add(new Point2D.Double(range.start, range.end));
          if (breakOut != 0) return true;
        }
        if (breakOut != 0) return true;
      }
      return true;
    }
    return false;
  }

  private static char[] xor(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x40;
    }
    return chars;
  }

  private static String decode(char[] cryptic) {
    int size = cryptic.length;
    for (int index = 0; index < size; index++) {
      char key;
      switch (index % 5) {
        case 0:
          key = 0x38;
          break;
        case 1:
          key = 0x05;
          break;
        case 2:
          key = 0x3b;
          break;
        case 3:
          key = 0x73;
          break;
        default:
          key = 0x40;
      }
      cryptic[index] ^= key;
    }
    return new String(cryptic).intern();
  }
}
