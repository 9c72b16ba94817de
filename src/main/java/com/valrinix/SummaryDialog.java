/*
 * Window view with a summary row above a table of the processing model's combinedSeries.
 * createContent gets the ProcessingViewModel from the fieldsLock of the view's SeismicViewerModel
 * value, so that value must be set before the content is built. The summary row holds a label and
 * a combo box that writes the chosen MetricType to correlationModeProperty. createController gives
 * the window a fixed 500 by 400 setting.
 */
package com.valrinix;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.ListTable;
import com.valrinix.util.WindowSettings;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SummaryDialog extends AbstractWindowView {

    //~ Static fields/initializers -------------------------------------------------------------------------------------

    public static final String TITLE = decodeString(prepareChars(""));
    public static final String LABEL = decodeString(prepareChars(""));

    private static String[] texts = new String[] {
        decodeString(prepareChars("")),
        decodeString(prepareChars(""))
    };

    //~ Constructors ---------------------------------------------------------------------------------------------------

    public SummaryDialog() {
        super(TITLE);
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    @Override
    public Component createContent() {
        // Both casts assume the view holds a SeismicViewerModel whose fieldsLock contains a
        // ProcessingViewModel; anything else throws ClassCastException.
        com.valrinix.experimental.viewer.model.SeismicViewerModel scm = (com.valrinix.experimental.viewer.model.SeismicViewerModel) getValue();
        ProcessingViewModel viewModel = (ProcessingViewModel) scm.fieldsLock.getValue();
        JComponent tail = ListTable.viewOfWithFlag(viewModel.combinedSeries, false);
        JPanel panel = new JPanel(new BorderLayout());

        // texts[1] serves as the BorderLayout constraint for the summary row, while the table
        // added next with no constraint goes to the centre.
        panel.add(createSummaryPanel(viewModel), texts[1]);
        panel.add(tail);

        return panel;
    }


    private Component createSummaryPanel(ProcessingViewModel viewModel) {
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(new JLabel(texts[0]));
        // The combo box offers just these three metrics, in this order, bound to
        // correlationModeProperty.
        panel.add(ComponentFactory.createArrayComboBox(viewModel.correlationModeProperty,
            new com.valrinix.experimental.viewer.model.MetricType[] {
                com.valrinix.experimental.viewer.model.MetricType.CrossCorrelation,
                com.valrinix.experimental.viewer.model.MetricType.MisFit,
                com.valrinix.experimental.viewer.model.MetricType.SignalToNoise
            }));
        // Glue takes the spare width so the label and combo box stay at the leading edge.
        panel.add(Box.createHorizontalGlue());

        return panel;
    }

    @Override
    protected WindowSettings createController() {
        // Fixed window settings; every window of this kind starts from the same values.
        return new WindowSettings(500, 400, 0, 0, false);
    }

    private static char[] prepareChars(final String s){final char[] cs=s.toCharArray();if(cs.length== 1){cs[0]^=0x44;}return cs;}
	private static String decodeString(final char[] v){final int z=v.length;for (int w=0;w<z;w++){int p=0;switch(w % 5){case 0:p=5;break;case 1:p=100;break;case 2:p=12;break;case 3:p=20;break;default:p=68;break;}v[w]^=p;}return new String(v).intern();}
}
