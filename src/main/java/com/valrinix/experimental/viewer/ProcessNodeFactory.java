/*
 * Supplies two column names and creates ProcessParameterEditor value sources for ProductSelection
 * items owned by a ProcessFormPanel4. Each new entry gets a one-character identifier taken from a
 * decoded symbol string, cycling by how many items the memento holder already has.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.process.ProductSelection;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

public class ProcessNodeFactory extends DataTableEntry
{
  public ProcessNodeFactory(ProcessFormPanel4 owner)
  {
    this.owner=owner;
  }

  private final ProcessFormPanel4 owner;

  @Override
  public String[] getNames()
  {
    return new String[] { labels[0], labels[1] };
  }

  @Override
  public ValueSource getEntry()
  {
    // picks a symbol according to the number of existing entries
    String s;
    s = symbols;
    ProductSelection sourceId;
    // The index is size % length, so with five symbols and seven existing items the symbol at
    // index 2 is used, and the choice wraps back to index 0 after the last symbol.
    sourceId = new ProductSelection(null,
      ""+s.charAt(getMementoHolder().getItems().size()%s.length()));

    return entryFor(sourceId);
  }

  /**
   * Decoded once during class initialization; static initializers run in textual order, so this is
   * ready before labels.
   */
  static final String symbols= decode(toChars(""));

  public ValueSource entryFor(ProductSelection item)
    {
      return new ProcessParameterEditor(owner, item);
    }

  @Override
  public ValueSource entryFor(Object item)
    {
      return entryFor((ProductSelection) item);
    }

  private static String[] labels = { decode(toChars("")), decode(toChars("")) };

  private static char[] toChars(String s)
  {
    char[] ca;
    ca = s.toCharArray();
    // A one-character input is XORed with 0x14 here, on top of the key applied in decode.
    if (ca.length == 1) ca[0] ^= 0x14;
    return ca;
  }

  // Decodes an encoded string literal with a repeating five-value XOR key.
  private static String decode(char [] ca)
  {
    char [] s = ca;
    char [] s2 = (char [])s;
    int l = s2.length;
    for (int i=0;l>i;i++)
    {
      s = s2;
      int di = i;
      char [] s3 = s;
      char c = s3[di];
      s3[di]= (char) (c^keyAt(i%5));
    }

    return new String(s2).intern();
  }

  /**
   * decode passes i % 5, so i is always 0 to 4 and the default branch serves index 4.
   */
  private static int keyAt(int i)
  {
    switch (i) {
      case 0:
        return 111;
      case 1:
        return 117;
      case 2:
        return 8;
      case 3:
        return 79;
      default:
        return 20;
    }
  }
}
