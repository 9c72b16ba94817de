/*
 * Assembles the tree of well-log, fluid and seismic workflow steps that the log view offers, plus
 * a separate seismic-synthetic tree, each wrapped in a WorkflowCaretaker. buildWorkflow creates a
 * root node and adds group nodes in a fixed order. Under each group are leaf nodes that pair an
 * editor or builder class with a process class, an icon and a help text. Labels and help texts
 * come from the static strings table, which the static initializer fills, together with the
 * license feature name and the searchUrls list that findResourceUrl scans. One group is added only
 * when the license manager validates the feature name, and one leaf only when its resource URL is
 * found.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.seismic.workflow.AVOAngleModellingProcess;
import com.valrinix.earth.seismic.workflow.AVOModellingProcess;
import com.valrinix.earth.seismic.workflow.AvoAngleModellingProcessBuilder;
import com.valrinix.earth.seismic.workflow.AvoModellingProcessBuilder;
import com.valrinix.earth.seismic.workflow.LoadSUGatherPanel;
import com.valrinix.earth.seismic.workflow.LoadSUGatherProcess;
import com.valrinix.earth.seismic.workflow.SeismicSytheticProcess;
import com.valrinix.earth.seismic.workflow.SyntheticSeismicProcessPanel;
import com.valrinix.earth.well.curve.workflow.CrossPlotProcess;
import com.valrinix.earth.well.curve.workflow.CrossPlotProcessBuilder;
import com.valrinix.earth.well.curve.workflow.CurveCreationProcess;
import com.valrinix.earth.well.curve.workflow.CurveCreationWorkflow;
import com.valrinix.earth.well.curve.workflow.CurveCreatorWorkflow;
import com.valrinix.earth.well.curve.workflow.CurveFilterEntryPanel;
import com.valrinix.earth.well.curve.workflow.CurveFilterProcess;
import com.valrinix.earth.well.curve.workflow.CurveFilterProcessBuilder;
import com.valrinix.earth.well.curve.workflow.PointDataInputProcess;
import com.valrinix.earth.well.curve.workflow.SkippyCanBuilder;
import com.valrinix.earth.well.curve.workflow.SkippyCanProcess;
import com.valrinix.earth.well.curve.workflow.SkippyProcess;
import com.valrinix.earth.well.curve.workflow.SkippyProcessBuilder;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.workflow.CurveResultFillerProcess;
import com.valrinix.earth.well.log.workflow.CurveResultFillerProcessBuilder;
import com.valrinix.earth.well.log.workflow.DefineMineralPropertiesProcess;
import com.valrinix.earth.well.log.workflow.GassmanFluidSubstitutionProcess;
import com.valrinix.earth.well.log.workflow.GassmanFluidSubstitutionProcessBuilder;
import com.valrinix.earth.well.log.workflow.LASFileSource;
import com.valrinix.earth.well.log.workflow.LogBlockingProcess;
import com.valrinix.earth.well.log.workflow.LogBlockingWorkflow;
import com.valrinix.earth.well.log.workflow.MineralPropertiesPanel;
import com.valrinix.earth.well.log.workflow.NamedLASFileSourceBuilder;
import com.valrinix.earth.well.log.workflow.StretchSqueezeEditor;
import com.valrinix.earth.well.log.workflow.StretchSqueezeProcess;
import com.valrinix.earth.well.log.workflow.ZoneParameterProcess;
import com.valrinix.earth.well.log.workflow.ZoneParameterWorkflow;
import com.valrinix.license.LicenseManager2;
import com.valrinix.license.jni.LicenseJNI;
import com.valrinix.util.VfsUtils;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Icons;
import com.valrinix.util.ui.TextHolder;
import com.valrinix.workflow.CachingExecutor;
import com.valrinix.workflow.ProcessNode;
import com.valrinix.workflow.WorkflowCaretaker;

import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FluidWorkflowBuilder {
    /**
     * License feature name passed to manager.validate in buildWorkflow; assigned once in the
     * static initializer.
     */
    private static final String fluidWorkflowName;
    /**
     * Directory handed to VfsUtils.listFiles when searchUrls is built; the shown methods do not
     * read it afterwards.
     */
    private static String modelPath;
    /**
     * Raw list whose elements findResourceUrl casts to URL, so an element of any other type would
     * throw ClassCastException there.
     */
    private static final List searchUrls;
    /**
     * Table of 46 labels and help texts addressed by fixed index (0 to 45); a higher index throws
     * ArrayIndexOutOfBoundsException. Some indices are used twice, e.g. 6 for both a group and its
     * leaf, and 26 for two different nodes.
     */
    private static String[] strings;

    /**
     * Builds the tree top-down: each group is filled and attached with home.addChild before the
     * group variable is reassigned to the next one, so a new group must not be created before the
     * previous one is added or it is lost. The caretaker gets a caching executor, a ProcessFactory
     * as context provider and a copy of the well-curve class set as selection.
     */
    public WorkflowCaretaker buildWorkflow(LicenseManager2 manager) {
        // Read once so the flag stays the same for the whole build.
        boolean debug = LogViewPanel.debug;
        ProcessNode home = null;
        ProcessNode group = null;
        String name = strings[29];
        TextHolder help2 = TextHolder.create();
        // Root node; nodes built with only a name, icon and help carry no editor or process class
        // and get children added instead.
        home = new ProcessNode(name, Icons.helpIcon2, help2);
        String name2 = strings[10];
        TextHolder help3 = TextHolder.create();
        group = new ProcessNode(name2, Icons.helpIcon3, help3);
        String name3 = strings[40];
        TextHolder help4 = TextHolder.create();
        help4.setText(strings[27]);
        // Leaf constructor takes the editor or builder class first and the process class second.
        group.addChild(new ProcessNode(name3, NamedLASFileSourceBuilder.class, LASFileSource.class, Icons.helpIcon4,
           help4));
        home.addChild(group);
        String name4 = strings[6];
        TextHolder help5 = TextHolder.create();
        group = new ProcessNode(name4, Icons.helpIcon5, help5);
        // Same label index as the group above, so group and leaf show the same text.
        String name5 = strings[6];
        TextHolder help6 = TextHolder.create();
        help6.setText(strings[0]);
        group.addChild(new ProcessNode(name5, MineralPropertiesPanel.class, DefineMineralPropertiesProcess.class,
           Icons.helpIcon6, help6));
        String name6 = strings[2];
        TextHolder help7 = TextHolder.create();
        help7.setText(strings[12]);
        group.addChild(new ProcessNode(name6, ZoneParameterWorkflow.class, ZoneParameterProcess.class,
           Icons.helpIcon7, help7));
        home.addChild(group);
        String name7 = strings[41];
        TextHolder help8 = TextHolder.create();
        group = new ProcessNode(name7, Icons.helpIcon8, help8);
        String name8 = strings[26];
        TextHolder help9 = TextHolder.create();
        group.addChild(new ProcessNode(name8, CurveCreationWorkflow.class, CurveCreationProcess.class,
           Icons.helpIcon, help9));
        String name9 = strings[24];
        TextHolder help10 = TextHolder.create();
        help10.setText(strings[25]);
        group.addChild(new ProcessNode(name9, CurveResultFillerProcessBuilder.class,
           CurveResultFillerProcess.class, Icons.helpIcon9, help10));
        String name10 = strings[15];
        TextHolder help11 = TextHolder.create();
        help11.setText(strings[42]);
        group.addChild(new ProcessNode(name10, LogBlockingWorkflow.class, LogBlockingProcess.class,
           Icons.helpIcon10, help11));
        String name11 = strings[37];
        TextHolder help12 = TextHolder.create();
        help12.setText(strings[22]);
        group.addChild(new ProcessNode(name11, CurveFilterEntryPanel.class, CurveFilterProcess.class,
           Icons.helpIcon11, help12));
        String name12 = strings[8];
        TextHolder help13 = TextHolder.create();
        help13.setText(strings[31]);
        group.addChild(new ProcessNode(name12, StretchSqueezeEditor.class, StretchSqueezeProcess.class,
           Icons.helpIcon11, help13));
        home.addChild(group);
        String name13 = strings[18];
        TextHolder help14 = TextHolder.create();
        group = new ProcessNode(name13, Icons.helpIcon12, help14);
        // strings[26] also labels the curve-creation leaf in the previous group.
        String name14 = strings[26];
        TextHolder help15 = TextHolder.create();
        // Sub-group nested inside the current group; the variable is reused for a second sub-group
        // in the next group.
        ProcessNode priority = new ProcessNode(name14, Icons.helpIcon13, help15);
        group.addChild(priority);
        String name15 = strings[32];
        TextHolder help16 = TextHolder.create();
        help16.setText(strings[17]);
        priority.addChild(new ProcessNode(name15, CurveCreatorWorkflow.class, PointDataInputProcess.class,
           Icons.helpIcon14, help16));
        home.addChild(group);
        String name16 = strings[16];
        TextHolder help17 = TextHolder.create();
        group = new ProcessNode(name16, Icons.helpIcon15, help17);
        String name17 = strings[9];
        TextHolder help18 = TextHolder.create();
        // Both recipe and priority are attached to group before their leaves are added below.
        ProcessNode recipe = new ProcessNode(name17, Icons.helpIcon16, help18);
        group.addChild(recipe);
        String name18 = strings[11];
        TextHolder help19 = TextHolder.create();
        priority = new ProcessNode(name18, Icons.helpIcon17, help19);
        group.addChild(priority);
        // Suffix lookup in searchUrls; the leaf is added only when a match exists, and the found
        // URL is passed to the node as its extra Object[] argument.
        URL configIcon = findResourceUrl(strings[33]);
        if (configIcon != null) {
            String name19 = strings[28];
            TextHolder help20 = TextHolder.create();
            help20.setText(strings[14]);
            priority.addChild(new ProcessNode(name19, CurveFilterProcessBuilder.class, SkippyCanProcess.class,
               Icons.helpIcon20, help20, new Object[] {configIcon}));
        }
        String name19 = strings[20];
        TextHolder help20 = TextHolder.create();
        help20.setText(strings[5]);
        recipe.addChild(new ProcessNode(name19, GassmanFluidSubstitutionProcessBuilder.class,
           GassmanFluidSubstitutionProcess.class, Icons.helpIcon21, help20));
        findResourceUrl(strings[13]);
        findResourceUrl(strings[35]);
        home.addChild(group);
        String name20 = strings[21];
        TextHolder help21 = TextHolder.create();
        group = new ProcessNode(name20, Icons.helpIcon24, help21);
        String name21 = strings[39];
        TextHolder help22 = TextHolder.create();
        help22.setText(strings[23]);
        group.addChild(new ProcessNode(name21, AvoAngleModellingProcessBuilder.class, AVOAngleModellingProcess.class,
           Icons.helpIcon25, help22));
        String name22 = strings[38];
        TextHolder help23 = TextHolder.create();
        help23.setText(strings[4]);
        group.addChild(new ProcessNode(name22, AvoModellingProcessBuilder.class, AVOModellingProcess.class,
           Icons.helpIcon26, help23));
        String name23 = strings[34];
        TextHolder help24 = TextHolder.create();
        group.addChild(new ProcessNode(name23, LoadSUGatherPanel.class, LoadSUGatherProcess.class, Icons.helpIcon27,
           help24));
        home.addChild(group);
        // Any result other than SUCCESS leaves this group out; the cross-plot group after it is
        // added either way and then sits directly after the seismic group.
        if (manager.validate(fluidWorkflowName) == LicenseJNI.LicenseResult.SUCCESS) {
            String name24 = strings[36];
            TextHolder help25 = TextHolder.create();
            group = new ProcessNode(name24, Icons.helpIcon28, help25);
            String name25 = strings[3];
            TextHolder help26 = TextHolder.create();
            help26.setText(strings[1]);
            group.addChild(new ProcessNode(name25, SkippyProcessBuilder.class, SkippyProcess.class, Icons.helpIcon29,
               help26));
            String name26 = strings[30];
            TextHolder help27 = TextHolder.create();
            group.addChild(new ProcessNode(name26, SkippyCanBuilder.class, SkippyCanProcess.class, Icons.helpIcon30,
               help27));
            home.addChild(group);
        }
        String name27 = strings[7];
        TextHolder help28 = TextHolder.create();
        group = new ProcessNode(name27, Icons.helpIcon32, help28);
        String name28 = strings[19];
        TextHolder help29 = TextHolder.create();
        group.addChild(new ProcessNode(name28, CrossPlotProcessBuilder.class, CrossPlotProcess.class,
           Icons.helpIcon33, help29));
        home.addChild(group);
        // The caretaker is created only after the whole tree is built and receives the root as its
        // single descriptor.
        WorkflowCaretaker fluidWorkflow = new WorkflowCaretaker();
        fluidWorkflow.addDescriptor(home);
        fluidWorkflow.setExecutor(new CachingExecutor());
        fluidWorkflow.setContextProvider(new ProcessFactory(this));
        // A fresh copy is taken on each build, so edits to the selection do not change
        // WellCurveWorkflowClass.instances.
        fluidWorkflow.setSelection(createWellCurveClassSet());
        if (debug)
            Memento.counter++;
        return fluidWorkflow;
    }

    /**
     * Copies the current contents of WellCurveWorkflowClass.instances into a new HashSet, which
     * drops duplicate entries.
     */
    private Set createWellCurveClassSet() {
        return new HashSet<>(WellCurveWorkflowClass.instances);
    }

    /**
     * Builds a three-level chain (combination, then workflow, then one process leaf); unlike
     * buildWorkflow it sets no executor, context provider or selection.
     */
    public WorkflowCaretaker buildSeismicSyntheticWorkflow() {
        String name = strings[44];
        TextHolder help = TextHolder.create();
        ProcessNode process = new ProcessNode(name, SyntheticSeismicProcessPanel.class, SeismicSytheticProcess.class,
           Icons.helpIcon24, help);
        ProcessNode workflow = new ProcessNode(strings[45]);
        workflow.addChild(process);
        ProcessNode combination = new ProcessNode(strings[43]);
        combination.addChild(workflow);
        WorkflowCaretaker synthWorkflow = new WorkflowCaretaker();
        synthWorkflow.addDescriptor(combination);
        return synthWorkflow;
    }

    /**
     * Returns the first URL in searchUrls whose string form ends with resource, or null when none
     * does. The test is a plain suffix match, so "a.png" also matches ".../data.png".
     */
    public static URL findResourceUrl(String resource) {
        boolean debug = LogViewPanel.debug;
        for (Iterator i = searchUrls.iterator(); i.hasNext(); ) {
            URL url = (URL) i.next();
            if (url.toString().endsWith(resource))
                return url;
            if (debug)
                break;
        }

        return null;
    }

    /**
     * Returns the char array of input; only a one-character input has that character XORed with a
     * fixed constant, and longer inputs come back unchanged. The array is fresh from toCharArray,
     * which lets xorToString change it in place.
     */
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x17);
        }
        return chars;
    }

    // XORs each character with a five-value rotating key.
    private static String xorToString(char[] s) {
        // out aliases s, so the caller's array is overwritten; the key is picked by i % 5, e.g.
        // index 7 gives 7 % 5 = 2 and uses the third key value.
        char[] out = s;
        for (int i = 0, n = out.length; i < n; i++) {
            out[i] = (char) (out[i] ^ (i % 5 == 0 ? 0x71 : (i % 5 == 1 ? 4 : (i % 5 == 2 ? 31 : (i % 5 == 3 ? 9
               : 23)))));
        }
        // Interning makes equal results share one String instance.
        return new String(out).intern();
    }

    static {
        // Runs once at class load, before any method here can read strings, fluidWorkflowName or
        // searchUrls.
        String[] decoded = new String[46];
        fluidWorkflowName = xorToString(toXorChars(""));
        decoded[0] = xorToString(toXorChars(""));
        decoded[1] = xorToString(toXorChars(""));
        decoded[2] = xorToString(toXorChars(""));
        decoded[3] = xorToString(toXorChars(""));
        decoded[4] = xorToString(toXorChars(""));
        decoded[5] = xorToString(toXorChars(""));
        decoded[6] = xorToString(toXorChars(""));
        decoded[7] = xorToString(toXorChars(""));
        decoded[8] = xorToString(toXorChars(""));
        decoded[9] = xorToString(toXorChars(""));
        decoded[10] = xorToString(toXorChars(""));
        decoded[11] = xorToString(toXorChars(""));
        decoded[12] = xorToString(toXorChars(""));
        decoded[13] = xorToString(toXorChars(""));
        decoded[14] = xorToString(toXorChars(""));
        decoded[15] = xorToString(toXorChars(""));
        decoded[16] = xorToString(toXorChars(""));
        decoded[17] = xorToString(toXorChars(""));
        decoded[18] = xorToString(toXorChars(""));
        decoded[19] = xorToString(toXorChars(""));
        decoded[20] = xorToString(toXorChars(""));
        decoded[21] = xorToString(toXorChars(""));
        decoded[22] = xorToString(toXorChars(""));
        decoded[23] = xorToString(toXorChars(""));
        decoded[24] = xorToString(toXorChars(""));
        decoded[25] = xorToString(toXorChars(""));
        decoded[26] = xorToString(toXorChars(""));
        decoded[27] = xorToString(toXorChars(""));
        decoded[28] = xorToString(toXorChars(""));
        decoded[29] = xorToString(toXorChars(""));
        decoded[30] = xorToString(toXorChars(""));
        decoded[31] = xorToString(toXorChars(""));
        decoded[32] = xorToString(toXorChars(""));
        decoded[33] = xorToString(toXorChars(""));
        decoded[34] = xorToString(toXorChars(""));
        decoded[35] = xorToString(toXorChars(""));
        decoded[36] = xorToString(toXorChars(""));
        decoded[37] = xorToString(toXorChars(""));
        decoded[38] = xorToString(toXorChars(""));
        decoded[39] = xorToString(toXorChars(""));
        decoded[40] = xorToString(toXorChars(""));
        decoded[41] = xorToString(toXorChars(""));
        decoded[42] = xorToString(toXorChars(""));
        decoded[43] = xorToString(toXorChars(""));
        decoded[44] = xorToString(toXorChars(""));
        decoded[45] = xorToString(toXorChars(""));
        strings = decoded;
        // modelPath must be set before the next statement, which lists files under it.
        modelPath = xorToString(toXorChars(""));
        // Listed once at class load; every later findResourceUrl call scans this same list, so
        // files added afterwards are not seen.
        searchUrls = VfsUtils.listFiles(-1, modelPath, new String[] {xorToString(toXorChars("")),
           xorToString(toXorChars("")) });
    }
}
