/*
 * Mutable holder for a clip's source format, bounds, scale and label.
 */
package com.valrinix.earth.project;

import com.valrinix.romulus.core.DataFormat;

public class Clip extends ProjectFlags {
   public DataFormat source;
   public int lowerBound;
   public int upperBound;
   public int scale;
   public String label;
}
