/*
 * Builds table rows for a paged well view. Each enabled well gets one row per track and then a
 * summary row, and one overall row comes last. Every row has five fixed cells followed by pageSize
 * column cells. Track cells are deferred maps of the well's trace, and each summary cell merges
 * the cells of its column from the level below through Thunk.combineAny.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.TaskBuilder;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

class TableRowBuilder implements F2 {

    final WellModel model;

    TableRowBuilder(WellModel model) {

        this.model = model;
    }

    public List buildRows(List wellProperties, List trackProperties) {
        int i = TrackSettings.traceFlag;
        final List rows = new ArrayList();
        // traceCells[k] collects every well's summary cell for column k, which feeds the final
        // row.
        final List[] traceCells = new List[model.pageSize];

        for (int k = 0; k < model.pageSize; k++) {
            traceCells[k] = new ArrayList();
            if (i != 0) break;
        }

        final List trackModels = trackProperties;

        for (WellViewModel wellViewModel : (List<WellViewModel>) wellProperties) {
            final NamedModelItem uniqueNamed = wellViewModel.namedItem;
            ((Thunk) model.worker).addDependencies(new ChangeSource[]{uniqueNamed.enabledSource});

            // The dependency is added before this skip, so disabled wells still appear among the
            // worker's dependencies.
            if (!uniqueNamed.isEnabled() && i == 0) continue;

            final List[] perWellTraceCells = new List[model.pageSize];
            for (int k = 0; k < model.pageSize; ++k)  {
                perWellTraceCells[k] = new ArrayList();
                if (i != 0) break;
            }

            for (int j=0; j < trackModels.size(); ++j) {
                // Trace j is matched with track j by index.
                final ValueWrapper trace = wellViewModel.traceAt(j);
                final TrackSettings track = (TrackSettings) trackModels.get(j);
                // The fifth fixed cell is derived from the well's base source through a selector
                // for track j.
                final Thunk thunk = wellViewModel.baseSource.derive(new ListValueSelector(this, trackModels, j, track));
                final List items = new ArrayList();
                rows.add(items);
                items.add(uniqueNamed.label);
                items.add(wellViewModel.title);
                items.add(track.name);
                items.add(track.startValue);
                items.add(thunk);

                for (int k= 0; k < model.pageSize; ++k)  {
                    // Column k applies the k-th entry of WellModel.getFunctions() to the trace, so
                    // that array needs at least pageSize entries or indexing throws.
                    final ValueWrapper cell3 = TaskBuilder.mapOrDefer(trace, WellModel.getFunctions()[k]);
                    items.add(cell3);
                    perWellTraceCells[k].add(cell3);
                    if (i != 0) break;
                }
                if (i != 0) break;
            }

            final List traceRow = new ArrayList();
            traceRow.add(uniqueNamed.label);
            traceRow.add(wellViewModel.title);
            // Three nulls fill the track name, start value and derived positions, so the summary
            // columns line up with the track rows.
            traceRow.add(ConstantProperty.nullValue);
            traceRow.add(ConstantProperty.nullValue);
            traceRow.add(ConstantProperty.nullValue);

            for (int k=0; k < model.pageSize; ++k) {
                final ValueWrapper combined = Thunk.combineAny(perWellTraceCells[k]);
                traceRow.add(combined);
                traceCells[k].add(combined);
                if (i != 0) break;
            }

            rows.add(traceRow);
            if (i != 0) break;
        }

        final List row = new ArrayList();
        // The overall row puts the palette first and nulls in the other four fixed positions.
        row.add(WellModel.getPalette());
        row.add(ConstantProperty.nullValue);
        row.add(ConstantProperty.nullValue);
        row.add(ConstantProperty.nullValue);
        row.add(ConstantProperty.nullValue);

        for (int k= 0; k < model.pageSize; k++) {
            row.add(Thunk.combineAny(traceCells[k]));
            if (i != 0) break;
        }

        rows.add(row);
        // For W enabled wells and T tracks the list holds W*(T+1)+1 rows, so 2 wells and 3 tracks
        // give 9. With no enabled wells only the overall row remains.
        return rows;
    }

    @Override
    public Object f(Object _a, Object _b) {
        return buildRows((List) _a, (List) _b);
    }
}
