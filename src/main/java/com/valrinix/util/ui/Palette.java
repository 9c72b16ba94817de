/*
 * Contract for an indexed colour model plus a colour lookup at a float texture coordinate.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.image.IndexColorModel;

public interface Palette {
   IndexColorModel getColorModel();

   Color colorAt(float textureCoord);
}
