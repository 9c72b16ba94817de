/*
 * Saves nine builder settings in refresh and writes them back through matching setters in
 * buildOriginator. Field names differ from the builder accessors, so each field must stay paired
 * with the same getter and setter.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * {@link Memento} for {@link com.valrinix.earth.horizon.process.KrigPropertyMapProcessBuilder}
 */
public class KrigPropertyMapProcessBuilder$KrigPropertyMapProcessBuilderMemento extends Memento {
    private double lambdaXM;
    private double lambdaYM;
    private double azimuthM;
    private double sillM;
    private double minErrorM;
    private double influenceFactorM;
    private String errorConstantM;
    private String errorMapPathM;
    private boolean generateErrorMapCheckM;

    public KrigPropertyMapProcessBuilder$KrigPropertyMapProcessBuilderMemento(final KrigPropertyMapProcessBuilder builder) throws SerialisationException {
        super(builder);
    }


    @Override
    public void refresh() throws SerialisationException {
        try {
            lambdaXM = ( (KrigPropertyMapProcessBuilder) getOriginator()).getXSpacing();
            lambdaYM = ( (KrigPropertyMapProcessBuilder) getOriginator()).getYSpacing();
            // azimuthM holds the getRange value and is restored through setRange.
            azimuthM = ( (KrigPropertyMapProcessBuilder) getOriginator()).getRange();
            // sillM holds getNuggets and is restored through setNugget; minErrorM holds getSill
            // and goes back through setSill.
            sillM = ( (KrigPropertyMapProcessBuilder) getOriginator()).getNuggets();
            minErrorM = ( (KrigPropertyMapProcessBuilder) getOriginator()).getSill();
            // These two fields hold the builder's value text and function text.
            errorConstantM = ( (KrigPropertyMapProcessBuilder) getOriginator()).getValue();
            errorMapPathM = ( (KrigPropertyMapProcessBuilder) getOriginator()).getFunctionText();
            influenceFactorM = ( (KrigPropertyMapProcessBuilder) getOriginator()).getRadius();
            // The bounds flag is read through a static accessor.
            generateErrorMapCheckM = KrigPropertyMapProcessBuilder.isUseBoundsOf((KrigPropertyMapProcessBuilder) getOriginator());
        } catch (ValidationException2 validationException2) {
            // Only ValidationException2 from the getters is wrapped; other exceptions pass
            // through.
            throw new SerialisationException(validationException2);
        }
    }


    @Override
    public KrigPropertyMapProcessBuilder buildOriginator() {
        // Each setter below takes the field its getter filled, keeping the mapping above.
        final KrigPropertyMapProcessBuilder builder = new KrigPropertyMapProcessBuilder();
        builder.setXSpacing(lambdaXM);
        builder.setYSpacing(lambdaYM);
        builder.setRange(azimuthM);
        builder.setNugget(sillM);
        builder.setSill(minErrorM);
        builder.setValue(errorConstantM);
        builder.setFunctionText(errorMapPathM);
        builder.setRadius(influenceFactorM);
        builder.setUseBounds(generateErrorMapCheckM);

        return builder;
    }
}
