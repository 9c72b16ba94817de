/*
 * Packs the 256 entries of a colour map's ColorModel into a 1024-byte buffer as red, green, blue
 * and alpha, zeroing alpha outside a kept index range.
 */
package com.valrinix.util.ui;

import java.awt.image.ColorModel;
import java.nio.ByteBuffer;

public class ColorMapBuffers {
	public static ByteBuffer toByteBuffer(ByteColorMap colors) {
	  return toByteBuffer(colors, 0, 256);
	}
	public static ByteBuffer toByteBuffer(ByteColorMap colors, int lowUnset, int highUnset) {
	  ColorModel cm = colors.getColorModel();
	  ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
		for (int i = 0; i < 256; i++) {
		  byteBuffer.put((byte)cm.getRed(i));
		  byteBuffer.put((byte)cm.getGreen(i));
		  byteBuffer.put((byte)cm.getBlue(i));
		  int alpha = cm.getAlpha(i);
		  // entries outside the kept range become transparent; entry 0 keeps its alpha
		  if (i > 0) {
		    // When lowUnset is below highUnset that span is kept, e.g. 10,200 clears 1..9 and
		    // 201..255; otherwise only indices strictly between them are cleared, e.g. 200,10
		    // clears 11..199.
		    if (lowUnset < highUnset) {
		      if (i < lowUnset || i > highUnset)
		        alpha = 0;
		    } else if (i < lowUnset && i > highUnset) {
		      alpha = 0;
		    }
		  }
		  byteBuffer.put((byte)alpha);
		  if (GradientPalette.singleStep)
			break;
		}
		byteBuffer.flip(); 
	    return byteBuffer;
	  }
}
