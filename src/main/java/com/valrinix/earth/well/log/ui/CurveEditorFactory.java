package com.valrinix.earth.well.log.ui;

import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

/*
 * Creates editors for the rows of a curve table.
 */
class CurveEditorFactory extends DataTableEntry
{
 private static String[] strings = new String[]{
  /*00*/xorToString(toXorChars("")),
  /*01*/xorToString(toXorChars("")),
  /*02*/xorToString(toXorChars("")),
 };

 public CurveEditorFactory() { }

 /**
  *  Returns the column names of the factory
  * @return an array containing the column names of the factory
  */
 @Override
 public String[] getNames()
 {
  return new String[] { strings[0], strings[1], strings[2] };
 }

 /**
  *  Throws an unsupported exception. This method is unsupported for this class.
  */
 @Override
 public ValueSource getEntry()
 {
  throw new UnsupportedOperationException();
 }

 /**
  *  Creates a new editor data source.
  * @param binding the binding instance for the editor
  * @return a new ValueSource instance
  */
 public ValueSource createEditor(CurveBinding binding)
 {
  return new CurveFieldEditor(binding);
 }

 /**
  *  Creates a new editor data source for the given
  * curve binding.
  * @param value the CurveBinding instance
  * @return a new ValueSource instance
  */
 @Override
 public ValueSource entryFor(Object value)
 {
  /* delegate */
  return createEditor((CurveBinding)value);
 }

 // decoder
 private static char[] toXorChars(String s)
 {
  char[] chars = s.toCharArray();
  if (chars.length == 1)
   chars[0] ^= 99;

  return chars;
 }

 private static String xorToString(char[] chars)
 {
  for(int i = 0, len = chars.length; i < len; i++)
   chars[i] ^= i % 5 == 0 ? 50 : i % 5 == 1 ? 92 : i % 5 == 2 ? 40 : i % 5 == 3 ? 63 : 99;

  return new String(chars).intern();
 }
}
