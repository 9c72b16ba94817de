package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * units base type with a named sentinel instance
 */
public class SentinelBase extends Units
{
    public static final SentinelBase INSTANCE = new NamedSentinel();

    // the one instance under the names the traces and volumes take it by
    public static final SentinelBase NULL_VALUE = INSTANCE;
    public static final SentinelBase DEFAULT_DOMAIN = INSTANCE;
    public static final SentinelBase SENTINEL = INSTANCE, NO_VALUE = INSTANCE;
}
