/*
 * Workflow step that attaches a configured property map to the body taken from the incoming
 * locator, then publishes both the map and the body back into that locator. setProperty must be
 * called before process or getHistory, since getHistory calls toString on the property. process
 * stores the body's name for getHistory to report.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.geomodel.GeoBody;
import com.valrinix.earth.geomodel.workflow.GeoModellingConstants;
import com.valrinix.earth.geomodel.workflow.GeoModellingLocator;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.ComponentProperty;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.WorkflowResult;

public class GeoBodyPropertySource implements Process {

	private PropertyMap2 property;
	/**
	 * Defaults to the component property under the body key; the cast in process requires a
	 * GeoBody.
	 */
	private Locatable bodySource = new ComponentProperty(GeoModellingConstants.bodyKey);
	private String bodyName = "";

	/**
	 * Labels for getHistory: index 0 labels the body name, 1 labels the property and 2 is the node
	 * title.
	 */
	private static String[] strings = {
            decodeXor(toXorChars("")), //$NON-NLS-1$;
            decodeXor(toXorChars("")), //$NON-NLS-1$;
            decodeXor(toXorChars("")), //$NON-NLS-1$;
    };

	@Override
	public FormattedNode getHistory() {
		// Until a run happens, the body-name row shows the field's initial value.
		String[][] values = new String[][] {
				new String[] { strings[0], bodyName }, //$NON-NLS-1$
				new String[] { strings[1], property.toString() }, //$NON-NLS-1$
		};
		return new FormattedNode(strings[2], values); //$NON-NLS-1$

	}

	public GeoModellingLocator process(GeoModellingLocator inputLocator) {
		GeoBody gb = (GeoBody) bodySource.accept(inputLocator);
		bodyName = gb.getName();

		gb.addProperty(property);
		// The map goes under the property-map key and the body under the body key, so later steps
		// can pick up either one.
		inputLocator.addEntry(new WorkflowResult(GeoModellingConstants.propertyMapKey, property)); 
		inputLocator.addEntry(new WorkflowResult(GeoModellingConstants.bodyKey, gb)); 

		return inputLocator;
	}

	public void setBodySource(Locatable bodySource) {
		this.bodySource = bodySource;
	}

	public void setProperty(PropertyMap2 property) {
		this.property = property;
	}

	/**
	 * Generic Process entry point; the input must be a GeoModellingLocator or the cast throws.
	 */
	@Override
	public Object process(Object input) throws ValidationException2 {
		return process((GeoModellingLocator) input);
	}

    /**
     * A one-character literal is XORed with a fixed constant before the keyed pass; other literals
     * pass through unchanged.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x5a;
        return chars;
    }


    // XORs each character with a key that repeats every five characters
    private static String decodeXor(char[] chars){
        // Changes the fresh array from toCharArray in place and interns the resulting String.
        char[] result = chars;
        for(int i = 0, len = result.length; i < len; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 108;
                break;
            case 1:
                key = 67;
                break;
            case 2:
                key = 109;
                break;
            case 3:
                key = 104;
                break;
            default:
                key = 90;
                break;
            }
            result[i] ^= key;
        }
        return new String(result).intern();
    }
	
}
