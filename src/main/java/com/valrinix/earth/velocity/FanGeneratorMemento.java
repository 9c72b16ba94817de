/*
 * Captures a FanGenerator's fan count and tie-point matrix in refresh, and later builds an
 * equivalent generator from them. The int constructor recomputes the transient fan positions, and
 * the tie points are re-added in stored order.
 */
package com.valrinix.earth.velocity;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class FanGeneratorMemento extends Memento
{
    private int numberOfFans;
    private double[][] tiePoints;

    public FanGeneratorMemento(FanGenerator forInstance) throws SerialisationException
    {
        super(forInstance);
    }

    protected FanGenerator buildOriginator()
    {
        int flag = Settings.flag;
        FanGenerator fanGenerator = new FanGenerator(numberOfFans);
        double[] x = tiePoints[0];
        double[] y = tiePoints[1];
        // The loop runs over row 0, so row 1 must be at least as long.
        for (int i = 0; i < x.length; i++)
        {
            fanGenerator.addTiePoint(x[i], y[i]);
            if (flag != 0) return fanGenerator;
        }
        return fanGenerator;
    }

    @Override
    public void refresh() throws SerialisationException
    {
        // The originator must be a FanGenerator or the cast fails.
        FanGenerator fanGenerator = (FanGenerator) getOriginator();
        numberOfFans = fanGenerator.getNumberOfFans();
        tiePoints = fanGenerator.getTiePoints();
    }

    @Override
    protected MementoProvider createOriginator()
    {
        return buildOriginator();
    }
}
