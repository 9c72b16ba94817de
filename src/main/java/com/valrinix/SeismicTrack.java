/*
 * Builds the list of chart series for one curve type and hands it to the dataset through
 * updateSeries. Four specific unit or speed types each map to fixed view-model sources paired with
 * plot styles. Other curves get a single series from a mapped graph of the view model's data
 * source.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SpeedType;
import com.valrinix.experimental.seismic.UnknownUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.VelocityType2;
import com.valrinix.util.Thunk;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartSeries;
import com.valrinix.viz.ViewerSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple seismic track implementation
 */
public class SeismicTrack extends ChartDataset {

    public SeismicTrack(CurveProvider curve, final WellViewModel wlv, ViewerSettings viewer, SeismicPlots plots, Thunk update) {
        super(viewer, update);

        // The flag is read once. At zero, the first type that matches publishes its series and
        // returns. A non-zero value lets the checks fall through, so matching series accumulate
        // and the mapped-graph series is appended last.
        int stop = WellModel3.stopFlag;
        List series = new ArrayList();
        // The metres-per-second speed type gets three series: the time source in blue, the unit
        // menu in the base style and the depth source in orange.
        if (curve.equals(SpeedType.METRES_PER_SECOND_TYPE)) {
            ChartSeries s1 = new ChartSeries(wlv.timeSource, plots.blueSeries);
            ChartSeries s2 = new ChartSeries(wlv.unitMenu, plots.baseSeries);
            ChartSeries s3 = new ChartSeries(wlv.depthSource, plots.orangeSeries);
            series.add(s1);
            series.add(s2);
            series.add(s3);

            if (stop == 0) {
                updateSeries(series);
                return;
            }
        }
        if (curve.equals(VelocityType2.METRES_PER_SECOND)) {
            ChartSeries s5 = new ChartSeries(wlv.depthUnitMenu, plots.baseSeries);
            series.add(s5);
            if (stop == 0) {
                updateSeries(series);
                return;
            }
        }
        if (curve.equals(UnknownUnit.INSTANCE)) {
            ChartSeries s6 = new ChartSeries(wlv.combinedSelector, plots.baseSeries);
            series.add(s6);
            if (stop == 0) {
                updateSeries(series);
                return;
            }
        }
        if (curve.equals(MillisecondUnit.INSTANCE)) {
            ChartSeries s7 = new ChartSeries(wlv.combinedTraces, plots.secondaryTertiary);
            series.add(s7);
            if (stop == 0) {
                updateSeries(series);
                return;
            }
        }
        // Reached for curves that match none of the four types, or whenever the flag is non-zero;
        // the curve itself is passed in to build the graph.
        ChartSeries s = new ChartSeries(PointType.applyMappedGraph(wlv.data.source, curve),
                plots.baseSeries);
        series.add(s);
        updateSeries(series);
    }
}
