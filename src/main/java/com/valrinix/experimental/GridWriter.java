/*
 * Writes survey data to a file. For a three-dimensional survey, writeTo hands the whole job to the
 * grid reference's own save. Otherwise it writes a text file of header lines followed by one line
 * per position along the line's sampling axis.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.LinearAxis;

import java.awt.geom.Point2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class GridWriter {
  final AccessProjectLoader owner;
  final int x;
  final int y;
  final String label;
  final String unit;
  /** y, the survey's dimensions: 2 for a line (sourceC), 3 for a grid (sourceA). */
  final int dimensions;
  /**
   * None of these sources is set by the constructor. sourceA must be set before writeTo when y is
   * 3, and sourceC must be set for any other y.
   */
  GeoReference sourceA;
  GeoModel2 sourceB;
  SeismicLine sourceC;
  private static String[] strings = {
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars(""))
  };

  GridWriter(AccessProjectLoader loader, int x, int y, String label, String unit) {
    owner = loader;
    this.x = x;
    this.y = y;
    this.label = label;
    this.unit = unit;
    this.dimensions = y;
  }

  public void writeTo(File file) {
    final int debugBreak = AccessProjectLoader.debugBreak;
    try {
      if (y==3) {
        sourceA.save(file);
      } else {
        FileWriter fw = new FileWriter(file.getAbsolutePath());
        BufferedWriter out = new BufferedWriter(fw);
        out.write(strings[2]);
        out.write(strings[1] + sourceC.getName() +"\n");
        LinearAxis axis = sourceC.getSampler();
        out.write(strings[0] + axis.getLength() + "" + axis.getCount() + "\n");
        // Runs from getLength() up to and including getCount(), stepping by getStep2().
        for (int c=axis.getLength(); c<=axis.getCount(); c+=axis.getStep2()) {
          final Point2D pt = sourceC.floatPointAt(c);
          out.write(strings[3] + c + "" + (int)pt.getX() + "" + (int)pt.getY() + "\n");
          // Any nonzero debugBreak stops the loop after the first record.
          if (debugBreak != 0) break;
        }

        out.close();
      }
    } catch (Exception e) {
      // Checked I/O failures reach the caller as a RuntimeException that keeps the original as its
      // cause.
      throw new RuntimeException(e);
    }
  }

  private static char[] toXorChars(String s) {
    char[] c = s.toCharArray();
    if (c.length== 1) c[0]=(char)(((int)c[0])^0x33);
    return c;
  }

  /**
   * XORs the array in place, with the key chosen by the position modulo 5, and then interns the
   * result.
   */
  private static String decodeString(char[] x) {
    for (int i=0; i<x.length; i++) {
      switch (i % 5) {
        case 0: x[i]= (char) (x[i]^0x23); break;
        case 1: x[i]= (char) (x[i]^ 0x65); break;
        case 2: x[i]= (char) (x[i]^ 0x64); break;
        case 3: x[i]= (char) (x[i]^ 0x16); break;
        default: x[i]= (char) (x[i]^0x33); break;
      }
    }
    return new String(x).intern();
  }

}
