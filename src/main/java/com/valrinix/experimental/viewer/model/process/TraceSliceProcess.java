/*
 * Slices each SampleView in dataMap by the third, first and second select() arguments, in that
 * order. The resulting traces, together with the third index, go to a BlockFactory. Entries are
 * visited in the map's iteration order, and that order fixes each trace's position in the array.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.TraceData;
import com.valrinix.experimental.seismic.process.DefaultProcess;
import com.valrinix.experimental.seismic.process.WindowFactory;

import java.util.Map;

// Collects the trace at the given position from each mapped sample set
class TraceSliceProcess extends DefaultProcess{
    TraceSliceProcess(final MultiVolumeProcess owner, final Map dataMap,
                      final Series sampleOne, final Series sampleTwo) {
        this.owner = owner;
        this.dataMap = dataMap;
        this.sampleOne = sampleOne;
        this.sampleTwo = sampleTwo;
    }

    @Override
    public WindowFactory select(final int param0, final int param1, final int param2){
        final int skipFlag = ViewerProcessBase.skipFlag;
        // Sized from MultiVolumeProcess.countOf(owner), which must be at least the number of map
        // entries. Slots past the last entry stay null.
        final TraceData[] traces = new TraceData[MultiVolumeProcess.countOf(owner)];

        int ix = 0;
        for (Object entry0 : dataMap.entrySet()) {
            Map.Entry entry = (Map.Entry) entry0;

            SampleView view = (SampleView) entry.getValue();
            // A null view, or a null slice at any step, leaves null at this index instead of
            // skipping it. This keeps array positions aligned with map entries.
            SampleView peer = view == null ? null : (SampleView) view.sliceAt(param2);
            SampleView slice = peer == null ? null : (SampleView) peer.sliceAt(param0);

            traces[ix] = slice == null ? null : (TraceData) slice.sliceAt(param1);
            ++ix;
            if (skipFlag != 0) break;
        }

        return new BlockFactory(this, traces, param2);
    }

    final MultiVolumeProcess owner;
    final Map dataMap;
    final Series sampleOne;
    final Series sampleTwo;
}
