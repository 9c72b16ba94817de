/*
 * Edits a list of media as a form: a header row, one row of widgets for each MediumEditorPanel in
 * rows, and a footer of unit boxes for velocity, bulk modulus and density. Each change to rows is
 * followed by rebuildPanel, which drops the scroll pane and lays the whole form out again from
 * rows. When SurfaceLayersEntryPanel.singleLayerMode is set, layout, setMediums and getMediums all
 * stop after the first row. Rows are added through the toolbar button and read back as Medium
 * objects by getMediums; the static getRows and rebuild give other classes in the package the same
 * list and rebuild.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.curve.ui.UnitComboBox;
import com.valrinix.earth.medium.FluidMedium;
import com.valrinix.earth.medium.Medium;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.units.ElasticModulus;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Панель ввода параметров нескольких сред. Отображает список введенных сред и позволяет редактировать и добавлять среды.
 * Поддерживает метрическую и британскую системы единиц
 * @see MediumEditorPanel
 */

public class MediumListPanel extends JPanel {
	private static final long serialVersionUID = 1L;

    /**
     * Raw list of MediumEditorPanel objects in display order; both the form layout and getMediums
     * iterate it.
     */
    private final List rows = new ArrayList();
    /**
     * Null until the first rebuild; it is kept so that the old form can be removed before a new
     * one is added.
     */
    private JScrollPane scrollPane;

    private final UnitComboBox velocityUnitBox = new UnitComboBox(GeophysicsUnits.velocityUnits);
    private final UnitComboBox densityUnitBox = new UnitComboBox(GeophysicsUnits.densityUnits);
    private final UnitComboBox modulusUnitBox = new UnitComboBox(GeophysicsUnits.elasticModulusUnits);

    private final JButton addButton = new JButton(IconType.ADD.getImageIcon());
    /**
     * The add button sits in the header row's toolbar and is reused in every rebuilt form, because
     * it is a field.
     */
    private final JToolBar toolBar = ToolBarFactory.createToolBar(new AbstractButton[] { addButton });

    public MediumListPanel() {
        setLayout(new BorderLayout());
        rebuildPanel();
        addButton.addActionListener(new ApplyActionListener(this));
    }

    /**
     * Переключает единицы измерения для всех полей на SI или британские в зависимости от выбранной единицы измерения расстояния
     * @param distanceUnit единица измерения расстояния
     */
    public void applyUnitSystem(Unit distanceUnit) {
        // The metric result only changes velocity, which becomes metres or feet per second;
        // modulus and density are set to gigapascals and grams per cubic centimetre in both cases.
        final boolean metric = NumberFormatter2.isAllowedUnit(distanceUnit);

        velocityUnitBox.setSelectedItem(metric ? (Unit) SI.METER.divide(SI.SECOND) : NonSI.FOOT.divide(SI.SECOND));
        modulusUnitBox.setSelectedItem(ElasticModulus.gigapascal);
        densityUnitBox.setSelectedItem(GeophysicsUnits.gramPerCubicCentimeter);
    }

    private void rebuildPanel() {
        // Skipped on the constructor's call, when no scroll pane exists yet.
        if (scrollPane != null) {
            remove(scrollPane);
        }

        final JPanel p = createFormPanel();
        scrollPane = new JScrollPane(p);
        // labels[8] serves as the BorderLayout constraint for the scroll pane.
        add(scrollPane, labels[8]);

        // Components are swapped on a panel that may already be on screen, so layout and painting
        // have to be redone.
        revalidate();
        repaint();
    }

