/*
 * Provides the editing components for one data binding: a path text field and a numeric form
 * panel, and turns their contents back into a new DataBinding. Given a binding, the path starts as
 * the binding's name and a SamplePanel is built from its settings. That panel is shown only
 * outside test mode; in test mode, or with no binding, an empty SampleEditPanel is used instead.
 * createValue simply delegates to getDataSource.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.AbstractNumericFormPanel;
import com.valrinix.util.ui.SampleEditPanel;
import com.valrinix.util.ui.SamplePanel;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PanelFactory implements ValueSource {

    private final DataBinding dataSource;
    private final JPanel panel;
    private final AbstractNumericFormPanel selector;
    private final JTextField pathField;

    public PanelFactory(DataBinding dataBinding) {
        this.dataSource = dataBinding;
        pathField = new JTextField();
        // A null binding, as passed by createEmpty, skips the prefill and gets the empty editor.
        boolean useSamplePanel = dataSource != null;
        AbstractNumericFormPanel samplePanel = null;
        if (useSamplePanel){
            samplePanel = new SamplePanel(dataSource.getSettings(), true);
            pathField.setText(dataSource.getName());
        }
        // In test mode the SamplePanel has still been built from the binding but is dropped here.
        if (useSamplePanel && !LoaderFrame.testMode)
            selector = samplePanel;
        else
            selector = new SampleEditPanel();
        panel = selector;
    }

    public static ValueSource createEmpty() {
        return new PanelFactory(null);
    }

    public static ValueSource create(DataBinding dataSource) {
        return new PanelFactory(dataSource);
    }

    @Override
    public Component[] getComponents() {
        return new Component[] {pathField, panel};
    }

    public DataBinding getDataSource() throws ValidationException2 {
        // The editor must produce a LinearAxis or the cast throws ClassCastException; a
        // ValidationException2 from the editor passes straight out.
        final LinearAxis axis = (LinearAxis) selector.createValue();
        final String filePath = pathField.getText();
        // The new binding takes the typed path, a null first argument and an empty third argument,
        // and draws its data type from the axis.
        return new DataBinding(null, filePath, "", axis.getDataType(), axis);
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return getDataSource();
    }
}
