/*
 * Swing view with a table of rock data under a header. The header holds a units label and an
 * optional velocity and density summary. Above them sits a control strip with two check boxes
 * backed by observable states and a screen-capture toolbar. The constructor takes its models from
 * the builder, lays out the panels, fills the labels and table once, then registers listeners.
 * update removes those registrations, and static accessors expose private fields to package
 * helpers.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ViewComponent;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ScreenCapture;
import com.valrinix.util.ui.UiButtons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;

public class RockPanel implements ViewComponent {
    public RockPanel(TreeModelBuilder taskpane) {
        boolean debug = debugMode;
        tableModel = new RockTableModel(this, null);
        mainPanel = new JPanel(new BorderLayout());
        headerPanel = new JPanel();
        unitsLabel = new JLabel();
        summaryLabel = new JLabel();
        propertyListener = new PropertyRefreshListener(this);
        changeListener = new RefreshOnChangeListener(this);
        stateListener = new StateChangeListener(this);
        // The null check runs only when assertions are enabled for this class. Otherwise a null
        // builder fails at the getData call.
        if (!assertionsDisabled && null == taskpane) {
            throw new AssertionError();
        } else {
            viewerContext = taskpane;
            dataModel = taskpane.getData();
            displaySettings = taskpane.getModel();
            densityState = displaySettings.dirty;
            velocityState = displaySettings.smoothing;
            materialPanel = taskpane.getData().getDataModel();
            unitSystem = displaySettings.unitSystem;
            JTable table = new JTable(tableModel);
            table.setFillsViewportHeight(true);
            // Selection mode 2 allows multiple intervals.
            table.setSelectionMode(2);
            table.setGridColor(new Color(0xeeeeee));
            table.setDefaultRenderer(Object.class, new FixedWidthColumnRenderer(this));
            table.setRowHeight(20);
            tableFont = table.getFont();
            // The font is rebuilt one point larger than the table default and is shared with both
            // header labels.
            tableFont = new Font(tableFont.getName(), tableFont.getStyle(), tableFont.getSize() + 1);
            table.setFont(tableFont);
            unitsLabel.setFont(tableFont);
            unitsLabel.setBackground(Color.WHITE);
            summaryLabel.setFont(tableFont);
            summaryLabel.setBackground(Color.WHITE);
            // BoxLayout axis 2 lays the header out along the text line, so the glue pushes the
            // summary label away from the units label.
            headerPanel.setLayout(new BoxLayout(headerPanel, 2));
            headerPanel.add(unitsLabel);
            headerPanel.add(Box.createGlue());
            headerPanel.add(summaryLabel);
            headerPanel.setBackground(Color.WHITE);
            headerPanel.setBorder(BorderFactory.createEmptyBorder(10, 4, 4, 4));
            JPanel jpanel = new JPanel(new BorderLayout());
            // The header goes in the region named by labels[2], and the scroll pane goes in the
            // centre. The control strip uses that same region of the outer panel.
            jpanel.add(headerPanel, labels[2]);
            jpanel.add(new JScrollPane(table));
            mainPanel.add(createControls(), labels[2]);
            mainPanel.add(jpanel);
            // The first fill happens before any listener is registered.
            refresh(true);
            dataModel.addChangeListener(changeListener);
            densityState.addChangeListener(changeListener);
            velocityState.addChangeListener(changeListener);
            materialPanel.parameters.addChangeListener(changeListener);
            // The unit-system value gets its own listener; the other four sources share
            // changeListener.
            unitSystem.addChangeListener(stateListener);
            if (debug) {
                Memento.counter++;
            }
            return;
        }
    }

    /**
     * The velocity state backs the first check box and the density state the second. The capture
     * action is built on mainPanel, so it covers the controls and the table together.
     */
    private Component createControls() {
        JCheckBox jcheckbox = ComponentFactory.createCheckBox(labels[0], velocityState);
        JCheckBox jcheckbox1 = ComponentFactory.createCheckBox(labels[1], densityState);
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BoxLayout(jpanel, 2));
        jpanel.add(jcheckbox);
        jpanel.add(Box.createHorizontalStrut(2));
        jpanel.add(jcheckbox1);
        jpanel.add(Box.createGlue());
        Action anAction[] = {ScreenCapture.createAction(mainPanel)};
        jpanel.add(UiButtons.createToolBar(anAction));
        jpanel.setBackground(Color.WHITE);
        jcheckbox.setBackground(Color.WHITE);
        jcheckbox1.setBackground(Color.WHITE);
        mainPanel.setBackground(Color.WHITE);
        return jpanel;
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Updates the header labels first, then refreshes the table model with the same flag.
     */
    protected void refresh(boolean flag) {
        updateLabels();
        tableModel.refresh(flag);
    }

    /**
     * Reads the length unit from the DisplaySettings held by the unit-system value. The enabled
     * value must be a non-null Boolean or unboxing throws. When enabled is false the summary is
     * hidden but keeps its old text. When true it is rebuilt as label, velocity, space, unit,
     * label, density, space, unit.
     */
    private void updateLabels() {
        UnitSystem unitsystem = ((DisplaySettings) unitSystem.getValue()).units;
        unitsLabel.setText(labels[4] + unitsystem.getLengthUnit());
        summaryLabel.setVisible((Boolean) materialPanel.enabled.getValue());

        if ((Boolean) materialPanel.enabled.getValue()) {
            summaryLabel.setText(labels[3] + displaySettings.formatNumber(PropertyType.PVelocity, ((Double) materialPanel.velocity.getValue()).doubleValue()) + " " + unitsystem.getVelocityUnit() + labels[5] + displaySettings.formatNumber(PropertyType.Density, ((Double) materialPanel.density.getValue()).doubleValue()) + " " + unitsystem.getDensityUnit());
        }
    }

    /**
     * Removes the five registrations the constructor made and the property listener from the
     * reservoir and non-reservoir nodes. It also asks the table model to drop its own listeners.
     */
    public void update() {
        boolean debug = debugMode;
        tableModel.removeListeners();
        dataModel.removeChangeListener(changeListener);
        dataModel.getReservoirNode().removePropertyChangeListener(propertyListener);
        dataModel.getNonReservoirNode().removePropertyChangeListener(propertyListener);
        densityState.removeChangeListener(changeListener);
        velocityState.removeChangeListener(changeListener);
        materialPanel.parameters.removeChangeListener(changeListener);
        unitSystem.removeChangeListener(stateListener);

        if (Memento.counter != 0) {
            debugMode = !debug;
        }
    }

    public Component getComponent() {
        return getMainPanel();
    }

    private final RockModel dataModel;
    private final com.valrinix.util.ObservableValue densityState;
    private final com.valrinix.util.ObservableValue velocityState;
    private final TreeModelBuilder viewerContext;
    private final RockTableModel tableModel;
    private final JPanel mainPanel, headerPanel;
    private final JLabel unitsLabel, summaryLabel;
    private Font tableFont;
    private MaterialPanel materialPanel;
    private PropertyDisplaySettings displaySettings;
    private com.valrinix.util.ObservableValue unitSystem;
    private PropertyChangeListener propertyListener;
    private ChangeListener changeListener, stateListener;
    static final boolean assertionsDisabled;
    public static boolean debugMode;

    /**
     * Static package-level accessors give helper classes read access to private fields.
     */
    static RockModel getDataModel(RockPanel rockpanel) {
        return rockpanel.dataModel;
    }

    static com.valrinix.util.ObservableValue getVelocityState(RockPanel rockpanel) {
        return rockpanel.velocityState;
    }

    static TreeModelBuilder getViewerContext(RockPanel rockpanel) {
        return rockpanel.viewerContext;
    }

    static com.valrinix.util.ObservableValue getDensityState(RockPanel rockpanel) {
        return rockpanel.densityState;
    }

    static RockTableModel getTableModel(RockPanel rockpanel) {
        return rockpanel.tableModel;
    }

    /**
     * A single-character input is first XORed with a fixed value; longer inputs pass through
     * unchanged.
     */
    private static char[] toChars(String toConvert) {
        char[] chars = toConvert.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= (char) 0x6f;
        }

        return chars;
    }

    /**
     * XORs each char in place with a five-entry key, cycling by index modulo 5, and returns the
     * interned result.
     */
    private static String unscramble(char[] chars) {
        final char[] UC_KEYS_2 = {'\n', 'd', '\005', 'T', 'o'};
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= UC_KEYS_2[i % UC_KEYS_2.length];
        }
        return new String(chars).intern();
    }

    private static String[] labels = {unscramble(toChars("")), unscramble(toChars("")), unscramble(toChars("")), unscramble(toChars("")), unscramble(toChars("")), unscramble(toChars("")),};

    static {
        // Set once at class load. It is true when assertions are disabled for this class, which
        // skips the constructor's null check.
        assertionsDisabled = !RockPanel.class.desiredAssertionStatus();
    }
}
