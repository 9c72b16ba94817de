package com.valrinix.experimental.sample;

/** The planes of an ObjectIndexedSample at the indices of its column axis, each over its layers and rows. */
class ColumnTraceFactory extends AbstractSamples {
    final ObjectIndexedSample sources;

    ColumnTraceFactory(ObjectIndexedSample sources, SampledAxis columns) {
        super(columns);
        this.sources = sources;
    }

    /**
     * This replaces the whole get chain. Each call builds a new view; nothing is cached.
     */
    @Override
    public Object get(int i) {
        return new ColumnTraceView(this, sources.firstAxis, sources.secondAxis, ObjectIndexedSample.traceSourceOf(sources), i);
    }
}
