package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.util.math.IntSequence;

/**
 * One ordering channel of a {@link TraceDataSet}: the header it orders by, the name of that header in the source,
 * and the sequence of values the channel steps through.
 */
class TraceChannel {

    private HeaderToken key;

    private String name;

    private IntSequence sequence;

    private TraceChannel() {
    }

    /**
     * The marker is not stored; a caller only needs one to construct a channel.
     */
    TraceChannel(AccessMarker marker) {
        this();
    }

    /**
     * The accessors are static and take the channel as an argument. The setters return the value
     * they assign.
     */
    static HeaderToken getKey(TraceChannel channel) {
        return channel.key;
    }

    static HeaderToken setKey(TraceChannel channel, HeaderToken key) {
        return channel.key = key;
    }

    static String getName(TraceChannel channel) {
        return channel.name;
    }

    static String setName(TraceChannel channel, String name) {
        return channel.name = name;
    }

    static IntSequence getSequence(TraceChannel channel) {
        return channel.sequence;
    }

    static IntSequence setSequence(TraceChannel channel, IntSequence sequence) {
        return channel.sequence = sequence;
    }

    /** The header's name in the source, as records are read by it. */
    static String getHeader(TraceChannel channel) {
        // Reads the same field as getName, just as getHeaderToken reads the same field as getKey.
        return channel.name;
    }

    /** The header the channel orders by, as written on the output trace. */
    static HeaderToken getHeaderToken(TraceChannel channel) {
        return channel.key;
    }
}
