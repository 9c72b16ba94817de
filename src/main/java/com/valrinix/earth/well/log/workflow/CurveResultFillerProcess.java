/*
 * Fills short gaps in several curves held by a LogBlockingConfig. Each Locatable in processes is
 * asked for its curve from the config, and when fillAll is set, every LogCurve already in the
 * config's value map is handled too. For each curve, fillCurve runs CurveFillerProcess.findGaps,
 * drops gaps whose delta is above threshold, applies the rest and adds the filled curve to the
 * config under the same key. getHistory lists the locatables and the threshold.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.WorkflowClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class CurveResultFillerProcess implements Process {
    /**
     * Named from Class.toString, so the logger name carries the "class " prefix before the class
     * name.
     */
    static Logger log;
    /**
     * Locatable items whose accept(config) must return a LogCurve; the getKey of each is the key
     * its filled curve is stored under.
     */
    private final List processes;
    /**
     * Largest gap delta that is still filled; the test is strictly greater-than, so a gap equal to
     * the threshold is filled.
     */
    private final double threshold;
    /**
     * When true, process also fills every LogCurve value in the config after the listed ones.
     */
    private final boolean fillAll;
    private static String[] strings;
    
    static {
        String ss[] = new String[7];
        ss[0] = decode(decodeChars(""));
        ss[1] = decode(decodeChars(""));
        ss[2] = decode(decodeChars(""));
        ss[3] = decode(decodeChars(""));
        ss[4] = decode(decodeChars(""));
        ss[5] = decode(decodeChars(""));
        ss[6] = decode(decodeChars(""));
        strings = ss;
        // Loads seven labels and then the logger; strings[0] to strings[2] serve getHistory, and
        // strings[3] to strings[6] the log messages in fillCurve.
        log = Logger.getLogger(CurveResultFillerProcess.class.toString());
    }

    public CurveResultFillerProcess(List processes, double threshold, boolean fillAll) {
        this.processes = processes;
        this.threshold = threshold;
        this.fillAll = fillAll;
    }

    public LogBlockingConfig process(LogBlockingConfig config) {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        Iterator iterator = processes.iterator();
        while (iterator.hasNext()) {
            Locatable locatable = (Locatable) iterator.next();
            // The cast throws ClassCastException if accept returns something other than a
            // LogCurve; the curve's own source curve becomes the target passed on to fillCurve.
            LogCurve curve = (LogCurve) locatable.accept(config);
            fillCurve(curve, locatable.getKey(), config, curve.getSourceCurve());
            if (singleEntryMode != 0) {
                break;
            }
        }
        // Without fillAll only the listed curves are filled.
        if (!fillAll) {
            return config;
        }

        Iterator iterator2 = config.getValueMap().keySet().iterator();
        while (iterator2.hasNext()) {
            WorkflowClass workflowClass = (WorkflowClass) iterator2.next();
            // Values in the map that are not LogCurve instances are left alone.
            if (config.getValue(workflowClass) instanceof LogCurve) {
                LogCurve curve = (LogCurve) config.getValue(workflowClass);
                fillCurve(curve, workflowClass, config, curve.getSourceCurve());
            }
            if (singleEntryMode != 0)
                break;
        }
        return config;
    }

    private void fillCurve(LogCurve curve, WorkflowClass workflowClass, LogBlockingConfig config,
                           LogCurve sourceCurve) {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        log.info(strings[6] + curve + strings[5] + workflowClass);
        CurveFillerProcess process = new CurveFillerProcess(curve);
        // Example with threshold 2.0: a gap with delta 3.5 is removed and logged with strings[3],
        // while a gap with delta 1.0 is kept and logged with strings[4].
        List gaps = process.findGaps();
        for (Iterator iterator = gaps.iterator(); iterator.hasNext();) {
            InterpolationSegment s = (InterpolationSegment) iterator.next();
            if (s.getDelta().doubleValue() > threshold) {
                // Removing through the iterator keeps the walk over gaps valid; a removed gap
                // stays unfilled in the result.
                iterator.remove();
                log.info(strings[3] + s);
                if (singleEntryMode != 0) {
                    log.info(strings[4] + s);
                }
            } else {
                log.info(strings[4] + s);
            }
            if (singleEntryMode != 0) {
                break;
            }
        }
        // Only the remaining gaps are applied; fillCurve gets sourceCurve as its target, and the
        // result is added under the same workflow class.
        process.setFillers(gaps);
        config.addValue(workflowClass, process.fillCurve(sourceCurve));
    }

    @Override
    public FormattedNode getHistory() {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        List list = new ArrayList();
        String k[];
        Iterator iterator = processes.iterator();
        while (iterator.hasNext()) {
            Locatable l = (Locatable) iterator.next();
            k = new String[2];
            k[0] = strings[1];
            // String concatenation turns a null entry into "null" instead of throwing.
            k[1] = "" + l;
            list.add(k);
            if (singleEntryMode != 0)
                break;
        }
        // The threshold row always comes last, after one row per locatable.
        k = new String[2];
        k[0] = strings[0];
        k[1] = "" + threshold;
        list.add(k);
        return new FormattedNode(strings[2], (String[][]) list.toArray(new String[0][]));
    }

    @Override
    public Object process(Object object) throws ValidationException2 {
        // Any argument that is not a LogBlockingConfig raises ClassCastException.
        return process((LogBlockingConfig) object);
    }

    /**
     * A one-char string has its char XORed with 16 first; any other length is returned unchanged.
     */
    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 16;
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five keys chosen by index modulo 5, then interns the
     * result.
     */
    private static String decode(char[] chars) {
        int i = 0;
        int k = chars.length;
        while (true) {
            if (k <= i) {
                break;
            }
            char c = chars[i];
            switch (i % 5) {
            default:
                chars[i] = (char) (c ^ 16);
                break;
            case 0:
                chars[i] = (char) (c ^ 59);
                break;
            case 1:
                chars[i] = (char) (c ^ 125);
                break;
            case 2:
                chars[i] = (char) (c ^ 9);
                break;
            case 3:
                chars[i] = (char) (c ^ 40);
                break;
            }
            ++i;
        }
        return new String(chars).intern();
    }

}
