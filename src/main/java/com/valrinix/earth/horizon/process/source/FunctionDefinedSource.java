/*
 * Builds a gridded surface by evaluating a user-supplied Jep expression at each cell of a workflow
 * extent, then appends the resulting map to the extent lookup as the primary sampling result. The
 * constructor declares four variables and parses the expression once, so a malformed expression
 * fails when the object is built. For each cell, evaluateFunction rebinds those same variables and
 * evaluates the stored parse tree. The single Jep instance is state shared by every call on this
 * object, and FunctionListPanel.singleEntryMode stops the grid walk after the first cell.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.earth.propertymap.GridPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.WorkflowResult;
import com.singularsys.jep.EvaluationException;
import com.singularsys.jep.Jep;
import com.singularsys.jep.JepException;
import com.singularsys.jep.ParseException;
import com.singularsys.jep.reals.RealEvaluator;

import java.util.List;

public class FunctionDefinedSource implements com.valrinix.workflow.Process {

    private String function;
    /**
     * Real-valued evaluator; between the constructor and each evaluateFunction call it holds both
     * the parsed expression and the current variable values.
     */
    private Jep jep = new Jep(new RealEvaluator());
    private static String[] strings={ xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")) };

    public FunctionDefinedSource(String function) {
        this.function = function;
        // Because undeclared variables are disallowed, the parse below rejects any name other than
        // the four declared here, so the variables must be added before parse is called.
        jep.setAllowUndeclared(false);
        // Implicit multiplication lets adjacent terms such as 2x parse as 2*x.
        jep.setImplicitMul(true);
        try {
            jep.addVariable(strings[4],0);
            jep.addVariable(strings[1],0);
            jep.addVariable("",0);
            jep.addVariable("",0);
            // Parsing stores the expression tree inside jep, and evaluateD later evaluates that
            // stored tree, so every later evaluation depends on this call succeeding.
            jep.parse(function);
        } catch (ParseException e) {
            // ParseException is caught ahead of the general JepException, so a syntax error
            // reports the expression text while other Jep failures use the second message.
            throw new RuntimeException(strings[7]+function+strings[8]+e.getMessage());
        } catch (JepException e) {
            throw new RuntimeException(strings[3]+e.getMessage());
        }
    }

    public ExtentLookup process(ExtentLookup extentLookup) {

        PropertyMap propertyMap = processExtents(extentLookup.getExtent());
        WorkflowResult result = new WorkflowResult<PropertyMap>(SamplingMethod.PRIMARY, propertyMap);
        extentLookup.addEntry(result);
        return extentLookup;
    }

    /**
     * Creates a grid map for the extent, clips the extent in a surface coordinate system centred
     * on the extent's centre, and walks the clipped cells in order, writing one height per cell.
     * Each cell passes both its rounded local x/y measures and its UTM easting/northing, so the
     * expression may use either pair.
     */
    public PropertyMap2 processExtents(Extent2 extent) {
        boolean singleEntry = FunctionListPanel.singleEntryMode;

        PropertyMap2 propertyMap = GridPropertyMap.fromExtent(extent);
        
        CoordinateSystem coordinateSystem = SurfaceCoordSystem.fromLocation(extent.getCentre());
        Extent2 extent2D = coordinateSystem.clip(extent);

        List<Coordinate> cellExtents = extent2D.getChildren();

        for (Coordinate cellExtent : cellExtents) {
            int x = coordinateSystem.roundedMeasureX(cellExtent);
            int y = coordinateSystem.roundedMeasureY(cellExtent);
            double easting = cellExtent.getUtmX();
            double northing = cellExtent.getUtmY();
            float height = evaluateFunction(x, y, easting, northing);
            // moveAlong records this cell's height in the grid map.
            propertyMap.moveAlong(cellExtent, height);
            // Checked after every cell, so cancelling the worker thread ends the walk with a
            // RuntimeException; isInterrupted leaves the thread's interrupt flag set.
            if (Thread.currentThread().isInterrupted()) {
                throw new RuntimeException(strings[0]);
            }
            // In single-entry mode only the first clipped cell is evaluated and written; later
            // cells are never visited.
            if (singleEntry) {
                break;
            }
        }
        return propertyMap;
    }

    /**
     * Rebinding the names declared in the constructor replaces their values, and evaluateD reuses
     * the tree parsed at construction. The double result is narrowed to float, so values beyond
     * float range become infinity and precision drops to about seven significant digits.
     */
    private float evaluateFunction(int x, int y, double easting, double northing) {
        double height = Double.NaN;
        try {
            jep.addVariable(strings[4],x);
            jep.addVariable(strings[1],y);
            jep.addVariable("",easting);
            jep.addVariable("",northing);
            height = jep.evaluateD();
        } catch (EvaluationException e) {
            throw new RuntimeException(strings[2]+e.getMessage());
        } catch (JepException e) {
            throw new RuntimeException(strings[3]+e.getMessage());
        }
        return (float) height;
    }

    @Override
    public FormattedNode getHistory() {
        // This local array shadows the static table and holds a single label/value row containing
        // the expression text.
        String[][] strings={{ FunctionDefinedSource.strings[5],""+function}};
        return new FormattedNode(FunctionDefinedSource.strings[6],strings);
    }

	// XOR-decodes an entry of the string table.
	private static char[] xorChars(String arg) {
		char[] chars = arg.toCharArray();
		// A one-character input gets an extra XOR here before xorDecode applies its position-based
		// key.
		if (chars.length == 1) {
			chars[0] ^= 20;
		}
		return chars;
	}

	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
	 * is interned.
	 */
	private static String xorDecode(char[] chars) {
		int offset = 0;
		int len = chars.length;
		for (int i = offset; i < len; i++) {
			chars[i] ^= (i % 5 == 0 ? 65 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 36 : (i % 5 == 3 ? 32 : 20))));
		}
		return new String(chars).intern();
	}

	/**
	 * Generic workflow entry point; the cast means any argument that is not an ExtentLookup raises
	 * ClassCastException.
	 */
	@Override
	public Object process(Object object) throws ValidationException2 {
		return this.process((ExtentLookup) object);
	}

}