    private JPanel createFormPanel() {

        // Read once at the start of the layout; the row loop uses this copy.
        final boolean singleLayerMode = SurfaceLayersEntryPanel.singleLayerMode;

        // The column spec comes from labels[3]; the header, each row and the footer each append
        // five components before nextLine.
        final FormLayout layout = new FormLayout(labels[3]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.append(labels[2]);
        builder.append(labels[5]);
        builder.append(labels[4]);
        builder.append(labels[1]);
        builder.append(toolBar);

        builder.nextLine();

        // Each editor contributes its type box, velocity, pressure and density fields and its
        // toolbar through MediumEditorPanel's static accessors.
        for (Iterator i = rows.iterator(); i.hasNext(); ) {
            final MediumEditorPanel editorPanel = (MediumEditorPanel) i.next();

            builder.append(MediumEditorPanel.getMediumTypeBox(editorPanel));
            builder.append(MediumEditorPanel.getVelocityField(editorPanel));
            builder.append(MediumEditorPanel.getPressureField(editorPanel));
            builder.append(MediumEditorPanel.getDensityField(editorPanel));
            builder.append(MediumEditorPanel.getToolBar(editorPanel));

            builder.nextLine();

            // In single layer mode only the first row is laid out; any further rows stay in the
            // list.
            if (singleLayerMode) break;
        }

        builder.append(labels[0]);
        builder.append(velocityUnitBox);
        builder.append(modulusUnitBox);
        builder.append(densityUnitBox);

        // The empty string fills the footer's fifth slot, under the header's toolbar, so the
        // footer has five components like the rows.
        builder.append("");

        builder.nextLine();

        return builder.getPanel();
    }

    protected void addRow() {
        // A new row starts from a fluid placeholder named labels[6], with zero velocity, density
        // and pressure.
        final FluidMedium dummy = new FluidMedium(
                labels[6],
                Velocity.ZERO,
                VolumetricDensity.ZERO,
                Pressure.ZERO);

        final MediumEditorPanel editorPanel = new MediumEditorPanel(this, dummy);

        rows.add(editorPanel);
        // Rebuilding makes the new row appear at once.
        rebuildPanel();
    }

    public List getMediums() {

        final boolean singleLayerMode = SurfaceLayersEntryPanel.singleLayerMode;

        final List output = new ArrayList();

        for (Iterator i = rows.iterator(); i.hasNext();) {
            final MediumEditorPanel e = (MediumEditorPanel) i.next();

            // Each row builds its own Medium; a row that throws is reported through ErrorDialogs
            // with labels[7] and left out, so the result can hold fewer media than rows.
            try {
                output.add(e.buildMedium());
            } catch (Exception ex) {
                ErrorDialogs.logExceptionWithMessage(this, labels[7], ex);
            }

            // In single layer mode only the first row is read.
            if (singleLayerMode)
                break;
        }

        return output;
    }

    /**
     * Устанавливает параметры сред из заданного списка.
     * Если в списке среды с разными единицами измерения, то единицы для столбцов переключаются на единицы, определенные для первой среды.
     * Это можно использовать для переключения между единицами системы СИ и Британской системой
     * @param mediums список описаний сред
     * @see com.valrinix.earth.medium.Medium#getVelocityP()
     * @see com.valrinix.earth.medium.Medium#getDensity()
     * @see com.valrinix.earth.medium.Medium#getBulkModulus()
     */

    public void setMediums(List mediums) {
        final boolean singleLayerMode = SurfaceLayersEntryPanel.singleLayerMode;

        // An empty list keeps the current unit selections and ends with no rows.
        if (mediums.size() > 0) {
            final Medium m = (Medium) mediums.get(0);

            velocityUnitBox.setSelectedItem(m.getVelocityP().getUnit());
            densityUnitBox.setSelectedItem(m.getDensity().getUnit());
            modulusUnitBox.setSelectedItem(m.getBulkModulus().getUnit());
        }

        // Existing editors are dropped before the new ones are made, so edits not yet read with
        // getMediums are lost.
        rows.clear();

        for (Iterator i = mediums.iterator(); i.hasNext();) {
            final Medium	m = (Medium) i.next();
            rows.add(new MediumEditorPanel(this, m));

            // In single layer mode only the first medium gets an editor.
            if (singleLayerMode)
                break;
        }
        rebuildPanel();
    }

    public Unit getVelocityUnit() {
        return velocityUnitBox.selectedUnit();
    }

    public Unit getModulusUnit() {
        return modulusUnitBox.selectedUnit();
    }

    public Unit getDensityUnit() {
        return densityUnitBox.selectedUnit();
    }

    /**
     * Opens a 400 by 400 pixel dialog around a new panel that has no rows; args is not read.
     */
    public static void showDemo(String[] args) {
        final MediumListPanel p = new MediumListPanel();

        final JDialog dialog = new JDialog(new JFrame());
        dialog.setTitle(labels[9]);
        dialog.setContentPane(p);
        dialog.setSize(400, 400);
        dialog.setVisible(true);
    }

    /**
     * Package-level access to the private row list and to rebuildPanel, for classes that hold a
     * panel.
     */
    static List getRows(MediumListPanel panel) {
        return panel.rows;
    }

    static void rebuild(MediumListPanel panel) {
        panel.rebuildPanel();
    }

    /**
     * Only a one-character string has its character XORed here before decode.
     */
    private static char[] prepareChars(String chars) {
        final char[] source = chars.toCharArray();
        if (source.length == 1)
            source[0] ^= 48;
        return source;
    }

    /**
     * Overwrites the given array, XORing each char with a mask chosen by index modulo five, then
     * interns the result.
     */
    private static String decode(char[] source) {
        final int max = source.length;

        final char[] dest = source;

        for (int i = 0; i < max; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 48;
            }
            dest[i] ^= mask;
        }

        return (new String(dest)).intern();
    }

    /**
     * Ten texts decoded at class initialisation: header captions 2, 5, 4 and 1; footer caption 0;
     * column spec 3; placeholder name 6; error message 7; layout constraint 8; demo title 9.
     */
    private static String[] labels = new String[] {
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
    };
}
