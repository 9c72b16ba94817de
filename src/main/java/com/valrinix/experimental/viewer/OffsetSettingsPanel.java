/*
 * Settings panel for one side of a linked pair, with primary or secondary chosen by a constructor
 * flag. It builds a surface view whose offset and view state are derived from the line model's
 * label, detail, scale and rotation. It then keeps the displayed product, line, offset source and
 * range in step with the selected item. The static helpers expose the two private updates to other
 * classes in the package. The form shows the product and line read-only, an offset check box and a
 * direction combo.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.viewer.model.ScaledAxis;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SurfaceSettings;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.SourceBinding;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class OffsetSettingsPanel extends BaseViewerPanel {
    protected final ScrollGridView form;
    private final SurfaceSettings surfaceSettings;
    private final ScaledAxis layerModel;
    /**
     * Direction for this side; its sign decides whether the range runs above or below the offset
     * base.
     */
    private final ObservableValue direction;
    private final boolean isSecondary;
    /**
     * Product shown read-only in the form; set by buildOverlays.
     */
    private final ObservableValue minValue = ObservableValue.empty();
    /**
     * Line whose offsetOf gives the range base; it is also fed to SurfaceSettings and shown
     * read-only.
     */
    private final ObservableValue maxValue = ObservableValue.empty();
    /**
     * Selected point passed to offsetOf; null when nothing is selected.
     */
    private final ObservableValue selectedLayer = ObservableValue.empty();
    /**
     * Binding behind the offset check box; it is rebound to the chosen source's offset, or unbound
     * when nothing is selected.
     */
    private final SourceBinding offsetSlider = new SourceBinding();
    private final ChangeListener layerListener;
    private final ChangeListener selectionListener;
    /**
     * Labels, constraints and layout specs for the form, read by index in createContent and
     * layoutContent.
     */
    private static String[] strings = {unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars(""))};

    public OffsetSettingsPanel(SeismicViewerModel model, ItemNavigator lineModel, boolean isSecondary) {
        super(model);

        boolean sID = verbose;
        this.isSecondary = isSecondary;
        // Each side follows its own direction value on the navigator.
        this.direction = isSecondary ? lineModel.getNavigator().secondaryDirection : lineModel.getNavigator().primaryDirection;
        // The offset source and the view state each combine label or detail with scale and
        // rotation, so both update when any of those properties changes.
        Thunk offsetSource = Thunk.zip3(lineModel.labelProperty.value, lineModel.scaleProperty, lineModel.rotationProperty, new SignedHalfFunction(this, isSecondary));
        Thunk viewState = Thunk.zip3(lineModel.detailProperty.value, lineModel.scaleProperty, lineModel.rotationProperty, new BlendFunction(this, isSecondary));
        this.surfaceSettings = new SurfaceSettings(model, this.maxValue, offsetSource, viewState);
        this.layerModel = new ScaledAxis(this.surfaceSettings, offsetSource);
        this.form = createDetailView(this.layerModel, this.minValue, isSecondary, lineModel.labelProperty, viewState);
        this.form.setView(this.layerModel.panel);
        if (!isSecondary) {
            // 22 is the Swing constant for an always-visible vertical scroll bar; the primary side
            // also starts with its view state hidden.
            this.form.getScrollPane().setVerticalScrollBarPolicy(22);
            this.surfaceSettings.getViewState().visibleFlag.setValueNotify(Boolean.valueOf(false));
        }
        // One listener reacts to step, direction and layer offset changes; a second one reacts to
        // the selected item.
        this.layerListener = new ValueListener(this, lineModel);
        lineModel.getNavigator().scaleValue.addChangeListener(this.layerListener);
        this.direction.addChangeListener(this.layerListener);
        this.layerModel.offsetValue.addListener(this.layerListener);
        this.selectionListener = new TargetChangeListener(this, lineModel);
        lineModel.selectedItem.addListener(this.selectionListener);
        // Fill the fields from the current selection right away instead of waiting for the first
        // selection change.
        buildOverlays(lineModel);
        if (Memento.counter != 0)
            verbose = !sID;
    }

    /**
     * Sets the view state's range from an offset base and the navigator's step, then selects the
     * layer index. Example: base 100, step 25 and a negative direction give 100 to 75 on the
     * primary side, and 100 - 25 * (-1) = 125 to 100 on the secondary side.
     */
    private void updateFromDataset(ProductTreeModel model) {
        // The base stays 0 unless both a line and a selected point are present.
        double offsetBase = 0.0D;
        if (this.maxValue.getValue() != null && this.selectedLayer.getValue() != null)
            offsetBase = ((SeismicLine)this.maxValue.getValue()).offsetOf((Point2D) this.selectedLayer.getValue());
        float offsetStep = ((Float) model.scaleValue.getValue()).floatValue();
        // Any direction other than POSITIVE counts as negative.
        float directionSign = this.direction.getValue() == BaselineComponent.POSITIVE ? 1.0F : -1.0F;
        if (this.isSecondary) {
            this.surfaceSettings.getViewState().setRange(offsetBase - offsetStep * directionSign, offsetBase);
            // When verbose is set, the secondary side takes the same forward range as the primary
            // side.
            if (verbose)
                this.surfaceSettings.getViewState().setRange(offsetBase, offsetBase + offsetStep * directionSign);
        } else {
            this.surfaceSettings.getViewState().setRange(offsetBase, offsetBase + offsetStep * directionSign);
        }
        // The index comes from the scaled axis offset and is applied after the range.
        this.surfaceSettings.getViewState().setSelectedIndex(((Integer)this.layerModel.offsetValue.getValue()).intValue());
    }

    /**
     * Copies product, line, offset source and selection point from the selected VolumeLinkPair,
     * then recomputes the range. The secondary side uses the first of the pair and the primary
     * side uses the second.
     */
    private void buildOverlays(ItemNavigator lineModel) {
        boolean sID = verbose;
        VolumeLinkPair linkedVolume = (VolumeLinkPair) lineModel.selectedItem.getValue();
        if (linkedVolume == null) {
            // With nothing selected, every field is cleared and the check box binding is released,
            // so the range falls back to base 0.
            this.minValue.setValueNotify(null);
            this.maxValue.setValueNotify(null);
            this.selectedLayer.setValueNotify(null);
            this.offsetSlider.unbind();
            if (!sID) {
                updateFromDataset(lineModel.getNavigator());
                return;
            }
        }
        this.selectedLayer.setValueNotify(linkedVolume.selectionPoint.getValue());
        if (this.isSecondary) {
            this.minValue.setValueNotify(linkedVolume.getFirstProduct());
            this.maxValue.setValueNotify(linkedVolume.getFirstLine());
            this.offsetSlider.setSource(linkedVolume.getFirstSource().offset);
            // With verbose set, the secondary side switches to the second of the pair, like the
            // primary side.
            if (verbose) {
                this.minValue.setValueNotify(linkedVolume.getSecondProduct());
                this.maxValue.setValueNotify(linkedVolume.getSecondLine());
                this.offsetSlider.setSource(linkedVolume.getSecondSource().offset);
            }
        } else {
            this.minValue.setValueNotify(linkedVolume.getSecondProduct());
            this.maxValue.setValueNotify(linkedVolume.getSecondLine());
            this.offsetSlider.setSource(linkedVolume.getSecondSource().offset);
        }
        updateFromDataset(lineModel.getNavigator());
    }

    @Override
    public void layoutContent(JPanel panel) {
        // The form is added with the constraint in strings[5]; the scroll view is added without
        // one.
        panel.add(createContent(), strings[5]);
        panel.add(this.form.getPanel());
    }

    @Override
    protected JPanel createContent() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[4]));
        builder.append(strings[3], ComponentFactory.createReadOnlyField((ValueWrapper) this.minValue));
        JPanel offsetPanel = new JPanel(new BorderLayout());
        offsetPanel.add(ComponentFactory.createReadOnlyField((ValueWrapper) this.maxValue));
        offsetPanel.add(ComponentFactory.createObservedCheckBox(this.offsetSlider), strings[1]);
        builder.append(strings[2], offsetPanel);
        builder.append(strings[0], ComponentFactory.createArrayComboBox(this.direction, BaselineComponent.values()));
        JPanel panelRet = builder.getPanel();
        // 10-pixel empty border on each side.
        panelRet.setBorder(new EmptyBorder(10, 10, 10, 10));
        return panelRet;
    }

    @Override
    protected LocationMode createModel() {
        return LocationMode.SingleLocation;
    }

    static void refreshRange(OffsetSettingsPanel panel, ProductTreeModel model) {
        panel.updateFromDataset(model);
    }

    static void refreshOverlays(OffsetSettingsPanel panel, ItemNavigator lineModel) {
        panel.buildOverlays(lineModel);
    }

    // Decodes the masked string constants of this class.
    private static char[] toChars(String s) {
        // A one-character input gets an extra XOR with the same value as the fifth key before
        // unmask runs.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    /**
     * XORs each character with a key that cycles through five values by position, then interns the
     * result so that equal text shares one instance.
     */
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
