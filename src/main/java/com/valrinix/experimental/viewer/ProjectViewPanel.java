/*
 * Lays out a Swing panel. A toolbar holds two buttons around a status label. A left column has the
 * navigator tree above option checkboxes. The centre is a nested root pane holding two offset
 * settings panels, a scale slider and tabbed per-property settings with charts. A right-aligned
 * button bar runs along the bottom. The constructor registers one repaint listener on the
 * selection, data and volume sources, and a second listener on originProperty. The static
 * accessors let the package's listener classes reach the private tree, model, glass pane and host.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Observable2;
import com.valrinix.util.SeriesFormat;
import com.valrinix.util.ChartBuilder;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.NumericTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeSelectionModel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;

/**
 * Panel that browses the navigator's items in a tree, next to their views and settings.
 */
public class ProjectViewPanel extends JPanel {

    /**
     * Minimum width of the left column, applied in createLeftPanel.
     */
    public static final int PANEL_MIN_WIDTH = 250;
    public static final int PANEL_WIDTH = 800;
    public static final int PANEL_HEIGHT = 900;
    /**
     * Height of each settings chart; its width reuses PANEL_WIDTH.
     */
    public static final int CHART_HEIGHT = 150;
    /**
     * Uniform padding; the bottom button bar uses half of it (5) below.
     */
    public static final int MARGIN = 10;

    private final transient ItemNavigator viewModel;
    private final transient SeismicViewerModel dataModel;
    private final ChangeListener modelListener;
    private final ChangeListener volumeListener;
    /**
     * Installed as the glass pane of the inner root pane, so it can only overlay the split and
     * status area.
     */
    private final JComponent glassPane;
    private final JLabel statusLabel;

    private JTree tree;
    private final AbstractWindowView host;

