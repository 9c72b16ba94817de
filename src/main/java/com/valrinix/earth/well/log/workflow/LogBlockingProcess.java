/*
 * Blocks curves of a LogBlockingConfig onto a depth grid. A DepthSampler built from the type, top,
 * bottom, step and curve arithmetic is prepared against the config on each call. Each CurveSource
 * in blockSpecs is then resampled, and the result is added to the config under that spec's source
 * key. getHistory lists the sampler's description, followed by one row per spec showing either its
 * function or its curve key.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.curve.CurveData;
import com.valrinix.earth.well.log.ui.LogCurveArithmetic;
import com.valrinix.workflow.WorkflowException;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.WorkflowClass;

import java.util.Iterator;
import java.util.List;

import org.jscience.physics.quantities.Length;

public class LogBlockingProcess implements Process
{
    /**
     * CurveSource specs, processed in list order.
     */
    private final List blockSpecs;
    private final DepthSampler blocker;
    private static String[] strings = {
        decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars(""))    };
    // decodes the string table
    private static char[] xorChars(String s) { char[] chars = s.toCharArray(); if (chars.length == 1) chars[0] ^= 0x42; return chars; }
    private static String decrypt(char[] chars) { for (int i = 0, ml = chars.length; i < ml; i++) { char c = chars[i]; int k; switch (i % 5) { case 0: k = 69; break; case 1: k = 123; break; case 2: k = 56; break; case 3: k = 39; break; default: k = 66; break; } chars[i] = (char) (c ^ k); } return new String(chars).intern(); }

    public LogBlockingProcess(int type, Length top, Length bottom, Length step,
                              LogCurveArithmetic arithmetic, List blockSpecs)
    {
        blocker = new DepthSampler(type, top, bottom, step, arithmetic);
        this.blockSpecs = blockSpecs;
    }

    public LogBlockingConfig process(LogBlockingConfig logBlockingConfig)
        throws WorkflowException
    {
        boolean assertionsOn = LogBlockingConfig.singleEntryMode == 0;
        // prepare must run before any resample call on the same config.
        blocker.prepare(logBlockingConfig);
        for(Iterator iterator = blockSpecs.iterator(); iterator.hasNext();)
        {
            CurveSource spec = (CurveSource)iterator.next();
            CurveData curve = blocker.resample(logBlockingConfig, spec);
            WorkflowClass key = spec.source.getKey();
            // The resampled data goes under the key of the spec's source entry, in the same config
            // that was read.
            logBlockingConfig.addEntry(new IndexedValue(key, curve));
            if(!assertionsOn)
                break;
        }

        return logBlockingConfig;
    }

    @Override
    public FormattedNode getHistory()
    {
        boolean assertionsOn = LogBlockingConfig.singleEntryMode == 0;
        // Rows are appended to the list that describe returns, so that list must be modifiable.
        List props = blocker.describe();
        for(Iterator iterator = blockSpecs.iterator(); iterator.hasNext();)
        {
            CurveSource spec = (CurveSource)iterator.next();
            // Each row shows the source, then either the function with the strings[1] suffix or
            // strings[0] followed by the curve key.
            props.add(new String[] {
                spec.source.toString(), spec.hasFunction() ? (new StringBuilder()).append(spec.getFunction()).append(strings[1]).toString() : (new StringBuilder()).append(strings[0]).append(spec.getCurveKey()).toString()
            });
            if(!assertionsOn)
                break;
        }

        return new FormattedNode(strings[2], (String[][])props.toArray(new String[0][]));
    }

    @Override
    public Object process(Object paramObject)
        throws WorkflowException
    {
        return process((LogBlockingConfig)paramObject);
    }



}
