/*
 * Listens on an original item for RockGroup.wrapItem: when the watched property fires on the
 * original, it removes the wrapped copy from the owner group's live item list and fires a change
 * on the group. Removal goes straight to the list, not through removeChild.
 */
package com.valrinix.proto.rock;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ItemRemovalListener
  implements PropertyChangeListener
{
  final ModelNode item;
  final RockGroup owner;
  /**
   * Decoded once, when the class loads, and shared by every instance.
   */
  private static String propertyName = xorDecode(toXorChars(""));

  ItemRemovalListener(RockGroup owner, ModelNode item)
  {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void propertyChange(PropertyChangeEvent pe) {
    RockGroup.itemsOf(this.owner).remove(this.item);
    this.owner.firePropertyChange(propertyName, false, true);
  }

  // strings are stored XOR-encoded
  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length ==  1) {
      chars[0] = ((char)(chars[0] ^ 0x16));
    }

    return chars;
  }

  /**
   * XORs each character with a five-character key, cycling by index, and interns the result.
   */
  private static String xorDecode(char[] chars) {
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      chars[i] = ((char)(chars[i] ^ "\036b\022S\026".charAt(i % 5)));
    }
    return new String(chars).intern();
  }
}