    /**
     * Positional table of strings. Entries serve as component text, as BorderLayout constraints
     * and as FormLayout column specs, so changing an index changes layout as well as wording.
     */
    private static String[] labels = {
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars(""))
    };

    public ProjectViewPanel(SeismicViewerModel dataModel,
                            AbstractWindowView host) {
        super();
        // The flag is captured before anything else runs so that the end of the constructor can
        // set it relative to its entry value.
        boolean countingEnabled = ProductTreeModel.countingEnabled;
        this.dataModel = dataModel;
        this.host = host;
        // Throws ClassCastException unless the holder contains an ItemNavigator.
        viewModel = (ItemNavigator) dataModel.modelHolder.getValue();
        statusLabel = new JLabel(labels[17], SwingConstants.CENTER);
        // One listener instance is shared by the three change sources below, so any of them
        // triggers the same reaction.
        modelListener = new RepaintOnChangeListener4(this);

        viewModel.selectedItem.addChangeListener(modelListener);
        dataModel.dataChangeSource.addChangeListener(modelListener);
        dataModel.volumeChangeSource.addChangeListener(modelListener);

        // statusLabel must already exist, since updateStatus sets its text.
        updateStatus();
        glassPane = new KeyConsumingOverlay();
        volumeListener = new VisibilityListener4(this);
        viewModel.originProperty.addChangeListener(volumeListener);

        setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));

        // The isEmpty check comes first so getValue is not read from an empty property. A held
        // value that is not a Boolean would throw on the cast.
        glassPane.setVisible(
                !viewModel.originProperty.isEmpty() && (Boolean) viewModel.originProperty.getValue());

        // Must run after glassPane is created, because createRootPane installs it.
        layoutComponents();
        // The shared flag changes only when Memento.counter is nonzero. It is then set to the
        // inverse of the value read at entry.
        if (Memento.counter != 0)
            ProductTreeModel.countingEnabled = !countingEnabled;
    }

    /**
     * onClose and onRefresh both only call host.dispose2.
     */
    public void onClose() {
        host.dispose2();
    }

    public void onRefresh() {
        host.dispose2();
    }

    /**
     * Tree in the centre with options below it; the minimum size keeps the column at least
     * PANEL_MIN_WIDTH wide.
     */
    private Component createLeftPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createTree());
        panel.add(createOptionsPanel(), labels[5]);
        panel.setMinimumSize(new Dimension(PANEL_MIN_WIDTH, PANEL_HEIGHT));
        return panel;
    }

    /**
     * Only firstFlag reaches the progress action. The other two checkboxes are disabled, so the
     * user cannot change their flags from false.
     */
    private Component createOptionsPanel() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[4]));

        ObservableValue firstFlag = ObservableValue.ofValue(true);
        ObservableValue secondFlag = ObservableValue.ofValue(false);
        ObservableValue thirdFlag = ObservableValue.ofValue(false);
        JButton button = new JButton(labels[10]);
        button.addActionListener(new ProgressDialogAction(this, firstFlag));
        JCheckBox box = ComponentFactory.createCheckBox(labels[9],
                firstFlag);
        JCheckBox box1 =
                ComponentFactory.createCheckBox(labels[11], secondFlag);
        JCheckBox box2 =
                ComponentFactory.createCheckBox(labels[8], thirdFlag);

        box1.setEnabled(false);
        box2.setEnabled(false);

        // Each row spans three form columns, matching the column spec in labels[4].
        builder.append(box, 3);
        builder.append(box1, 3);
        builder.append(box2, 3);
        builder.append(button, 3);

        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(MARGIN, MARGIN, 0, MARGIN));
        return panel;
    }

    /**
     * Builds an editable tree over the navigator model. The root is hidden and root handles are
     * shown, so top-level items appear as expandable roots.
     */
    private Component createTree() {
        tree = new JTree();
        tree.setModel(viewModel.getNavigator());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setEditable(true);
        viewModel.getNavigator().addTreeModelListener(new ViewTreeListener(this));
        tree.setCellRenderer(new TreeCellRendererPanel(dataModel, viewModel));
        tree.setCellEditor(new CheckboxTreeCellEditor(tree, dataModel, viewModel));
        // The guard replaces the default model, so the single-selection mode must be set after it;
        // set before, it would be lost.
        tree.setSelectionModel(new SelectionModelGuard(this));
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addMouseListener(new TreeDoubleClickListener(this));
        // Expands whatever is the first visible row once the model is attached.
        tree.expandPath(tree.getPathForRow(0));

        return new JScrollPane(tree);
    }

    /**
     * Toolbar on the labels[18] edge and button bar on the labels[5] edge. Tree and root pane are
     * nested in a centre panel.
     */
    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(createToolbar(), labels[18]);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createLeftPanel(), labels[0]);
        panel.add(createRootPane());
        add(panel);
        add(createButtonBar(), labels[5]);
    }

    /**
     * Both buttons start with empty text, and the status label sits between them.
     */
    private Component createToolbar() {
        JPanel panel = new JPanel(new BorderLayout());

        JButton button = new JButton("");
        button.addActionListener(new ActionDispatchListener2(this));
        JButton button1 = new JButton("");
        button1.addActionListener(new RefreshActionListener9(this));

        panel.add(button, labels[0]);
        panel.add(statusLabel, labels[1]);
        panel.add(button1, labels[2]);
        panel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));

        return panel;
    }

    /**
     * A separate JRootPane scopes the glass pane to the settings area, leaving the toolbar and
     * tree usable while it shows.
     */
    private Component createRootPane() {
        JRootPane pane = new JRootPane();
        Container contentPane = pane.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(createSplitPane());
        contentPane.add(createStatusPanel(), labels[5]);
        pane.setGlassPane(glassPane);
        return pane;
    }

    /**
     * The two panels differ only in the boolean flag. A zero divider with weight .5 gives each
     * half of any extra width, and the divider cannot be dragged.
     */
    private Component createSplitPane() {
        OffsetSettingsPanel left = new OffsetSettingsPanel(dataModel,
                viewModel,
                true);
        OffsetSettingsPanel right = new OffsetSettingsPanel(dataModel,
                viewModel,
                false);
        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                false,
                left.getPanel(),
                right.getPanel());
        pane.setDividerSize(0);
        pane.setResizeWeight(.5);
        pane.setBorder(LineBorder.createGrayLineBorder());

        return pane;
    }

    /**
     * The slider writes the navigator's scaleValue within ProductTreeModel's min and max bounds.
     */
    private Component createStatusPanel() {

        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[4]));

        builder.append(labels[3],
                ComponentFactory.createDefaultSlider(viewModel.getNavigator().scaleValue,
                        ProductTreeModel.minValue, ProductTreeModel.maxValue));
        builder.append(createTabbedPane(), 3);

        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(MARGIN, MARGIN, 0, MARGIN));
        return panel;
    }

    private Component createTabbedPane() {
        JTabbedPane pane = new JTabbedPane();
        pane.addTab(labels[15],
                createTabPanel(viewModel.labelProperty));
        pane.addTab(labels[14],
                createTabPanel(viewModel.detailProperty));
        pane.addTab(labels[16],
                createTabPanel(viewModel.subtitleProperty));
        return pane;
    }

    /**
     * Both radio buttons bind to the same gain value with no ButtonGroup. Exclusivity comes from
     * the bound value, not from Swing grouping.
     */
    private Component createTabPanel(ViewerSettings2 settings) {

        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[4]));
        builder.append(ComponentFactory.createRadioButton(labels[7],
                (ObservableValue) settings.gain,
                (ButtonGroup) null),
                ComponentFactory.createFloatSpinner(settings.amplitude,
                        settings.getMinimum(), settings.getMaximum(), settings.getStep()));
        JRadioButton button = ComponentFactory.createSwitchRadioButton(labels[6],
                (ObservableValue) settings.gain,
                (ButtonGroup) null);
        // The offset field shares the amplitude spinner's min and max and is made read-only below.
        JTextField field = ComponentFactory.createDoubleField(settings.offset,
                settings.getMinimum(),
                settings.getMaximum(), 2, false);
        ((NumericTextField) field).setEditable(false);

        // The cast assumes the factory returns a NumericTextField; otherwise it throws
        // ClassCastException.
        builder.append(button,
                field);
        builder.append(createChart(settings), 3);

        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
        return panel;
    }

    /**
     * One ChartListener feeds the chart and also watches the panel's hierarchy, so it sees when
     * the chart is shown or removed.
     */
    private Component createChart(ViewerSettings2 settings) {
        ChartListener chartListener = new ChartListener(settings);
        JFreeChart chart =
                ChartBuilder.createXYChart(null, null,
                        settings.name, chartListener, PlotOrientation.HORIZONTAL,
                        false, false, false);
        chart.setBackgroundPaint(Color.WHITE);
        chart.setAntiAlias(true);

        SeismicChartPanel chartPanel =
                new SeismicChartPanel(chart, PANEL_WIDTH, CHART_HEIGHT);
        chartPanel.addHierarchyListener(chartListener);

        // Offset is drawn dashed black and amplitude thin blue on the same chart. They differ in
        // their final boolean argument.
        chartPanel.addOverlayLayer(settings.offset,
                settings, SeriesFormat.DASHED_STROKE, Color.BLACK, false);
        chartPanel.addOverlayLayer(settings.amplitude,
                settings, SeriesFormat.THIN_STROKE, Color.BLUE, true);
        // Passes both observables to the panel after the overlays are added, so its handles line
        // up with the current values.
        chartPanel.notifyHandles(new Observable2[]{
                settings.offset,
                settings.amplitude});
        return chartPanel;
    }

    private Component createButtonBar() {
        JButton button = new JButton(labels[12]);
        button.addActionListener(new DelegatingActionListener5(this));

        JButton button1 = new JButton(labels[13]);
        button1.addActionListener(new CallbackActionListener(this));

        JPanel panel = ButtonBarFactory.buildRightAlignedBar(button, button1);
        panel.setBorder(BorderFactory.createEmptyBorder(MARGIN, 0, MARGIN / 2, MARGIN));

        return panel;
    }

    /**
     * Builds a one-based position text. Index 2 of 5 roots gives i=3, text
     * labels[20]+3+labels[19]+5. With no selection (-1), i=0 still passes i<=size. Any i above
     * size shows labels[21] instead.
     */
    private void updateStatus() {
        int size = viewModel.getNavigator().treeRoots.getItems().size();
        int i = viewModel.getSelectedIndex() + 1;
        String s = labels[21];
        if (i <= size) {
            s = labels[20] + i + labels[19] + size;
            // Within range, the host is disposed only when countingEnabled is set; out of range it
            // is always disposed.
            if (ProductTreeModel.countingEnabled)
                host.dispose2();
        } else
            host.dispose2();
        statusLabel.setText(s);
    }

    /**
     * Package-level accessors for listener classes that need private members of a given panel.
     */
    static void updateStatusOf(ProjectViewPanel panel) {
        panel.updateStatus();
    }

    static JTree getTree(ProjectViewPanel panel) {
        return panel.tree;
    }

    static ItemNavigator getViewModel(ProjectViewPanel panel) {
        return panel.viewModel;
    }

    static JComponent getGlassPane(ProjectViewPanel panel) {
        return panel.glassPane;
    }

    static AbstractWindowView getHost(ProjectViewPanel panel) {
        return panel.host;
    }


    /**
     * Flips a one-character string with a fixed key; other lengths pass through unchanged.
     */
    private static char[] xorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) cs[0] ^= '|';
        return cs;
    }

    /**
     * XORs each char with a key chosen by position modulo five, then interns the result.
     */
    private static String xorString(char[] cs) {
        var length = cs.length;
        var chars = cs;
        for (int i = 0; length > i; i++) {
            var c = chars[i];

            var ch = switch (i % 5) {
                case 0 -> 15;
                case 1 -> 118;
                case 2 -> 59;
                case 3 -> 101;
                default -> 124;
            };
            chars[i] = (char) (c ^ ch);
        }

        return new String(chars).intern();
    }
}
