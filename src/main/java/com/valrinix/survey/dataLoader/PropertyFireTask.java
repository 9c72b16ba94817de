/*
 * A Runnable that HeaderChooserPanel.validateAndRefresh queues with SwingUtilities.invokeLater.
 * Once the current events are handled, it fires a property change with a fixed name on its owner
 * panel.
 */
package com.valrinix.survey.dataLoader;

class PropertyFireTask implements Runnable {
  final HeaderChooserPanel owner;

  PropertyFireTask(HeaderChooserPanel owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Old and new values are both null, which Component.firePropertyChange does not treat as an
    // unchanged value, so the event reaches the listeners registered for that name.
    owner.fireChange(encodedString, null, null);
  }

  /**
   * Computed once at class load by the two helpers below.
   */
  private static String encodedString = decodeString(decodeChars(""));

  private static char[] decodeChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x65;
    }
    return chars;
  }

  private static String decodeString(char[] encodedChars) {
    int i = 0;
    for (int len = encodedChars.length; i < len; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 0x0e;
        break;
      case 1:
        key = 0x12;
        break;
      case 2:
        key = 0x5b;
        break;
      case 3:
        key = 0x41;
        break;
      default:
        key = 0x65;
        break;
      }
      encodedChars[i] = (char) (encodedChars[i] ^ key);
    }
    return new String(encodedChars).intern();
  }
}
