/*
 * Builds a panel for editing the bounds of a SeismicPositionModel, shown in a unit the user picks.
 * Two observable values sit between the model and the widgets: sourceProperty holds the chosen
 * unit and displayProperty the model's IntBounds3D converted into it. buildPanel derives one int
 * value per bound from displayProperty, binds a text field to each and a combo box to
 * sourceProperty, then registers four listeners on these values and on the model. Those listener
 * classes reach the panel's private state through the static accessors and share the updating flag
 * through isUpdating and setUpdating.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.IntBounds3D;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.F;
import fj.F2;

import javax.measure.converter.UnitConverter;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class VolumeSettingsPanel {
    private final SeismicPositionModel model;
    private final ObservableValue sourceProperty;
    private final ObservableValue displayProperty;
    /**
     * Read and written only through isUpdating and setUpdating.
     */
    private boolean updating = false;
    private ChangeListener displayListener;
    private ChangeListener volumeListener;
    private ChangeListener sourceListener;
    private ChangeListener modelListener;
    /**
     * Read once per buildPanel call; a nonzero count makes that call increment Memento.flowCounter
     * just before returning.
     */
    public static int createCount;
    /**
     * Sixteen labels decoded at class load; they supply the bound and row captions, both
     * FormLayout specs, value labels and the client-property key suffixes.
     */
    private static String[] labels = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")) };

    public VolumeSettingsPanel(SeismicPositionModel model) {
        this.model = model;
        // The initial unit comes from the model's seismic source, and displayProperty reads it
        // next, so sourceProperty has to be assigned first.
        sourceProperty = new ObservableValue(labels[12], SeismicViewerModel.unitOf((CurveProvider) model.getSeismic()));
        displayProperty = new ObservableValue(labels[11], convertModel((IntBounds3D) model.stateValue.getValue(), model.getSeismic(),
                (SeismicUnit) sourceProperty.getValue()));
    }

    public JPanel buildPanel() {
        int flowState = createCount;
        JPanel jPanel = new JPanel();
        // One mirrored int value per bound, min and max for X, Y and Z, each paired with its
        // extractor and the combiner handed to its FunctionChangeListener.
        ObservableValue observableValue = bindProperty(labels[3], displayProperty, IntBounds3D.minXExtractor, IntBounds3D.combineMinX, jPanel);
        ObservableValue observableValue2 = bindProperty(labels[1], displayProperty, IntBounds3D.maxXExtractor, IntBounds3D.combineMaxX, jPanel);
        ObservableValue observableValue3 = bindProperty(labels[9], displayProperty, IntBounds3D.minYExtractor, IntBounds3D.combineMinY, jPanel);
        ObservableValue observableValue4 = bindProperty(labels[0], displayProperty, IntBounds3D.maxYExtractor, IntBounds3D.combineMaxY, jPanel);
        ObservableValue observableValue5 = bindProperty(labels[4], displayProperty, IntBounds3D.minZExtractor, IntBounds3D.combineMinZ, jPanel);
        ObservableValue observableValue6 = bindProperty(labels[2], displayProperty, IntBounds3D.maxZExtractor, IntBounds3D.combineMaxZ, jPanel);
        // The full int range is passed as the field limits, so any int bound can be typed in.
        JTextField intField = ComponentFactory.createIntField(observableValue, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
        JTextField intField2 = ComponentFactory.createIntField(observableValue2, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
        JTextField intField3 = ComponentFactory.createIntField(observableValue3, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
        JTextField intField4 = ComponentFactory.createIntField(observableValue4, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
        JTextField intField5 = ComponentFactory.createIntField(observableValue5, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
        JTextField intField6 = ComponentFactory.createIntField(observableValue6, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
        // The combo box lists the seismic types of SeismicTypeList mapped through
        // SeismicToViewFunction, and its enabled state follows model.modeFlag through wrap with
        // FALSE and TRUE.
        SeismicTypeList seismicTypeList = new SeismicTypeList(this, new Observable2[0]);
        Thunk options = Thunk.defaultOptions().select(seismicTypeList, new SeismicToViewFunction(this));
        JComboBox createBoundComboBox = ComponentFactory.createBoundComboBox(this.sourceProperty, options);
        ComponentFactory.bindEnabled(Thunk.defaultOptions().wrap(this.model.modeFlag, Boolean.FALSE, Boolean.TRUE),
                new JComponent[] { createBoundComboBox });
        // Each call creates and adds four new listeners; the fields keep only the latest set, and
        // no code here removes listeners.
        this.sourceListener = new RefreshListener8(this);
        this.modelListener = new GuardedChangeListener(this);
        this.displayListener = new SelectionChangeListener2(this);
        this.volumeListener = new ModelSyncListener(this);
        this.displayProperty.addChangeListener(this.displayListener);
        this.model.stateValue.addChangeListener(this.volumeListener);
        this.sourceProperty.addChangeListener(this.sourceListener);
        this.model.seismicProperty.addChangeListener(this.modelListener);
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(labels[8]));
        // When the model is unbound, the X and Y rows get an empty caption instead of a label.
        defaultFormBuilder.append(this.model.isUnbound() ? "" : labels[6], intField, intField2);
        defaultFormBuilder.append(this.model.isUnbound() ? "" : labels[5], intField3, intField4);
        // The unit combo box takes the caption slot of the Z row.
        defaultFormBuilder.append(createBoundComboBox, intField5, intField6);
        // The outer builder fills jPanel itself, the same panel that carries bindProperty's client
        // properties, and the inner X/Y/Z panel spans three columns.
        DefaultFormBuilder defaultFormBuilder2 = new DefaultFormBuilder(new FormLayout(labels[10]), jPanel);
        defaultFormBuilder2.append(labels[7], new JLabel(this.model.getSource3().sampleMap()));
        defaultFormBuilder2.append(defaultFormBuilder.getPanel(), 3);
        FieldFactory.createModelComponent(defaultFormBuilder2, this.model);
        jPanel.setName((String) this.model.name.getValue());
        if (flowState != 0) {
            Memento.flowCounter++;
        }
        return jPanel;
    }

    /**
     * Only Z is converted, X and Y are copied, and the input object itself is returned when the
     * units are equal or Units has no converter. Each converted double is cast to int, which
     * truncates toward zero and saturates at the int limits: with a converter that halves, minZ 7
     * becomes 3 and minZ -7 becomes -3.
     */
    public IntBounds3D convertModel(IntBounds3D intBounds3D, SeismicUnit seismicUnit, SeismicUnit seismicUnit2) {
        if (seismicUnit.equals(seismicUnit2)) {
            return intBounds3D;
        }
        UnitConverter converterBetween = Units.converterBetween(seismicUnit, seismicUnit2);
        if (converterBetween == null) {
            return intBounds3D;
        }
        int minZ = (int) converterBetween.convert(intBounds3D.getMinZ());
        int maxZ = (int) converterBetween.convert(intBounds3D.getMaxZ());
        return new IntBounds3D(intBounds3D.getMinX(), intBounds3D.getMaxX(), intBounds3D.getMinY(), intBounds3D.getMaxY(), minZ, maxZ);
    }

    private ObservableValue bindProperty(String str, ObservableValue observableValue, F f, F2 f2, JPanel jPanel) {
        Thunk map = observableValue.map(f);
        // Starts from the mapped thunk's current value, so the field shows the bound before any
        // change event arrives.
        ObservableValue observableValue2 = new ObservableValue(labels[14], map.getValue());
        MappedValueForwarder mappedValueForwarder = new MappedValueForwarder(this, observableValue2, map);
        FunctionChangeListener functionChangeListener = new FunctionChangeListener(this, observableValue, f2, observableValue2);
        // MappedValueForwarder listens on the thunk and FunctionChangeListener on the new value,
        // the latter built with the source value and the combiner f2.
        map.addChangeListener(mappedValueForwarder);
        observableValue2.addChangeListener(functionChangeListener);
        // Both listeners are also stored on the panel under the caption plus a suffix, so the
        // panel holds a reference to each.
        jPanel.putClientProperty(str + labels[13], mappedValueForwarder);
        jPanel.putClientProperty(str + labels[15], functionChangeListener);
        return observableValue2;
    }

    /**
     * Static accessors to private state for package classes; setUpdating returns the value it set,
     * so a caller can assign and test in one expression.
     */
    static ObservableValue getSourceProperty(VolumeSettingsPanel volumeSettingsPanel) {
        return volumeSettingsPanel.sourceProperty;
    }

    static SeismicPositionModel getModel(VolumeSettingsPanel volumeSettingsPanel) {
        return volumeSettingsPanel.model;
    }

    static boolean setUpdating(VolumeSettingsPanel volumeSettingsPanel, boolean updating) {
        volumeSettingsPanel.updating = updating;
        return updating;
    }

    static ObservableValue getDisplayProperty(VolumeSettingsPanel volumeSettingsPanel) {
        return volumeSettingsPanel.displayProperty;
    }

    static boolean isUpdating(VolumeSettingsPanel volumeSettingsPanel) {
        return volumeSettingsPanel.updating;
    }

    // XOR-decodes a string constant with a five-value rolling key.
    private static String decodeString(char[] chars) {
        // The key cycles 102, 44, 6, 87, 116 by index mod 5, changing the passed array in place.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] decodeChars(String str) {
        char[] charArray = str.toCharArray();
        // A one-character input is XORed with 116 here and then with 102 in decodeString.
        if (charArray.length ==  1) {
            charArray[0] = (char) (charArray[0] ^ 116);
        }
        return charArray;
    }
}
