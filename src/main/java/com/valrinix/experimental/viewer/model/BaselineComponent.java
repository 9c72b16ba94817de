package com.valrinix.experimental.viewer.model;

/** The run-time switch the model's list builders (ItemCollector, SamplingRangeMerger) read; off unless set. */
final class BaselineComponent {
    static boolean breakFlag;

    private BaselineComponent() {
    }
}
