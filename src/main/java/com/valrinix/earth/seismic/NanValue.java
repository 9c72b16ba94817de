/*
 * A series in which every index reads as NaN.
 */
package com.valrinix.earth.seismic;

final class NanValue extends SeriesBase {

        @Override
        public double sampleAt(int index) {
            return Double.NaN;
        }
    }
