/*
 * A track model over a TraceSeries for viewing well log curves. Its primary axis comes from
 * buildAxis, and its data source and transformed samples are delegated to the series. toPoint maps
 * a geographic position onto track coordinates through both axes. The title is a fixed string from
 * decodeString.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.TransformBase;

import java.awt.geom.Point2D;

/**
 * Track for visualizing well log curves.
 *
 */
public class LogTrackModel
        extends AbstractSourcedModel
        implements ViewerMarker {

	static private String string = decodeString(toXorChars(""));

    /**
     * Create a log track model for the specified trace.
     */
    public LogTrackModel(TraceSeries source) {
        // Initialization runs only after the superclass has stored the source.
        super(source);
        init();
    }

    @Override
    public AxisRangeModel primaryAxis() {
        // Calls buildAxis on every call.
        return buildAxis();
    }

    /** The section the track follows (its source, a TraceSeries). */
    public AbstractSeismicModel getSeries() {
        return source;
    }

    public final TransformBase getDataSource() {
        // The cast relies on the constructor accepting only a TraceSeries as source.
        return ((TraceSeries) source).createSampleSet();
    }

    /**
     * Projects (startPosition, undetemrined) with the given reference's projection, brings the
     * result back through this track's inverse projection, and scales its y on the primary axis;
     * stopPosition, scaled on the secondary axis, gives the second coordinate.
     */
    public Point2D.Double toPoint(double startPosition, double undetemrined, double stopPosition, GeoReference serviceConfiguration) {
        Point2D.Double result = serviceConfiguration.getProjection().apply(startPosition, undetemrined);
        result = getGeoReference().getInverseProjection().transform(result);
        return new Point2D.Double(
                primaryAxis().toScaled(result.getY()),
                secondaryAxis().toScaled(stopPosition));
    }

    public final TransformBase sampleAt(final GeoReference owner) {
        // Delegates to the series, wrapping its samples in the given reference's transform.
        return ((TraceSeries) source).wrapWithTransform(owner);
    }

	@Override
	public String getTitle() {
		return string;
	}

   /**
    * A one-character input has its character XORed with a fixed key; any other length comes back
    * unchanged.
    */
   private static char[] toXorChars(String s) {
    char[] inputChars = s.toCharArray();
    if(inputChars.length ==  1) {
       inputChars[0] = (char) (inputChars[0] ^ 120);
       return inputChars;
    }
    return inputChars;
     
}
 
/**
 * XORs each character in place with one of five keys chosen by its index mod 5, and returns the
 * interned result.
 */
private static String decodeString(char[] inputChars) {
    for (int i = 0, len = inputChars.length; i < len; i++) {
        char chr = inputChars[i];
        switch(i % 5) {
                case 0:
                  chr ^= 38;
                  break;
                case 1:
                  chr ^= 118;
                  break; 
                case 2:
                  chr ^= 68;
                  break;
                case 3:
                  chr ^= 102;
                  break;
                default:
                  chr ^= 120;
        }
        inputChars[i] = chr;
    }
    return new String(inputChars).intern();
}
    /** The volume of the section shown (the sync listener matches it with the selection's). */
    public VolumeModel getSourceId() { return source.getVolume(); }
}
