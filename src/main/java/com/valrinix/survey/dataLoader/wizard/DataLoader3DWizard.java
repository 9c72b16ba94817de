/*
 * Builds and launches the multi-page data-loading wizard and supplies the static layout helpers
 * its step panels share. main may show a first-run notice from a settings store, prepares the
 * event queue and Swing setup, and then hands a WizardLauncher to SwingDialogs. The constructor
 * creates a WizardDialog, registers sixteen pages that all share one DataLoaderModel, and shows
 * the type-of-data step. Step panels call layoutPanelForState or layoutPanel, which join a logo
 * heading from createTitlePanel with a collapsible instruction card from createCard. Titles,
 * layout specifications and BorderLayout positions come from static fields filled by decodeString.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.ProjectSummaryPanel;
import com.valrinix.util.AppEnvironment;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ShortcutEventQueue;
import com.valrinix.util.swing.SwingSetup;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.SettingsStore;
import com.valrinix.util.ui.WizardDialog;
import com.valrinix.util.ui.components.ThickLineBorder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class DataLoader3DWizard {
	
    /**
     * The one dialog that holds every page. frameOf and getController both return this instance.
     */
    private final WizardDialog wizardFrame;
    /**
     * One model shared by all pages: the page factories receive it and addPage sets it as each
     * page's context. As a field initializer, it already exists when the constructor body calls
     * addPages.
     */
    private final DataLoaderModel state = new DataLoaderModel();
    /** File name filter, see {@link FileNameFilter} for more details */
    public static final FileNameFilter dataType = FileNameFilter.ARCHIVE_FILTER_28;

    public static final String headingText = DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars(""));
    public static final String subheadingText = DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars(""));
    public static final String formTitle = DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars(""));
    public static final String footerText = DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars(""));
    /**
     * Loaded once at class initialization at 50 by 50 pixels, and reused by every heading that
     * createTitlePanel builds.
     */
    private static final ImageIcon logoIcon = IconType.LOGO.getIconOfSize(50, 50);
    /**
     * Used only by createFormLayout. createCard builds its FormLayout from strings[3] and
     * strings[2] instead.
     */
    private static final String rowSpecs = DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars(""));
    private static final String columnSpecs = DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars(""));
    /**
     * RGB fill for createCard's wrapper panels. It is also set on the inner form panel, but that
     * panel is made non-opaque, so the fill shows through from behind it.
     */
    private static final Color panelBackground = new Color(0xFF, 0xFF, 0xE4);
    /** Panel sized magic numbers*/
    private static final int PANEL_WIDTH = 250;
    private static final int PANEL_HEIGHT = 250;
    /** Button sized magic numbers*/
    private static final int BUTTON_HEIGHT = 50;
    /**
     * Dimension takes the width first, so the toggle button's preferred size is 20 wide by 50
     * high.
     */
    private static final int BUTTON_WIDTH = 20;

    /** Array holding String constants used by the layout methods */
    private static String[] strings = {
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")),   // 0
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")),  // 1
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")),         // 2
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")),                                     // 3
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")),                                       // 4
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")),                                              // 5
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")),       // 6
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")),                                   // 7
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")),        // 8
            DataLoader3DWizard.decodeString(DataLoader3DWizard.decodeChars("")) // 9
    };


    /**
     * The notice in strings[9] is shown only when the property named strings[7] is unset in the
     * store named strings[8]. The property is then set right away, so this check does not show the
     * notice again.
     */
    public static void main(String[] args) {

        	
            SettingsStore settings = SettingsStore.getNamed(strings[8]);
            
            String msg = strings[9];
			if (settings.getProperty(strings[7]) == null) {
                
				ErrorDialogs.showInfo(null, msg);

				settings.setProperty(strings[7], "");

            }
            


        ShortcutEventQueue.getInstance();
        SwingSetup.install();

        // Runs only after the event queue instance and SwingSetup are prepared, so the wizard is
        // built with both in place.
        SwingDialogs.invokeAndWaitSafe(new WizardLauncher());

		
    }

    /**
     * wizardFrame must be assigned before addPages runs, because addPages registers pages on it
     * and passes its controller to one page.
     */
    public DataLoader3DWizard() {
        wizardFrame = new WizardDialog(WizardStep.Finish);
        addPages();
    }

    private void addPages() {
    	
        // Installed before any page is created, so anything a page factory looks up through
        // AppEnvironment already finds an InsightModule over this state.
        AppEnvironment.setInstance( new InsightModule(state));
        // The title is the strings[6] text followed directly by the display version. No separator
        // is added here.
        wizardFrame.setTitle(strings[6] + BuildInfo.displayVersion);
        // Each page is registered under its own getValue key. The page shown first is chosen by
        // the showPage call at the end, not by this order.
        addPage(TypeOfDataPage.create(state));
        addPage(TimeOrDepthPage.create(state));
        addPage(GatherDimensionStep.createGatherDimensionStep(state));
        addPage(SelectSurveyPage.create(state));
        addPage(SurveySelectionStep.createSurveyStep(state));
        addPage(AnalyseData2DPage.create(state));
        addPage(SurveyFileStep3D.createSurvey3DStep(state));
        addPage(AnalyseData3DPage.create(state));
        addPage(FilterConstructionStep.createFilterStep(state));
        addPage(ConstructFiltersPage.create(state));
        addPage(Survey2DWizardStep.create(state));
        addPage(MergeSurveyPage.create(state));
        addPage(CreateSurveyPage.create(state));
        addPage(EditSurveyPage.create(state));
        addPage(SurveySourcePage.create(state));
        // This is the one page that is also given the dialog's controller.
        addPage(WriteDugioPage.create(state , wizardFrame.getController() ));
        // Called last, once every page has been registered.
        wizardFrame.showPage(WizardStep.SelectTypeOfData);
        
    }

    /**
     * Registers the page under page.getValue(), paints its component white and sets the shared
     * model as its context, so every page works on the same DataLoaderModel.
     */
    private void addPage(WizardPage page){
    	
        wizardFrame.addPage(page.getValue(), page);
        page.getComponent().setBackground(Color.white);
        page.setContext(state);
        
    }

    private WizardDialog getFrame() {
        return wizardFrame;
    }

    static WizardDialog frameOf(DataLoader3DWizard dialog) {
        return dialog.getFrame();
    }

    /**
     * Replaces the panel's layout with a BorderLayout. The instruction card goes at the strings[5]
     * position and a results panel goes in the centre. The results panel holds the step heading at
     * strings[4] and contentPanel in its centre. It is transparent and leaves a 10-pixel gap on
     * the left.
     */
    public static void layoutPanel(JPanel panel, String stepTitle, JPanel contentPanel, String formTitle,
    		String rightText, JComponent customPanel) {

        Component stepHeading = createTitlePanel(stepTitle);
        Component instructionsPanel = createCard(formTitle, rightText, customPanel);

        panel.setLayout(new BorderLayout());
        panel.add(instructionsPanel, strings[5]);

        JPanel resultsPanel = new JPanel(new BorderLayout());
        resultsPanel.add(stepHeading, strings[4]);
        resultsPanel.add(contentPanel);
        resultsPanel.setOpaque(false);
        resultsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
        
        panel.add(resultsPanel);

    }

    /**
     * Each call returns a new FormLayout built from the shared column and row specifications.
     */
    public static FormLayout createFormLayout() {
        return new FormLayout(columnSpecs, rowSpecs);
    }

    /**
     * Returns a scroll pane around a SwingDialogs text area that holds content.
     */
    public static JComponent wrapComponent(JPanel panel, String content) {
        return SwingDialogs.wrapInScrollPane((JComponent) SwingDialogs.createTextArea(content));
    }

    /**
     * Builds a heading with the logo pinned to the top at strings[0] and, in the centre, the step
     * name in the title font at strings[4] with a separator at strings[1]. Every nested panel is
     * non-opaque so the page background shows through. Padding is 5 pixels above and 10 at each
     * side of the title block, 5 between the name and the separator, and 10 below the whole
     * heading.
     */
    public static Component createTitlePanel(String stepName) {
    	
        JLabel logolabel = new JLabel(logoIcon);
        JLabel step = new JLabel(stepName);
        step.setFont(FontSize.TITLE.getFont());

        JPanel logoPanel = new JPanel(new BorderLayout());
        logoPanel.add(logolabel, strings[0]);
        logoPanel.setOpaque(false);
        logolabel.setVerticalAlignment(SwingConstants.TOP);

        JPanel stepPanel = new JPanel(new BorderLayout());
        stepPanel.add(step);
        stepPanel.setOpaque(false);
        stepPanel.setBorder(new EmptyBorder(0, 0, 5, 0));

        JPanel resultPanel = new JPanel(new BorderLayout());
        resultPanel.add(stepPanel, strings[4]);
        resultPanel.add(new JSeparator(), strings[1]);
        resultPanel.setOpaque(false);
        resultPanel.setBorder(new EmptyBorder(5, 10, 0, 10));

        logoPanel.add(resultPanel);
        logoPanel.setBorder(new EmptyBorder(0, 0, 10, 0));

        return logoPanel;
    }

    /**
     * A DefaultFormBuilder fills a 250 by 250 form panel with a heading-font title label, a
     * separator and the scrollable instructions. The title text is set after append and only
     * updates the label already placed. The card is returned as rightPanel.
     */
    public static Component createCard(String title, String instructions, JComponent formPanel) {
    	
        int flagCount = DataLoaderModel.guard;
        JPanel panel = new JPanel();
        panel.setBackground(panelBackground);
        panel.setOpaque(false);
        DefaultFormBuilder builder = new DefaultFormBuilder(
                new FormLayout(strings[3], strings[2]), panel);
        panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        JLabel nameTitleLabel = new JLabel();
        nameTitleLabel.setFont(FontSize.HEADING.getFont());
        JComponent instructionsTextArea = DataLoader3DWizard.wrapComponent(panel, instructions);
       
        builder.append(nameTitleLabel);
        builder.appendSeparator();
        builder.append(instructionsTextArea);
        nameTitleLabel.setText(title);
        JPanel leftPanel = panel;

        // With a formPanel, a wrapper holds the form panel in its centre and formPanel at
        // strings[1]. With null, the form panel itself goes into the card.
        if (formPanel != null) {
            leftPanel = new JPanel(new BorderLayout());
            leftPanel.setBackground(panelBackground);
            leftPanel.add(panel);
            leftPanel.add(formPanel, strings[1]);
        }
        
        // A borderless icon button with no background, placed at strings[0] in the card.
        // ToggleSizeListener receives both the button and the card panel.
        JButton toggleButton = new JButton(IconType.BACK.getImageIcon());
        toggleButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        toggleButton.setBackground(null);
        toggleButton.setBorder(null);
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.setBackground(panelBackground);
        rightPanel.add(leftPanel);
        // The outer empty border leaves 5 pixels on the left and 2 on the right. Inside it sits a
        // light-grey ThickLineBorder configured by the eight numbers passed.
        Border outsideWhite = new EmptyBorder(0, 5, 0, 2);
        Border darkGrey = new ThickLineBorder(Color.lightGray, 0, 0, 0, 1, 0, 5, 0, 0);
        Border cardBorder = new CompoundBorder(outsideWhite, darkGrey);
        rightPanel.setBorder(cardBorder);
        rightPanel.add(toggleButton, strings[0]);
        toggleButton.addActionListener(new ToggleSizeListener(toggleButton, rightPanel));
        
        if (Memento.flags != 0) {
            flagCount++;
            DataLoaderModel.guard = flagCount;
        }

        return rightPanel;

    }

    /**
     * Returns only createTitlePanel's heading for title.
     */
    public static Component createTitledArea(String title, JTextArea instructionsTextArea) {
        return createTitlePanel(title);
    }

    /**
     * Fills createCard's custom slot with a new ProjectSummaryPanel over model. Every step laid
     * out this way therefore shows a summary at strings[1] inside its card.
     */
    public static void layoutPanelForState(JPanel panel, String stepTitle, JPanel contentPanel, String formTitle,
    		String rightText, DataLoaderModel model){
    	
        JComponent projectSummary = new ProjectSummaryPanel(model);
        layoutPanel(panel, stepTitle, contentPanel, formTitle, rightText, projectSummary);
        
    }

    /** Convert string to char array, adds obfuscation for strings < 2 length*/
    private static char[] decodeChars(final String str){
        // A one-character input is XORed with 9 here and again with the position-0 mask 68 in
        // decodeString. Longer inputs pass through unchanged.
        final char[] c = str.toCharArray();
        if (c.length == 1)
        c[0] ^= 9;
        return c;
        }
    
    /** Decodes string*/
    private static String decodeString(final char[] decArray) {
        // XORs each character in place with a mask chosen by its index modulo 5 from 68, 112, 21,
        // 30 and 9. For example, index 7 gives 7 % 5 = 2 and mask 21. It reads no static field, so
        // the static initializers above can call it in any order. The result is interned.
        int pos = 0;
        int mask = 0;
        for (final char c : decArray) {
            switch (pos % 5 ) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 9;
                    break;
        }
        decArray[pos++] ^= mask;
    }
    return new String(decArray).intern();
}

    /**
     * Returns the same dialog as frameOf, read straight from the field.
     */
    static WizardDialog getController(DataLoader3DWizard wizard) {
        return wizard.wizardFrame;
    }
}
