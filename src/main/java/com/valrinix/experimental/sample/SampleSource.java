package com.valrinix.experimental.sample;

public interface SampleSource extends Marker {
    Series firstSeries();

    Series middleSeries();

    Series lastSeries();

    // the three axes under the names the volumes and views read them by
    default Series getFirstAxis() { return firstSeries(); }

    default Series getSecondAxis() { return middleSeries(); }

    default Series getThirdAxis() { return lastSeries(); }

    default Series getPrimaryAxis() { return firstSeries(); }

    default Series getSecondaryAxis() { return middleSeries(); }

    default Series getTertiaryAxis() { return lastSeries(); }

    default Series getSampleAxis() { return lastSeries(); }
}
