/*
 * Loads a gridded property map from a file on the first run, wraps it onto the workflow extent and
 * caches it, so later runs reuse that map without rereading the file. Every run appends two
 * entries to the extent lookup: the map as the primary sampling result, and a
 * KrigingParametricAdapter wrapping it under the parametric kind. The file is read in the
 * coordinate system looked up from the extent's centre. It is then tagged with the configured
 * property type and unit, and given the header FileDirectory reads from the same path.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.GriddedData;
import com.valrinix.earth.horizon.ParametricKind;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.propertymap.GridPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyMapIo;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.FileDirectory;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.WorkflowException;
import com.valrinix.workflow.WorkflowResult;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.units.Unit;

/**
 * Process that supplies a property map loaded from a file.
 */
public class PropertyMapSource implements com.valrinix.workflow.Process {

    private static final Logger logger = Logger.getLogger(PropertyMapSource.class.getName());

    private final File horizonFile;
    private final PropertyWorkflowClass type;
    private final Unit unit;
    /**
     * Filled by the first process call and never reset, so later calls get the map built for the
     * first call's extent.
     */
    private PropertyMap2 propertyMap;
    private static String[] strings={ xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")) };

    public PropertyMapSource(File horizonFile, PropertyWorkflowClass type, Unit unit) {
        this.horizonFile = horizonFile;
        this.type = type;
        this.unit = unit;
    }

    @Override
    public FormattedNode getHistory() {
        String[][] strings={ { PropertyMapSource.strings[2],horizonFile.getPath() } };
        return new FormattedNode(PropertyMapSource.strings[3],strings);
    }

    public ExtentLookup process(ExtentLookup extentLookup) {
        if (propertyMap == null) {
            Extent2 extent = null;
            // A WorkflowException from getExtent is swallowed, so a missing extent and an extent
            // without a centre both end in the same ValidationException below.
            try {
                extent = extentLookup.getExtent();
            } catch (WorkflowException e) {
                // a missing extent is rejected below
            }
            Space space = (extent == null) ? null : extent.getCentre();
            if (space == null) {
                throw new ValidationException(strings[4]);
            }
            propertyMap = loadHorizonFromFile(CoordinateSystem.lookup(space), horizonFile);
            if (extent != null) {
                // Wraps the loaded map in a grid map built from the extent.
                propertyMap = new GridPropertyMap(extent, propertyMap);
                if (FunctionListPanel.singleEntryMode) {
                    // In single-entry mode the grid map is passed once more through the
                    // single-argument GridPropertyMap constructor.
                    propertyMap = new GridPropertyMap(propertyMap);
                }
            }
        }
        WorkflowResult workflowResult = new WorkflowResult<PropertyMap>(SamplingMethod.PRIMARY, propertyMap);
        extentLookup.addEntry(workflowResult);
        // The adapter receives this process and the cached map, so each run creates a new adapter
        // over the same map.
        KrigingParametricAdapter kriging = new KrigingParametricAdapter(this, propertyMap);
        extentLookup.addEntry(new WorkflowResult<KrigingParametricAdapter>(ParametricKind.KIND, kriging));
        return extentLookup;
    }

    /**
     * Reads the file by its absolute path. An IOException is logged at WARNING with its cause,
     * then replaced by a RuntimeException that names the file but does not carry the original
     * exception as its cause.
     */
    public PropertyMap2 loadHorizonFromFile(Space space, File horizonFile) {
        try {
            GriddedData horizonGrid = PropertyMapIo.getInstance().readFile(horizonFile.getAbsolutePath(), CoordinateSystem.lookup(space));
            horizonGrid.setUnit(type, unit);
            horizonGrid.setHeader(FileDirectory.readHeader(horizonFile.getAbsolutePath()));
            return horizonGrid;
        } catch (IOException e) {
            logger.log(Level.WARNING, strings[0]+horizonFile,e);
            throw new RuntimeException(strings[1]+horizonFile);
        }
    }

	// XOR-decodes an entry of the string table.
	private static char[] xorChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 22;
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
			chars[i] ^= (i % 5 == 0 ? 88 : (i % 5 == 1 ? 59 : (i % 5 == 2 ? 70 : (i % 5 == 3 ? 48 : 22))));
		}
		return new String(chars).intern();
	}

	@Override
	public Object process(Object object) throws ValidationException2 {
		return this.process((ExtentLookup) object);
	}

}
