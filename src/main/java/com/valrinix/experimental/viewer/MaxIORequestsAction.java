/*
 * Action that shows a text prompt prefilled with DugioJNI's current maximum I/O request count and
 * stores the number the user enters back into DugioJNI.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.dugio.DugioJNI;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaxIORequestsAction implements ActionListener {
  final InsightApplication owner;
  private static String[] dialogStrings = xorDecode(new String[] {
      "",
      "" });
  
  MaxIORequestsAction(InsightApplication insightApplication) {
    this.owner = insightApplication;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    // The current count, as decimal text, is the prompt's default, so confirming it unchanged
    // writes the same value again.
    String input = ErrorDialogs.askText(null, dialogStrings[1],
        dialogStrings[0], Integer.toString(DugioJNI.getMaxIORequests()));
    // On a null answer the setting is left untouched.
    if (input == null)
      return;
    // The answer must be decimal integer text: "12" gives 12, while "12a" makes Integer.valueOf
    // throw NumberFormatException.
    int value = Integer.valueOf(input).intValue();
    DugioJNI.setMaxIORequests(value);
  }

  private static char[] xorToChars(String input) {
    char[] encrypted = input.toCharArray();
    // Only a one-character input gets this extra XOR with 0x2a before xorDecode runs.
    if (encrypted.length == 1) encrypted[0] ^= 0x2a;
    return encrypted;
  }

  private static String xorDecode(char[] encrypted) {
    char[] output = encrypted;
    for (int i = 0, len = output.length; i < len; i++) {
      int mask;
      char c = output[i];
      switch (i % 5) {
        case 0: mask = 0x01; break;
        case 1: mask = 0x44; break;
        case 2: mask = 0x76; break;
        case 3: mask = 0x5e; break;
        default: mask = 0x2a; break;
      }
      c ^= mask;
      output[i] = c;
    }
    return new String(output).intern();
  }

  private static String[] xorDecode(String[] obfuscated) {
    String[] decoded = new String[obfuscated.length];
    for (int i = 0; i < obfuscated.length; i++) {
      decoded[i] = xorDecode(xorToChars(obfuscated[i]));
    }
    return decoded;
  }
}
