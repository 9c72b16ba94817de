package com.valrinix.earth.curve.ui;

import com.valrinix.util.math.Range2;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.components.ColorChooser;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Per-curve row with a range editor, a color chooser and up / down / remove buttons.
 */
public class CurveScalePanel extends JPanel implements CurveModelListener {

    private static final long serialVersionUID = 1L;

    private CurveModel item;

    private ColorChooser colorPicker;

    private ScaleRangePanel rangeEditor;

    private ScaleSettings scaleRange;

    private CurveScaleDialog dialog;

    private int index, count;

    private static String layoutSpec = decodeString(xorChars(""));

    /**
     * Creates the row for a curve item.
     * <p>
     * The <i>shift up</i> button is disabled on the first row and the <i>shift down</i> button on the last one.
     * 
     * @param item
     *            Edited curve item.
     * @param dialog
     *            Owning dialog.
     * @param index
     *            Row index.
     * @param count
     *            Number of rows.
     */
    public CurveScalePanel(final CurveModel item, final CurveScaleDialog dialog, final int index, final int count) {
        super();

        this.item = item;
        this.dialog = dialog;
        this.scaleRange = this.item.getRangeCopy().copy();
        this.index = index;
        this.count = count;

        this.item.addModelListener(this);

        this.buildLayout();
    }

    private void buildLayout() {
        final FormLayout layout = new FormLayout(CurveScalePanel.layoutSpec);
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        builder.append(this.item.getIdentifierName());

        // The scale range.
        final Range2<Double> depthRange = this.item.getCurve().getAxis();
        this.rangeEditor = new ScaleRangePanel(this.scaleRange, depthRange.getLower(), depthRange.getUpper());
        builder.append(this.rangeEditor);

        // The color chooser.
        final boolean showAlpha = true;
        Color color = this.item.getColor();
            
        this.colorPicker = new ColorChooser(color, showAlpha);
        builder.append(this.colorPicker);

        builder.append(this.createToolBar());
        this.refreshRange();
    }

    /**
     * Builds the toolbar with the <i>shift up</i>, <i>shift down</i> and <i>cancel</i> buttons.
     * <p>
     * <i>Shift up</i> is disabled on the first row, <i>shift down</i> on the last one.
     * 
     * @return Non-null tool bar component.
     */
    private JToolBar createToolBar() {
        final JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        final JButton upButton = this.createUpButton(this.item);
        final JButton downButton = this.createDownButton(this.item);
        final JButton cancelButton = this.createCancelButton(this.item);

        bar.add(upButton);
        bar.add(downButton);
        bar.add(cancelButton);
        // Remove shift-up if first
        if (this.index == 0)
            upButton.setEnabled(false);
        if (this.index == this.count - 1)
            downButton.setEnabled(false);

        return bar;
    }

    private JButton createCancelButton(final CurveModel item) {
        final JButton button = new JButton(IconType.CANCEL_SMALL.getImageIcon());
        button.addActionListener(new ModelItemListener(this, item));
        return button;
    }

    private JButton createUpButton(final CurveModel item) {
        final JButton button = new JButton(IconType.UP.getImageIcon());
        button.addActionListener(new LayerDuplicateListener(this, item));
        return button;
    }

    private JButton createDownButton(final CurveModel item) {
        final JButton button = new JButton(IconType.DOWN.getImageIcon());
        button.addActionListener(new ModelItemRemoveListener(this, item));
        return button;
    }

    /**
     * Updates the fields of the range editor.
     * 
     * @see ScaleRangePanel#updateFields()
     */
    public void refreshRange() {
        this.rangeEditor.updateFields();
    }

    @Override
    public void onCurveChanged(CurveModel item, ItemChangeEvent e) {
        this.refreshRange();
    }

    /**
     * Enables or disables the {@link ScaleRangePanel range editor}. The {@link ColorChooser} is left as it is.
     * 
     * @param enable
     *            Enable flag.
     * @see ScaleRangePanel#setEnabled(boolean)
     */
    public void setRangeEnabled(boolean enable) {
        this.rangeEditor.setEnabled(enable);
    }

    /**
     * Applies the edited range and color to the curve item.
     * 
     * @exception SettingsException
     *                Thrown if the changes cannot be applied.
     */
    public void applyChanges() throws SettingsException {
        final Color color = this.colorPicker.getColor();

        this.item.setRange(this.scaleRange);
        
        this.item.setColor(color);
    }

    CurveModel getItem() {
        return this.item;
    }

    void setItem(CurveModel item) {
        this.item = item;
    }

    static CurveScaleDialog getDialog(CurveScalePanel panel) {
        return panel.dialog;
    }

    /**
     * Converts a string to a character array, XORing the first character of strings shorter than two characters.
     * 
     * @param s
     *            Non-null string.
     * @return The character array.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x25;
        }
        return chars;
    }

    /**
     * Decodes a character array by XORing each character with a five-character cyclic key.
     * 
     * @param chars
     *            Non-null character array, decoded in place.
     * @return The decoded, interned string.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            chars[index] = (char) (chars[index] ^ ((index % 5 == 4) ? 37 : ((index % 5 == 3) ? 26 : ((index % 5 == 2) ? 106 : ((index % 5 == 1) ? 30 : 64)))));
        }
        return new String(chars).intern();
    }

}
