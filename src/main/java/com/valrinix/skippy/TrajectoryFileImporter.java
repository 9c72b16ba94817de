/*
 * Built-in function that reads a well trajectory file named by its single string argument and
 * returns a group value. WellDsFileHandler parses the file, and measured depth, true vertical
 * depth and the absolute X and Y coordinates are each read in metres. These arrays feed two nested
 * groups of RealCurve values: one pairs X and Y with measured depth, the other pairs them with
 * true vertical depth.
 */
package com.valrinix.skippy;

import com.valrinix.earth.well.WellDsFileHandler;
import com.valrinix.earth.well.WellTrajectory;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.IOException;

import org.jscience.physics.units.SI;

public class TrajectoryFileImporter extends AbstractFunction {
	/**
	 * Index 0 is the function name, 1 the parameter name, 3 the read-error prefix, and 4 and 2 the
	 * names of the two result groups.
	 */
	private static String[] labels = new String[] {
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};
	@Override
	public String getName() {
		return labels[0];
	}
	
	public TrajectoryFileImporter() {
		super(
			ValueType.group,
			new ParamSpec[] {
				ParamSpec.ofString(labels[1])
			}
		);
	}
	
	@Override
	public Value invoke(Interpreter interpreter, Value[] args) {
		boolean earlyExit = AbstractValue.earlyExit;
		// The path is used as given, so java.io.File resolves a relative name against the working
		// directory.
		StringValue fileNameValue = interpreter.evalString(args[0]); 
		WellDsFileHandler reader = new WellDsFileHandler();
		WellTrajectory trajectory = null;
		try {
			trajectory = reader.read(new File(fileNameValue.value));
		}
		
		catch (IOException e) {
			// The IOException is rethrown wrapped, with the file name appended to the message so
			// the caller can see which path failed.
			throw new WrappedException(
				labels[3] +	fileNameValue.value,
				e
			);
		}
		// Reading uses the jscience SI.METER unit, while the curves built below are tagged with
		// javax.measure SI.METRE.
		double[] md = trajectory.getValuesInUnit(
			MeasurementType.measuredDepth,
			SI.METER
		);
		double[] tvd = trajectory.getValuesInUnit(
			MeasurementType.trueVerticalDepth,
			SI.METER
		);
		double[] x = trajectory.getValuesInUnit(
			MeasurementType.absoluteX,
			SI.METER
		);
		double[] y = trajectory.getValuesInUnit(
			MeasurementType.absoluteY,
			SI.METER
		);
		
		// Each inner group holds two unnamed curves, X then Y. Each RealCurve receives x or y with
		// its unit, followed by md or tvd with its unit, so the same depth array is shared by both
		// curves of a group.
		AliasMap result = new AliasMap(new ParamSpec[] {
			new ParamSpec(ValueType.group, labels[4], new AliasMap(new ParamSpec[] {
				new ParamSpec(ValueType.curve, "", new RealCurve(
					x,
					javax.measure.unit.SI.METRE,
					md,
					javax.measure.unit.SI.METRE
				)),
				new ParamSpec(ValueType.curve, "", new RealCurve(
					y,
					javax.measure.unit.SI.METRE,
					md,
					javax.measure.unit.SI.METRE
				))
			})),
			new ParamSpec(ValueType.group, labels[2], new AliasMap(new ParamSpec[] {
				new ParamSpec(ValueType.curve, "", new RealCurve(
					x,
					javax.measure.unit.SI.METRE,
					tvd,
					javax.measure.unit.SI.METRE
				)),
				new ParamSpec(ValueType.curve, "", new RealCurve(
					y,
					javax.measure.unit.SI.METRE,
					tvd,
					javax.measure.unit.SI.METRE
				))
			}))
		});
		
		if(earlyExit) {
			Memento.counter++;
		}
		return result;
	}
	
	private static char[] prepareChars(String val) {
		char[] bits = val.toCharArray();
		if(bits.length ==  1) {
			bits[0] = (char) (bits[0] ^ 0x50);
		}
		return bits;
	}
	/**
	 * XORs each character with a key chosen by index modulo 5; index 2 gives key 0x6b.
	 */
	private static String decodeString(char[] bits) {
		int max = bits.length;
		for(int i = 0; i < max; i++) {
			int key = 0;
			switch(i % 5) {
				case 0: key = 0x3a; break;
				case 1: key = 0x58; break;
				case 2: key = 0x6b; break;
				case 3: key = 0x68; break;
				default:
					key = 0x50;
			}
			bits[i] = (char) (bits[i] ^ key);
		}
		return new String(bits).intern();
	}
}
