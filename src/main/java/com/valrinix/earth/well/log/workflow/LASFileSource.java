/*
 * Supplies one well log read from a file, together with curves chosen for it, to a
 * LogBlockingConfig. process loads the log on first use and makes it the config's log if none is
 * set. When this log's depth curve is the config's depth curve, the chosen entries are added
 * unchanged; otherwise they are resampled onto the config's depth curve. Afterwards any
 * WellCurveWorkflowClass.typeBeta values in the config must number exactly one. getHistory records
 * the file path.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.WellLoader;
import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.ValidationException;
import com.valrinix.workflow.WorkflowException;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.components.UnitSettings;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.WorkflowClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.units.Unit;

public class LASFileSource implements Process
{
    final static Logger logger = Logger.getLogger(LASFileSource.class.toString());
    private final File file;
    /**
     * Null until loadLog succeeds, then kept so the file is read only once.
     */
    private Well log;
    /**
     * IndexedValue entries pairing a workflow class with a LogCurve, as the casts in process
     * require.
     */
    private final List workflowItems;
    private static String[] strings = {
        decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars("")),
        decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars("")),
        decrypt(xorChars(""))    };
    // decodes the string table
    private static char[] xorChars(String s) { char[] chars = s.toCharArray(); if (chars.length == 1) chars[0] ^= 0x45; return chars; }
    private static String decrypt(char[] chars) { for (int i = 0, ml = chars.length; i < ml; i++) { char c = chars[i]; int k; switch (i % 5) { case 0: k = 102; break; case 1: k = 68; break; case 2: k = 46; break; case 3: k = 123; break; default: k = 69; break; } chars[i] = (char) (c ^ k); } return new String(chars).intern(); }

    public LASFileSource(File file, Well log, List items)
    {
        this.file = file;
        this.log = log;
        this.workflowItems = items;
    }

    public LASFileSource(File file, Well log)
    {
        this(file, log, new ArrayList());
    }

    public LogBlockingConfig process(LogBlockingConfig config)
    {
        boolean assertionsOn = LogBlockingConfig.singleEntryMode == 0;
        if(log == null)
        {
            log = loadLog();
            // loadLog has already shown the error, so the config passes through unchanged.
            if(log == null)
                return config;
        }
        // The first source in a chain sets the depth reference that later sources align to.
        if(config.getLog() == null)
            config.setLog(log);
        LogCurve depthCurve = config.getLog().getPrimaryCurve();
        alignCurves:
        {
            // Same depth curve, so entries are added as they are.
            if(log.getPrimaryCurve().equals(depthCurve))
            {
                Iterator iterator = workflowItems.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    IndexedValue entry = (IndexedValue)iterator.next();
                    // The typeBeta curve's unit becomes the global unit setting and must be a real
                    // unit: null or dimensionless ONE is rejected.
                    if(entry.getKey() == WellCurveWorkflowClass.typeBeta)
                    {
                        Unit unit = ((LogCurve)entry.requireValue()).getUnit();
                        UnitSettings.getInstance().setUnit(unit);
                        if(unit == null || unit == Unit.ONE)
                            throw new ValidationException(strings[8]);
                    }
                    config.addEntry(entry);
                } while(assertionsOn);
                // Leaves the labelled block so the resampling loop below is skipped.
                if(assertionsOn)
                    break alignCurves;
            }
            logger.info((new StringBuilder()).append(strings[7]).append(file).toString());
            for(Iterator iterator = workflowItems.iterator(); iterator.hasNext();)
            {
                IndexedValue entry = (IndexedValue)iterator.next();
                WorkflowClass configuredCurve = entry.getKey();
                // On this path, typeBeta entries are not added.
                if(WellCurveWorkflowClass.typeBeta.equals(configuredCurve) && assertionsOn)
                    continue;
                // alignTo resamples the curve onto the config's depth curve.
                config.addValue(configuredCurve, ((LogCurve)entry.requireValue()).alignTo(depthCurve));
                if(!assertionsOn)
                    break;
            }

        }
        // When typeBeta values are present, there must be exactly one, or a ValidationException is
        // thrown.
        List configuredCurves = (List)config.getValueMap().get(WellCurveWorkflowClass.typeBeta);
        if(configuredCurves != null && configuredCurves.size() != 1)
            throw new ValidationException(strings[6]);
        else
            return config;
    }

    /**
     * Loads every well in the file and requires exactly one, otherwise a ValidationException
     * reporting the count propagates. An IOException is shown in an error dialog and gives null.
     */
    Well loadLog()
    {
        try
        {
            Well3 logs = WellLoader.getInstance().loadLogs(file);
            logger.info((new StringBuilder()).append(strings[2]).append(file).toString());
            Well allLogs[] = logs.getLogs();
            if(allLogs.length != 1)
                throw new ValidationException((new StringBuilder()).append(strings[5]).append(allLogs.length).toString());
            return allLogs[0];
        }
        catch(IOException e)
        {
            ErrorDialogs.showError(null, (new StringBuilder()).append(strings[3]).append(file).append(strings[4]).append(e.getMessage()).toString());
        }
        return null;
    }

    @Override
    public FormattedNode getHistory()
    {
        String props[][] = (new String[][] {
                new String[] {
                    strings[1], file.getPath()
                }
                });
        return new FormattedNode(strings[0], props);
    }

    @Override
    public Object process(Object paramObject)
        throws WorkflowException
    {
        return process((LogBlockingConfig)paramObject);
    }



}
