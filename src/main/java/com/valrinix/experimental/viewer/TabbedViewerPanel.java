package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ScrollableTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class TabbedViewerPanel {

    /**
     * The main panel holding the tabs.
     */
    private final JPanel panel;
    private final JTabbedPane tabs;

    /**
     * The list of tabs that this panel may contain.
     */
    private final List items;

    /**
     * Simple panel adapters for individual tabs.
     */
    private DataSetPanel dataSet;
    private ProductImportPanel2 wellPanel;
    private VolumeImportView seismicPanel;
    private WellImportPanel horizonPanel;
    private HorizonPanel faultPanel;
    private ProductPropertiesPanel gatherPanel;
    private HorizonImportPanel velocityPanel;
    private DeliveryModelPanel surfacePanel;
    private DocumentAction logPanel;
    private SeismicImportPanel mapPanel;
    private SectionPanel sectionPanel;
    private ImportAction volumePanel;
    private ProductImportPanel cubePanel;
    private ProcessTab samplePanel;
    private ModelEditorPanel tracePanel;

    public TabbedViewerPanel(InsightApplication application, SeismicViewerModel model) {
        boolean showHints = FieldFactory.showHints;
        // Initialize core components
        panel = new JPanel();
        tabs = new ScrollableTabbedPane();
        items = new ArrayList<>();

        // Place the tab pane inside the main panel
        panel.setLayout(new BorderLayout());
        panel.add(tabs);

        tabs.setName(tabName);

        tabs.setModel(model.tabModel);

        // Create simple tabs
        this.wellPanel = new ProductImportPanel2(model);
        this.seismicPanel = new VolumeImportView(model);
        this.horizonPanel = new WellImportPanel(model);
        this.faultPanel = new HorizonPanel(model);
        this.gatherPanel = new ProductPropertiesPanel(application, model);
        this.velocityPanel = new HorizonImportPanel(model);
        this.surfacePanel = new DeliveryModelPanel(model);
        this.dataSet = new DataSetPanel(model);
        this.tracePanel = new ModelEditorPanel(model);
        this.logPanel = new DocumentAction(model);
        this.mapPanel = new SeismicImportPanel(model);
        this.sectionPanel = new SectionPanel(model);
        this.volumePanel = new ImportAction(model);
        this.cubePanel = new ProductImportPanel(model);
        this.samplePanel = new ProcessTab(model);

        wellPanel.setRefreshEnabled(true);

        // Default tabs.
        addAllItems(new ViewPanelProvider[]{wellPanel, seismicPanel, tracePanel, faultPanel, velocityPanel,
            horizonPanel, sectionPanel, logPanel, dataSet, mapPanel,
            gatherPanel, samplePanel, volumePanel, cubePanel, surfacePanel});
        if (Memento.counter != 0) {
            FieldFactory.showHints = !showHints;
        }
    }

    public void addChangeListener(ChangeListener changeListener) {
        tabs.addChangeListener(changeListener);
    }

    /**
     * Add new items to the tab list.
     *
     * @param newItems new items to add.
     */
    public void addAllItems(ViewPanelProvider[] newItems) {
        items.addAll(Arrays.asList(newItems));
        refreshTabs();
    }

    /**
     * Add a new item to the tab list.
     *
     * @param newItem new item to add.
     */
    public void addItem(ViewPanelProvider newItem) {
        items.add(newItem);
        refreshTabs();
    }

    /**
     * Remove an item from the tab list.
     *
     * @param removeItem item to remove.
     */
    public void removeItem(ViewPanelProvider removeItem) {
        items.remove(removeItem);
        refreshTabs();
    }

    public List getItems() {
        return new ArrayList(items);
    }

    /**
     * Access the main panel.
     *
     * @return the main panel.
     */
    public JPanel getPanel() {
        return panel;
    }

    /**
     * Schedule a refresh of the tabs, adding or removing them as needed.
     */
    public void refreshTabs() {
        SwingDialogs.invokeLaterSafe(new ListNotifyTask(this));

    }

    public void updateTab(ViewPanelProvider item) {
        String itemName = item.getTitle();
        int index = tabs.indexOfTab(itemName);
        if (item.isEnabled()) {
            if (index != -1) {
                return;
            }
            tabs.addTab(itemName, item.getView());
            if (!FieldFactory.showHints) {
                return;
            }
        }
        if (index != -1) {
            tabs.removeTabAt(index);
        }


    }

    public void removeComponent(Component item) {
        tabs.remove(item);
    }

    /**
     * Option to select component.
     *
     * @param index index to select.
     */
    public void selectTab(int index) {
        tabs.setSelectedIndex(index);
    }

    /**
     * Option to select component.
     *
     * @param name name to select.
     */
    public void selectTabByName(String name) {
        int sel = tabs.indexOfTab(name);
        if (sel >= 0) {
            selectTab(sel);
        }
    }

    public int getTabCount() {
        return tabs.getTabCount();
    }

    public void refreshAllPanels() {
        seismicPanel.refresh();
        logPanel.reload();
        tracePanel.refresh();
        horizonPanel.enableAll();
        faultPanel.refresh();
        gatherPanel.refresh();
        velocityPanel.refresh();
        surfacePanel.refresh();
        dataSet.enableAll();
        logPanel.refresh();
        mapPanel.refresh();
        sectionPanel.refresh();
        volumePanel.refresh();
        cubePanel.refresh();
        samplePanel.refresh();
    }

    static List getItems(TabbedViewerPanel owner) {
        return owner.items;
    }
    private static String tabName = xorDecode(toXorChars(""));

    private static char[] toXorChars(String string) {
        char[] result = string.toCharArray();
        if (result.length == 1) {
            result[0] ^= 100;
        }

        return result;
    }

    // Reverses the XOR encoding of a string constant.
    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= ">\u0003++d".charAt(i % 5);
        }

        return new String(chars).intern();
    }
}
