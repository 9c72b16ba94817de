package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Interpolations;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.UndoRedoValue;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

/**
 * Interpolation model for individual well logs.
 */
public class WellPropertyModel {

	/**
	 * The default type of modeling used.
	 */
	final static Interpolations modelType = FunctionFactories.CONSTANT_C;
	/** The interpolation of the tabulated time-depth table. */
	final static FunctionFactories interpolator = FunctionFactories.DEFAULT;

	public final UndoRedoValue nameProperty = new UndoRedoValue(strings[0]);
	/** The time-depth table (a WellTopList), under the name the well models set it by. */
	public final UndoRedoValue path = nameProperty, topList = nameProperty;
	public final ObservableValue enabledFlag = new ObservableValue(strings[1], Boolean.FALSE);

	private ChangeListener listener = new ChangeRefresher(this);
	
	public final ValueWrapper base;
	public final ValueWrapper alternate;
	public final ValueWrapper offset;
	public final ValueWrapper lower;
	public final ValueWrapper evaluator; // holds an Evaluable
	/** The well's depth range (alternate), as the well views follow it. */
	public final ValueWrapper depthRangeSetting, depthProperty;
	
	public WellPropertyModel(){

		// listen for changes of the name
		nameProperty.addChangeListener(listener);
		
		// create a chain of values derived from the name
		base = nameProperty.filter(new SampleConverter2(this));
		alternate = nameProperty.map(new WellBoundsMapper(this));
		offset = nameProperty.map(new RangeConverter(this));		
		lower = base.filter(new WellModelMapper(this));
		evaluator = base.filter(new CurveConverter(this));
		depthRangeSetting = depthProperty = alternate;
	}
	
	/**
	 * Obtain the value of the well property at a certain depth.
	 * 
	 * @param depth the depth at which the property is evaluated.
	 * 
	 * @return the value of the well property, or NaN.
	 */
	public double evaluate(double depth){
		return evaluator.closeSection() ? Double.NaN : ((Evaluable) evaluator.get()).evaluate(depth);
	}
	private static String[] strings = {
			decode(toChars("")),
			decode(toChars(""))
	};
	private static char[] toChars(String strData) {
		char[] chars = strData.toCharArray();
		if(chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 0x65);
		}
		return chars;
	}
	private static String decode(char[] chars) {
		char[] caChData = chars;
		for(int i = 0, length = chars.length; i < length; i++){
			switch(i % 5) {
				case 0:
					caChData[i] = (char) (caChData[i] ^ 0x32);
					break;
				case 1:
					caChData[i] = (char) (caChData[i] ^ 0x7f);
					break;
				case 2:
					caChData[i] = (char) (caChData[i] ^ 0x60);
					break;
				case 3:
					caChData[i] = (char) (caChData[i] ^ 0x2c);
					break;
				default:
					caChData[i] = (char) (caChData[i] ^ 0x65);
					break;
			}
		}
		return new String(caChData).intern();
	}

}
