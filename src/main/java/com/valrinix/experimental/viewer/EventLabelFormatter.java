/*
 * Builds a text label for a viewer mode from the selection model, and exposes this as a
 * three-argument function. The mode's ordinal goes through LabelTypeOrdinalMap to a case number.
 * Each case joins fixed pieces from the strings table with model values such as scale, offsets and
 * gather settings, or with the caller's dim1/dim2 text. When no 2D line or survey is set, the line
 * and survey names fall back to strings[7].
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.viewer.model.ViewerMode;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;

import fj.F3;

class EventLabelFormatter implements F3 {

	final PolygonEditorPanel owner;
	final SeismicSelectionModel model;

	EventLabelFormatter(PolygonEditorPanel panel, SeismicSelectionModel aModel) {
		owner = panel;
		model = aModel;
	}

	public String formatLabel(ViewerMode labelType, String dim1, String dim2) {
		SeismicLine loc2d = model.getLine2D();
		// With no 2D line, both name2d and surveyName become strings[7], so cases 4 and 8 still
		// produce a full label instead of throwing.
		String name2d = loc2d == null ? strings[7] : loc2d.getName();
		GeoModel2 survey = (loc2d == null) ? null : loc2d.getSurvey();
		String surveyName = survey == null ? strings[7] : survey.getName();
		switch (LabelTypeOrdinalMap.labelTypeOrdinals[labelType.ordinal()]) {
		case 1:
			return strings[9];

		case 2:
			return strings[11] + model.getScale();

		case 3:
			return strings[2] + model.offsetStart.getValue() + strings[4]
			+ model.offsetEnd.getValue() + strings[5] + dim1;

		case 4:
			return strings[6] + model.gatherFormat.getValue()
			+ strings[0] + model.gatherOffset.getValue() + strings[8] + name2d
			+ strings[5] + surveyName;

		case 5:
			return strings[2] + model.getScale() + strings[5]
			+ dim1;

		case 6:
			return strings[1] + model.getScale() + strings[5]
			+ dim1;

		case 7:
			return strings[10] + dim2;

		case 8:
			return strings[3] + name2d + strings[5]
			+ surveyName;

		// A mode that maps to 0, or to any number outside 1 to 8, gives an empty label rather than
		// an error.
		default:
			return "";
		}
	}

	@Override
	public Object f(Object event, Object dim1, Object dim2) {
		// Arguments other than a ViewerMode and two Strings cause a ClassCastException. A null
		// mode throws NullPointerException at ordinal().
		return formatLabel((ViewerMode) event, (String) dim1, (String) dim2);
	}
	
	private static String[] strings = new String[] { 
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};
	// Decodes the obfuscated string constants.
	private static char[] toXorChars(String input) { 
		char[] chars = input.toCharArray(); 
		if (chars.length == 1) chars[0] ^= 70; 
		return chars; 
	} 
	private static String xorDecode(char[] data) { 
		char[] chars = data; 
		for (int i = 0, len = chars.length; i < len; i++) { 
			int idx = i; 
			char c = chars[idx]; 
			int key; 
			switch (i % 5) { 
			case 0: key = 115; break; 
			case 1: key = 48; break; 
			case 2: key = 127; break; 
			case 3: key = 52; break; 
			default: key = 70; break; 
			} 
			chars[idx] = (char)(c ^ key); 
		} 
		return new String(chars).intern(); 
	} 

}
