/*
 * Holds wavelet parameters as named ObservableValues and wires derived values from them in the
 * constructor, each built after the values it reads. derived follows file through
 * SeismicFileFunction, and a ResetValuesListener reacts to type and file changes. combined
 * recomputes from type, derived and the four Ricker parameters through WaveletSupplier. lower and
 * upper map combined through ToStringFunction and NameFunction.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.TaskBuilder;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import java.io.File;

import javax.swing.event.ChangeListener;

public class WaveletSettings {

public WaveletSettings()
{
  boolean debug = WaveletSettings.debug;

  // Defaults: indices and count 0, type Ricker, no file, frequency 50, delay and shift 0, and
  // scale 1; each value's name comes from the strings table.
  startIndex = new ObservableValue(strings[5], Integer.valueOf(0));

  endIndex = new ObservableValue(strings[10], Integer.valueOf(0));

  count = new ObservableValue(strings[9], Integer.valueOf(0));

  type = new ObservableValue(strings[6], LayerList.Ricker);

  file = new ObservableValue(strings[4]);

  frequency = new ObservableValue(strings[1], Float.valueOf(50));

  delay = new ObservableValue(strings[7], Float.valueOf(0));

  shift = new ObservableValue(strings[0], Float.valueOf(0));

  scale = new ObservableValue(strings[2], Float.valueOf(1));

  derived = Thunk.named(strings[3]).map(file, new SeismicFileFunction(this));

  changeListener = new ResetValuesListener(this);

  type.addChangeListener(changeListener);

  file.addChangeListener(changeListener);

  combined = Thunk.quote(strings[8]).combineWith(new WaveletSupplier(this), new ChangeSource[] {type, derived, frequency, delay, shift, scale});

  // summary depends only on startIndex, endIndex and count, not on the wavelet parameters.
  summary = new DimensionTask(this, new ChangeSource[] {startIndex, endIndex, count});

  lower = TaskBuilder.mapOrDefer(combined, new ToStringFunction(this));

  upper = TaskBuilder.mapOrDefer(combined, new NameFunction(this));

  if (debug)
  {
    Memento.counter++;
  }
}

public final ObservableValue startIndex;

public final ObservableValue endIndex;

public final ObservableValue count;

public final ObservableValue type;

public final ObservableValue file;

public final ObservableValue frequency;

public final ObservableValue delay;

public final ObservableValue shift;

public final ObservableValue scale;

public final ValueWrapper derived;

public final ChangeListener changeListener;

public final Thunk combined;

public final ValueWrapper summary;

public final ValueWrapper lower;

public final ValueWrapper upper;

@Override
public String toString()
{
  LayerList layerType = (LayerList) type.getValue();

  String result = layerType + strings[11];

  // For File, the file's name is appended when one is set; with debug off the method returns here,
  // and with it on it falls through, but the Ricker block still does not run for File.
  if (layerType == LayerList.File)
  {
    File file = (File) this.file.getValue();

    if (file != null)
    {
      result = result + file.getName();
    }
    if (!debug) return result;
  }

  if (layerType == LayerList.Ricker)
  {
    float frequency = ((Float) this.frequency.getValue()).floatValue();

    float delay = ((Float) this.delay.getValue()).floatValue();

    float offset = ((Float) this.shift.getValue()).floatValue();

    float scale = ((Float) this.scale.getValue()).floatValue();

    // strings[12] is the format pattern and receives frequency, delay, shift and scale, in that
    // order, as Float values.
    result = result + String.format(strings[12], new Object[] {Float.valueOf(frequency), Float.valueOf(delay), Float.valueOf(offset), Float.valueOf(scale)});
  }

  return result;
}

public String getDescription()
{
  // For File the description is the absolute path, or an empty string when no file is set; every
  // other type uses toString.
  if (type.getValue() == LayerList.File)
  {
    File file = (File) this.file.getValue();

    return file == null ? "" : file.getAbsolutePath();
  }

  return toString();
}

/**
 * A one-char string has its char XORed with 39 before decode; other strings are passed through as
 * char arrays.
 */
private static char[] toChars(String s)
{
  char[] res = s.toCharArray();

  if (res.length ==  1)
  {
    res[0] = (char) (res[0] ^ 39);
  }

  return res;
}

/**
 * XORs each char in place with a key cycling by index mod 5 (index 1 uses 29; index 6 gives 6 % 5
 * = 1 and so 29 again) and returns the interned string.
 */
private static String decode(char[] schars)
{

  int len = schars.length;

  for (int i=0;i<len;i++)
  {
    int eval=0;

    switch (i % 5)
    {
      case 0 : eval = 48; break;
      case 1 : eval = 29; break;
      case 2 : eval = 89; break;
      case 3 : eval = 15; break;
      default: eval = 39; break;

    }

    schars[i] = (char) (schars[i] ^ eval);
  }

  return new String(schars).intern();
}

private static String[] strings = {
         /*  0*/  decode(toChars("")),
         /*  1*/  decode(toChars("")),
         /*  2*/  decode(toChars("")),
         /*  3*/  decode(toChars("")),
         /*  4*/  decode(toChars("")),
         /*  5*/  decode(toChars("")),
         /*  6*/  decode(toChars("")),
         /*  7*/  decode(toChars("")),
         /*  8*/  decode(toChars("")),
         /*  9*/  decode(toChars("")),
         /* 10*/  decode(toChars("")),
         /* 11*/  decode(toChars("")),
         /* 12*/  decode(toChars(""))};





  public static boolean debug = false;
}
