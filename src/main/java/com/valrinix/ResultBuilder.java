/*
 * build first lays out the header labels, then one row per well whose cells follow the same order
 * of data set, curve cell and model cell, so each row lines up with the labels. viewerOf finds the
 * well's viewer in each data set, and label derives each heading. Cells are tasks submitted with
 * the chosen metric, or null where no viewer or track exists.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.MetricType;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.P;
import fj.P2;
import fj.F6;

import java.util.ArrayList;
import java.util.List;

/**
 * The summary table of the processing view: a row for each selected well, and for each data set a column for each
 * enabled curve cell (curve and reference mode) and model cell (track and series kind), headed "name mode data set"
 * (HeadingLabelFn); each cell the chosen measure of the match of that well's series. Gives the column labels and
 * the rows (lists of cell nodes).
 */
class ResultBuilder implements F6 {
    final ProcessingViewModel owner;

    ResultBuilder(ProcessingViewModel owner) {
        this.owner = owner;
    }

    private ValueWrapper label(P2 cell, WellDataModel dataSet) {
        ValueWrapper name = (ValueWrapper) cell._1();
        // Non-string names become a fixed string node built from their current value.
        ValueWrapper text = name.getValue() instanceof String ? name : ConstantProperty.of(String.valueOf(name.getValue()));
        return text.map(new HeadingLabelFn(this, cell, dataSet));
    }

    private static SeismicViewerModel viewerOf(WellDataModel dataSet, WellLogModel well) {
        // Takes the first viewer whose context is this very well object; null if none, which makes
        // all the well's cells for that data set null.
        for (SeismicViewerModel viewer : (List<SeismicViewerModel>) dataSet.filteredTracks.getElements()) {
            if (viewer.context == well) {
                return viewer;
            }
        }
        return null;
    }

    public P2 build(List wells, Object maxRadius, List dataSets, MetricType metric, List curveCells, List modelCells) {
        List labels = new ArrayList();
        // Blank heading over the well-name column. E.g. 2 data sets, 3 curve cells and 1 model
        // cell give 1 + 2×(3+1) = 9 labels, and 9 cells per row.
        labels.add(ConstantProperty.of(""));
        for (WellDataModel dataSet : (List<WellDataModel>) dataSets) {
            for (P2 cell : (List<P2>) curveCells) {
                labels.add(label(cell, dataSet));
            }
            for (P2 cell : (List<P2>) modelCells) {
                labels.add(label(cell, dataSet));
            }
        }
        List tracks = (List) owner.dataAccess.root.getValue();
        List names = owner.dataAccess.group.getElements();
        List rows = new ArrayList();
        for (Object item : wells) {
            // Non-well items are skipped, so there can be fewer rows than items.
            if (!(item instanceof WellLogModel)) {
                continue;
            }
            WellLogModel well = (WellLogModel) item;
            List row = new ArrayList();
            row.add(ConstantProperty.of(well.getName()));
            for (WellDataModel dataSet : (List<WellDataModel>) dataSets) {
                SeismicViewerModel viewer = viewerOf(dataSet, well);
                for (P2 cell : (List<P2>) curveCells) {
                    NamedSample curve = (NamedSample) ((ValueWrapper) cell._1()).getValue();
                    // Absolute maps to abs; any other mode, null included, maps to arf.
                    ViewKind kind = cell._2() == ReferenceMode.Absolute ? ViewKind.abs : ViewKind.arf;
                    row.add(viewer == null ? null : new PairedDisplayItem(well, viewer, curve.key, kind).submit(metric));
                }
                for (P2 cell : (List<P2>) modelCells) {
                    // The track is found by the model cell's position among the group's elements,
                    // which must index into the root's track list.
                    int index = names.indexOf(cell._1());
                    AsyncTaskBase task = viewer == null || index < 0 || tracks == null || index >= tracks.size() ? null
                            : viewer.createSeriesItem((TrackSettings) tracks.get(index), (SeriesBase) cell._2(), index);
                    row.add(task == null ? null : task.submit(metric));
                }
            }
            rows.add(row);
        }
        // Labels are returned as a plain list, and the rows are wrapped in a constant node.
        return P.p(labels, ConstantProperty.of(rows));
    }

    @Override
    public Object f(Object wells, Object maxRadius, Object dataSets, Object metric, Object curveCells, Object modelCells) {
        return build((List) wells, maxRadius, (List) dataSets, (MetricType) metric, (List) curveCells, (List) modelCells);
    }
}
