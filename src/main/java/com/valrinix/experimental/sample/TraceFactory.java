/*
 * A sample list over an axis. Each get(i) builds a new TraceVolume for index i, over the source's
 * first and third axes and its trace source.
 */
package com.valrinix.experimental.sample;

class TraceFactory extends AbstractSamples {

    final ObjectIndexedSample source;

    TraceFactory(ObjectIndexedSample objectindexedsample, SampledAxis sampledaxis) {
        super(sampledaxis);
        source = objectindexedsample;
    }

    public DataVolume createVolume(int i) {
        return new TraceVolume(this, source.firstAxis, source.thirdAxis, ObjectIndexedSample.traceSourceOf(source), i);
    }

    @Override
    public Object get(int i) {
        return createVolume(i);
    }
}
