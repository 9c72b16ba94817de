/*
 * Fills a grid map over a workflow extent by evaluating a prebuilt ExpressionFunction at each
 * cell's first two ordinates, then appends the map as the primary sampling result. Unlike
 * FunctionDefinedSource, it neither clips the extent nor switches coordinate system; cells come
 * straight from the extent. getHistory lists the top-level expression followed by each named
 * sub-function of the engine. FunctionListPanel.singleEntryMode limits both the grid walk and the
 * history list to their first entry.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.propertymap.GridPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.WorkflowResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HorizonFunctionSource implements com.valrinix.workflow.Process {

    /**
     * Held by reference, so evaluation and history both read the engine's current expression and
     * functions.
     */
    private ExpressionFunction functionEngine;
    private static String[] strings={ xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")) };

    public HorizonFunctionSource(ExpressionFunction functionEngine) {
        this.functionEngine = functionEngine;
    }

    public ExtentLookup process(ExtentLookup extentLookup) {

        PropertyMap propertyMap = processExtents(extentLookup.getExtent());
        WorkflowResult result = new WorkflowResult(SamplingMethod.PRIMARY,propertyMap);
        extentLookup.addEntry(result);
        return extentLookup;
    }

    public PropertyMap2 processExtents(Extent2 extent) {
        boolean singleEntry = FunctionListPanel.singleEntryMode;
        PropertyMap2 propertyMap = GridPropertyMap.fromExtent(extent);
        
        List<Coordinate> cellExtents = extent.getChildren();
        for (Coordinate cellExtent : cellExtents) {
            // Ordinates 0 and 1 become the function's two arguments, and the double result is
            // narrowed to float.
            float height = (float) functionEngine.evaluate(cellExtent.getOrdinate(0), cellExtent.getOrdinate(1));
            propertyMap.moveAlong(cellExtent, height);
            // Checked after every cell, so an interrupted thread stops the walk with a
            // RuntimeException.
            if (Thread.currentThread().isInterrupted()) {
                throw new RuntimeException(strings[0]);
            }
            if (singleEntry) {
                // add only one cell when in single entry mode
                break;
            }
        }

        return propertyMap;
    }

    @Override
    public FormattedNode getHistory() {
        boolean singleEntry = FunctionListPanel.singleEntryMode;
        List<String[]> function = new ArrayList();
        // The first row always holds the top-level expression, whatever the mode.
        function.add(new String[]{HorizonFunctionSource.strings[2],""+functionEngine.getExpression()});
        Map<String, BivariateFunction> history = functionEngine.getFunctions();
        Set<String> functionNames = history.keySet();
        // Row order, and which sub-function is kept in single-entry mode, follow the iteration
        // order of the map returned by getFunctions.
        for (String functionName : functionNames) {
            BivariateFunction bivariateFunction = history.get(functionName);
            // String concatenation gives the function's toString form, or "null" for a null entry.
            function.add(new String[]{functionName,""+bivariateFunction});
            if (singleEntry) {
                break;
            }
        }
        return new FormattedNode(HorizonFunctionSource.strings[1],function.toArray(new String[0][]));
    }

	// XOR-decodes an entry of the string table.
	private static char[] xorChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 107;
		}
		return chars;
	}

	private static String xorDecode(char[] chars) {
		int offset = 0;
		int len = chars.length;
		for (int i = offset; i < len; i++) {
			chars[i] ^= (i % 5 == 0 ? 98 : (i % 5 == 1 ? 47 : (i % 5 == 2 ? 38 : (i % 5 == 3 ? 19 : 107))));
		}
		return new String(chars).intern();
	}

	@Override
	public Object process(Object object) throws ValidationException2 {
		return this.process((ExtentLookup) object);
	}

}
