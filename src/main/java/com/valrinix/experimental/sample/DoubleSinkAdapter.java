/*
 * Lets an IntDoubleSink serve as a PointSink: each point is forwarded with the fixed index given
 * at construction placed in front.
 */
package com.valrinix.experimental.sample;

import com.valrinix.romulus.core.meta.SortOrder;

class DoubleSinkAdapter implements PointSink {
    final SortOrder order;
    final IntDoubleSink sink;
    final int index;
    
    DoubleSinkAdapter(SortOrder direction, IntDoubleSink sink, int index) {
        this.order =  direction;
        this.sink = sink;
        this.index = index;
    }

    @Override
    public void accept(int row, int col, double value) {
        sink.accept(index, row, col, value);
    }
}
