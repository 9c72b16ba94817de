/*
 * Builds a chart dataset with one cross-correlation curve for each track of the well view model.
 * Each curve is sampled over phase angle or over time shift, depending on the secondary flag. The
 * constructor fills the series once and then registers a listener on the track list, so the series
 * exist before any track change can arrive. createComponent sets up the shared view settings and
 * wraps this dataset in a plot whose vertical range follows the same phase-or-shift choice.
 */
package com.valrinix;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.AngleUnit;
import com.valrinix.experimental.seismic.SeismicConstants;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.viz.AxesPanel;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartSeries;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.ViewerSettings;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public class CorrelationPanel extends ChartDataset {
    /**
     * Phase axis in degrees from -180 to 180 in steps of 1, used when secondary is true.
     */
    static final Series phaseSampler = Axis2.ofStep(AngleUnit.DEGREE, -180.0f, 180.0f, 1.0f);
    /**
     * Shift axis from -50 to 50 in steps of 2.5, in the unit given by SeismicConstants, used when
     * secondary is false.
     */
    static final Series shiftSampler = Axis2.ofStep(SeismicConstants.INSTANCE, -50.0f, 50.0f, 2.5f);
    /**
     * Range from -1 to 1 that createComponent writes into the view settings.
     */
    private static final Range2 unitRange = new Range2(-1.0, 1.0);
    private static final Range2 phaseRange = CorrelationPanel.phaseSampler.getRange();
    private static final Range2 shiftRange = CorrelationPanel.shiftSampler.getRange();
    private static String[] strings={
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };
    private final WellViewModel seismicModel;
    private final SeismicPlots palette;
    private final boolean secondary;
    private final ChangeListener changeListener2 = new ChangeHandler2(this);

    public CorrelationPanel(WellViewModel seismicModel, SeismicPlots palette, boolean secondary) {
        // The dataset name is the string chosen by the secondary flag, then strings[0], then the
        // model name.
        super(new StringBuilder().append(secondary?strings[2]:strings[1]).append(strings[0]).append(seismicModel.getName()).toString());
        this.seismicModel = seismicModel;
        this.palette = palette;
        this.secondary = secondary;
        // Runs only after every field is assigned, because rebuildItems reads the model, the
        // palette and the secondary flag.
        this.rebuildItems();
        seismicModel.config.trackModel.tracks.addChangeListener(this.changeListener2);
    }

    /**
     * Rebuilds the whole series list from the current tracks. For track k it takes the model's
     * trace for k and resamples it on the phase or shift axis. It pairs that trace with palette
     * options named after the track, then swaps in the complete list in one call.
     */
    protected void rebuildItems() {
        int n = TrackSettings.traceFlag;
        ArrayList series = new ArrayList();
        List wells = (List)this.seismicModel.config.trackModel.tracks.getValue();
        for (int k = 0; k < wells.size(); ++k) {
            Thunk sourceVar = this.seismicModel.traceAtWithFlag(k, this.secondary).map(PointType.createSampleFunction(this.secondary ? CorrelationPanel.phaseSampler : CorrelationPanel.shiftSampler));
            ColourmapOptions options = this.palette.withSuffix(((TrackSettings)wells.get(k)).name);
            series.add(new ChartSeries(sourceVar, options));
            // A nonzero TrackSettings.traceFlag stops after the first track, which leaves a single
            // series.
            if (n == 0) continue;
            break;
        }
        this.replaceSeries(series);
    }

    public JComponent createComponent() {
        ViewerSettings settings = this.nameState;
        settings.enabled.setValueNotify(Boolean.valueOf(true));
        settings.range.setValueNotify(unitRange);
        settings.visible.setValueNotify(Boolean.valueOf(false));
        this.loadingFlag.setValueNotify(Boolean.valueOf(true));
        // The vertical extent follows the sampler chosen for the series, so the plot range matches
        // the resampled curves.
        NonCollapsibleView nonCollapsibleView = new NonCollapsibleView(this, this, new ObservableValue(strings[3], this.secondary?phaseRange:shiftRange), true);
        AxesPanel plotPanel = new AxesPanel(ConstantProperty.unnamed(DisplaySettings.Internal), PropertyType.CrossCorrelation, this.secondary ? PropertyType.PhaseShift : PropertyType.Shift, nonCollapsibleView, false, true);
        plotPanel.visible = true;
        plotPanel.enabled = true;
        plotPanel.showYLabels.setValueNotify(Boolean.valueOf(true));
        plotPanel.highlightZeroX.setValueNotify(Boolean.valueOf(true));
        plotPanel.highlightZeroY.setValueNotify(Boolean.valueOf(true));
        plotPanel.setPreferredSize(new Dimension(200, 200));
        plotPanel.yTickSize.setValueNotify(Integer.valueOf(10));
        if (this.secondary) {
            // Phase plots get a constant primary mapper of 30.0 in place of the panel's default.
            plotPanel.setPrimaryMapper(AxesPanel.constantMapper(30.0));
        }
        return plotPanel;
    }


    private static char[] decodeChars(String string)
    {

        char[] stringChars = string.toCharArray();
        if (stringChars.length == 1) stringChars[0] ^= 'a';
        return stringChars;
    }

    // Reverses the XOR obfuscation of the embedded strings.
    private static String decodeString(char[] stringChars) {
        int i = 0;
        int stringCharsLen = stringChars.length;
        while (i < stringCharsLen) {
            int k = i % 5;
            stringChars[i] = (char)(stringChars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 97 : 10 : 62 : 41 : 36));
            i++;
        }
        return new String(stringChars).intern();
    }

}
