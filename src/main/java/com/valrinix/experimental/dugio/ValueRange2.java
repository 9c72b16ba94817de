package com.valrinix.experimental.dugio;

/**
 * Keeps track of the minimum and maximum sample values.
 */
public final class ValueRange2
{

    final ShortCodec source;

    public float min;
    public float max;

    public ValueRange2(final ShortCodec source)
    {
        super();
		this.source = source;
        this.min = Float.MAX_VALUE;
        this.max = -Float.MAX_VALUE;
    }

}
