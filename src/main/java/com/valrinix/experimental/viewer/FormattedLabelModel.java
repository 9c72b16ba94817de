/*
 * Label text model that renders a two-part value taken from the product panel's state, using a
 * pattern decoded once at class load.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeViewModel;

import fj.F;
import fj.P2;

class FormattedLabelModel extends AbstractTextPresenter {
  private F converter;
  final ProductPanel productPanel;

  FormattedLabelModel(ProductPanel productPanel, VolumeViewModel viewSource) {
    super(productPanel, viewSource);
    this.productPanel = productPanel;
    converter = ProductPanel.createVolumeViewFunction(viewSource);
  }

  @Override
  public String getText() {
    // The panel state is converted anew on each call. A null pair gives an empty string; otherwise
    // the pair's two parts fill the pattern in order.
    P2 positionInput = (P2) converter
        .f(ProductPanel.accessState(productPanel));
    return positionInput == null ? ""
        : String.format(formatPattern, positionInput._1(),
            positionInput._2());
  }

  private static String formatPattern = xorDecode(xorToChars(""));

  private static char[] xorToChars(String input) {
    char[] encrypted = input.toCharArray();
    // A one-character input is XORed with 0x7b here and again with the index-0 mask 0x7b in
    // xorDecode, so it comes back unchanged.
    if (encrypted.length == 1) encrypted[0] ^= 0x7b;
    return encrypted;
  }

  private static String xorDecode(char[] encrypted) {
    char[] output = encrypted;
    for (int i = 0, len = output.length; i < len; i++) {
      int mask;
      char c = output[i];
      switch (i % 5) {
        case 0: mask = 0x7b; break;
        case 1: mask = 0x1f; break;
        case 2: mask = 0x29; break;
        case 3: mask = 0x2c; break;
        default: mask = 0x7b; break;
      }
      c ^= mask;
      output[i] = c;
    }
    return new String(output).intern();
  }
}
