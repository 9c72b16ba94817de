/*
 * Computes statistics of one well log track over a measured-depth interval from topDepth to
 * bottomDepth. The constructor takes the track's data model and stores the range through setRange.
 * It then registers changeListener on a named property of the track; removeChangeListener drops it
 * under the same name. To gather samples, the interval is mapped onto MD curve indices with
 * CurveIndexLookup, using the ceiling at the top and the floor at the bottom, and the requested
 * curve is sliced between them. computeValue then averages those samples or takes their spread,
 * and each reset records the interval itself as the MD minimum and maximum.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.earth.seismic.Flags;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.lib.math.AggregationType;
import com.valrinix.util.math.NumArrays;

import java.beans.PropertyChangeListener;

public class CurveIntervalStatistic extends AbstractRockProperties {
    private final WellLogModel dataSource;
    private double topDepth;
    private double bottomDepth;
    private final WellLogTrack property;
    private final PropertyChangeListener changeListener = new ModelChangeRelay(this);
    /**
     * Entry 2 is the track property name used for both registering and removing the listener;
     * entries 0 and 1 are exception messages.
     */
    private static String[] strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public CurveIntervalStatistic(WellLogTrack property, double topDepth, double bottomDepth) {
        this.property = property;
        this.dataSource = property.getData();
        // The range is stored, reset and published before the listener is attached to the track.
        this.setRange(topDepth, bottomDepth);
        property.addNamedPropertyListener(strings[2], this.changeListener);
    }

    @Override
    public double computeValue(PropertyType type, Statistic2 stat) {
        boolean strictMode = WellLogTrack.strictMode;

        // Only Mean, StandardDeviation and FromLog are served; any other statistic yields NaN
        // rather than an exception.
        if (stat != Statistic2.Mean && stat != Statistic2.StandardDeviation && stat != Statistic2.FromLog) {
            return Double.NaN;
        } else if (type == PropertyType.TVDBML && stat == Statistic2.Mean) {
            return this.getTvdRange();
        } else {
            double[] values = this.getDepthValues(type);
            // A missing curve or an interval off the depth curve (null), no samples, or only NaN
            // samples all give NaN.
            if (values != null && values.length != 0 && !NumArrays.allNaN(values)) {
                // FromLog returns the same arithmetic mean as Mean.
                double val = AggregationType.ARITHMETIC.calculateMean(values);
                if (stat != Statistic2.Mean && stat != Statistic2.FromLog) {
                    if (stat == Statistic2.StandardDeviation) {
                        double tempValue = 0.0D;
                        // counter starts at the full length and loses one per NaN, so the divisor
                        // is the number of valid samples.
                        int counter = values.length;
                        int iterator = 0;
                        int n = values.length;

                        // NaN samples are skipped and not counted
                        while (iterator < n) {
                            // A value is unequal to itself only when it is NaN.
                            if (values[iterator] != values[iterator]) {
                                --counter;
                                if (strictMode) {
                                    tempValue += (values[iterator] - val) * (values[iterator] - val);
                                }
                            } else {
                                tempValue += (values[iterator] - val) * (values[iterator] - val);
                            }

                            ++iterator;
                            if (strictMode) {
                                break;
                            }
                        }

                        // This is the population form, dividing by the count rather than count -
                        // 1: values 1, 3, 5 have mean 3 and squared deviations 4 + 0 + 4 = 8, and
                        // sqrt(8 / 3) ≈ 1.63.
                        return Math.sqrt(tempValue / (double) counter);
                    } else {
                        throw new UnsupportedOperationException(strings[0] + stat);
                    }
                } else {
                    return val;
                }
            } else {
                return Double.NaN;
            }
        }
    }

    /**
     * Returns the samples of the requested curve from the top index to the bottom index inclusive,
     * e.g. top 4 and bottom 9 give subValues(4, 10), six samples; it returns null when the curve
     * is absent or either index is -1.
     */
    public double[] getDepthValues(PropertyType type) {
        Flags depth = this.dataSource.getCurve(PropertyType.MD);
        Flags property = this.dataSource.getCurve(type);
        if (property == null) {
            return null;
        } else {
            int top = CurveIndexLookup.ceilIndex(this.topDepth, (LogCurve) depth);
            int bottom = CurveIndexLookup.floorIndex(this.bottomDepth, (LogCurve) depth);
            return top >= 0 && bottom >= 0 ? property.subValues(top, bottom + 1) : null;
        }
    }

    /**
     * Averages the TVDSS values at the top and bottom sample indices and subtracts the data
     * source's depth and reference depth, e.g. TVDSS 2000 and 2100 with depth 50 and reference 25
     * give 2050 - 75 = 1975.
     */
    private double getTvdRange() {
        Flags depth = this.dataSource.getCurve(PropertyType.MD);
        Flags tvdss = this.dataSource.getCurve(PropertyType.TVDSS);
        double tvdTop = this.topDepth;
        double tvdBottom = this.bottomDepth;
        if (tvdss != null) {
            int top = CurveIndexLookup.ceilIndex(this.topDepth, (LogCurve) depth);
            int bottom = CurveIndexLookup.floorIndex(this.bottomDepth, (LogCurve) depth);
            // An index of -1 falls back to the first or last TVDSS sample; without a TVDSS curve
            // the MD bounds themselves are averaged.
            tvdTop = top == -1 ? tvdss.getValue(0) : tvdss.getValue(top);
            tvdBottom = bottom == -1 ? tvdss.getValue(tvdss.getSize() - 1) : tvdss.getValue(bottom);
        }

        return (tvdTop + tvdBottom) / 2.0D - this.dataSource.getDepth() - this.dataSource.getReferenceDepth();
    }

    @Override
    public boolean isValid() {
        // Validity follows the track's visible flag, whose value must be a Boolean.
        return (Boolean) this.property.visible.getValue();
    }

    public void setRange(double min, double max) {
        // x == x is false only for NaN, so a NaN bound throws; the two bounds are not compared
        // with each other.
        if (min == min && max == max) {
            this.topDepth = min;
            this.bottomDepth = max;
            // reset rebuilds the stored statistics for the new range, and setValue(this) then
            // publishes the change to observers.
            this.reset();
            this.setValue(this);
        } else {
            throw new IllegalArgumentException(strings[1]);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // After the base reset clears stored values, MD Min and Max hold the interval bounds.
        this.storeValue(PropertyType.MD, Statistic2.Min, this.topDepth);
        this.storeValue(PropertyType.MD, Statistic2.Max, this.bottomDepth);
    }

    /** Recomputes the statistics once the track's data changed. */
    void recompute() {
        this.reset();
        this.setValue(this);
    }

    /** Stops listening to the track. */
    void removeChangeListener(PropertyChangeListener listener) {
        // Must use the same property name as the registration in the constructor, or the listener
        // stays attached.
        this.property.removeNamedPropertyListener(strings[2], listener);
    }

    @Override
    public Curve copy() {
        return null;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 110);
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 110;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
