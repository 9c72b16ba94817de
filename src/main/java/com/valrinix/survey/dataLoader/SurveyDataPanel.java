/*
 * Swing panel where the user says whether survey data exists and picks a survey file. A radio
 * group built from the StructuralHorizonSourceBuilderILCLFile enum sits above a file chooser that
 * starts disabled. Separate listener classes reach the panel's private state through the static
 * accessors at the end. saveSelection pushes the chosen file and project into the DataLoaderModel,
 * and reset clears the file and both radio choices.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.SurveyConstants;
import com.valrinix.earth.project.ProjectItem;
import com.valrinix.survey.dataLoader.wizard.DataLoader3DWizard;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.FileChooserPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SurveyDataPanel extends JPanel {
    public final RadioButtonGroup formModel;
    private final FileChooserPanel fileTable;
    private final DataLoaderModel wizard;
    private ProjectItem project;
    private final ActionListener refreshListener;
    private final ActionListener selectionListener;
    /**
     * The layout specs, chooser texts and layout position are built once when the class loads.
     */
    private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public SurveyDataPanel(DataLoaderModel wizard) {
        this.formModel = RadioButtonGroup.forEnum(StructuralHorizonSourceBuilderILCLFile.class, null);
        this.fileTable = new FileChooserPanel(strings[1], strings[0], 1, new FileNameFilter[]{DataLoader3DWizard.dataType});
        this.refreshListener = new EnableOnSelectListener(this);
        this.selectionListener = new SelectionActionListener(this);
        this.wizard = wizard;
        // The chooser's preferred folder comes from the config's surveys folder only when the
        // wizard has a config; otherwise the chooser keeps its default.
        if (this.wizard.config != null) {
            this.fileTable.savePreferredDirectoryFile(this.wizard.config.getFolder(SurveyConstants.surveys));
        }
        // The listeners are attached before buildLayout runs, so they are in place before the
        // panel is shown.
        this.fileTable.addFileListener(new FileSelectionListener(this));
        this.fileTable.addFileChangeListener(new ResetListener(this));
        buildLayout();
    }

    public void saveSelection() {
        // The first argument records whether any file is selected, so a null file is saved as
        // absent; the project is null if no listener has set it.
        this.wizard.setFileState(this.fileTable.getSelectedFile() != null, this.fileTable.getSelectedFile());
        this.wizard.setProjectDefinition(this.project);
    }

    private void buildLayout() {
        boolean testMode = LoaderFrame.testMode;
        DefaultFormBuilder dfb = new DefaultFormBuilder(new FormLayout(strings[4], strings[3]));
        // Both listeners are added to every radio button, refreshListener before
        // selectionListener.
        this.formModel.addActionListenerToAll(this.refreshListener);
        this.formModel.addActionListenerToAll(this.selectionListener);
        // Each choice adds a row with an empty label, its radio button and its description label;
        // in test mode only the first choice is added.
        for (LabeledTarget choice : (Set<LabeledTarget>) this.formModel.getChoices()) {
            dfb.append("", this.formModel.getRadioButton(choice), this.formModel.getDescriptionLabel(choice));
            if (testMode) {
                break;
            }
        }
        // An empty label spanning three columns separates the choices from the file chooser.
        dfb.append(new JLabel(), 3);
        dfb.append(this.fileTable);
        // The chooser starts disabled, and nothing in this class enables it again.
        this.fileTable.setEnabled(false);
        JPanel mainPanel = dfb.getPanel();
        mainPanel.setOpaque(false);
        setLayout(new BorderLayout());
        add(mainPanel, strings[2]);
        setOpaque(false);
    }

    public boolean isSurveyPresent() {
        // Returns true only when a value is selected and that value is Boolean TRUE; a selected
        // value that is not a Boolean throws ClassCastException.
        return this.formModel.getSelectedValue() != null && ((Boolean) this.formModel.getSelectedValue()).booleanValue();
    }

    /**
     * Standalone entry point that shows the panel in a frame with a fresh DataLoaderModel; close
     * operation 3 is JFrame.EXIT_ON_CLOSE, which ends the JVM when the frame closes.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(3);
        DataLoaderModel dataLoaderModel = new DataLoaderModel();
        SurveyDataPanel panel = new SurveyDataPanel(dataLoaderModel);
        frame.getContentPane().add(panel);
        JFrame.setDefaultLookAndFeelDecorated(true);
        frame.pack();
        frame.setVisible(true);
    }

    public void reset() {
        // Clears the chosen file, then deselects both enum constants so no radio choice stays
        // selected.
        this.fileTable.setSelectedFile((File) null);
        this.formModel.setSelected(StructuralHorizonSourceBuilderILCLFile.NoSurvey, false);
        this.formModel.setSelected(StructuralHorizonSourceBuilderILCLFile.HasSurvey, false);
    }

    /**
     * Static accessors let the listener classes read and set private state; setProject returns the
     * value it stored.
     */
    static ProjectItem setProject(SurveyDataPanel panel, ProjectItem project) {
        panel.project = project;
        return project;
    }

    static ProjectItem getProject(SurveyDataPanel panel) {
        return panel.project;
    }

    static DataLoaderModel getWizard(SurveyDataPanel panel) {
        return panel.wizard;
    }

    static FileChooserPanel getFileTable(SurveyDataPanel panel) {
        return panel.fileTable;
    }

    /**
     * Flips the character of a one-character array; arrays of other lengths are returned
     * unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] cc = str.toCharArray();
        if (cc.length == 1) {
            cc[0] ^= 0x4c;
        }
        return cc;
    }

    // Decodes a stored string with a repeating five-value XOR key.
    private static String xorDecode(char[] c) {
        // Works in place on the given array and interns the result.
        int l = c.length;
        char[] b = c;
        int i = 0;
        while (l > i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 76;
                    break;
            }
            b[i] = (char) (b[i] ^ key);
            i++;
            l = b.length;
        }
        return new String(b).intern();
    }
}
