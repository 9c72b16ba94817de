/*
 * Merges two well logs into one as a workflow step. process takes each log's primary depth curve
 * and derives its start, stop and mean step from the first and last samples, and it rejects a pair
 * whose steps differ. When both depth ranges match, the right log's other curves are added
 * directly to the left log. Otherwise a new depth curve spanning both ranges is built, and each
 * log's other curves are placed on it at their offset with NaN padding. The new log then replaces
 * the one held by the config.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;
import com.valrinix.workflow.WorkflowException;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;

import java.util.Iterator;

import org.jscience.physics.quantities.Quantity;

public class LASFileMergeProcess implements Process
{
    private final String sourceName;
    private final Well leftLog;
    private final Well rightLog;
    /**
     * True when assertions are disabled for this class; appendAligned then skips its alignment
     * check.
     */
    private static final boolean assertionsOff = !LASFileMergeProcess.class.desiredAssertionStatus();
    /**
     * Text used for the step-mismatch error (0), the separator in the merged log name (1) and the
     * history node label and property (2, 3).
     */
    private static String[] strings = {
        decrypt(xorChars("")), 
        decrypt(xorChars("")), decrypt(xorChars("")), 
        decrypt(xorChars(""))          };
    // decodes the string table
    private static char[] xorChars(String s) { char[] chars = s.toCharArray(); if (chars.length == 1) chars[0] ^= 0x50; return chars; }
    private static String decrypt(char[] chars) { for (int i = 0, ml = chars.length; i < ml; i++) { char c = chars[i]; int k; switch (i % 5) { case 0: k = 90; break; case 1: k = 127; break; case 2: k = 112; break; case 3: k = 58; break; default: k = 80; break; } chars[i] = (char) (c ^ k); } return new String(chars).intern(); }

    public LASFileMergeProcess(String fileName, Well leftLog, Well rightLog)
    {
        this.sourceName = fileName;
        this.leftLog = leftLog;
        this.rightLog = rightLog;
    }

    public LogBlockingConfig process(LogBlockingConfig logBlockingConfig)
    {
        // The loops below keep going only while this is true; a nonzero singleEntryMode makes each
        // loop stop after its first curve.
        boolean assertionsOn = LogBlockingConfig.singleEntryMode == 0;
        LogCurve lfCurve = leftLog.getPrimaryCurve();
        Quantity lfStart = lfCurve.getQuantity(0);
        Quantity lfStop = lfCurve.getQuantity(lfCurve.getSize() - 1);
        // Mean spacing is (last − first) / (n − 1); for example, depths 1000 to 1010 over 21
        // samples give a step of 0.5.
        Quantity lfStep = lfStop.minus(lfStart).divide(lfCurve.getSize() - 1);
        LogCurve rfCurve = rightLog.getPrimaryCurve();
        Quantity rfStart = rfCurve.getQuantity(0);
        Quantity rfStop = rfCurve.getQuantity(rfCurve.getSize() - 1);
        Quantity rfStep = rfStop.minus(rfStart).divide(rfCurve.getSize() - 1);
        // Curves are later copied sample for sample onto one grid, so both logs must share a step.
        if(!lfStep.approxEquals(rfStep))
            throw new UnsupportedOperationException(strings[0]);
        // Equal ranges at an equal step mean the samples already line up, so no new depth curve is
        // needed.
        if(lfStart.approxEquals(rfStart) && lfStop.approxEquals(rfStop) && lfStep.approxEquals(rfStep)) //appender
        {
            Iterator iterator = rightLog.getOtherCurves().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                LogCurve otherCurve = (LogCurve)iterator.next();
                // The left log is changed in place, and the config keeps whatever log it already
                // held.
                leftLog.addCurve(otherCurve);
            } while(assertionsOn);
            return logBlockingConfig;
        }
        // Union of both ranges: left 1000–1100 and right 1050–1200 give 1000 to 1200.
        Quantity mfStart = lfStart.isLessThan(rfStart) ? lfStart : rfStart;
        Quantity mfStop = lfStop.isGreaterThan(rfStop) ? lfStop : rfStop;
        Quantity mfStep = lfStep;
        // Everything is converted to the left curve's unit, so the raw amounts used in
        // buildResampledCurve and appendAligned are comparable.
        mfStart = mfStart.to(lfCurve.getUnit());
        mfStop = mfStop.to(lfCurve.getUnit());
        mfStep = mfStep.to(lfCurve.getUnit());
        LogCurve mfCurve = buildResampledCurve(lfCurve, mfStart, mfStop, mfStep);
        Well mfLog = new Well();
        // The merged name is the left name, then the separator text, then the right name.
        mfLog.getHeader().setName((new StringBuilder()).append(leftLog.getHeader().getName()).append(strings[1]).append(rightLog.getHeader().getName()).toString());
        mfLog.addCurve(mfCurve);
        appendAligned(mfLog, leftLog, mfStart, mfStep, lfStart, lfStop);
        appendAligned(mfLog, rightLog, mfStart, mfStep, rfStart, rfStop);
        logBlockingConfig.setLog(mfLog);
        return logBlockingConfig;
    }

    /**
     * Places each non-depth curve of well onto the merged grid. The offset is i = round((start −
     * mfStart) / mfStep); for example, start 1050, mfStart 1000 and step 0.5 give i = 100. Samples
     * before i and after the copied block are NaN. The copy requires i + curve size ≤ resultSize,
     * or arraycopy throws IndexOutOfBoundsException.
     */
    private void appendAligned(Well mfLog, Well well, Quantity mfStart, Quantity mfStep, Quantity start, Quantity stop)
    {
        boolean assertionsOn = LogBlockingConfig.singleEntryMode == 0;
        int i = (int)Math.round(((Quantity) start.minus(mfStart).divide(mfStep)).getAmount());
        // When assertions are enabled, the merged depth at index i must match the well's first
        // depth.
        if(!assertionsOff && !mfLog.getPrimaryCurve().getQuantity(i).approxEquals(well.getPrimaryCurve().getQuantity(0)))
            throw new AssertionError();
        int resultSize = mfLog.getPrimaryCurve().getSize();
        Iterator iterator = well.getOtherCurves().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            LogCurve otherCurve = (LogCurve)iterator.next();
            LogCurve newCurve = new LogCurve(otherCurve, false);
            double values[] = new double[resultSize];
            for(int j = 0; j < i; j++)
            {
                values[j] = Double.NaN;
                if(!assertionsOn)
                    break;
            }

            System.arraycopy(otherCurve.toArray(), 0, values, i, otherCurve.getSize());
            for(int j = i + otherCurve.getSize(); j < resultSize; j++)
            {
                values[j] = Double.NaN;
                if(!assertionsOn)
                    break;
            }

            newCurve.setValues(values);
            // The padded curve is indexed by the merged depth curve.
            newCurve.setSourceCurve(mfLog.getPrimaryCurve());
            mfLog.addCurve(newCurve);
        } while(assertionsOn);
    }

    /**
     * Builds a regular depth curve from mfStart to mfStop at mfStep, with the left curve's
     * mnemonic. The size is ceil((stop − start) / step) + 1; for example, 1000 to 1200 at 0.5
     * gives 401 samples. ceil makes the last sample reach or pass mfStop when the span is not a
     * whole number of steps.
     */
    private LogCurve buildResampledCurve(LogCurve lfCurve, Quantity mfStart, Quantity mfStop, Quantity mfStep)
    {
        boolean assertionsOn = LogBlockingConfig.singleEntryMode == 0;
        LogCurve mfCurve = new LogCurve(lfCurve.getMnemonic());
        mfCurve.setUnit(mfStart.getUnit());
        int resultSize = (int)Math.ceil(((Quantity) mfStop.minus(mfStart).divide(mfStep)).getAmount()) + 1;
        double mfData[] = new double[resultSize];
        double startValue = mfStart.getAmount();
        double stepValue = mfStep.getAmount();
        for(int i = 0; i < resultSize; i++)
        {
            mfData[i] = startValue + (double)i * stepValue;
            if(!assertionsOn)
                break;
        }

        mfCurve.setValues(mfData);
        // The depth curve is its own source, while the data curves added in appendAligned point to
        // it.
        mfCurve.setSourceCurve(mfCurve);
        return mfCurve;
    }

    @Override
    public FormattedNode getHistory()
    {
        String props[][] = (new String[][] {
                new String[] {
                    strings[2], sourceName
                }
                });
        return new FormattedNode(strings[3], props);
    }

    @Override
    public Object process(Object paramObject)
        throws WorkflowException
    {
        // Input of any other type throws ClassCastException.
        return process((LogBlockingConfig)paramObject);
    }



}
