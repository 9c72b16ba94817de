/*
 * Produces the volume sample shown for a bounding-box overlay. createSample fetches the overlay's
 * sample from the volume state and resamples it when it is larger than the configured maximum. It
 * then attaches a sample transform to the axis spec and returns an array-backed copy.
 * downsampleInternal makes that copy by splitting the inline slices into up to four chunks. Each
 * chunk is run as a GridWriteTask on the shared worker pool, writing into one shared slices array
 * at disjoint indices. The constructor makes the sample source depend on the overlay model's style
 * source, so style changes rebuild the sample.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.TransformFactory;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class VolumeSampleLoader extends VolumeRenderer {

    public VolumeSampleLoader(BoundingBoxOverlay boxOverlay, VolumeProduct volumeProduct) {
        super(boxOverlay.getSourceModel(), boxOverlay, volumeProduct);

        final ChangeSource[] sources = {
                ((ViewerLayerModel)boxOverlay.model).getStyleSource().sourceValue
        };
        this.sampleSource.addDependencies(sources);
    }

    /**
     * Builds the displayed sample, resampled when either dimension exceeds the
     * configured maximum size.
     *
     * @return VolumeSampleResult with the sample and its axes
     */
    @Override
    protected VolumeSampleResult createSample() {
        final Integer maxSize = (Integer) this.limitSetting.maxSizeHolder.getValue();
        // A missing size limit yields the empty result before any volume data is read.
        if (maxSize == null) return VolumeSampleResult.EMPTY;

        DataVolume sample = this.volume.getState().getSampleOf(
                ((BoundingBoxOverlay) this.overlay).getSourceKey()
        );
        if (sample == null) return VolumeSampleResult.EMPTY;

        AxisSpec space = ((InlineOption) sample.getAxisMetadata()).getValue().toAxisSpec();

        // Each dimension is clamped on its own; a 3000 × 500 sample with a limit of 1000 becomes
        // 1000 × 500, keeping each axis's start and end.
        if (sample.getRowCount() > maxSize || sample.getColCount() > maxSize) {
            final int n1 = Math.min(sample.getRowCount(), maxSize);
            final int n2 = Math.min(sample.getColCount(), maxSize);

            sample = ArrayOperations.resample(downsampleInternal(sample), this.volume.getSampleWindow(),
                    Axis2.withCount(sample.getInlineAxis().getDimension(), sample.getInlineAxis().getStart(),
                            sample.getInlineAxis().getEnd(), n1),
                    Axis2.withCount(sample.getCrosslineAxis().getDimension(), sample.getCrosslineAxis().getStart(),
                            sample.getCrosslineAxis().getEnd(), n2));
        }

        // The transform is taken from the final, possibly resampled, sample so that it matches the
        // grid actually returned.
        space = space.withTransform(TransformFactory.createSampleTransform(sample));

        return VolumeSampleResult.create(downsampleInternal(sample), space);
    }

    /**
     * Copies the slices of {@code sample} into float arrays, using up to four
     * parallel tasks.
     *
     * @param sample  source volume to copy
     * @return array-backed copy of the sample
     */
    private static DataVolume downsampleInternal(DataVolume sample) {
        final boolean D = ViewerFlags.D;
        final int srcInline = sample.getInlineAxis().size();

        // One task per started 100 inline slices, capped at four; 250 slices give ceil(2.5) = 3
        // tasks and chunks of 84, so the ranges are 0–84, 84–168 and 168–250. At most 100 slices
        // give one task and a plain copyVolume.
        final int maxTasks = Math.min(4, (int) Math.ceil((double) srcInline / 100));
        if (maxTasks == 1) return sample.copyVolume();
        final float[][] slices = new float[srcInline][];

        final int chunkSize = MathUtil.ceilDiv(srcInline, maxTasks);
        final List tasks = new ArrayList<>(maxTasks);

        for (int index = 0; index < maxTasks; ++index) {
            final int start = index * chunkSize;
            final int stop = Math.min(start + chunkSize, srcInline);
            tasks.add(new GridWriteTask(sample, slices, start, stop));
            // When ViewerFlags.D is set, only the first chunk is submitted.
            if (D) break;
        }

        try {
            // invokeAll blocks until every submitted task finishes; get() then surfaces any
            // failure raised inside a task.
            for (Object future : WorkerThreadPool.EXECUTOR.invokeAll(tasks)) {
                ((Future) future).get();
                if (D) break;
            }
        }
        catch (InterruptedException ie) {
            // Interruption of the waiting thread is turned into an unchecked exception so callers
            // need not declare it.
            throw new WrappedInterruptedException(ie);
        }
        catch (ExecutionException ee) {
            // The task's own exception, not the ExecutionException wrapper, is rethrown unchecked.
            ExceptionHandler.rethrowUnchecked(ee.getCause());
        }

        // Combines the source sample with the filled slice arrays into the array-backed result.
        return ArraySample2D.of(sample, slices);
    }

    /**
     * Reads the float data of slices {@code start} (inclusive) to {@code stop}
     * (exclusive) into the provided output array.
     *
     * @param sample source volume to copy from
     * @param arrays output array to populate in place
     */
    private static void readSampleRange(DataVolume sample, float[][] arrays, int start, int stop) {
        final boolean D = ViewerFlags.D;

        for (int index = start; index < stop; ++index) {
            // Checking before each slice lets a cancelled load stop between slices instead of
            // after the whole range.
            ThreadInterruptGuard.checkInterrupted();
            Grid2D result = (Grid2D) sample.getSlices().getItem(index);
            // A missing slice stays null in the output array rather than failing the copy.
            arrays[index] = result == null ? null : result.getFloatData();

            if (D) break;
        }
    }

    /**
     * Package-visible entry point for reading a slice range; it only forwards to readSampleRange.
     */
    static void fillSampleRange(DataVolume sample, float[][] arrays, int start, int stop) {
        readSampleRange(sample, arrays, start, stop);
    }
}
