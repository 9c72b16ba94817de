package com.valrinix.experimental.viewer.model;

import java.awt.geom.Point2D;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.TransformBase;
import com.valrinix.experimental.TransformedPointSource;

public class SeismicViewModel extends AbstractSourcedModel implements ViewerMarker {

	
	public SeismicViewModel(TraceViewModel source) {
		super(source);
		attachAxisListeners();
	}

	@Override
	public AxisRangeModel primaryAxis() {
		return getPrimaryRange();
	}

	/** The crossline section's slice settings (its view state), as the two-section panel names them. */
	public SliceSettings getViewSettings() {
		return getSliceSettings();
	}

	/** Drops the rectangle being drawn on the section (clearPendingRect). */
	public void clear() {
		clearPendingRect();
	}

	public final TransformBase getDataSet() {
		return ((TraceViewModel) source).getTraceView();
	}
	
	public Point2D.Double toViewPoint(double x, double y, double z,
			GeoReference otherRef) {
		// project x,y with the other reference
		Point2D.Double tmpPoint = otherRef.getProjection().project(x, y);
	    // then back through this model's inverse projection
		Point2D.Double pp = (Point2D.Double) getGeoReference().getInverseProjection().transform(tmpPoint);
		double px = primaryAxis().toScaled(pp.getX());
		double pz = secondaryAxis().toScaled(z);
		return new Point2D.Double(px, pz);
	}
	
	public TransformBase viewFor(GeoReference otherRef) {
		TransformBase result = getDataSet();
		GeoReference thisRef = getGeoReference();
		if (thisRef != otherRef) {
			result = new TransformedPointSource(result, otherRef);
		}
		return result;
	}

	@Override
	public String getTitle() {
		return text;
	}
	private static String text = decodeString(toXorChars(""));
	
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 71);
		}
		return chars;
	}
	private static String decodeString(char[] chars) {
		char[] xchars = chars;
		for (int len = xchars.length, i = 0; i < len; i++) {
			int j = i % 5;
			int xorVal = 0;
			switch (j) {
			case 0:
				xorVal = 2;
				break;
			case 1:
				xorVal = 99;
				break;
			case 2:
				xorVal = 104;
				break;
			case 3:
				xorVal = 81;
				break;
			default:
				xorVal = 71;
				break;
			}
			xchars[i] = (char)(xchars[i] ^ xorVal);
		}

		return (new String(xchars)).intern();
	}
    /** The volume of the section shown (the sync listener matches it with the selection's). */
    public VolumeModel getSourceId() { return source.getVolume(); }
}
