/*
 * Resolves a 2D point from a viewer model's source, with the branch chosen by the source's type. A
 * GeoReference source projects the X and Y positions through its projection. A GeoModel2 source
 * finds the named layer and takes its point at the Z position. Missing inputs give null, and any
 * other source type raises IllegalArgumentException with a prefix that the static initializer
 * prepares once.
 */
package com.valrinix;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.Labelled;
import com.valrinix.experimental.viewer.model.ViewerModel5;

import fj.F5;

import java.awt.geom.Point2D;

/** Resolves a point from the source of a viewer model. */
class PointResolver implements F5<ViewerModel5, Float, Float, String, Float, Point2D> {
    
    final WellModel2 owner;

    PointResolver(WellModel2 owner) {
        this.owner = owner;
    }

    @Override
    public Point2D f(ViewerModel5 viewerModel,
            Float positionX, Float positionY, String layerName, Float positionZ) {
        if (viewerModel == null || viewerModel.getSource() == null) {
            return null;
        }
        final Labelled source = viewerModel.getSource();
        if (source instanceof GeoReference) {
            GeoReference georef = (GeoReference) source;
            // Only X and Y are used for a georeference; the layer name and Z are ignored on this
            // branch.
            if (positionX == null || positionY == null) {
                return null;
            }
            return georef.getProjection().project(positionX, positionY);
        } else if (source instanceof GeoModel2) {
            GeoModel2 model = (GeoModel2) source;
            // A layer name that the model does not know yields null rather than an exception.
            if (layerName == null || positionZ == null || model.getLayer(layerName) == null) {
                return null;
            }
            return model.getLayer(layerName).pointAt(positionZ);
        } else {
            // The message appends the source's string form to the prefix.
            throw new IllegalArgumentException(messagePrefix + source);
        }
    }
    
    private static final String messagePrefix;

    /**
     * A one-character literal is XORed with '7' first; the result then goes through decodeString.
     */
    private static char[] decodeChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= '7';
        return ac;
    }

    /**
     * XORs each character in place with one of five keys chosen by index modulo 5, then returns an
     * interned String built from the array.
     */
    private static String decodeString(char ac[])
    {
        char ac2[] = ac;
        int i = ac2.length;
        for(int j = 0; j < i; j++)
        {
            char ac1[] = ac2;
            int k = j;
            char c = ac1[k];
            char c1;
            switch(j % 5)
            {
            case 0: // '\0'
                c1 = 'd';
                break;

            case 1: // '\001'
                c1 = '\005';
                break;

            case 2: // '\002'
                c1 = 'I';
                break;

            case 3: // '\003'
                c1 = '5';
                break;

            default:
                c1 = '7';
                break;
            }
            ac1[k] = (char)(c ^ c1);
        }

        return (new String(ac2)).intern();
    }

    static 
    {
        // Runs once during class initialization, so the prefix is set before any call to f can
        // reach the exception.
        messagePrefix = decodeString(decodeChars(""));
    }
}
