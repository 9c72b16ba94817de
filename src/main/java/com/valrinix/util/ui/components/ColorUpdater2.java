/*
 * Runnable that applies one new selected color to a BaselineComponent. It moves the list
 * selection, stores the color, invalidates the component, notifies the registry's observers and
 * fires a property change, then updates the tooltip. The color is fixed when the updater is built,
 * so each instance carries a single update.
 */
package com.valrinix.util.ui.components;

import java.awt.Color;

class ColorUpdater2 implements Runnable {

    ColorUpdater2(BaselineComponent chooser, Color color) {
    super();
    this.chooser    = chooser;
    this.color      = color;
  }
  
  @Override
  public void run() {
    Color oldColor = BaselineComponent.selectedColorOf(this.chooser);
    // Does nothing when the color is unchanged, so setting the same color twice fires no duplicate
    // events; a null old color always counts as a change, even when the new color is also null.
    if (oldColor == null || !oldColor.equals(color)) {
      BaselineComponent.getColorList(this.chooser).setSelectedValue(color, false);
      BaselineComponent.assignSelectedColor(this.chooser, color);
      this.chooser.invalidate();
      BaselineComponent.registryOf(this.chooser).notifyObservers(new UnitValueRenderer(this.chooser));
      BaselineComponent.firePropertyChangeOf(this.chooser, decodedLabel, oldColor, color);
      // The tooltip is refreshed only for a non-null color, because toString is called on it.
      if (color != null) {
	BaselineComponent.getColorList(this.chooser).setToolTipText(color.toString());
      }
    }
  }
    
  final Color color;
  final BaselineComponent chooser;

  private static char[] toXorChars(String chars) {
    char[] result = chars.toCharArray();
    if (result.length ==  1)
      result[0] = (char)(result[0] ^ 24);
    return result;
  }

  /**
   * Un-XORs the given characters.
   *
   * @param encoded    the characters to process
   *
   * @return         the decoded string
   */
  private static String decodeString(final char[] encoded) {
    final char[] result = encoded;
    for (int i = 0, length = result.length; length > i; i++) {
      int key;
      switch (i % 5) {
      case 0: {
	key = 103;
	break;
      }

      case 1: {
	key = 57;
	break;
      }

      case 2: {
	key = 14;
	break;
      }

      case 3: {
	key = 28;
	break;
      }

      default:
      {
	key = 24;
      }
      }

      result[i] = (char)(result[i] ^ key);
    }

    return new String(result).intern();
  }

  private static String decodedLabel = decodeString(toXorChars(""));
}
