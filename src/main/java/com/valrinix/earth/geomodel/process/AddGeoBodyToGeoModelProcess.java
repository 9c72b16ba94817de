/*
 * Pipeline step that takes a body and a model from the incoming locator, adds the body to the
 * model, and publishes both back into the same locator under the body and model keys. The two
 * Locatable sources default to component properties on those keys, and the setters can replace
 * them before process runs. process records both names so that getHistory, called after a run, can
 * report them.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.geomodel.GeoBody;
import com.valrinix.earth.geomodel.GeoModel;
import com.valrinix.earth.geomodel.workflow.GeoModellingConstants;
import com.valrinix.earth.geomodel.workflow.GeoModellingLocator;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.ComponentProperty;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.WorkflowResult;

public class AddGeoBodyToGeoModelProcess implements Process {

	/**
	 * Resolved against the locator on each run; the cast in process requires the result to be a
	 * GeoBody.
	 */
	private Locatable bodySource = new ComponentProperty(
			GeoModellingConstants.bodyKey);
	private Locatable modelSource = new ComponentProperty(
			GeoModellingConstants.modelKey);
	/**
	 * Filled in by process; until a run happens, getHistory reports these initial values.
	 */
	private String bodyName = "";
	private String modelName = "";

	/**
	 * Labels for getHistory: index 0 is the node title, 1 labels the body name and 2 the model
	 * name. Each is built once at class load by the two helpers below.
	 */
	private static String[] strings = {
            decodeXor(toXorChars("")), //$NON-NLS-1$;
            decodeXor(toXorChars("")), //$NON-NLS-1$;
            decodeXor(toXorChars("")), //$NON-NLS-1$;
    };

	@Override
	public FormattedNode getHistory() {
		String[][] values = new String[][] {
				new String[] { strings[2], modelName }, //$NON-NLS-1$
				new String[] { strings[1], bodyName }, //$NON-NLS-1$
		};
		return new FormattedNode(strings[0], values); //$NON-NLS-1$
	}

	public GeoModellingLocator process(GeoModellingLocator inputLocator) {

		// Either cast throws ClassCastException if a source resolves to another type.
		GeoBody gb = (GeoBody) bodySource.accept(inputLocator);
		GeoModel model = (GeoModel) modelSource.accept(inputLocator);
		bodyName = gb.getName();
		modelName = model.getName();
		
		// do the work
		model.addBodies(new GeoBody[] { gb });

		// Both objects are written back so that later steps reading the body and model keys get
		// these instances, even when a custom source fetched them from elsewhere.
		inputLocator.addEntry(new WorkflowResult(GeoModellingConstants.bodyKey,
				gb));
		inputLocator.addEntry(new WorkflowResult(
				GeoModellingConstants.modelKey, model));
		return inputLocator;
	}

	public void setBodySource(Locatable bodySource) {
		this.bodySource = bodySource;
	}

	public void setModelSource(Locatable modelSource) {
		this.modelSource = modelSource;
	}

	/**
	 * Generic Process entry point; the input must be a GeoModellingLocator or the cast throws.
	 */
	@Override
	public Object process(Object input) throws ValidationException2 {
		return process((GeoModellingLocator)input);
	}

    /**
     * Turns the literal into a char array. A one-character literal is first XORed with a fixed
     * constant; longer literals pass through unchanged.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x42;
        return chars;
    }


    // XORs each character with a key that repeats every five characters
    private static String decodeXor(char[] chars){
        // Works in place on the array, which toXorChars created fresh through toCharArray.
        char[] result = chars;
        for(int i = 0, len = result.length; i < len; i++) {
            int key;
            // The position modulo 5 picks the key; for example, index 7 gives 7 % 5 = 2 and uses
            // the third key.
            switch (i % 5) {
            case 0:
                key = 117;
                break;
            case 1:
                key = 26;
                break;
            case 2:
                key = 93;
                break;
            case 3:
                key = 23;
                break;
            default:
                key = 66;
                break;
            }
            result[i] ^= key;
        }
        // Interned so that equal labels share one String instance.
        return new String(result).intern();
    }
	
}
