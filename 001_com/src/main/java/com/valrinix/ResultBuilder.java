package com.valrinix;

import com.valrinix.experimental.viewer.model.MetricType;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F6;
import fj.P;
import fj.P2;

import java.util.ArrayList;
import java.util.List;

/**
 * The summary table of the processing view: a row for each selected well and data set, a column for each enabled
 * curve cell (curve and reference mode) and model cell (track and series kind), each cell the chosen measure of the
 * match of that well's series. Gives the column labels and the rows (lists of cell nodes).
 */
class ResultBuilder implements F6 {
    final ProcessingViewModel owner;

    ResultBuilder(ProcessingViewModel owner) {
        this.owner = owner;
    }

    public P2 build(List wells, Object maxRadius, List dataSets, MetricType metric, List curveCells, List modelCells) {
        List labels = new ArrayList();
        labels.add(ConstantProperty.of(""));
        labels.add(ConstantProperty.of(""));
        for (P2 cell : (List<P2>) curveCells) {
            labels.add(ConstantProperty.of(((ValueWrapper) cell._1()).getValue() + " " + cell._2()));
        }
        for (P2 cell : (List<P2>) modelCells) {
            labels.add(ConstantProperty.of(((ValueWrapper) cell._1()).getValue() + " " + cell._2()));
        }
        List tracks = (List) owner.dataAccess.root.getValue();
        List names = owner.dataAccess.group.getElements();
        List rows = new ArrayList();
        for (Object item : wells) {
            if (!(item instanceof WellLogModel)) {
                continue;
            }
            WellLogModel well = (WellLogModel) item;
            for (WellDataModel dataSet : (List<WellDataModel>) dataSets) {
                SeismicViewerModel viewer = null;
                for (SeismicViewerModel v : (List<SeismicViewerModel>) dataSet.filteredTracks.getElements()) {
                    if (v.context == well) {
                        viewer = v;
                    }
                }
                if (viewer == null) {
                    continue;
                }
                List row = new ArrayList();
                row.add(ConstantProperty.of(well.getName()));
                row.add(ConstantProperty.of(dataSet.getLabel()));
                for (P2 cell : (List<P2>) curveCells) {
                    NamedSample curve = (NamedSample) ((ValueWrapper) cell._1()).getValue();
                    ViewKind kind = cell._2() == ReferenceMode.Absolute ? ViewKind.abs : ViewKind.arf;
                    row.add(new PairedDisplayItem(well, viewer, curve.key, kind).submit(metric));
                }
                for (P2 cell : (List<P2>) modelCells) {
                    int index = names.indexOf(cell._1());
                    AsyncTaskBase task = index < 0 || tracks == null || index >= tracks.size() ? null
                            : viewer.createSeriesItem((TrackSettings) tracks.get(index), (SeriesBase) cell._2(), index);
                    row.add(task == null ? null : task.submit(metric));
                }
                rows.add(row);
            }
        }
        return P.p(labels, ConstantProperty.of(rows));
    }

    @Override
    public Object f(Object wells, Object maxRadius, Object dataSets, Object metric, Object curveCells, Object modelCells) {
        return build((List) wells, maxRadius, (List) dataSets, (MetricType) metric, (List) curveCells, (List) modelCells);
    }
}
