/*
 * Builds the row of Swing controls that edit one SeismicSession. ComponentFactory binds each
 * field, combo box and button to a holder in the session, so edits go straight into the session
 * object. As a ValueSource it hands out those controls in a fixed order and returns that same
 * session as its value. The chart button opens a ViewerLauncher on the session.
 */
package com.valrinix;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ParameterPanel implements ValueSource {
    private final SeismicSession config;
    private JComboBox unitBox;
    private JComboBox pointBox;
    private JComboBox modeBox;
    private JTextField depthField;

    private JButton helpButton;

    private AbstractButton toggle;
    private JComponent titleLabel;
    final SettingsPanel2 owner;

    private static String label = decodeString(decodeChars(""));

    public ParameterPanel(SettingsPanel2 owner, SeismicSession config, DepthModel depthModel, ProcessingViewModel viewModel) {
        this.owner = owner;
        this.config = config;

        titleLabel = ComponentFactory.createFormattedTextField(config.titleText);
        toggle = ComponentFactory.createStatusButton((ValueWrapper) config.actionButton);
        // Only the view model's x-axis series is read; the view model itself is not kept.
        unitBox = ComponentFactory.createModelComboBox(config.gridHolder, viewModel.xAxisSeries);

        // Without a depth model only the currently selected type is offered
        CrossplotType[] pointTypes = depthModel == null
                ? new CrossplotType[]{(CrossplotType) config.fluidHolder.getValue()}
                : depthModel.getTypes();

        pointBox = ComponentFactory.createArrayComboBox(config.fluidHolder, pointTypes);

        modeBox = ComponentFactory.createArrayComboBox(config.layerHolder, ArrowSizedComboBoxUi.values());

        // Depth is edited as an integer bounded by 0 and 1000.
        depthField = ComponentFactory.createIntField(config.depthValue, 0, 1000, false);

        // The chart-icon button gets its listener from createListener, so a subclass that
        // overrides that method changes what the button launches.
        helpButton = UiButtons.createButton(ToolAction.createAction(IconType.CHART.getImageIcon(), label, createListener(config)));
    }

    @Override
    public Component[] getComponents() {
        // Returns the same seven controls in a fixed order, in a new array on each call.
        return new Component[]{toggle, titleLabel, unitBox, pointBox, modeBox, depthField, helpButton};
    }

    /**
     * No validation happens here: the session is returned as it is, so this code never throws the
     * declared ValidationException2.
     */
    public SeismicSession getConfig() throws ValidationException2 {
        return config;
    }

    public boolean isEnabled() {
        return true;
    }

    public ActionListener createListener(SeismicSession config) {
        return new ViewerLauncher(this, config);
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return getConfig();
    }


    private static char[] decodeChars(String s) {
        char[] ca = s.toCharArray();
        if (ca.length == 1) ca[0] ^= 0x57;
        return ca;
    }

    private static String decodeString(char[] cs) {
        int K = 0, i = 0, len = cs.length;
        while (i < len) {
            switch (i % 5) {
                case 0: K = 0x57; break;
                case 1: K = 0x78; break;
                case 2: K = 0x38; break;
                case 3: K = 0x3d; break;
                default: K = 0x57; break;
            }
            cs[i] = (char) (cs[i] ^ K);
            i++;
        }
        return new String(cs).intern();
    }

}
