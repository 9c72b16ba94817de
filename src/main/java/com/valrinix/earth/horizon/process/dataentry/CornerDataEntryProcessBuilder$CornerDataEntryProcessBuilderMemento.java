/*
 * Captures the builder's four corner values as doubles so they can be serialised, and rebuilds a
 * builder from them. refresh pulls the values through the builder's parsing getters.
 * createOriginator makes a fresh builder and pushes the stored values into its text fields through
 * the setters.
 */
package com.valrinix.earth.horizon.process.dataentry;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class CornerDataEntryProcessBuilder$CornerDataEntryProcessBuilderMemento extends Memento {
	
	double minIlminCl;
	double minIlmaxCl;
	double maxIlminCl;
	double maxIlmaxCl;
	/**
	 * This static flag is shared by every instance and is false by default.
	 * CornerDataEntryProcess.getHistory reads and flips it, and the builder's panel method reads
	 * it.
	 */
	public static boolean toggle;

    public CornerDataEntryProcessBuilder$CornerDataEntryProcessBuilderMemento( CornerDataEntryProcessBuilder originator ) throws SerialisationException
    {
        super( originator );
    }

    @Override
    public void refresh() throws SerialisationException
    {
        try
        {
            // A parse failure in any getter is rethrown as SerialisationException. Fields already
            // assigned before that getter keep their new values, and the rest keep their old ones.
            minIlminCl = ((CornerDataEntryProcessBuilder)getOriginator()).getMinIlminCl();
            minIlmaxCl = ((CornerDataEntryProcessBuilder)getOriginator()).getMinIlmaxCl();
            maxIlminCl = ((CornerDataEntryProcessBuilder)getOriginator()).getMaxIlminCl();
            maxIlmaxCl = ((CornerDataEntryProcessBuilder)getOriginator()).getMaxIlmaxCl();
        }
        catch( ValidationException2 e )
        {
            throw new SerialisationException(e);
        }
    }

    public CornerDataEntryProcessBuilder createOriginator() {
        CornerDataEntryProcessBuilder cdepb = new CornerDataEntryProcessBuilder();
        cdepb.setMinIlminCl(minIlminCl);
        cdepb.setMinIlmaxCl(minIlmaxCl);
        cdepb.setMaxIlminCl(maxIlminCl);
        cdepb.setMaxIlmaxCl(maxIlmaxCl);
        return cdepb;
    }

    @Override
    public MementoProvider buildOriginator()
    {
        // Delegates to createOriginator, which returns the concrete builder type for callers that
        // need it.
        return createOriginator();
    }
}
