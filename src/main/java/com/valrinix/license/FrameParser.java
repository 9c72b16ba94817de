/*
 * Builds LicenseRecord objects from a stream of text lines. A start-marker line opens a frame and
 * stores its numeric id, and data lines add key/value properties to the open record. An end-marker
 * line carrying the same id closes the frame and sets complete. Callers feed lines one at a time,
 * read getCurrent once isComplete is true, and then call reset. Without reset, the next start
 * marker throws because current is still set.
 */
package com.valrinix.license;

import java.io.IOException;

public class FrameParser {
  private boolean open;
  private boolean complete;
  private int frameId;
  private LicenseRecord current = null;

  private static String[] strings = new String[] { decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars(""))

  };
  /**
   * This is the offset where the frame id starts in both marker lines; the id runs from here up to
   * each marker's separator.
   */
  private final int headerLength = strings[3].length();

  public void feed(String line) throws IOException {
    // The start-marker test runs first, so a line that matches both markers is treated as a start.
    if (isStartMarker(line))
      startFrame(line);
    else if (isEndMarker(line))
      endFrame(line);
    else
      handleData(line);
  }

  public void reset() {
    // Only complete and current are cleared; open and frameId keep their values.
    this.complete = false;
    this.current = null;
  }

  public boolean isComplete() {
    return this.complete;
  }

  public LicenseRecord getCurrent() {
    return this.current;
  }

  private boolean isStartMarker(String message) {
    return message.endsWith(strings[2]);
  }

  private void startFrame(String message) throws IOException {
    int colon = message.indexOf(strings[5]);
    // The id is parsed before the open-record check, so a malformed id throws
    // NumberFormatException even while a record is in progress.
    this.frameId = Integer.parseInt(message.substring(this.headerLength, colon));
    // A second start marker before reset is rejected.
    if (this.current != null)
      throw new IOException(strings[4]);
    this.current = new LicenseRecord();
    this.open = true;
  }

  private boolean isEndMarker(String message) {
    return message.endsWith(strings[9]);
  }

  private void endFrame(String message) throws IOException {
    // An end marker with no open frame is rejected.
    if (!this.open)
      throw new IOException(strings[7]);
    int plus = message.indexOf(strings[6]);
    int endFrameId = Integer.parseInt(message.substring(this.headerLength, plus));
    // The closing id must equal the id stored by startFrame; for example, a start with 7 and an
    // end with 8 throws.
    if (endFrameId != this.frameId)
      throw new IOException(strings[8]);
    this.open = false;
    this.complete = true;
  }

  private void handleData(String message) throws IOException {
    int point = message.indexOf("");
    if (point == -1)
      throw new IOException(strings[1]);
    String key = message.substring(0, point);
    String value = message.substring(point + 2, message.length());
    // A data line that arrives before any start marker is rejected, after its key and value have
    // already been split.
    if (this.current == null)
      throw new IOException(strings[0]);
    this.current.setProperty(key, value);
  }

  // Single-character constants get an extra XOR before decoding.
  private static char[] toChars(String str) {
    char[] result = str.toCharArray();
    if (result.length == 1)
      result[0] ^= 22;
    return result;
  }

  // Decodes a string constant by XOR with a repeating five-value key.
  private static String decode(char[] chars) {
    int length = chars.length;

    for (int i = 0; i < length; i++) {
      chars[i] ^= (i % 5 == 0) ? 45 : (i % 5 == 1) ? 102 : (i % 5 == 2) ? 46 : (i % 5 == 3) ? 105 : 22;
    }
    return new String(chars).intern();
  }
}
