/*
 * Workflow step over a model of layer bodies bounded by horizon surfaces. process first attaches
 * the configured pick property to the deeper boundary of the locator's body. It then repeatedly
 * looks for layers in which exactly one boundary lacks CORE_DL maps. For each such layer,
 * applyVelocity chains two-map operations (a distance, a product with thickness, a product with a
 * SCALAR_A map, then a sum or difference with a horizon) and attaches the final map to that
 * boundary. Each step appends label/value rows to history, which getHistory returns as one node.
 * setPickProperty must be called before process.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.geomodel.Body;
import com.valrinix.earth.geomodel.GeoBody;
import com.valrinix.earth.geomodel.GeoModel;
import com.valrinix.earth.geomodel.LayerBody;
import com.valrinix.earth.geomodel.workflow.GeoModellingConstants;
import com.valrinix.earth.geomodel.workflow.GeoModellingLocator;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.MultiPropertyMap;
import com.valrinix.earth.propertymap.Operation;
import com.valrinix.earth.propertymap.PropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.earth.propertymap.TwoMapAlgebraicOperationPropertyMap;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.ComponentProperty;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class DeliveryVelocityModellingProcess implements Process {
	private Locatable modelSource = new ComponentProperty(
			GeoModellingConstants.modelKey);
	private Locatable bodySource = new ComponentProperty(
			GeoModellingConstants.bodyKey);
	/**
	 * Attached to the deeper boundary by findDeeperHorizon, so it must be set before process runs.
	 */
	private PropertyMap2 pickProperty;

	private String selectedName = "";
	/**
	 * Raw list of two-element String arrays. It is never cleared, so repeated runs keep adding
	 * rows.
	 */
	List history = new ArrayList();

	/**
	 * Names given to the derived property maps; thicknessName is also the key used to look up the
	 * body's thickness map.
	 */
	private static final String slownessName;
	private static final String depthName;
	private static final String timeName;
	private static final String productName;
	private static final String thicknessName;
	private static final String distanceName;
	public static final String resultName;

	private static String[] strings = {
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
			decodeXor(toXorChars("")), //$NON-NLS-1$;
	};

	static {
		slownessName = decodeXor(toXorChars("")); //$NON-NLS-1$
		depthName = decodeXor(toXorChars("")); //$NON-NLS-1$
		timeName = decodeXor(toXorChars("")); //$NON-NLS-1$
		productName = decodeXor(toXorChars("")); //$NON-NLS-1$
		thicknessName = decodeXor(toXorChars("")); //$NON-NLS-1$
		distanceName = decodeXor(toXorChars("")); //$NON-NLS-1$
		resultName = decodeXor(toXorChars("")); //$NON-NLS-1$
	}

	/**
	 * Copies the accumulated rows into a String[][] under the title at strings[2].
	 */
	@Override
	public FormattedNode getHistory() {
		return new FormattedNode(strings[2], (String[][]) history
				.toArray(new String[0][0]));
	}

	/**
	 * Appends one label/value row; every history entry in applyVelocity and findDeeperHorizon goes
	 * through here.
	 */
	void addHistory(String string1, String string2) {
		history.add(new String[] { string1, string2 });
	}

	public GeoModellingLocator process(GeoModellingLocator inputLocator) {
		GeoModel model = (GeoModel) modelSource.accept(inputLocator);

		history.add(new String[] { strings[1], model.getName() });
		addHistory(strings[1], model.getName()); //$NON-NLS-1$

		// Runs before the layer loop so that the pick property is already on the deeper horizon
		// when layers are examined.
		findDeeperHorizon(inputLocator);
		// The pass count is the body count, read once. Each pass recomputes the candidate list,
		// because maps attached in one pass can change which layers qualify in the next.
		int i = model.getBodies().size();
		for (int j = 0; j < i; j++) { 
			List layersWithOneGap = findBodiesWithOneGap(model);
			for (Iterator k = layersWithOneGap.iterator(); k.hasNext();) {
				LayerBody lb = (LayerBody) k.next();
				Map boundaries = lb.getHorizonSides();

				MultiPropertyMap topBoundary = null;
				MultiPropertyMap deeperBoundary = null;
				Body topBoundarySide = null;
				// Sorts the layer's boundaries. One lacking CORE_DL maps becomes topBoundary. One
				// that has them becomes deeperBoundary, and its side is kept as the direction. If
				// several boundaries fall in the same group, the last one iterated is used.
				for (Iterator l = ((Set) boundaries.keySet()).iterator(); l
						.hasNext();) {
					MultiPropertyMap surface = (MultiPropertyMap) l.next();
					if (surface
							.getPropertiesOfClass(PropertyWorkflowClass.CORE_DL)
							.size() == 0) {
						topBoundary = surface;
						if (AbstractHorizonDataPanel.debugFlag != 0) {
							deeperBoundary = surface;
							topBoundarySide = (Body) boundaries.get(surface);
						}
					} else {
						deeperBoundary = surface;
						topBoundarySide = (Body) boundaries.get(surface);
					}
					if (AbstractHorizonDataPanel.debugFlag != 0)
						break;
				}
				applyVelocity(lb, deeperBoundary, topBoundary, topBoundarySide);
				if (AbstractHorizonDataPanel.debugFlag != 0)
					break;
			}
			if (AbstractHorizonDataPanel.debugFlag != 0)
				break;
		}

		return inputLocator;
	}

	private void applyVelocity(GeoBody deliveredBody, MultiPropertyMap lbd,
			MultiPropertyMap ctd, Body direction) {
		// Checked only when assertions are enabled for this class; in that case any null argument
		// raises AssertionError before any work starts.
		if (!assertionsDisabled && (deliveredBody == null || lbd == null
				|| ctd == null || direction == null))
			throw new AssertionError();
		addHistory( strings[14] //$NON-NLS-1$
		, deliveredBody.getName());
		addHistory(strings[5] //$NON-NLS-1$
		, lbd.toString());
		addHistory(strings[8] //$NON-NLS-1$
		, ctd.toString());
		addHistory(strings[11] //$NON-NLS-1$
		, direction.toString());
		// Both boundaries must carry a CORE_DK map. Only the first of each is used, and get(0) on
		// an empty list throws IndexOutOfBoundsException.
		List ldProps = lbd.getPropertiesOfClass(PropertyWorkflowClass.CORE_DK);
		List lnProps = ctd.getPropertiesOfClass(PropertyWorkflowClass.CORE_DK);
		PropertyMap2 ldp = (PropertyMap2) ldProps.get(0);
		PropertyMap2 lnp = (PropertyMap2) lnProps.get(0);

		// Start of a chain where each map feeds the next: the distance between the two CORE_DK
		// maps, then that distance times thickness, then that product times the SCALAR_A map.
		// These three are attached to the body itself.
		TwoMapAlgebraicOperationPropertyMap diff = new TwoMapAlgebraicOperationPropertyMap(
				distanceName, PropertyWorkflowClass.CORE_DK, ldp, lnp, Operation.distance);

		deliveredBody.addProperty(diff);

		addHistory(strings[9] //$NON-NLS-1$
		, ldp.toString());
		addHistory(strings[12] //$NON-NLS-1$
		, lnp.toString());
		addHistory(strings[4] //$NON-NLS-1$
		, diff.toString());

		// Looked up by name rather than class, so the body must already hold a map named
		// thicknessName.
		PropertyMap2 thickness = (PropertyMap2) deliveredBody
				.getProperty(thicknessName);
		TwoMapAlgebraicOperationPropertyMap twtToDepth = new TwoMapAlgebraicOperationPropertyMap(
				productName, PropertyWorkflowClass.CORE_DL, diff,
				thickness, Operation.multiply);
		deliveredBody.addProperty(twtToDepth);
		addHistory(strings[10] //$NON-NLS-1$
		, thickness.toString());
		addHistory(strings[4] //$NON-NLS-1$
		, twtToDepth.toString());

		// Unlike the thickness lookup, a missing SCALAR_A map raises NoSuchElementException with a
		// message naming the class.
		PropertyMap2 pm2 = requireProperty(deliveredBody, PropertyWorkflowClass.SCALAR_A);
		TwoMapAlgebraicOperationPropertyMap depthTimesSlowness = new TwoMapAlgebraicOperationPropertyMap(
				slownessName, PropertyWorkflowClass.MASS_RATIO, twtToDepth, pm2, Operation.multiply);
		deliveredBody.addProperty(depthTimesSlowness);
		addHistory(strings[3] //$NON-NLS-1$
		, pm2.toString());
		addHistory(strings[7] //$NON-NLS-1$
		, depthTimesSlowness.toString());

		// The first CORE_DL map of the boundary passed as lbd is the base that the
		// distance-times-thickness product is combined with.
		PropertyMap2 horizon = (PropertyMap2) lbd.getPropertiesOfClass(
				PropertyWorkflowClass.CORE_DL).get(0);
		// The direction is the side recorded for that boundary in process, and it chooses the sign
		// of the combination.
		Operation operation = operatorFor(direction);

		PropertyMap2 spme2 = new TwoMapAlgebraicOperationPropertyMap(resultName,
				PropertyWorkflowClass.CORE_DL, twtToDepth, horizon, operation);

		// if they are not compatible as specified - add surface extents
		// or, just add the property
		Extent2 lastExtents = ctd.getPrimaryProperty().getExtents();
		// If the result's extents differ from those of the target's primary property, a
		// SurfaceExtentsPropertyMap built from the result is attached in its place.
		if (!spme2.getExtents().equals(lastExtents)) {
			ctd.addProperty(new SurfaceExtentsPropertyMap(this, spme2, ctd));
			if (AbstractHorizonDataPanel.debugFlag != 0)
				ctd.addProperty(spme2);
		} else {
			ctd.addProperty(spme2);
		}

		addHistory(strings[13] //$NON-NLS-1$
		, horizon.toString());
		addHistory(strings[6] //$NON-NLS-1$
		, spme2.toString());
	}

	/**
	 * Takes the first boundary, in iteration order, whose side is Body.deeper, records it and
	 * attaches pickProperty to it. The locator's body must be a LayerBody with such a boundary;
	 * otherwise lbd stays null and the toString call throws NullPointerException.
	 */
	private MultiPropertyMap findDeeperHorizon(GeoModellingLocator inputLocator) {
		LayerBody lb = (LayerBody) bodySource.accept(inputLocator);

		Set boundaries = lb.getHorizonSides().keySet();
		MultiPropertyMap lbd = null;
		for (Iterator l = boundaries.iterator(); l.hasNext();) {
			MultiPropertyMap boundary = (MultiPropertyMap) l.next();
			Body side = (Body) lb.getHorizonSides().get(boundary);
			if (side == Body.deeper) {
				lbd = boundary;
				break;
			}
		}
		addHistory(strings[15], lbd.toString()); //$NON-NLS-1$
		lbd.addProperty(pickProperty);
		addHistory(strings[16], pickProperty.toString());

		return lbd;
	}

	/**
	 * Collects layers where exactly one boundary lacks CORE_DL maps. For example, three boundaries
	 * with two carrying CORE_DL give withDL = 2 = 3 - 1. Every body is cast to LayerBody, so any
	 * other body type throws ClassCastException.
	 */
	private List findBodiesWithOneGap(GeoModel model) {
		List layersWithOneGap = new ArrayList();
		for (Iterator i = model.getBodies().iterator(); i.hasNext();) {
			GeoBody gb = (GeoBody) i.next();
			LayerBody lb = (LayerBody) gb;
			Map boundaries = lb.getHorizonSides();
			// Layers with a single boundary are skipped, so one bounded by only one surface never
			// qualifies.
			if (boundaries.size() > 1 || AbstractHorizonDataPanel.debugFlag != 0) {
				int withDL = 0;
				for (Iterator l = ((Set) boundaries.keySet()).iterator(); l
						.hasNext();) {
					MultiPropertyMap surface = (MultiPropertyMap) l.next();
					if (surface.getPropertiesOfClass(
							PropertyWorkflowClass.CORE_DL) .size() > 0) {
						withDL++;
					}
					if (AbstractHorizonDataPanel.debugFlag != 0)
						break;
				}
				if (withDL == boundaries.size() - 1) {
					layersWithOneGap.add(lb);
				}
			}
			if (AbstractHorizonDataPanel.debugFlag != 0)
				break;
		}
		return layersWithOneGap;
	}

	/**
	 * While debugFlag is zero, deeper gives plus, shallower gives minus and any other side gives
	 * plus.
	 */
	private Operation operatorFor(Body which) {
		Operation op = null;
		switch (which) {
		case deeper:
			op = Operation.plus;
			if (AbstractHorizonDataPanel.debugFlag == 0)
				break;
		case shallower:
			op = Operation.minus;
			break;
		default:
			op = Operation.plus;
			break;
		}
		return op;
	}

	/**
	 * Returns the first map of the given kind on the body, cast to PropertyMap2; the cast throws
	 * if that map is another kind of PropertyMap.
	 */
	private PropertyMap2 requireProperty(GeoBody deliveredBody,
			PropertyWorkflowClass workflowClass) {
		List list = deliveredBody.getPropertiesOfKind(workflowClass);
		// An empty list means the body has no map of this kind; the message appends the class to
		// the prefix at strings[0].
		if (list.size() == 0) {
			throw new NoSuchElementException(strings[0]
					+ workflowClass);
		}
		PropertyMap pm2 = (PropertyMap) list.get(0);
		return (PropertyMap2) pm2;
	}

	public void setBodySource(Locatable bodySource) {
		this.bodySource = bodySource;
	}

	public void setPickProperty(PropertyMap2 pickProperty) {
		this.pickProperty = pickProperty;
	}

	public void setModelSource(Locatable modelSource) {
		this.modelSource = modelSource;
	}

	@Override
	public Object process(Object input) throws ValidationException2 {
		return process((GeoModellingLocator) input);
	}

	/**
	 * True when assertions are off for this class, which turns the argument check in applyVelocity
	 * into a no-op.
	 */
	static final boolean assertionsDisabled = !DeliveryVelocityModellingProcess.class
			.desiredAssertionStatus();

    /**
     * Gives a one-character literal a fixed XOR before the keyed pass; longer literals are left as
     * they are.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x04;
        return chars;
    }


    // XORs each character with a key that repeats every five characters
    private static String decodeXor(char[] chars){
        // Mutates the fresh array that toXorChars produced and interns the result, so equal names
        // share one instance.
        char[] result = chars;
        for(int i = 0, len = result.length; i < len; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 7;
                break;
            case 1:
                key = 66;
                break;
            case 2:
                key = 84;
                break;
            case 3:
                key = 111;
                break;
            default:
                key = 4;
                break;
            }
            result[i] ^= key;
        }
        return new String(result).intern();
    }
	
}
