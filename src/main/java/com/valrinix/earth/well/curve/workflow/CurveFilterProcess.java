/*
 * Produces filtered copies of well curves and adds them to the log blocking configuration. process
 * selects curves either from every known workflow class or from the filter task's sub-items,
 * copies them under a suffixed mnemonic and prints the copies. It then sets samples to NaN: first
 * those whose depth lies outside the range from the task's two panels, then, if the task has
 * items, those rejected by a sample mask built from other curves' value bounds. The curves and
 * their identifiers are held in two parallel instance lists, which each selection clears. Each
 * filtered copy goes into config with the identifier at the same index.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.util.ProcessingException;
import com.valrinix.util.TextFormats;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.LookupException;
import com.valrinix.workflow.WorkflowClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class CurveFilterProcess implements com.valrinix.workflow.Process {

    Logger logger = Logger.getLogger(CurveFilterProcess.class.getName());

    /**
     * Parallel to curveIdentifiers: curves.get(i) was found under curveIdentifiers.get(i), and
     * process relies on this pairing when adding results.
     */
    private List curves;

    private List curveIdentifiers;

    /**
     * Supplies the depth range panels, the mask items, and the enabled flag that chooses between
     * all classes and the listed sub-items.
     */
    private BlockTask filter;

    public CurveFilterProcess(BlockTask filter){
        this.filter = filter;
        curves = new ArrayList();
        curveIdentifiers = new ArrayList();
    }

    public LogBlockingConfig process(LogBlockingConfig config){
        // selectCurves returns the curves field itself, so the same list object is rebuilt on
        // every call.
        List selectedCurves = selectCurves(config, filter);
        List copies = copyCurves(selectedCurves);
        printCurves(copies);

        List depthMask = new ArrayList();
        // count is the number of mask items; with zero items neither the depth count nor the mask
        // is computed, and only the range filter applies.
        int count = filter.getItems().size();
        if (count > 0) {
            int steps = getDepthCount(config);
            depthMask = buildSampleMask(config, steps);
        }
        // Both filters change the copies in place and return the same list, so reassigning
        // filteredCurves keeps the range blanking and adds the mask blanking on top.
        List filteredCurves = applyRangeFilter(config, copies);
        if (count  > 0) {
            filteredCurves = applyMaskFilter(config, copies, depthMask);
        }
        // Copying keeps the order of selectCurves, so index a pairs each copy with its identifier.
        count = filteredCurves.size();
        for (int a = 0; a < count; a++) {
            LogCurve curve = (LogCurve) filteredCurves.get(a);
            WorkflowClass id = (WorkflowClass) curveIdentifiers.get(a);
            config.addEntry(new IndexedValue(id, curve));
        }
        return config;
    }

    private List applyRangeFilter(LogBlockingConfig config, List filterCurves){
        // The left panel gives the lower bound and the right panel the upper bound of the kept
        // depth range; a NaN lower bound becomes -Double.MAX_VALUE and a NaN upper bound becomes
        // Double.MAX_VALUE, so an unset side sets no limit.
        double rightValue = filter.getLeftPanel().getValue();
        double leftValue = filter.getRightPanel().getValue();
        int count = filterCurves.size();
        if (Double.isNaN(rightValue))
            rightValue = -Double.MAX_VALUE;
        if (Double.isNaN(leftValue))
            leftValue = Double.MAX_VALUE;
        for (int a = 0; a < count; a++) {// clear the samples whose depth lies outside the range
            LogCurve currentCurve = (LogCurve) filterCurves.get(a);
            int steps = currentCurve.getSize();
            for (int b = 0; b < steps; b++) {
                double d = currentCurve.getDepth(b);
                // A sample is kept only when lower <= depth <= upper; e.g. with bounds 1000 and
                // 1200, depth 1100 keeps its value and depth 1250 becomes NaN, and a NaN depth
                // fails both comparisons and is blanked too.
                if (!(d >= rightValue && d <= leftValue)){
                    currentCurve.setValue(b, Double.NaN);
                }
            }
        }
        return filterCurves;
    }

    /**
     * The mask is indexed by sample position and its size comes from the depth curve, so no curve
     * may have more samples than that curve.
     */
    private List applyMaskFilter(LogBlockingConfig config, List filterCurves, List mask){
        int count = filterCurves.size();
        for (int a = 0; a < count; a++) {
            LogCurve currentCurve = (LogCurve) filterCurves.get(a);
            int steps = currentCurve.getSize();
            for (int b = 0; b < steps; b++) {
                // Unboxing is safe here because buildSampleMask fills every entry with
                // Boolean.TRUE or Boolean.FALSE.
                Boolean active = (Boolean) mask.get(b);
                if (!active.booleanValue()) {
                    currentCurve.setValue(b, Double.NaN);
                }
            }
        }
        return filterCurves;
    }

    /**
     * Every sample starts as kept, and entries are only ever set to FALSE, so a sample survives
     * only if no item rejects it.
     */
    private List buildSampleMask(LogBlockingConfig config, int size){
        List mask = new ArrayList(size);
        for (int a = 0; a < size; a++) {
            mask.add(Boolean.TRUE);
        }
        List allItems = this.filter.getItems();
        for (int a = 0, b = allItems.size(); a < b; a++){
            CurveWorkflowResult item = (CurveWorkflowResult) allItems.get(a);
            Locatable id = item.getSource();
            // An item without a source is skipped and rejects nothing.
            if (id == null){
                continue;
            }
            double max = item.getMaxValue(), min = item.getMinValue();
            // If the config has no curve for the item's key, the mask is also left unchanged.
            Object source = config.getCurve(id.getKey());
            if (source != null){
                LogCurve curve = (LogCurve) source;
                int steps = curve.getSize();
                // The assert runs only when assertions are enabled; without it, a curve longer
                // than size makes mask.set throw an IndexOutOfBoundsException.
                assert (steps == size);
                for (int k = 0; k < steps; k++){
                    // samples outside the item's bounds are masked out
                    double logValue = curve.getValue(k);
                    // Trace: with max 5 and min 1, a value of 3 is below max, so its entry becomes
                    // FALSE; a NaN value fails both comparisons and leaves its entry as it was.
                    if (logValue < max || logValue > min){
                        mask.set(k, Boolean.FALSE);
                    }
                }
            }

        }
        return mask;
    }

    @Override
    public FormattedNode getHistory(){
        // Rows are label/value pairs: the range's raw lower and upper values, then the source, max
        // and min of each item that has a source.
        List relations = new ArrayList();
        double minV = this.filter.getLeftPanel().getRawValue();
        double maxV = this.filter.getRightPanel().getRawValue();
        relations.add(new String[]{labels[8], ""+
                TextFormats.formatWithUnit(minV, "")});
        relations.add(new String[]{labels[9], ""+
                TextFormats.formatWithUnit(maxV, "")});
        List allItems = this.filter.getItems();
        for (int i = 0, s = allItems.size(); i < s; i++){
            CurveWorkflowResult ii = (CurveWorkflowResult) allItems.get(i);
            Locatable cc = ii.getSource();
            if (cc != null) {
                relations.add(new String[]{labels[7], "" +
                        cc.toString()});
                relations.add(new String[]{labels[6], "" +
                        TextFormats.formatWithUnit(ii.getMaxValue(), "")});
                relations.add(new String[]{labels[5], "" +
                        TextFormats.formatWithUnit(ii.getMinValue(), "")});
            }

        }
        String[][] array = (String[][]) relations.toArray(new String[0][]);
        return new FormattedNode(
                labels[10],
                array);
    }

    /**
     * Text looked up by index in this class for the dialog, the mnemonic suffix, the console
     * listing, and the history rows and title.
     */
    private static String[] labels = new String[] {
            xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))};
    private static  char[] toXorChars(String source){
        char[] data = source.toCharArray();
        if (data.length == (1 | 0x00000000)){
            data[0] ^= 0x00000020;
        }
        return data;
    }
    private static  String xorDecode(char[] data){
        for (int x = 0, y = data.length; x < y; x++)
            data[x] ^= new char[] {24, 32, 83, 123, 32}[x % 5];
        return new String(data).intern();
    }
    /**
     * Uses the curve registered under WellCurveWorkflowClass.typeBeta to size the mask, so that
     * curve must be present in config whenever the task has items.
     */
    private int getDepthCount(LogBlockingConfig config){
        LogCurve depthCurve = (LogCurve) config.getCurve(
                    WellCurveWorkflowClass.typeBeta);
        int steps = depthCurve.getSize();
        return steps;
    }

    private List selectCurves(LogBlockingConfig config, BlockTask position){
        // Both lists are instance state reused across calls; clearing them keeps curves from an
        // earlier process call out of this one.
        curveIdentifiers.clear();// clear obsolete values in list
        curves.clear();
        // An enabled task takes every known class, and a disabled one takes only its listed
        // sub-items.
        if (position.isEnabled()) {
            collectCurves(config);
        } else {
            collectFromList(config, position.getSubItems());
        }
        return curves;
    }

    /**
     * A LookupException counts a class as missing, while a null result is skipped without being
     * counted.
     */
    private void collectCurves(LogBlockingConfig config){
        int noCurvesCount = 0;
        int total = WellCurveWorkflowClass.instances.size();
        Iterator iter = WellCurveWorkflowClass.instances.iterator();
        while (iter.hasNext()) {
            WellCurveWorkflowClass logClass = (WellCurveWorkflowClass) iter
                    .next();
            LogCurve curveObject = null;
            try {
                curveObject = (LogCurve) config.getCurve(logClass);
                if (curveObject != null) {
                    curves.add(curveObject);
                    curveIdentifiers.add(logClass);
                }
            } catch (LookupException e) {
                noCurvesCount++;
            }
        }
        // The dialog appears only when every class threw; e.g. with 3 classes where 2 lookups
        // throw and one returns null, no dialog is shown. The dialog from createDialog is modal,
        // so setVisible blocks until it is closed.
        if (noCurvesCount == total) {
            String types = labels[3];
            String title = labels[2] + types
                    + labels[1];
            JOptionPane pane = new JOptionPane();
            pane.setMessage(title);
            pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
            pane.createDialog(null, labels[0]).setVisible(true);
        }
    }
    private void collectFromList(LogBlockingConfig config,
                                 List items){
        // Each sub-item's workflow item resolves its curve by accepting the config; a null result
        // is dropped together with its key, which keeps the two lists aligned.
        for (int a = 0, b = items.size(); a < b; a++) {
            CurveNode node = (CurveNode) items.get(a);
            Locatable locatable = node
                    .getWorkflowItem();
            LogCurve curve = (LogCurve) locatable
                    .accept(config);
            if (curve != null) {
                curves.add(curve);
                curveIdentifiers.add(locatable.getKey());
            }
        }
    }
    /**
     * Each copy is a DerivedLogCurve built from the original, named with the original mnemonic
     * plus a fixed suffix and the same description, and given the original's unit and source
     * curve.
     */
    private List copyCurves(List source){
        List listOfCurves = new ArrayList();
        for (int i = 0, m = source.size(); i < m; i++){
            LogCurve cc = (LogCurve) source.get(i);
            LogCurve curveOfCopy = new DerivedLogCurve(cc);
            Mnemonic mMnemonic = cc.getMnemonic();
            curveOfCopy.setMnemonic(new Mnemonic(mMnemonic.getMnemonic() + labels[4],
                                                                        mMnemonic.getDescription()));
            curveOfCopy.setUnit(cc.getUnit());
            curveOfCopy.setSourceCurve(cc.getSourceCurve());
            listOfCurves.add(curveOfCopy);
        }
        return listOfCurves;
    }

    /**
     * Writes a framed listing to standard output. Since copyCurves creates only DerivedLogCurve
     * objects, every line printed during process carries the derived tag.
     */
    private void printCurves(List listOfCurves){
        System.out.println(labels[14]);
        System.out.println(labels[12]);
        System.out.println(labels[14]);
        for (int i = 0, m = listOfCurves.size(); i < m; i++){
            LogCurve copy = (LogCurve) listOfCurves.get(i);
            String derivedTag = "";
            if (copy instanceof DerivedLogCurve){
                derivedTag = labels[13];
            }
            System.out.println(labels[11] + copy.toString() + derivedTag);
        }
        System.out.println(labels[15]);
    }

    @Override
    public Object process(Object o) throws ProcessingException {
        return process((LogBlockingConfig) o);
    }
}
