package com.valrinix.experimental.sample;

/** A TraceProvider under the names the mapped trace views (TraceMappingView) use: isAvailable and describe. */
public interface TraceSource extends TraceProvider {
    boolean isAvailable();

    String describe(float x, float y);

    default boolean isValid() { return isAvailable(); }

    default String formatPosition(float x, float y) { return describe(x, y); }
}
