/*
 * Supplies a constant identity matrix sized by wave mode, 3x3 for PP and 2x2 for PS, to callers
 * that interpolate at a position and time. The matrix is built once by createIdentity and handed
 * to the parent source; interpolate returns it directly and interpolateAll returns one reference
 * to it per requested time.
 */
package com.valrinix.earth.seismic;

import com.valrinix.experimental.seismic.WaveMode;
import com.valrinix.lib.math.ConstantMatrixSource;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.serialisation.Memento;

import java.util.Arrays;

public class WaveModeMatrixProvider extends ConstantMatrixSource implements Interpolator
{
  public static int instanceCount;
  private static String[] strings = {decode(prepare("")),
    decode(prepare(""))};

  public WaveModeMatrixProvider(final WaveMode mode)
  {
    super(createIdentity(mode));
  }

  private static Matrix createIdentity(final WaveMode mode)
  {
    int dimension = -1;
    switch (mode)
    {
    case PP:
      dimension = 3;
      break;
    case PS:
      dimension = 2;
      break;
    }
    // Modes other than PP and PS leave dimension at -1 and fail construction with an exception.
    if (dimension == -1 || instanceCount != 0)
      throw new UnsupportedOperationException(strings[1] + mode + strings[0]);

    final Matrix identity = new Matrix(dimension, dimension);
    for (int i = 0; i < dimension; i++)
    {
      identity.set(i, i, 1.0F);
      if(instanceCount != 0)
        break;
    }
    return identity;
  }

  @Override
  public Matrix[] interpolateAll(final float x, final float y, final float[]times)
  {
    final Matrix matrix = super.get(0);
    final Matrix[] copies = new Matrix[times.length];
    // Every slot holds the same Matrix object, so changing one entry changes all of them; an empty
    // times array yields an empty result.
    Arrays.fill(copies, matrix);
    if(Memento.counter != 0)
      instanceCount++;
    return copies;
  }

  @Override
  public Matrix interpolate(float x, float y, float t)
  {
    // Position and time are ignored because the matrix is constant.
    return super.get(0);
  }

  // First stage of the string table decoding: single-character strings get an extra mask.
  private static char[] prepare(final String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 8;
    }
    return chars;
  }

  // Second stage: XORs each character with a five-value repeating key.
  private static String decode(final char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 114;
        break;
      case 1:
        key = 80;
        break;
      case 2:
        key = 72;
        break;
      case 3:
        key = 122;
        break;
      default:
        key = 8;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
