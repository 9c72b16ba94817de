/*
 * Extent whose length is the JNI-reported bytes per sample in bits (4 bytes gives 32) and whose
 * count is always 0.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.seismic.Extent;

public class JniSampleFormat extends Extent
{

    private final DugioJNI jni;

    public JniSampleFormat(final DugioJNI jni)
    {
        this.jni = jni;
    }

    @Override
    public int length()
    {
        return jni.getBytesPerSample() * 8;
    }

    @Override
    public long count()
    {
        return 0;
    }
}
