package com.valrinix.earth.well;

import com.valrinix.earth.location.timedepth.DepthDatum2;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * Converts the depths of a well file (log, markers, check shots) from the datum they are given in (fromSystem) to
 * the datum the well works in (toSystem). WellLoader.createConverter makes one; WellLogReader converts the depth
 * curve of a log with it and adds the messages of the depths it could not convert to the log's header.
 */
public abstract class DepthConverter {
    public final DepthDatum2 fromSystem;
    public final DepthDatum2 toSystem;
    /**
     * Only ever added to, never cleared, so warnings from earlier calls remain in getDepth.
     */
    private final List messages = new ArrayList();

    protected DepthConverter(DepthDatum2 fromSystem, DepthDatum2 toSystem) {
        this.fromSystem = fromSystem;
        this.toSystem = toSystem;
    }

    public abstract Length convert(Length depth);

    /** Converts depth values given in the unit; a missing (NaN) value, or one that fails, gives NaN. */
    public double[] convertValues(double[] depths, Unit unit) {
        double[] result = new double[depths.length];
        for (int i = 0; i < depths.length; i++) {
            // Preset to NaN so that a skipped or failed depth leaves NaN in its slot.
            result[i] = Double.NaN;
            if (Double.isNaN(depths[i])) {
                continue;
            }
            try {
                // Converted back into the input unit, so input and output share one unit.
                result[i] = convert((Length) Quantity.valueOf(depths[i], unit)).to(unit).getAmount();
            } catch (RuntimeException e) {
                // Only RuntimeException is caught: one bad depth becomes a warning and the loop
                // goes on.
                messages.add(Message.fromThrowable(MessageType.warning, e));
            }
        }
        return result;
    }

    /** The messages of the depths that could not be converted. */
    public Message[] getDepth() {
        // A snapshot: failures after this call do not change the returned array.
        return (Message[]) messages.toArray(new Message[messages.size()]);
    }
}
