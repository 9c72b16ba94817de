/*
 * Drops null elements from a weighted array before a delegate sampler sees it, using a confidence
 * threshold to decide whether what remains is enough. Both overloads follow the same steps. A
 * one-element array is returned as is, and an array without nulls goes straight to the delegate.
 * Otherwise the non-null elements and their confidences are collected and summed, tested against
 * the threshold and passed on.
 */
package com.valrinix.experimental.interpolation;

import fj.data.Array;

import java.util.ArrayList;
import java.util.List;

/**
 * An array sampler that drops null elements before passing the rest to a delegate sampler.
 */
public class ThresholdAverager implements ArraySampler {

    public ThresholdAverager(ArraySampler sampler) {
        // Default threshold of 0.5.
        this(sampler, 0.5f);
    }

    /**
     * @param threshold if some elements are null and the summed confidence of the
     *                  remaining elements is below this value, no value is returned.
     */
    public ThresholdAverager(ArraySampler sampler, float threshold) {
        this.delegate = sampler;
        this.threshold = threshold;
    }

    @Override
    public Object sample(Array items, double[] confidence) {

        // A single element is returned without calling the delegate, even if it is null or its
        // confidence is below the threshold.
        if (items.length() == 1) return items.get(0);

        boolean isPartiallyDefined = false;

        List<Object> modified = new ArrayList<>();
        List<Double> mask = new ArrayList<>();

        double totalSampleSize = 0;

        // Only non-null elements add to modified, mask and the confidence sum, and
        // isPartiallyDefined records that a null was seen. confidence needs an entry for every
        // index of items, or indexing throws.
        for (int i = 0; i < items.length(); i++) {
            if (items.get(i) == null) {
                isPartiallyDefined = true;
                if (WeightedMeans.debugFlag != 0) {
                    modified.add(items.get(i));
                    mask.add(confidence[i]);
                    totalSampleSize += confidence[i];
                }
            } else {
                modified.add(items.get(i));
                mask.add(confidence[i]);
                totalSampleSize += confidence[i];
            }
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }

        // With no nulls, the original arrays go to the delegate unchanged and the threshold is
        // never tested; it applies only once something was dropped.
        if (!isPartiallyDefined) return delegate.sample(items, confidence);

        // The test is strictly less-than. Confidences 0.3, 0.4 and 0.2 with the middle element
        // null sum to 0.5, which passes the default threshold, while 0.3 alone gives null. If
        // every element is null the sum is 0, so any positive threshold gives null.
        if (totalSampleSize < threshold) return null;

        // A single survivor is returned directly. With a threshold of zero or less and all
        // elements null, an empty array reaches the delegate.
        if (modified.size() == 1) return modified.get(0);

        // Unboxes the kept confidences into a primitive array aligned index by index with
        // modified.
        double[] remaining = new double[mask.size()];

        for (int i = 0; i < remaining.length; i++) {
            remaining[i] = mask.get(i);
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }

        // Array.iterableArray rebuilds a functional-java Array from the survivors in their
        // original order.
        return delegate.sample(Array.iterableArray(modified) , remaining);

    }

    /**
     * Float overload with the same steps, summing in float precision.
     */
    @Override
    public Object sample(Array items, float[] confidence) {

        if (items.length() == 1) return items.get(0);

        boolean isPartiallyDefined = false;

        List<Object> modified = new ArrayList<>();
        List<Float> mask = new ArrayList<>();

        float totalSampleSize = 0;

        for (int i = 0; i < items.length(); i++) {
            if (items.get(i) == null) {
                isPartiallyDefined = true;
                if (WeightedMeans.debugFlag != 0) {
                    modified.add(items.get(i));
                    mask.add(confidence[i]);
                    totalSampleSize += confidence[i];
                }
            } else {
                modified.add(items.get(i));
                mask.add(confidence[i]);
                totalSampleSize += confidence[i];
            }
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }

        if (!isPartiallyDefined) return delegate.sample(items, confidence);

        if (totalSampleSize < threshold) return null;

        if (modified.size() == 1) return modified.get(0);

        float[] remaining = new float[mask.size()];

        for (int i = 0; i < remaining.length; i++) {
            remaining[i] = mask.get(i);
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }

        return delegate.sample(Array.iterableArray(modified) , remaining);

    }

    private final float threshold;
    private final ArraySampler delegate;

}
