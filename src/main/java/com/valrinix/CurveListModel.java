/*
 * Chart dataset whose series list is rebuilt from a WellLogModel. buildSeries samples curves
 * through the CurveProvider, picks series by the ScaleMode, styles them from SeismicDisplayConfig
 * and passes the whole new list to replaceSeries. The constructor builds the list once and then
 * registers a listener on the model's source and controller nodes. refresh is the static entry
 * point that rebuilds the list again.
 */
package com.valrinix;

import fj.P2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

public class CurveListModel extends com.valrinix.viz.ChartDataset {

    private final WellLogModel model;
    /**
     * Created during field initialisation, so it already exists when the constructor registers it
     * on both nodes.
     */
    private ChangeListener listener = new StateChangeRefresher(this);
    private final SeismicDisplayConfig colors;
    private final com.valrinix.experimental.interpolation.CurveProvider seismicSet;
    private final ScaleMode mode;

    public CurveListModel(
            com.valrinix.experimental.interpolation.CurveProvider curveProvider,
            ScaleMode curveMode,
            WellLogModel wellModel,
            com.valrinix.viz.ViewerSettings settings,
            SeismicDisplayConfig displayConfig,
            com.valrinix.util.Thunk thunk) {
        super(settings, thunk);
        seismicSet = curveProvider;
        mode = curveMode;
        model = wellModel;
        colors = displayConfig;
        // Runs after all fields are assigned, because buildSeries reads the model, mode, provider
        // and styles. The listeners are added afterwards, so this first build does not come from a
        // change event.
        buildSeries();
        wellModel.sourceNode.addChangeListenerLast(listener);
        wellModel.controllerNode.addChangeListenerLast(listener);
    }

    private void buildSeries() {
        boolean flag = SeismicDisplayConfig.verbose;
        // A fresh list is made on every call, so each rebuild replaces all series rather than
        // adding to the old ones.
        List newSeries = new ArrayList();
        Iterator iterator = null;
        List list = model.sourceNode.getList();
        List list1 = model.controllerNode.getList();
        // The do-while(false) block lets each mode branch leave early with break. For any one
        // mode, only that mode's branch adds series before the per-viewer loop below runs.
        do {
            if (mode == ScaleMode.Absolute) {
                newSeries.add(new com.valrinix.viz.ChartSeries(PointType.sampleFromCurve(model.resultNode, seismicSet), colors.blackLinearStyle));
                newSeries.add(new com.valrinix.viz.ChartSeries(PointType.sampleFromCurve(model.absNode, seismicSet), colors.greenStyle));
                newSeries.add(new com.valrinix.viz.ChartSeries(PointType.sampleFromCurve(model.wellAltNode, seismicSet), colors.purpleStyle));
                // resultNode is sampled a second time here and drawn with the yellow style, in
                // addition to the black linear one.
                newSeries.add(new com.valrinix.viz.ChartSeries(PointType.sampleFromCurve(model.resultNode, seismicSet), colors.yellowStyle));
                // Without a controller list, the Absolute branch ends after its four fixed series.
                if (list1 == null)
                    break;
                for (iterator = list1.iterator(); iterator.hasNext();) {
                    // Each controller entry is a pair: its first element picks the style and its
                    // second is the value wrapper that gets sampled.
                    P2 custom = (P2) iterator.next();
                    com.valrinix.viz.ColourmapOptions forModel = colors.getStyleFor((com.valrinix.experimental.viewer.model.ViewerItem) custom._1());
                    newSeries.add(new com.valrinix.viz.ChartSeries(PointType.sampleFromCurve((com.valrinix.util.ValueWrapper) custom._2(), seismicSet), forModel));
                    // When the static verbose flag is set, only the first controller entry is
                    // added.
                    if (flag)
                        break;
                }

                if (!flag)
                    break;
            }
            if (mode == ScaleMode.RelScaled) {
                newSeries.add(new com.valrinix.viz.ChartSeries(PointType.sampleFromCurve(model.wellDataNode, seismicSet), colors.grayStyle));
                if (!flag)
                    break;
            }
            if (mode == ScaleMode.Relative)
                newSeries.add(new com.valrinix.viz.ChartSeries(PointType.sampleFromCurve(model.derivedNode, seismicSet), colors.blackStyle));
        } while (false);
        if (list != null) {
            for (iterator = list.iterator(); iterator.hasNext();) {
                SeismicViewerModel targetModel = (SeismicViewerModel) iterator.next();
                ChannelGroup2 channel = colors.getProfile(targetModel.settings);
                com.valrinix.util.ValueWrapper traceSampleWrapper = null;
                // The ordinal map turns the mode into cases one to three. For a mode it does not
                // map, the wrapper stays null and the series is still added with that null.
                switch (ScaleModeOrdinals.ordinalMap[mode.ordinal()]) {
                    case 1:
                        traceSampleWrapper = PointType.sampleFromCurve(targetModel.firstSeries, seismicSet);
                        break;

                    case 2:
                        traceSampleWrapper = PointType.sampleFromCurve(targetModel.secondSeries, seismicSet);
                        break;

                    case 3:
                        traceSampleWrapper = PointType.sampleFromCurve(targetModel.derivedSeries, seismicSet);
                        break;

                    default:
                        break;
                }
                newSeries.add(new com.valrinix.viz.ChartSeries(traceSampleWrapper, channel.altCurve));
                // As above, a set flag stops the loop after the first viewer model.
                if (flag)
                    break;
            }

        }
        replaceSeries(newSeries);
    }

    static void refresh(CurveListModel curveListModel) {
        curveListModel.buildSeries();
    }
}
