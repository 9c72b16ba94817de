/*
 * Workflow process that, on every run, appends one fixed PropertyPointMap to the extent lookup
 * under the parametric kind and does not read the lookup's extent. The map is set at construction
 * and never replaced, so each run adds the same instance. Its history node carries only a name
 * decoded once at class load, with no detail rows.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.ParametricKind;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.WorkflowResult;

/**
 * Process that supplies a fixed property point map as the parametric source.
 */
public class PropertyPointMapSource implements com.valrinix.workflow.Process {

    private PropertyPointMap propertyPointMap;
    private static String historyName=xorDecode(xorChars(""));

    public PropertyPointMapSource(PropertyPointMap propertyPointMap) {
        this.propertyPointMap = propertyPointMap;
    }

    @Override
    public FormattedNode getHistory() {
        // The cast selects the String[][] constructor overload and gives the node no detail rows.
        return new FormattedNode(historyName, (String[][]) null);
    }

    public ExtentLookup process(ExtentLookup extentLookup) {
        WorkflowResult workflowResult = new WorkflowResult<PropertyPointMap>(ParametricKind.KIND, propertyPointMap);
        extentLookup.addEntry(workflowResult);
        return extentLookup;
    }

	// XOR-decodes the history name.
	private static char[] xorChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 19;
		}
		return chars;
	}

	/**
	 * XORs each character with one of five keys chosen by index modulo 5, then interns the result.
	 */
	private static String xorDecode(char[] chars) {
		int offset = 0;
		int len = chars.length;
		for (int i = offset; i < len; i++) {
			chars[i] ^= (i % 5 == 0 ? 106 : (i % 5 == 1 ? 63 : (i % 5 == 2 ? 60 : (i % 5 == 3 ? 5 : 19))));
		}
		return new String(chars).intern();
	}

	@Override
	public Object process(Object object) throws ValidationException2 {
		return this.process((ExtentLookup) object);
	}

}
