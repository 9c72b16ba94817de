package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ScreenCapture;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Panel used to display actions
 *
 */
public abstract class ActionHost implements ViewPanelProvider {
    private final static ConstantSize paragraphGap = Sizes.DLUY14;
    private final static Color panelBackground = new Color(212, 212, 212);

    private static Border highlightBorder = BorderFactory.createLineBorder(Color.BLACK, 2);

    private JPanel panel = new JPanel();
    /** The panel, as the import panels name the owner of the dialogs they open. */
    protected final Component itemSource = panel, owner = panel;
    protected final String title;
    private boolean enabled = true;
    private boolean showPrimaryButtons = true;
    private boolean showAddButton = true;
    private boolean showOpenButton = true;
    private boolean showCollapseButton = true;
    private boolean showScreenshotButton = false;

    private final JButton greenLightButton = UiButtons.createButton(IconType.GREENLIGHT, strings[11]);
    private final JButton yellowLightButton = UiButtons.createButton(IconType.YELLOWLIGHT, strings[6]);
    private final JButton collapseButton = UiButtons.createButton(IconType.COLLAPSE, strings[10]);
    protected final JButton addButton = UiButtons.createButton(IconType.ADD, strings[13]);
    private final JButton openButton = UiButtons.createButton(IconType.OPEN_FILE, strings[8]);
    private final List extraButtons = new ArrayList();
    private final List extraFooterButtons = new ArrayList();
    private final JButton screenshotButton;
    private JScrollPane scrollPane = new JScrollPane(new JPanel());
    private JPanel toolbarPanel;
    public final SeismicViewerModel model;
    private boolean showToolbar = true;


    private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    /**
     * Creates a new action panel.
     *
     * @param title a {@link java.lang.String} object.
     * @param viewerModel the viewer model
     */
    public ActionHost(String title, SeismicViewerModel viewerModel) {
        this.title = title;
        this.model = viewerModel;

        yellowLightButton.setFocusable(false);
        greenLightButton.setFocusable(false);
        collapseButton.setFocusable(false);

        addButton.setFocusable(false);
        addButton.setName(strings[9]);

        openButton.setFocusable(false);
        openButton.setName(strings[7]);

        screenshotButton = UiButtons.createButton(
                ScreenCapture.createActionWithOwner(panel, viewerModel.actionOwner));
        screenshotButton.setFocusable(false);

        yellowLightButton.addActionListener(new ActionForwarder(this));
        greenLightButton.addActionListener(new ActionDelegate(this));
        collapseButton.addActionListener(new OwnerActionListener2(this));
        addButton.addActionListener(new CommandAction(this));
        openButton.addActionListener(new ForwardingActionListener(this));

        panel.setLayout(new BorderLayout());
        panel.add(scrollPane, strings[12]);
        panel.setName(title + strings[14]);
    }

    public void onInit() {
    }

    public void onDispose() {

    }

    public JComponent buildPanel() {
        rebuildPanel();
        return panel;
    }

    /** buildPanel: the item buttons under their toolbar, as the processing view lays the panels out. */
    public JComponent getButtons() {
        return buildPanel();
    }

