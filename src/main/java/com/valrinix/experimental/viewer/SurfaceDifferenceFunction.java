/*
 * Function of a two-element point that compares, through a constant function built from a grid of
 * the kriging model's second surface, the midpoint depth of a layer interval with a density
 * surface's value at the same point.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.LayerInterval;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.process.function.Function2;

import java.awt.geom.Point2D;

class SurfaceDifferenceFunction
        implements Function2
  {

  final LayerInterval surfaceA;
  final Surface density;
  final KrigingModel owner;

  SurfaceDifferenceFunction(KrigingModel owner, LayerInterval surfaceA, Surface density)
    {

    this.owner = owner;
    this.surfaceA = surfaceA;
    this.density = density;
    }

  /**
   * Basic function evaluable; applies to a double array.
   *
   * @param array     the array to which to evaluate the function.
   * @return the function result for the specified array.
   */
  @Override
  public double evaluate(double[] array)
    {

    // Only the first two entries are read, so array needs at least two elements.
    double x = array[0];
    double y = array[1];

    double minZ = this.surfaceA.getTop().valueAt(x, y);
    double maxZ = this.surfaceA.getBottom().valueAt(x, y);

    // The point is projected through the model's viewport transform, and the grid is looked up at
    // the projected coordinates narrowed to float.
    Point2D.Double projected = this.owner.getViewport().getTransform().project(x, y);
    float px = (float) projected.x;
    float py = (float) projected.y;

    double density = this.density.valueAt(x, y);

    // The midpoint of top and bottom; for example top 100 and bottom 140 give z = 120.
    double z = (minZ + maxZ) / 2;
    Grid2D grid = this.owner.surfaceB.valueAt(px, py);
    if (grid == null)
      {
      // NaN marks points where the second surface has no grid.
      return Double.NaN;
      }

    Evaluable function = FunctionFactories.CONSTANT_C.toFunction(grid);

    double fa = function.evaluate(z);
    double fb = function.evaluate(density);

    // Positive when the function value at the midpoint exceeds its value at the density; for
    // example 5.0 and 3.0 give 2.0.
    double diff = fa - fb;
    return diff;
    }

  /**
   * Built once when the class loads, through the same position-keyed XOR as the viewer's other
   * classes but with its own keys.
   */
  private static String prefix = decodeString(decodeChars(""));

  @Override
  public String toString()
    {
    // String concatenation uses the density surface's own toString.
    return prefix + this.density;
    }

  private static char[] decodeChars(String str)
    {
    char[] chars = str.toCharArray();
    boolean shortString = chars.length == 1;
    if (shortString)
      {
      // Single-character inputs get this extra XOR before decodeString applies its five-key cycle.
      chars[0] = (char) (chars[0] ^ 34);
      }

    return chars;
    }

  /** Decodes an obfuscated string constant in place. */
  private static String decodeString(char[] data)
    {
    char[] copy = data;

    int index = 0;
    boolean remaining = copy.length > index;
    while (remaining)
      {
      char c = copy[index];

      int key;
      // The key cycles every five characters; for example index 6 gives 6 % 5 = 1, so key 113.
      switch (index % 5)
        {
        case 0:
          key = 75;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 58;
          break;
        case 3:
          key = 35;
          break;
        default:
          key = 34;
          break;
        }
      copy[index] = (char) (c ^ key);
      ++index;

      remaining = copy.length > index;
      }

    return (new String(copy)).intern();
    }
  }
