/*
 * Links a log file path and a list of CurveDescriptor entries to a loaded Well. loadLogs reads the
 * well from the path, applies each descriptor's unit to its matching curve, warns about missing
 * curves and stores the well in logSet. listForClass, findCurve and getCurveTypes read logSet and
 * return empty results while it is null, so the well must first come from the constructor or from
 * loadLogs. When WellLogTrack.strictMode is set, each loop stops after the first descriptor.
 */
package com.valrinix.proto;

import com.valrinix.earth.well.WellLoader;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.workflow.LookupMode;
import com.valrinix.workflow.ProcessLister;
import com.valrinix.workflow.WorkflowClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jscience.physics.units.Unit;

public class WorkflowLogSource
implements ProcessLister
{
  public String path;
  /**
   * Elements are cast to CurveDescriptor, and their workflowProperty value to
   * WellCurveWorkflowClass, when iterated.
   */
  public List curveEntries;
  public Well logSet;
  private static String[] strings = { decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")) };

  public WorkflowLogSource(String file, List curves, Well logs)
  {
    this.path = file;
    this.curveEntries = curves;
    this.logSet = logs;
  }

  @Override
  public List listForClass(LookupMode mode, WorkflowClass cls)
  {
	// Read once per call so that the whole loop sees one value.
	boolean stop = WellLogTrack.strictMode;
	
    List result = new ArrayList();
    if (this.logSet == null) {
        return result;
    }
    for (Iterator proc = this.curveEntries.iterator(); proc.hasNext(); ) {
      CurveDescriptor curveDescriptor = (CurveDescriptor)proc.next();
      // The mode argument is not consulted; matching depends only on equals between the
      // descriptor's workflow class and cls. A descriptor whose mnemonic is absent from logSet
      // adds nothing.
      if (((WellCurveWorkflowClass)curveDescriptor.workflowProperty.getValue()).equals(cls)) {
        LogCurve curve = this.logSet.getCurveByMnemonic(curveDescriptor.name);
        if (curve != null) {
          result.add(curve);
        }
      }
      if (stop) {
        return result;
      }
    }
    return result;
  }

  public Well loadLogs(MessageList messages)
    throws IOException
  {
	boolean stop = WellLogTrack.strictMode;
    
    // A null path or a missing file returns null and leaves logSet as it was.
    if ((this.path == null) || (!new File(this.path).exists())) {
      return null;
    }
    // An IOException from the loader propagates before logSet is replaced.
    Well workflowWell = WellLoader.getInstance().loadSingleWellLog(new File(this.path));
    for (Iterator proc = this.curveEntries.iterator(); proc.hasNext(); ) {
      CurveDescriptor curveDescriptor = (CurveDescriptor)proc.next();
      LogCurve lc = workflowWell.getCurveByMnemonic(curveDescriptor.name);
      if (lc != null) {
        // Units come from the descriptor, overriding whatever the file gave the curve.
        lc.setUnit((Unit)curveDescriptor.unitProperty.getValue());
      }
      // The warning names the curve and the directory of path. It is also added when strictMode is
      // set, even if the curve was found.
      if (lc == null || stop) {
        messages.addItem(Message.warning(strings[0] + curveDescriptor.name + strings[1] + FileNames.getDirectory(this.path) + strings[2]));
      }
      if (stop) {
        break;
      }
    }
    // The new well replaces logSet even when some curves were missing, so later lookups skip those
    // curves.
    this.logSet = workflowWell;
    return workflowWell;
  }

  public LogCurve findCurve(WellCurveWorkflowClass type) {
    // Passes null as the mode because listForClass ignores it. The first match in descriptor order
    // wins, and null means no match or no loaded well.
    List curves = listForClass(null, type);
    if ((curves == null) || (curves.size() == 0)) {
      return null;
    }
    return (LogCurve)curves.get(0);
  }

  public Set getCurveTypes() {
	boolean stop = WellLogTrack.strictMode;

    // The TreeSet sorts the workflow classes and collapses duplicates, so the values must be
    // mutually comparable.
    Set result = new TreeSet();
    if (this.logSet == null) {
        return result;
    }
    for (Iterator proc = this.curveEntries.iterator(); proc.hasNext(); ) {
      CurveDescriptor curveDescriptor = (CurveDescriptor)proc.next();
      result.add(curveDescriptor.workflowProperty.getValue());
      if (stop) {
        return result;
      }
    }
    return result;
  }
  
  /**
   * A single-character input is XORed with 53 first; any other length passes through unchanged.
   */
  private static char[] toChars(String orig)
  {
	char[] data = orig.toCharArray();
	if (data.length == 1)
	{
    	data[0] ^= 53;
	}
	return data;
  }
  
  /**
   * XORs each char in place with a key that cycles 13, 120, 10, 29, 53 by index modulo 5, then
   * interns the resulting string.
   */
  private static String decodeString(char[] seq)
  {
	int index = 0;
	int length = seq.length;
	char[] chars = seq;
	while (index < length)
	{
		char[] buffer1 = chars;
		int writeIndex = index;
		char[] buffer2 = chars;
		int readIndex = index;
		char current = buffer2[readIndex];
		int key;
		switch(index % 5)
		{
		case 0:
			key = 13;
			break;
		case 1:
			key = 120;
			break;
		case 2:
			key = 10;
			break;
		case 3:
			key = 29;
			break;
		default:
			key = 53;
		}
		buffer1[writeIndex] = ((char) (current ^ key));
		index++;
		length = chars.length;
    }
   return (new String(chars)).intern();
  }
}
