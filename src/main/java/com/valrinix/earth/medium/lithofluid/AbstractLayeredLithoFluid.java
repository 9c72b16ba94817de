/*
 * Builds a stack of layer bodies from pairs of named horizons and a table of litho-fluid fractions
 * per layer, then answers how much of a given litho-fluid is expected at a 3D location. addLayer
 * resolves the two horizons and bounds them against the layers added before it, using three fields
 * that carry state from one call to the next. It then hands the result to addLayerHorizons, which
 * stores a LayerBody. evaluate finds the stored layers that contain the location and returns
 * either one layer's fraction or a depth blend when exactly two overlap. The order of addLayer
 * calls therefore matters, since each layer is shaped by the ones added just before it.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.geomodel.Body;
import com.valrinix.earth.geomodel.LayerBody;
import com.valrinix.earth.geostat.AveragedPropertyMap;
import com.valrinix.earth.geostat.MaxCombinedProperty;
import com.valrinix.earth.horizon.GridException;
import com.valrinix.earth.horizon.MultiPropertyMap;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.propertymap.ConstantPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.ui.Message;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jscience.physics.units.Unit;

/**
 * This class contains a number of [horizon zones, litho-fluid] definitions.
 * It provide a method to evaluate the litho-fluid probability distribution
 * function for a specified 3D coordinate.
 * <p/>
 * Each horizon zone is assigned a number of litho-fluid fractions.  The user
 * supplies two horizons and a number of litho-fluid fractions, from which this
 * class will compute a LayerBody.  Each new layer is bounded against the
 * horizons of the layers added before it.
 * <p/>
 * Evaluation proceeds by finding the layers that contain the designated
 * location; where two layers overlap, their values are blended by depth.
 */
