/*
 * Builds the horizon editing panel from three parts. The first is a section holding a table editor
 * for formula inputs, a formula text field and a NaN-replacement check box. The second is an
 * action bar with four buttons and a progress bar, followed by a status label. The third is an
 * options panel placed at a border position of the outer panel. Enabled states are bound to the
 * running holder and to the model's current horizon, so no manual enable calls are needed, and the
 * button listeners receive this panel and read its state through the static accessors at the end.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.viewer.model.DisplaySettings;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SettingsProvider;
import com.valrinix.experimental.viewer.model.horizon.HorizonFormulaCombiner;
import com.valrinix.experimental.viewer.model.horizon.HorizonTabFactory;
import com.valrinix.util.FormFieldFactory;
import com.valrinix.util.SimpleValueHolder;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueHolder;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class HorizonFormPanel {
    private final SeismicViewerModel model;
    private final ValueHolder sampleSource;
    private final ObservableValue settings;
    /**
     * Shared with the action listeners. running starts false and controls the enabled state of the
     * stop bar and the progress bar; progress starts at 0 and feeds progressBar.
     */
    final SimpleValueHolder running = new SimpleValueHolder(false);
    final SimpleValueHolder progress = new SimpleValueHolder(0);
    public final HorizonFormulaCombiner formulaCombiner;
    /**
     * Captions come from the static strings array, which is already filled because static
     * initialisation finishes before any instance field initialiser runs.
     */
    private final JButton runButton = new JButton(strings[3]);
    private final JButton stopButton = new JButton(strings[8]);
    private final JButton saveButton = new JButton(strings[7]);
    private final JButton loadButton = new JButton(strings[6]);
    final JProgressBar progressBar = FieldFactory.createProgressBar(progress);
    private final String statusText = strings[9];
    private final JPanel panel;
    private static String[] strings = {
            decode(toChars("")),  //0
            decode(toChars("")),  //1
            decode(toChars("")), //2
            decode(toChars("")), //3
            decode(toChars("")), //4
            decode(toChars("")), //5
            decode(toChars("")), //6
            decode(toChars("")), //7
            decode(toChars("")), //8
            decode(toChars("")),//9
            decode(toChars("")),//10
            decode(toChars("")), //11
            decode(toChars("")), //12
            decode(toChars(""))};//13

    /**
     * The order matters: formulaCombiner must exist before createFormulaPanel reads its values,
     * and settings must be set before the option and action panels bind to it.
     */
    public HorizonFormPanel(SeismicViewerModel model, SettingsProvider modelSettings) {
        this.model = model;
        this.settings = model.currentHorizon;

        formulaCombiner = new HorizonFormulaCombiner(model);
        // Uses the labelText holder of the provider's DisplaySettings; the cast fails if the
        // provider returns another type.
        sampleSource = ((DisplaySettings) modelSettings.getSettings()).labelText;
        FormLayout mainLayout = new FormLayout(strings[2], strings[5]);
        DefaultFormBuilder builder = new DefaultFormBuilder(mainLayout);
        builder.append(createFormulaPanel());
        builder.appendSeparator();
        builder.append(createActionPanel());
        builder.append(Box.createHorizontalGlue());
        builder.appendSeparator();
        builder.append(new JLabel(strings[9]));
        JPanel optionsPanel = createOptionsPanel();
        // The whole options panel is enabled or disabled by a binding derived from settings.
        FieldFactory.bindEnabled((Component) optionsPanel, Thunk.writeColorBinding(settings));
        panel = new JPanel(new BorderLayout());
        // Added without a constraint, so BorderLayout puts the form in the centre, and the options
        // panel goes to the position named by strings[4].
        panel.add(builder.getPanel());
        panel.add(optionsPanel, strings[4]);
    }

    private Component createFormulaPanel() {
        return createHorizonPanel();
    }

    private JPanel createOptionsPanel() {
        // The row model uses the preset that the model's presets return for
        // NamedRegistryItem.presetDb.
        HorizonRowModel horizonRowModel = new HorizonRowModel(this, settings, model.getPresets().getPreset(NamedRegistryItem.presetDb));
        FormLayout optionsLayout = new FormLayout(strings[0]);
        DefaultFormBuilder builder = new DefaultFormBuilder(optionsLayout);
        builder.append(strings[1], FieldFactory.createVisibilityButton(horizonRowModel, model.getPresets().visible));
        builder.append(ViewerPanels.createVelocityPanel(settings), 3);
        return builder.getPanel();
    }

    private Component createActionPanel() {
        // The run bar is enabled by one combination of settings and running, and the save/load bar
        // by another settings binding combined with running.
        com.valrinix.util.ValueWrapper settingsEnabled = Thunk.combine(Thunk.writeEnumBinding(settings), Thunk.writeStringBinding(running));
        com.valrinix.util.ValueWrapper loadEnabled = Thunk.combine(Thunk.writeColorBinding(settings), Thunk.writeStringBinding(running));
        // Each button gets its own listener, which holds this panel.
        runButton.addActionListener(new ApplyProcessorAction(this));
        saveButton.addActionListener(new ClearAction(this));
        loadButton.addActionListener(new ApplyActionListener6(this));
        stopButton.addActionListener(new ResetAction(this));
        JPanel buttonPanel = ButtonBarFactory.buildCenteredBar(runButton);
        JPanel stopPanel = ButtonBarFactory.buildCenteredBar(stopButton);
        JPanel buttonPanel2 = ButtonBarFactory.buildCenteredBar(saveButton, loadButton);
        FieldFactory.bindEnabled((Component) buttonPanel, settingsEnabled);
        // The stop bar and the progress bar are both enabled from running.
        FieldFactory.bindEnabled((Component) stopPanel, (ValueSource) running);
        FieldFactory.bindEnabled((Component) progressBar, (ValueSource) running);
        FieldFactory.bindEnabled((Component) buttonPanel2, loadEnabled);
        DefaultFormBuilder actionBuilder = new DefaultFormBuilder(new FormLayout(strings[2]));
        actionBuilder.append(buttonPanel);
        actionBuilder.append(stopPanel);
        actionBuilder.append(progressBar);
        actionBuilder.append(buttonPanel2);
        return actionBuilder.getPanel();

    }

    public JPanel getPanel() {
        return panel;
    }

    private JPanel createHorizonPanel() {
        ObservableValue formulaSource = formulaCombiner.formulaText;
        ObservableValue tableSource = formulaCombiner.formulaInputs;
        HorizonTabFactory tabFactory = new HorizonTabFactory(model);
        TableEditorPanel networkPanel = new TableEditorPanel(tabFactory);
        // The table's tool action receives the formula inputs source together with the table panel
        // itself.
        networkPanel.addToolAction(new ComponentActionListener(this, tableSource, networkPanel));

        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[13]));
        builder.appendSeparator(strings[12]);
        builder.append(networkPanel, 3);
        // The text field edits formulaText, and the check box below edits replaceNaNFlag.
        builder.append(strings[10], FormFieldFactory.createFormattedTextField(formulaSource));
        FormFieldFactory.appendCheckField(builder, strings[11], formulaCombiner.replaceNaNFlag);
        return builder.getPanel();
    }

    // Flips a single-character string before decoding
    private static char[] toChars(String s) {//char数组
        char[] cs = s.toCharArray();
        if (cs.length ==  1) {
            cs[0] = (char) (22 ^ cs[0]);
        }
        return cs;
    }

    // Undoes the rolling five-value XOR key
    private static String decode(char[] cs) {
        for (int i = 0, len = cs.length; i < len; i++) {
            cs[i] = (char) (cs[i] ^ (
                    i % 5 == 3 ? 52 : (
                            i % 5 == 2 ? 16 : (
                                    i % 5 == 1 ? 17 : (
                                            i % 5 == 0 ? 35 : 22)))));
        }
        return new String(cs).intern();
    }

    /**
     * Static accessors used by the listener classes that are given this panel.
     */
    static ObservableValue getSettings(HorizonFormPanel formPanel) {
        return formPanel.settings;
    }

    static SeismicViewerModel getModel(HorizonFormPanel formPanel) {
        return formPanel.model;
    }

    static ValueHolder getSampleSource(HorizonFormPanel formPanel) {
        return formPanel.sampleSource;
    }
}
