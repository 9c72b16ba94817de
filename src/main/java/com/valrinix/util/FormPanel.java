/*
 * Edits one SeriesFormat. A color chooser, a shape palette and two toggle buttons are set from the
 * model, laid out in one row after the model's label, and read back by getState into a new
 * SeriesFormat. Optional components can be appended; each appends a column segment and triggers a
 * full layout rebuild. Stroke and outline color cannot be edited: they are copied from the model
 * and passed through unchanged.
 */
package com.valrinix.util;

import com.valrinix.util.swing.IconToggleButton;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.BaselineComponent;
import com.valrinix.util.ui.components.ShapePalette;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

public class FormPanel extends JPanel {

    /**
     * Strings for the form layout column and row specs, tooltips, a label text and the sample
     * series names, each selected below by index.
     */
    private static String[] labels = {decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars(""))};

    /**
     * The model to edit.
     */
    private SeriesFormat model;

    /**
     * Color selection component.
     */
    private BaselineComponent valueBox;

    /**
     * Shape selection component.
     */
    private ShapePalette sizeBox;

    /**
     * Button for the Visibility-Status
     */
    private JToggleButton greenToggle;

    /**
     * Button for the size state.
     */
    private JToggleButton sizeToggle;

    /**
     * The optional components.
     */
    private final List components = new ArrayList();

    /**
     * Stroke taken over from the model.
     */
    private final Stroke stroke;

    /**
     * Outline color taken over from the model.
     */
    private final Color borderColor;

    /** 
     * Creates a panel editing the given series format.
     */
    public FormPanel(SeriesFormat val) {
        model = val;
        // Selected means hidden, so a visible format leaves this toggle unselected; getState
        // negates it back into a visible flag.
        getGreenToggle().setSelected(!model.isVisible());
        getSizeToggle().setSelected(model.isEnabled());
        // getSizeBox returns the color chooser, so the model's paint must be a Color for this cast
        // to succeed.
        getSizeBox().setSelectedColor((Color) model.getPaint());
        getValueBox().setSelectedShape(model.getShape());
        // These final fields are assigned before the possible early return below, because Java
        // requires every final field to be assigned on each path out of a constructor.
        stroke = model.getStroke();
        borderColor = (Color) model.getOutlinePaint();
        // Off the event dispatch thread, an UpdateRunnable is queued on that thread and the
        // constructor normally returns without building the layout here.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new UpdateRunnable(this));
            if (!MatrixCache.skipFlag) return;
        }
        rebuildLayout();
    }

    /**
     * Rebuilds the Layout of the Panel
     */
    private void rebuildLayout() {
    	boolean skip = MatrixCache.skipFlag;
        // Clearing first lets this method run again after addComponents without keeping the
        // earlier children in the panel.
        removeAll();
        String colSpec = labels[3];
        String colSep = labels[6];
        // Each optional component appends a separator plus labels[4] to the column spec; the first
        // separator is labels[6] and later ones are labels[7], so two components give labels[3] +
        // labels[6] + labels[4] + labels[7] + labels[4].
        for (JComponent opt : (List <JComponent>) components) {
            colSpec = colSpec + "" + colSep + labels[4];
            colSep = labels[7];
            if (skip) break;
        }
        FormLayout layout = new FormLayout(colSpec, labels[5]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        // Appended in this order: the model's label, color chooser, shape palette, size toggle,
        // visibility toggle, then the optional components in the order they were added.
        builder.append(model.getLabel());
        builder.append(getSizeBox());
        builder.append(getValueBox());
        builder.append(getSizeToggle());
        builder.append(getGreenToggle());
        for (JComponent opt : (List <JComponent>) components) {
            builder.append(opt);
            if (skip) break;
        }
    }

    /* -------------------------------------------------------------------
         * - Adds optional components and rebuilds the layout.
         * ------------------------------------------------------------------- */
    public void addComponents(JComponent[] opt) {
    	boolean skip = MatrixCache.skipFlag;
        JComponent[] worker = opt;
        // A null array fails here; components are kept in the given order, and the layout is
        // rebuilt once for the whole batch.
        int rt = worker.length;
        int stattyp = 0;
        for (; stattyp < rt; stattyp++) {
            JComponent ckparm = worker[stattyp];
            components.add(ckparm);
            if (skip) break;
        }
        rebuildLayout();
    }

    /**
     * The Toggle Button for the Visibility-Status
     */
    private JToggleButton getGreenToggle() {
        // Created lazily on first call; the constructor calls this getter, so the field is set
        // before setGreen can use it.
        if (greenToggle == null) {
            JToggleButton fButton = new IconToggleButton();
            // The green-light icon shows while unselected, meaning the series is visible, and the
            // yellow-light icon shows while selected.
            fButton.setIcon(IconType.GREENLIGHT.getImageIcon());
            fButton.setSelectedIcon(IconType.YELLOWLIGHT.getImageIcon());
            fButton.setToolTipText(labels[8]);
            UiButtons.setFixedSize((JComponent) fButton);
            greenToggle = fButton;
        }
        return greenToggle;
    }

    /**
     * The Toggle Button for the size state
     */
    private JToggleButton getSizeToggle() {
        if (sizeToggle == null) {
            JToggleButton fButton = new IconToggleButton();
            fButton.setIcon(IconType.LARGE.getImageIcon());
            fButton.setSelectedIcon(IconType.SMALL.getImageIcon());
            fButton.setToolTipText(labels[9]);
            UiButtons.setFixedSize((JComponent) fButton);
            sizeToggle = fButton;
        }
        return sizeToggle;
    }

    /* -------------------------------------------------------------------
         * - Returns a new label.
         * ------------------------------------------------------------------- */
    private Component createLabel() {
        return new JLabel(labels[2]);
    }

    /* -------------------------------------------------------------------
         * - Returns the palette for shape selection.
         * ------------------------------------------------------------------- */
    private ShapePalette getValueBox() {
        // Despite its name, this getter supplies the shape palette, which is stored in the field
        // named sizeBox.
        if (sizeBox == null) sizeBox = ShapePalette.ofShapes(ShapeUtils.getStandardShapes());
        return sizeBox;
    }

    /* -------------------------------------------------------------------
         * - Returns the button for color selection.
         * ------------------------------------------------------------------- */
    private BaselineComponent getSizeBox() {
        // Despite its name, this getter supplies the color chooser, which is stored in the field
        // named valueBox.
        if (valueBox == null) valueBox = BaselineComponent.create();
        return valueBox;
    }

    /* -------------------------------------------------------------------
         * - Returns a new format built from the current UI state.
         * ------------------------------------------------------------------- */
    public SeriesFormat getState() {
        // Builds a fresh SeriesFormat on each call and leaves the model unchanged, reusing only
        // its label; the visibility toggle is negated back into a visible flag.
        return new SeriesFormat(model.getLabel(), getSizeBox().getSelectedColor(), getValueBox().getSelectedShape(), getSizeToggle().isSelected(), !getGreenToggle().isSelected(), stroke, borderColor);
    }

    /* -------------------------------------------------------------------
         * - Shows two sample panels in a frame.
         *
         * @param args Command line arguments.
         * ------------------------------------------------------------------- */
    public static void main(String[] args) {
        JFrame frame = null;
        frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel form = new JPanel(new GridLayout(2, 0));
        // Indexes 3 and 2 assume the standard shape array has at least four entries.
        SeriesFormat fState = SeriesFormat.withDefaults(labels[1], Color.red, ShapeUtils.getStandardShapes()[3], true, true);
        SeriesFormat fState2 = SeriesFormat.withDefaults(labels[0], Color.blue, ShapeUtils.getStandardShapes()[2], false, true);
        form.add(new FormPanel(fState));
        FormPanel p2 = new FormPanel(fState2);
        p2.addComponents(new JComponent[] {new JButton("")});
        form.add(p2);
        frame.setContentPane(form);
        frame.setSize(300, 100);
        frame.setVisible(true);
    }

    /**
     * Sets the state of the visibility toggle.
     */
    public void setGreen(boolean enabled) {
        // Uses the field directly; the constructor has already created it through getGreenToggle.
        // Passing true makes the toggle read as hidden.
        greenToggle.setSelected(enabled);
    }

    /**
     * Sets the state of the size toggle.
     */
    public void setSize(boolean enabled) {
        // Overloads rather than overrides Component.setSize, since it takes a boolean; it sets the
        // size toggle, which the constructor has already created.
        sizeToggle.setSelected(enabled);
    }

    /**
     * Rebuilds the layout of the given panel.
     */
    static void rebuildLayout(FormPanel piePanel) {
        // Gives other classes in the package a way to call the private rebuild.
        piePanel.rebuildLayout();
    }

    private static char[] prepareChars(String string) {
        char[] result = string.toCharArray();
        if (result.length == (1)) {
            result[0] = (char) (result[0] ^ 5);
        }
        return result;
    }

    private static String decodeString(char[] s) {
        // Each character is XORed in place with one of five keys, chosen by its index modulo 5,
        // and the resulting string is interned.
        for (int i = 0, n = s.length, key = 0; i < n; key = (i % 5)) {
            switch(key) {
                case (0):
                    key = 84;
                    break;
                case (1):
                    key = 51;
                    break;
                case (2):
                    key = 50;
                    break;
                case (3):
                    key = 14;
                    break;
                default:
                    key = 5;
                    break;
            }
            s[i] = (char) (s[i] ^ key);
            i = i + 1;
        }
        return new String(s).intern();
    }
}
