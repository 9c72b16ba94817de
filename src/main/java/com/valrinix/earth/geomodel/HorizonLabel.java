/*
 * A mutable pair of a horizon name and the Body side it sits on. toString formats these through a
 * format string that prepare and unmask build once, when the class loads.
 */
package com.valrinix.earth.geomodel;

public class HorizonLabel {
  private String name;
  private Body side;
  private static String formatString = unmask(prepare(""));

  public HorizonLabel(String name, Body side) {
    this.name = name;
    this.side = side;
  }

  public HorizonLabel() {
    // The no-argument constructor starts from an empty name on the deeper side.
    this("", Body.deeper);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Body getSide() {
    return side;
  }

  public void setSide(Body side) {
    this.side = side;
  }

  public String toString() {
    // The side is the first format argument and the name the second, so the format string's
    // placeholders must follow that order.
    return String.format(formatString, side, name);
  }

  /**
   * A one-character input has its character XORed with 0x30 before unmask sees it. Other inputs
   * pass through unchanged.
   */
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x30;
    }
    return chars;
  }

  // reverses the masking of the format string with a repeating five-value key
  private static String unmask(char[] chars) {
    // Each character is XORed with a key picked by its index modulo 5, and the result is interned.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 9;
          break;
        case 2:
          key = 119;
          break;
        case 3:
          key = 98;
          break;
        default:
          key = 48;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
