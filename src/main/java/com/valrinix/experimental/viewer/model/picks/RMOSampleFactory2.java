/*
 * Function that turns a source name into a ModelEntry for the model's E series. It appends a
 * suffix computed at class load to the name and wires in map E's view and index, along with maps E
 * and I. It differs from RMOSampleFactory only in which maps it uses and in its decode key values.
 */
package com.valrinix.experimental.viewer.model.picks;

import fj.F;

class RMOSampleFactory2 
  implements F
{
  final AbstractProductModel model;

  RMOSampleFactory2(AbstractProductModel model)
  {
    this.model = model; }

  public ModelEntry create(String source) {
    return new ModelEntry(this.model, source + strings, this.model.mapEView, this.model.mapEIndex, this.model.mapE, this.model.mapI);
  }

  @Override
  public Object f(Object a)
  {
    return create((String)a); }

  /**
   * An input of exactly one character gets an extra XOR before decode; other lengths pass through
   * as a plain array.
   */
  private static char[] prepare(String s) {
    char[] ss = s.toCharArray();
    if (ss.length ==  1) {
      ss[0] = ((char)(ss[0] ^ 'Z'));
    }
    return ss; } 
  // XOR-decodes the characters with a repeating five-value key
  private static String decode(char[] cs) { int idx = 0;
    // The array is rewritten in place, and the result is interned.
    int len = cs.length;
    while ((len = len) > idx) {
      int key = 0;
      char c = cs[idx];
      switch (idx % 5) {
      case 0:
        key = 65; break;
      case 1:
        key = 90; break;
      case 2:
        key = 57; break;
      case 3:
        key = 23; break;
      default:
        key = 90;
      }
      cs[idx] = ((char)(c ^ key));

      idx++;
    }
    return new String(cs).intern(); } 
  /**
   * Evaluated once when the class loads and reused as the suffix for every entry name.
   */
  private static String strings = decode(prepare(""));
}
