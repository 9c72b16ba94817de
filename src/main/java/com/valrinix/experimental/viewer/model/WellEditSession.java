package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Marker;
import com.valrinix.earth.well.WellBase;

import java.util.Iterator;

/**
 * One run of marker editing in a well view model: moves, clears, adds and renames the markers of
 * wells. It starts when editing is switched on and ends when it is switched off.
 */
public class WellEditSession {

    final WellViewModel owner;

    WellEditSession(final WellViewModel owner) {
        this.owner = owner;
    }

    /** A marker name as typed, without the blanks around it and with inner runs of blanks made one. */
    public static String normalizeName(final String name) {
        // trim drops the outer whitespace and \s+ folds inner runs, e.g. "  Top  A\t B " becomes
        // "Top A B". A null name throws.
        return name.trim().replaceAll("\\s+", " ");
    }

    /** The key a stored marker name is found under: its normalized form. */
    public static String toKey(final String name) {
        // Keys and shown names normalize the same way, so names differing only in blanks share a
        // key.
        return normalizeName(name);
    }

    public void setMarkerDepth(final WellBase well, final Marker marker, final float depth) {
        // setValueNotify, so listeners of the depth hear of the move.
        marker.depth.setValueNotify(Float.valueOf(depth));
    }

    /** Leaves the marker in the well without a depth. */
    public void clearMarkerDepth(final WellBase well, final Marker marker) {
        // NaN stands for no depth; the marker stays in the well's list.
        marker.depth.setValueNotify(Float.valueOf(Float.NaN));
    }

    /** Sets the depth of the well's marker of that name, adding the marker when the well has none. */
    public void setMarkerDepthByName(final WellBase well, final String name, final float depth) {
        // findMarker's match decides; on a miss the new marker gets the name as given, not
        // normalized.
        final Marker marker = well.findMarker(name);
        if (marker != null) {
            setMarkerDepth(well, marker, depth);
        } else {
            well.markers.addItem(new Marker(name, depth));
        }
    }

    /** Takes the marker out of the well (as the remove-marker action asks). */
    public void applyMarker(final WellBase well, final Marker marker) {
        // Only removes the marker from the well's list; its own values are left as they are.
        well.markers.remove(marker);
    }

    public void renameMarker(final WellBase well, final Marker marker, final String name) {
        // Stored as given; callers wanting a consistent key normalize the name first.
        marker.name.setValueNotify(name);
    }

    /** setMarkerDepth, as the measuring view names it. */
    public void applyToMarker(final WellBase well, final Marker marker, final float depth) {
        setMarkerDepth(well, marker, depth);
    }

    /** setMarkerDepthByName, as the measuring view names it. */
    public void applyToDepth(final WellBase well, final String name, final float depth) {
        setMarkerDepthByName(well, name, depth);
    }

    /** Marker edits from the measuring chart: a dragged marker's new depth (setMarkerDepth), the marker a measure goes to. */
    public void update(final WellBase well, final Marker marker, final float depth) {
        setMarkerDepth(well, marker, depth);
    }

    /** getDepthRange: the marker name a measured depth goes to, or null. */
    public String getTarget() {
        return getDepthRange();
    }

    /** Selects the entry of the marker's name alone, so measured depths go to it. */
    public void setMarker(final WellBase well, final Marker marker) {
        // A name with no entry gives null, which no entry equals, so every entry is deselected.
        final ViewerProperty target = owner.findItem((String) marker.name.getValue());
        for (final Iterator it = owner.itemList.iterator(); it.hasNext();) {
            final ViewerProperty entry = (ViewerProperty) it.next();
            // Compared by identity, so only the found entry ends up selected and all others are
            // cleared.
            entry.selected.setValueNotify(Boolean.valueOf(entry == target));
        }
    }

    /** The name of the marker entry selected in the model (the one a measured depth goes to), or null. */
    public String getDepthRange() {
        for (final Iterator it = owner.itemList.iterator(); it.hasNext();) {
            final ViewerProperty entry = (ViewerProperty) it.next();
            // Boolean.TRUE.equals counts null as not selected; the first selected entry in list
            // order wins.
            if (Boolean.TRUE.equals(entry.selected.getValue())) {
                return entry.getName();
            }
        }
        return null;
    }
}
