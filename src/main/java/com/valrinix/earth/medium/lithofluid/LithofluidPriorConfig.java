/*
 * Holds the layers of a lithofluid prior and turns them into evaluators for a given coordinate
 * system. The constructor sums each layer's entry weights and only logs a warning when a sum is
 * not near one, so unbalanced layers are still accepted. Both model factories compose the given
 * system with the default datum-depth system and add every layer in array order to a new layered
 * model; the visitor variant uses a SeismicLayerBuilder and returns it inside a location-caching
 * wrapper. createSerialiser registers element names for the three memento classes.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.Interpolator;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.location.timedepth.DatumDepthCS;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.serialisation.SerialisationException;
import com.thoughtworks.xstream.XStream;

import java.util.Arrays;
import java.util.Formatter;
import java.util.logging.Logger;

/**
 * <p>Defines a layered lithofluid prior.
 * <p>Each layer has a name, a type and a set of weighted lithofluid entries;
 * the weights of a layer are expected to add up to one.
 */

public class LithofluidPriorConfig implements MementoProvider {
    private static final Logger logger = Logger.getLogger(LithofluidPriorConfig.class.getName());

    private final
    HorizonPriorLayerConfig[] layers;

    /**
     * Index 5 is the weight-warning pattern taking a layer and its sum, 4 the toString header, 3
     * the per-layer pattern, and 0 to 2 the serialiser aliases.
     */
    private static String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    public LithofluidPriorConfig(HorizonPriorLayerConfig[] layers) {
        this.layers = layers;
        // Runs after the field is set because it reads the layers; a null layers array throws
        // NullPointerException here.
        checkWeights();
    }

    private void checkWeights() {
        for (HorizonPriorLayerConfig hplc : layers) {
            double weightSum = 0;
            for (LithofluidPriorEntry ple : hplc.getComponents()) {
                weightSum += ple.getValue();
            }
            // Weights 0.5 and 0.3 sum to 0.8 and are logged, as is a layer with no entries, whose
            // sum stays 0; construction goes ahead either way.
            if (!MathUtil.approxEquals(1, weightSum, 0.01)) {
                logger.warning(String.format(strings[5], hplc, weightSum));
            }
        }
    }

    public LithofluidEvaluator newModel(CoordinateSystem location) {
        // The cast assumes that composing the caller's system with the default datum-depth system
        // yields a SpatialCS; otherwise a ClassCastException is thrown.
        SpatialCS sCtx = (SpatialCS) CoordinateFactory.compose(new Space[] { location, DatumDepthCS.getDefault() });
        AbstractLayeredLithoFluid model = new SeismicLithoFluid(sCtx);
        for (HorizonPriorLayerConfig layer : layers) {
            // Each call builds a fresh model, so evaluators from separate calls do not share a
            // model instance.
            model.addLayer(layer.getName(), layer.getType(), layer.getComponents());
        }
        return model;
    }

    public LithofluidEvaluator newModelWithVisitor(CoordinateSystem location, Interpolator interpolator) {
        SpatialCS sCtx = (SpatialCS) CoordinateFactory.compose(new Space[] { location, DatumDepthCS.getDefault() });
        AbstractLayeredLithoFluid model = new SeismicLayerBuilder(sCtx);
        for (HorizonPriorLayerConfig layer : layers) {
            model.addLayer(layer.getName(), layer.getType(), layer.getComponents());
        }
        // The caller's uncomposed system and the interpolator go to the wrapper, while the builder
        // inside works in the composed space.
        return new LocationCachingLithoFluid(location, interpolator, model);
    }

    @Override
    public String toString() {
        Formatter toReturn = new Formatter();
        toReturn.format(strings[4]);
        for (HorizonPriorLayerConfig layer : layers) {
            toReturn.format(strings[3], layer.toString());
        }
        return toReturn.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equals depend only on the layers, compared element by element through
        // HorizonPriorLayerConfig's own equals and hashCode.
        result = prime * result + Arrays.hashCode(layers);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LithofluidPriorConfig other = (LithofluidPriorConfig) obj;
        if (!Arrays.equals(layers, other.layers)) {
            return false;
        }
        return true;
    }


    public HorizonBoundPriorConfig$HorizonBoundPriorConfigMemento asMemento() throws SerialisationException{
        return (HorizonBoundPriorConfig$HorizonBoundPriorConfigMemento)Memento.getForInstance(this, HorizonBoundPriorConfig$HorizonBoundPriorConfigMemento.class);
    }

    public static ReportingSerializer createSerialiser() {
        ReportingSerializer rs = new ReportingSerializer();
        // Each call builds and configures a new serializer.
        XStream xs = rs.getXStream();

        // XStream aliases map each memento class to an element name, so serialised output uses
        // those names instead of full class names.
        xs.alias(strings[1], LithofluidPriorEntry$LithofluidPriorEntryMemento.class);
        xs.alias(strings[0], HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento.class);
        xs.alias(strings[2], HorizonBoundPriorConfig$HorizonBoundPriorConfigMemento.class);

        return rs;
    }

    @Override
	public Memento getMemento() throws SerialisationException {
		return asMemento();
	}

    /**
     * Gives package classes the layers array itself, not a copy.
     */
    static HorizonPriorLayerConfig[] layersOf(
            LithofluidPriorConfig instance) {
        return instance.layers;
    }

    // Reverses the XOR masking of a string constant
    private static String xorDecode(char[] chars) {
        // Keys cycle every five chars: index 0 uses 76 and index 6 uses 98.
        for (int i = 0, n = chars.length; n > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String xorString) {
        char[] chars = xorString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7a;
        }
        return chars;
    }
}
