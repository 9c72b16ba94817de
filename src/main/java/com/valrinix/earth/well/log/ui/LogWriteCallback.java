/*
 * Writes a Well's data in LAS format to the writer it is given, closes that writer, and then
 * queues a completion notice on the Swing event thread.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.log.LasWriter;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.fileio.ResourceWriter;

import java.io.Writer;

import javax.swing.SwingUtilities;

class LogWriteCallback implements ResourceWriter
{
 final Well logData;
 final CurveTreePanel owner;

 LogWriteCallback(CurveTreePanel workflow, Well data)
 {
  owner = workflow;
  logData = data;
 }

 @Override
 public void write(String path, Writer writer) throws Exception
 {
  LasWriter lasWriter = new LasWriter(logData, writer);
  lasWriter.write();
  // The writer is closed here, not by the caller. If the LAS write throws, the close and the
  // notice are skipped and the exception propagates.
  writer.close();

  // notify on the event thread
  SwingUtilities.invokeLater(new ExportDoneRunnable(this));
 }
}
