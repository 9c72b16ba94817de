/*
 * Saves the current session: clears the model's selection, asks whether to attach active horizon
 * propagators, lets the user pick a save mode for each modified horizon and changed pick product,
 * then chooses or reuses a session file and writes it asynchronously. A false answer from either
 * confirmation aborts the save before any file is touched. A forced action with a current file
 * writes straight to it; otherwise a save dialog picks the file, and a file from another project
 * can switch the application to that project. The write uses FileDialogs.writeBytesAsync with a
 * ProjectFileLoader callback told whether the well warning was accepted.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.Project;
import com.valrinix.SurveyConstants;
import com.valrinix.WellModel;
import com.valrinix.experimental.SettingsHolder;
import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;
import com.valrinix.experimental.viewer.model.horizon.HorizonSaveOption;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueHolder;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileProcessor;
import com.valrinix.util.ui.ErrorDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.data.Option;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

class SaveSessionAction implements ActionListener {
    private final InsightApplication application;
    /**
     * When true and the application has a current file, saveSession skips the file chooser and
     * writes to that file.
     */
    private final boolean forced;
    /**
     * Dialog titles, messages and option labels built once at class load; each index is read at a
     * fixed call site below.
     */
    private static String[] strings = new String[]{
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars(""))};

    /**
     * Non-forced save, so saveSession always goes through the file chooser.
     */
    public SaveSessionAction(InsightApplication app) {
        this(app, false);
    }

    public SaveSessionAction(InsightApplication app, boolean overwrite) {
        this.application = app;
        this.forced = overwrite;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        saveSession();
    }

    public void saveSession() {
        this.application.model.setSelection((ModelNode) null);
        if (!this.confirmHorizonChanges()) {
            return;
        }

        if (!this.confirmSaveTargets()) {
            return;
        }

        // Ask for a file unless a forced save already has one
        if (!this.forced || this.application.currentFile == null) {
            // chooseSaveFile writes the session itself once a file is picked, so this path returns
            // instead of writing a second time; a cancelled chooser saves nothing.
            this.chooseSaveFile();
            if (InsightApplication.debugFlag == 0) {
                return;
            }
        }

        // Reached for a forced save with an existing current file, which is written over.
        this.writeSession(this.application.currentFile);
    }

    /**
     * Static accessor giving other classes in this package the application of a given action.
     */
    static InsightApplication getApplication(SaveSessionAction saveSessionAction) {
        return saveSessionAction.application;
    }

    /**
     * Collects the distinct processors of horizons whose propagator is active, keeping encounter
     * order in a LinkedHashSet, and builds a list of those horizons' names. With none it returns
     * true without a dialog. Otherwise option index 1 cancels the save; any other result,
     * including -1 from closing the dialog, attaches each collected processor to the model once
     * and continues.
     */
    private boolean confirmHorizonChanges() {
        int debugFlag = InsightApplication.debugFlag;
        Set propagatorSet = new LinkedHashSet<>();
        String propagatorNames = "";

        for (Horizon horizon : (Iterable<Horizon>) this.application.model.getHorizons()) {
            HorizonProcessor propagator = (HorizonProcessor) horizon.processorHolder.getValue();
            if (horizon.isPropagatorActive() && propagator != null) {
                propagatorSet.add(propagator);
                // Two horizons sharing one processor both appear in the names, but the set keeps
                // that processor once, so attach runs once for it.
                propagatorNames = propagatorNames + horizon.getName() + strings[26];
            }
            if (debugFlag != 0) {
                break;
            }
        }

        if (propagatorNames.isEmpty()) {
            return true;
        }

        String message = strings[25] + propagatorNames + strings[26] + strings[23];
        Object[] options = new Object[]{strings[21], strings[24]};
        // -1 is JOptionPane.DEFAULT_OPTION, 2 is WARNING_MESSAGE and options[1] is the preselected
        // button; a result of 1 means that second option was chosen.
        if (JOptionPane.showOptionDialog(this.application.frame, message, strings[22], -1, 2, null, options, options[1]) == 1) {
            return false;
        }

        for (HorizonProcessor propagator : (Set<HorizonProcessor>) propagatorSet) {
            propagator.attach(this.application.model);
            if (debugFlag != 0) {
                break;
            }
        }

        return true;
    }

    /**
     * Gathers modified horizons that are not HorizonLayers and pick products with unsaved changes
     * that are GatherSetProducts. If both lists are empty it returns true without a dialog;
     * otherwise it returns whether the user confirmed the save-mode dialog, whose binding is a
     * CheckAllSetThunk depending on every item's saveMode value.
     */
    private boolean confirmSaveTargets() {
        int debugFlag = InsightApplication.debugFlag;
        List<Horizon> horizons = new ArrayList<>();
        Iterator horizonIterator = this.application.model.getHorizons().iterator();

        while (horizonIterator.hasNext()) {
            Horizon horizon = (Horizon) horizonIterator.next();
            // Only modified horizons that are not layers are offered for saving
            if (debugFlag == 0 && (!horizon.isModified() || horizon instanceof HorizonLayer)) {
                continue;
            }
            horizons.add(horizon);
            if (debugFlag != 0) {
                break;
            }
        }

        List<GatherSetProduct> products = new ArrayList<>();
        Iterator productIterator = this.application.model.getPicks().iterator();

        while (productIterator.hasNext()) {
            // Every pick is cast to RMOProduct, so any other element type in the picks list throws
            // ClassCastException here.
            RMOProduct product = (RMOProduct) productIterator.next();
            if (!product.hasSaveChanges() || !(product instanceof GatherSetProduct)) {
                continue;
            }
            products.add((GatherSetProduct) product);
            if (debugFlag != 0) {
                break;
            }
        }

        if (horizons.isEmpty() && products.isEmpty()) {
            return true;
        }

        // Horizons first, then products, the same order in which buildSavePanel lists their
        // combos.
        List choices = new ArrayList<>(horizons.size() + products.size());
        for (Horizon horizon : horizons) {
            choices.add(horizon.saveMode);
            if (debugFlag != 0) {
                break;
            }
        }

        for (GatherSetProduct product : products) {
            choices.add(product.saveMode);
            if (debugFlag != 0) {
                break;
            }
        }

        // The same choice list serves as the thunk's dependency array and as its list of values.
        CheckAllSetThunk task = new CheckAllSetThunk(this, (ChangeSource[]) choices.toArray(new ObservableValue[0]), choices);
        boolean confirmed;
        try {
            JPanel panel = this.buildSavePanel(horizons, products);
            confirmed = ComponentFactory.confirmBinding((Component) this.application.contentPanel, strings[18], (Component) panel, task);
        } finally {
            // The choice values are only needed while the dialog is open
            for (ObservableValue choice : (List<ObservableValue>) choices) {
                choice.clearListeners();
                if (debugFlag != 0) {
                    break;
                }
            }
        }
        return confirmed;
    }

    /**
     * Builds the dialog body: a heading whose wording depends on whether any products are present,
     * a blank spacer, then a scrollable two-column list of item names and save-mode combos. Each
     * combo is bound to its item's saveMode, which is reset here to the first option shown.
     */
    private JPanel buildSavePanel(List<Horizon> horizons, List<GatherSetProduct> products) {
        int debugFlag = InsightApplication.debugFlag;
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[13]));
        String name = products.isEmpty() ? strings[14] : strings[16];
        builder.append(new JLabel(strings[12] + name + strings[15]));
        builder.append(" ");
        DefaultFormBuilder optionsBuilder = new DefaultFormBuilder(new FormLayout(strings[17]));

        for (Horizon product : horizons) {
            File file = product.getFile();
            HorizonSaveOption[] optionValues;
            chooseOptions:
            {
                // A horizon whose file exists starts at BackupAndOverwrite with both overwrite
                // choices; otherwise, if the model has a horizons layer it starts at UseDefault,
                // and with neither it starts at null, leaving SaveAs and DontSave as the only
                // named choices.
                if (file != null && file.exists()) {
                    product.saveMode.setValue(HorizonSaveOption.BackupAndOverwrite);
                    optionValues = new HorizonSaveOption[]{HorizonSaveOption.BackupAndOverwrite, HorizonSaveOption.Overwrite, HorizonSaveOption.SaveAs, HorizonSaveOption.DontSave};
                    if (debugFlag == 0) {
                        break chooseOptions;
                    }
                }
                if (this.application.model.getLayer(SurveyConstants.horizons) != null) {
                    product.saveMode.setValue(HorizonSaveOption.UseDefault);
                    optionValues = new HorizonSaveOption[]{HorizonSaveOption.UseDefault, HorizonSaveOption.SaveAs, HorizonSaveOption.DontSave};
                    if (debugFlag != 0) {
                        product.saveMode.setValue((Object) null);
                        optionValues = new HorizonSaveOption[]{null, HorizonSaveOption.SaveAs, HorizonSaveOption.DontSave};
                    }
                } else {
                    product.saveMode.setValue((Object) null);
                    optionValues = new HorizonSaveOption[]{null, HorizonSaveOption.SaveAs, HorizonSaveOption.DontSave};
                }
            }

            JComboBox horizonBox = ComponentFactory.createArrayComboBox(product.saveMode, optionValues);
            horizonBox.addItemListener(new SaveAsItemListener(this, horizonBox, product));
            optionsBuilder.append(new JLabel(product.getName()), horizonBox);
            if (debugFlag != 0) {
                break;
            }
        }

        for (GatherSetProduct gatherSetProduct : products) {
            // Pick products always start at BackupAndOverwrite and are never offered SaveAs.
            gatherSetProduct.saveMode.setValue(HorizonSaveOption.BackupAndOverwrite);
            JComboBox productBox = ComponentFactory.createArrayComboBox(gatherSetProduct.saveMode,
                    new HorizonSaveOption[]{HorizonSaveOption.BackupAndOverwrite, HorizonSaveOption.Overwrite, HorizonSaveOption.DontSave});
            optionsBuilder.append(new JLabel(gatherSetProduct.getName()), productBox);
            if (debugFlag != 0) {
                break;
            }
        }

        JPanel optionsPanel = optionsBuilder.getPanel();
        optionsPanel.setBorder(new EmptyBorder(0, 0, 0, 5));
        JScrollPane scroller = ComponentFactory.createScrollPane(optionsPanel, 400);
        scroller.setBorder(new EmptyBorder(0, 0, 0, 0));
        builder.append(scroller);
        builder.setDefaultDialogBorder();
        return builder.getPanel();
    }

    /**
     * Shows a save dialog rooted at the sessions layer with the configured file patterns;
     * cancelling returns without saving. When a session project is open and the chosen file
     * belongs to a different project, the user picks between the two: dismissing cancels, choosing
     * the new project migrates it and makes it current in both application and model, and choosing
     * the old one keeps it. Every case that is not cancelled writes to the chosen file.
     */
    private void chooseSaveFile() {
        File selection = FileDialogs.chooseSaveFile(strings[1], null, this.application.model.getLayer(SurveyConstants.sessions), SettingsHolder.instance.getPatternList(), strings[3], this.application.contentPanel, true);
        if (selection == null) {
            return;
        }

        Project oldProject = this.application.currentSession;
        if (oldProject != null) {
            Project newProject = Project.findProject(selection);
            if (newProject != null && !oldProject.equals(newProject)) {
                String selected1 = strings[10] + oldProject + strings[7];
                String selected2 = strings[9] + newProject + strings[5];
                Object choice = ErrorDialogs.askChoice(this.application.frame, strings[6], strings[8] + oldProject + strings[11] + strings[4] + newProject + strings[2] + strings[0], new Object[]{selected2, selected1});
                if (choice == null) {
                    return;
                }

                // Switch to the project the selected file belongs to
                if (choice == selected2) {
                    newProject.migrate();
                    this.application.currentSession = newProject;
                    this.application.model.setProject(newProject);
                }
            }
        }

        this.writeSession(selection);
    }

    /**
     * The well warning is asked before the asynchronous write starts, and its answer is fixed into
     * the callback.
     */
    private void writeSession(File file) {
        boolean canOverwrite = this.confirmOverwrite();
        FileDialogs.writeBytesAsync(strings[1], this.application.frame, this.createCallback(canOverwrite), file);
    }

    /**
     * Returns false with no dialog when no well model is held or it has no selection; otherwise
     * returns the user's answer to a warning dialog, which becomes the callback's wells flag.
     */
    boolean confirmOverwrite() {
        Option wellHolder = this.application.model.wellHolder.peekValue();
        if (wellHolder.isNone()) {
            return false;
        }
        if (!((WellModel) wellHolder.some()).hasSelection()) {
            return false;
        }
        return ErrorDialogs.confirmWarning(this.application.contentPanel, strings[20], strings[19]);
    }

    private FileProcessor createCallback(boolean wells) {
        return new ProjectFileLoader(this, wells);
    }

    /**
     * Changes only a one-character input, XORing it with a fixed key; any other length passes
     * through unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 117;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5 and returns the
     * interned string.
     */
    private static String decodeString(char[] c) {
        int length = c.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 117;
            }

            c[i] ^= key;
        }

        return (new String(c)).intern();
    }
}