    /** buildPanel, as the horizon settings page puts a panel in its tabs. */
    public JComponent getContentPanel() {
        return buildPanel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Set enabled flag
     *
     * @param set New value of the enabled flag
     */
    public void setEnabled(boolean set) {
        this.enabled = set;
    }

    public void setShowPrimaryButtons(boolean set) {
        this.showPrimaryButtons = set;
    }

    public void setShowAddButton(boolean set) {
        this.showAddButton = set;
    }

    public void setShowOpenButton(boolean set) { this.showOpenButton = set; }

    public void setShowCollapseButton(boolean set) {
        this.showCollapseButton = set;
    }

    public void setShowScreenshotButton(boolean set) {
        this.showScreenshotButton = set;
    }

    /** The panel's switches under the names its item panels use: addable (the add button), selectable (the
     *  select-all/none lights), closable and removable (the collapse button), header (the toolbar). */
    public void setAddable(boolean set) { setShowAddButton(set); }

    public void setSelectable(boolean set) { setShowPrimaryButtons(set); }
    /** As the import panel (DataImportPanel) names them: multi-select (the lights), editable (the add button; it imports by the open button), reorderable (the collapse button). */
    public void setMultiSelect(boolean set) { setShowPrimaryButtons(set); }
    public void setEditable(boolean set) { setShowAddButton(set); }
    public void setReorderable(boolean set) { setShowCollapseButton(set); }

    public void setClosable(boolean set) { setShowCollapseButton(set); }

    public void setRemovable(boolean set) { setShowCollapseButton(set); }

    public void setHeaderVisible(boolean set) { setShowToolbar(set); }

    /** As the product properties panel names them: the header (the toolbar) and the footer (its add and open buttons). */
    public void setShowHeader(boolean set) { setHeaderVisible(set); }

    public void setShowFooter(boolean set) { setShowAddButton(set); setShowOpenButton(set); }

    public abstract List getItems();

    /** Switches every item on (the green light). */
    public abstract void enableAll();

    /** Opens every item. */
    public abstract void selectAll();

    /** Closes every item (the collapse button). */
    public abstract void deselectAll();

    void handleAction() {
        enableAll();
    }

    void onAction() {
        deselectAll();
    }

    /** The open button; panels that read files override it. */
    public void performAction() {
    }

    /** The add button; panels that create items override it. */
    public void execute() {
    }

    public Component getParentComponent() {
        return panel;
    }

    private void flashButton(ModelToggleButton button) {
        if (button == null)
            return;

        // Reset property
        button.collapsed.setValueNotify(false);

        // Flash highlight
        final Border oldBorder = button.getBorder();
        button.setBorder(highlightBorder);

        new BorderRestoreTask(this, oldBorder, button).start();

        SwingUtilities.invokeLater(new ScrollSyncTask(this, button));
    }

    protected List getPrimaryItems() {
        List primaryItems = new ArrayList();

        if (showScreenshotButton)
            primaryItems.add(screenshotButton);

        if (showPrimaryButtons) {
            primaryItems.add(yellowLightButton);
            primaryItems.add(greenLightButton);
        }

        if (showCollapseButton)
            primaryItems.add(collapseButton);

        primaryItems.addAll(extraButtons);

        return primaryItems;
    }

    /** setExtraButtons, as the item panels name it. */
    protected void addButtons(AbstractButton[] buttons) {
        setExtraButtons(buttons);
    }

    protected void setExtraButtons(AbstractButton[] extraButtons) {
        this.extraButtons.clear();

        for (AbstractButton extraButton : extraButtons) {
            this.extraButtons.add(extraButton);
            if (FieldFactory.showHints) break;
        }
    }

    protected void setExtraFooterButtons(AbstractButton[] extraButtons) {
        this.extraFooterButtons.clear();

        for (AbstractButton extraButton : extraButtons) {
            this.extraFooterButtons.add(extraButton);
            if (FieldFactory.showHints) break;
        }
    }

    protected List getSecondaryItems() {
        List result = new ArrayList();
        result.addAll(extraFooterButtons);

        if (showAddButton)
            result.add(addButton);

        if (showOpenButton)
            result.add(openButton);

        return result;
    }

    /**
     * Construct the panel and assign to the panel field
     */
    public void rebuildPanel() {

        if (panel == null)
            return;

        if (toolbarPanel != null)
            panel.remove(toolbarPanel);

        // Assign primary buttons to a toolbar
        JToolBar modelButtonToolBar = ToolBarFactory.componentToolBar((JComponent[]) getPrimaryItems().toArray(new JComponent[0]));
        modelButtonToolBar.setName(strings[2]);

        JToolBar buttonToolBar = ToolBarFactory.componentToolBar((JComponent[]) getSecondaryItems().toArray(new JComponent[0]));
        buttonToolBar.setName(strings[1]);

        // Re-add the toolbar
        if (showToolbar) {
            toolbarPanel = new JPanel(new BorderLayout());
            toolbarPanel.add(buttonToolBar, strings[5]);
            toolbarPanel.add(modelButtonToolBar, strings[4]);
            panel.add(toolbarPanel, strings[0]);
        }

        FormLayout layout = new FormLayout(strings[3]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.setParagraphGapSize(paragraphGap);

        for (Object component : getItems()) {
            if (component != null || FieldFactory.showHints) {
                builder.append((Component) component);
                if (FieldFactory.showHints) break;
            }
        }

        JPanel formPanel = builder.getPanel();
        formPanel.setBackground(panelBackground);
        scrollPane.setViewportView(formPanel);

        panel.revalidate();
        panel.repaint();
    }

    /**
     * Called when the tool is enabled
     */
    public void onEnable() {
    }

    /**
     * Called when the tool is disabled
     */
    public void onDisable() {
    }

    public void onRefresh() {
    }

    public void setShowToolbar(boolean set) {
        showToolbar = set;
        rebuildPanel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getView() {
        return buildPanel();
    }

    static Border getHighlightBorder() {
        return highlightBorder;
    }

    static JScrollPane scrollPaneOf(ActionHost owner) {
        return owner.scrollPane;
    }

    private static char[] toXorChars (String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 'u';
        return chars;
    }

    private static String xorDecode (char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= i % 5 == 0 ? 'z' : i % 5 == 1 ? '2' : i % 5 == 2 ? 'P' : i % 5 == 3 ? '\31' : 'u';
        }
        return new String(chars).intern();
    }

}