public abstract class AbstractLayeredLithoFluid
        implements LithofluidEvaluator {
	/**
	 * Depth used for a layer's top when no top horizon is supplied; it is built into a constant
	 * horizon in the constructor.
	 */
	private static final double shallowBound = 0.0;
	/**
	 * Depth used for a missing bottom horizon, so such a layer reaches 20000 in the unit passed to
	 * the constructor.
	 */
	private static final double deepBound = 20000.0;
    /**
     * Texts looked up by index. Entries 16 and 17 name the horizon kinds passed to the resolver in
     * addLayer, and 6 and 7 name the fallback horizons. The rest build layer names, error
     * messages, serialiser aliases and the toString output.
     */
    static private String[] encodedStrings = new String[]{
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars("")),
        unscrambleString(scrambleChars(""))
    };

    /**
     * LayerBody objects in the order addLayer created them; evaluate, toString and isApplicable
     * all walk them in that order.
     */
    private final List layers = new ArrayList();
    private PropertyMap2 firstProperty;
    /**
     * Bottom horizon of the most recently added layer, after bounding. It stays null until the
     * first addLayer call, which is how addLayer tells the first layer apart.
     */
    private PropertyMap2 secondProperty;
    /**
     * Bottom horizon of the layer added before the most recent one; it stays null until a third
     * layer is being added.
     */
    private PropertyMap2 previousSecondProperty;

    /**
     * Constant horizons at deepBound and shallowBound, labelled with the family's class name and
     * carrying the given workflow class and unit; they replace a missing bottom or top.
     */
    final ConstantPropertyMap deepBoundProperty;
    final ConstantPropertyMap shallowBoundProperty;
    /**
     * Resolves named horizons for addLayer, set up with the same coordinate system, workflow
     * class, unit and family as the constant bounds.
     */
    private final HorizonResolver horizonFactory;
	/**
	 * Top horizon of the most recently added layer; the next addLayer call averages it with
	 * secondProperty to bound the next layer's top.
	 */
	private PropertyMap2 lastHorizon;


    /**
     * The family's class name labels both constant bound horizons, and all horizons here share the
     * given workflow class and unit.
     */
    public AbstractLayeredLithoFluid(SpatialCS csys,
					                 PropertyWorkflowClass nickname,
					                 Unit units, Class family) {
    	deepBoundProperty = new ConstantPropertyMap(family.getName(),
					                              nickname, units,
					                              deepBound);
    	shallowBoundProperty = new ConstantPropertyMap(family.getName(),
					                                 nickname, units,
					                                 shallowBound);
    	horizonFactory = HorizonResolver.create(csys, nickname, units, family);
    }

    /**
     * Resolves the top horizon from lithology and the bottom from layerKey. From the second call
     * on it rebuilds both: the bottom is combined with the previous bottom through
     * MaxCombinedProperty. The top is combined with an AveragedPropertyMap of the previous layer's
     * bottom and top, and from the third call on also with the bottom of the layer two back.
     */
    public void addLayer(String lithology, String layerKey,
                         LithofluidPriorEntry[] properties) {
        MultiPropertyMap currentLayerTop =
                horizonFactory.resolve(encodedStrings[16], lithology);
        MultiPropertyMap currentLayerBottom =
                horizonFactory.resolve(encodedStrings[17], layerKey);

        // Skipped for the first layer, which keeps its resolved horizons as they are.
        if (secondProperty != null) {
            MaxCombinedProperty deeperProperty =
                    new MaxCombinedProperty(currentLayerBottom.getPrimaryProperty(),
                                            new PropertyMap2[]{secondProperty});
            currentLayerBottom = new MultiPropertyMap(currentLayerBottom.getName(), deeperProperty);
            // lastHorizon still holds the previous layer's top here, because it is only
            // overwritten after this block.
            AveragedPropertyMap overlappedProperty =
                    new AveragedPropertyMap(
                            new PropertyMap2[]{
                                    secondProperty,
                                    lastHorizon
                            }
                    );
            // Non-null only from the third layer on; the layer two back then also takes part in
            // bounding the new top.
            if (previousSecondProperty != null) {
                MaxCombinedProperty previousLayerTopProperty =
                        new MaxCombinedProperty(currentLayerTop.getPrimaryProperty(),
                                                new PropertyMap2[]{previousSecondProperty,
                                                                   overlappedProperty});
                currentLayerTop = new MultiPropertyMap(currentLayerTop.getName(),
                                                       previousLayerTopProperty);
            } else {
                PropertyMap2 tmpTop = currentLayerTop.getPrimaryProperty();
                MaxCombinedProperty previousLayerTopProperty =
                        new MaxCombinedProperty(tmpTop,
                                                new PropertyMap2[]{overlappedProperty});
                currentLayerTop = new MultiPropertyMap(currentLayerTop.getName(),
                                                       previousLayerTopProperty);
            }
        }
        // This shift must run in this order: previousSecondProperty takes the old bottom before
        // secondProperty is overwritten. Afterwards all three fields describe this call's layer
        // for the next addLayer.
        previousSecondProperty = secondProperty;
        secondProperty = currentLayerBottom.getPrimaryProperty();
        lastHorizon = currentLayerTop.getPrimaryProperty();

        // Duplicate names in properties collapse to one entry, with the last value winning;
        // addLayerHorizons later casts each value to Double.
        Map map = new HashMap();
        for (LithofluidPriorEntry prop1 : properties) {
            map.put(prop1.getName(), prop1.getValue());
        }
        addLayerHorizons(currentLayerTop, currentLayerBottom, map);
    }

    /**
     * Builds and stores one LayerBody. The layer lies deeper than top and shallower than bottom.
     */
    private void addLayerHorizons(MultiPropertyMap top,
                                  MultiPropertyMap bottom,
                                  Map valueMap) {
        // A missing horizon falls back to a constant one, at 0 for the top or 20000 for the
        // bottom.
        if (top == null) {
            top = new MultiPropertyMap(encodedStrings[7], shallowBoundProperty);
        }
        if (bottom == null) {
            bottom = new MultiPropertyMap(encodedStrings[6], deepBoundProperty);
        }
        LayerBody zone  = new LayerBody();
        zone.setSide(top, Body.deeper);
        zone.setSide(bottom, Body.shallower);
        zone.setName(String.format(encodedStrings[8], top, bottom));
        for (Iterator iterator = valueMap.keySet().iterator();
             iterator.hasNext();) {
            String name = (String) iterator.next();
            // Each fraction becomes a dimensionless constant VOLUME property named after its
            // litho-fluid, so it has one value everywhere inside the layer.
            ConstantPropertyMap fraction =
                    new ConstantPropertyMap(name,
                                            PropertyWorkflowClass.VOLUME, Unit.ONE,
                                            ((Double) valueMap.get(name)).doubleValue());
            zone.addProperty(fraction);
        }
        layers.add(zone);
    }

    /**
     * Evaluate the litho-fluid probability at the given location.
     *
     * @param lithoFluid litho-fluid
     * @param location     location
     * @return likelihood that the given litho-fluid was observed at "location"
     * @throws IllegalArgumentException if a horizon is NaN at the location,
     *                                  if two overlapping layers are out of order,
     *                                  or if more than two layers contain the location.
     */
    public double evaluate(LithoFluid lithoFluid, Coordinate location) {
        // Layers are tested in addition order; a location may fall in none, one or several of
        // them.
        ArrayList list = new ArrayList();
        for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
            LayerBody zone = (LayerBody) iterator.next();
            if (zone.accepts(location)) {
                list.add(zone);
            }
        }
        int size = list.size();
        // A location outside every layer gets 0 rather than an error.
        if (size == 0) {
            return 0.0;
        }
        if (size == 1) {
            LayerBody block = (LayerBody) list.get(0);
            return block.getProperty(lithoFluid.getName()).add(location).getAmount();

        } else if (size == 2) {
            double[] saturation = new double[size];
            double[] tops = new double[size];
            double[] bottoms = new double[size];
            Position position = location.toPair();
            double depth = location.getOrdinate(2);
            // For each layer this records its fraction at the location and the range of its
            // horizon values at the lateral position. bottoms holds the smallest value and tops
            // the largest, whichever side each horizon is.
            for (int i = 0; i < size; i++) {
                LayerBody layer= (LayerBody) list.get(i);
                saturation[i] = layer.getProperty(lithoFluid.getName()).add(location).getAmount();
                double bottom = Double.MAX_VALUE;
                double top = -Double.MAX_VALUE;
                Map map = layer.getHorizonSides();
                for (Iterator iterator = map.keySet().iterator();
                     iterator.hasNext();) {
                    MultiPropertyMap horizonProperty =
                            (MultiPropertyMap) iterator.next();
                    double value =
                            horizonProperty.getValue((Coordinate) position).getAmount();
                    // A horizon with no value at this position cannot be ordered, so it is
                    // reported with the horizon's name and the location.
                    if (Double.isNaN(value)) {
                        RuntimeException exception = new IllegalArgumentException(
                	    	encodedStrings[10] +
                            horizonProperty.getName() +
                            encodedStrings[14] +
                            location
                        );
                        throw exception;
                    }
                    bottom = Math.min(bottom, value);
                    top = Math.max(top, value);
                }
                tops[i] = top;
                bottoms[i] = bottom;
            }
            // The layer with the smaller minimum is upper; when the two minima are equal, index 1
            // is upper and index 0 is lower.
            int upper = bottoms[0] < bottoms[1] ? 0 : 1;
            int lower = bottoms[0] < bottoms[1] ? 1 : 0;
            // The two ranges must be staggered: the upper layer's largest value may not exceed the
            // lower layer's largest value.
            if (tops[upper] > tops[lower]) {
                StringBuilder buffer = new StringBuilder();
                buffer.append(encodedStrings[9]);
                buffer.append(bottoms[upper]).append("").append(tops[upper]);
                buffer.append(encodedStrings[15]);
                buffer.append(bottoms[lower]).append("").append(tops[lower]);
                buffer.append(encodedStrings[12] + location);
                throw new IllegalArgumentException(buffer.toString());
            }
            double fraction;
            // Equal values would divide by zero, so the blend is fixed at the middle, which gives
            // both layers a weight of 0.5.
            if (bottoms[lower] == tops[upper]) {
                fraction = 0.5;
            } else {
                // fraction runs from 0 at the lower layer's smallest value to 1 at the upper
                // layer's largest. With the upper layer spanning 1000 to 1500 and the lower 1200
                // to 1800, depth 1350 gives (1350 - 1200) / (1500 - 1200) = 0.5.
                fraction = (depth - bottoms[lower]) / (tops[upper] - bottoms[lower]);
            }
            // Smoothstep blend between the two overlapping layers.
            double[] weights = new double[2];
            // f = 0.5 gives 0.25 * 2 = 0.5, and f = 0.25 gives 0.0625 * 2.5 = 0.15625. The lower
            // layer's share rises from 0 at f = 0 to 1 at f = 1, and the two weights sum to 1.
            weights[lower] = fraction * fraction * (3.0 - 2.0 * fraction);
            weights[upper] = 1.0 - weights[lower];
            double sum = 0;
            for (int i = 0; i < weights.length; i++) {
                double v = weights[i];
                sum += v * saturation[i];
            }
            return sum;
        } else {
        	// Three or more containing layers cannot be blended this way; the message lists the
        	// location and the layers found.
        	IllegalArgumentException exception = new IllegalArgumentException(
        		encodedStrings[13] + location + encodedStrings[11] + list
        	);
        	throw exception;
        }
    }

    /**
     * Registers XStream aliases for the three memento classes, so they are read and written under
     * those alias names.
     */
    public static ReportingSerializer createSerialiser() {
        ReportingSerializer s = new ReportingSerializer();
        XStream xStream = s.getXStream();
        xStream.alias(encodedStrings[4], LithofluidPriorEntry$LithofluidPriorEntryMemento.class);
        xStream.alias(encodedStrings[3], HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento.class);
        xStream.alias(encodedStrings[5], HorizonBoundPriorConfig$HorizonBoundPriorConfigMemento.class);
        return s;
    }


    /**
     * Writes a header, then each layer followed by each of its properties, using the format texts
     * in encodedStrings.
     */
    public String toString() {
        Formatter formatter = new Formatter();
        formatter.format(encodedStrings[2]);
        for (Iterator iterator = layers.iterator();
             iterator.hasNext();) {
            LayerBody layer =
                    (LayerBody) iterator.next();
            formatter.format(encodedStrings[1], layer);
            List list = layer.getProperties();
            // The loop body is empty because each property is formatted in the loop's update
            // clause.
            for (Iterator iterator1 = list.iterator();
                 iterator1.hasNext();
                 formatter.format(encodedStrings[0], iterator1.next())) {
            }
        }
        return formatter.toString();
    }

    /**
     * Delegates to LayerBody.validateOrdering over all stored layers at the location.
     */
    public Message createDisplay(Coordinate location) {
        return LayerBody.validateOrdering(layers, location);
    }

    /**
     * Returns true only when every layer yields a property for the litho-fluid. The first layer
     * whose lookup throws GridException makes the result false, and a model with no layers returns
     * true.
     */
    public boolean isApplicable(LithoFluid lithoFluid) {
        for (Iterator iter = layers.iterator(); iter.hasNext();) {
            LayerBody layer = (LayerBody) iter.next();
            try {
                layer.getProperty(lithoFluid.getName());
            } catch (GridException x) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Flips bits of the only character when the string has exactly one; input of any other length
     * is returned unchanged as a char array.
     */
    private static char[] scrambleChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 4;
		}
		return chars;
	}

	/**
	 * XORs each character in place with a five-entry key that repeats, then interns the result.
	 */
	private static String unscrambleString(char[] dat) {
		char[] len = dat;
		for (int i = 0; len.length > i; i++) {
			len[i] ^= new char[]{77,19,12,9,4}[i%5];
		}
		return new String(len).intern();
	}

}
