/*
 * Shows an information dialog over the CurveTreePanel that started an export. The message is a
 * fixed class-level label.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.util.ui.ErrorDialogs;

class ExportDoneRunnable implements Runnable
{
 final LogWriteCallback task;

 ExportDoneRunnable(LogWriteCallback task)
 {
  this.task = task;
 }

 @Override
 public void run()
 {
  // Opens a Swing dialog, so it has to run on the event dispatch thread; LogWriteCallback queues
  // it with invokeLater for that reason.
  ErrorDialogs.showInfo(task.owner, label);
 }

 private static char[] toChars(String s)
 {
  char[] chars = s.toCharArray();
  if (chars.length == 1)
   chars[0] ^= 19;

  return chars;
 }

 private static String decode(char[] chars)
 {
  for(int i = 0, len = chars.length; i < len; i++)
   chars[i] ^= i % 5 == 0 ? 8 : i % 5 == 1 ? 44 : i % 5 == 2 ? 92 : i % 5 == 3 ? 126 : 19;

  return new String(chars).intern();
 }

 private static String label = decode(toChars(""));
}
