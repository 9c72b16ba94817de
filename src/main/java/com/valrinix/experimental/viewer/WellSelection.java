/*
 * Tracks how one well's curve model is aligned to a marker in a multi-well display, and publishes
 * the result as a negated depth through depthValue. updateSelection aligns to the marker named by
 * the owner's selected settings. When that fails, findNearestWell borrows the alignment of the
 * neighbouring selections that the owner reports before and after this model. It matches markers
 * by name and keeps the neighbour's spacing. matchDepth converts the depth according to the
 * owner's curve kind and sets currentWell, which neighbouring selections read in their own
 * findNearestWell.
 */
package com.valrinix.experimental.viewer;


import java.util.ArrayList;

import com.valrinix.earth.well.Marker;
import com.valrinix.earth.well.WellBase;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;

/**
 * Selection for an individual well in multi-well displays.
 */
public class WellSelection {

    /**
     * The model's well, captured once at construction. matchDepth reads its transforms from this
     * field, while updateSelection looks the well up again through the model.
     */
    public final WellBase wellRef;
    public ArrayList wellList;
    public ProductTreeModel2 selectedWell;
    public WellLinkDataset selectedWellName;
    final CurveSet owner;
    /**
     * Observable depth shared with listeners. It holds the negated converted marker depth, 0.0
     * when nothing is aligned by name, or null when conversion fails.
     */
    public ObservableValue depthValue;
    public final AbstractCurveModel model;
    /** model, as the measuring chart's drag names it. */
    public final AbstractCurveModel axis;
    public Marker currentWell;
    public ItemList2 markerSet;
    public ArrayList markerList;
    /** The shown curve's value range and sample count the well track follows, and the curve's name. */
    public final com.valrinix.util.Property horizonState = new com.valrinix.util.Property("horizonState"),
            markerState = new com.valrinix.util.Property("markerState"), nameState = new com.valrinix.util.Property("nameState");
    private static String depthLabel = xorDecode(toXorChars(""));

    /**
     * Starts with depth 0.0 and empty per-index collections. model and axis refer to the same
     * object.
     */
    public WellSelection(CurveSet owner, AbstractCurveModel model) {
        this.owner = owner;
        this.depthValue = ObservableValue.create(depthLabel, 0.0);
        this.model = model;
        this.axis = model;
        this.wellRef = this.model.getWell();
        this.wellList = new ArrayList();
        this.markerSet = new ItemList2();
        this.markerList = new ArrayList();
    }

    /**
     * Resizes all three per-index collections to nextSeq through the owner, so they keep the same
     * length. The owner decides how entries are added or dropped.
     */
    public void applyIndex(int nextSeq) {
        owner.resizeList(wellList, nextSeq);
        owner.resizeItems(markerSet, nextSeq);
        owner.resizeList(markerList, nextSeq);
    }

    /**
     * Returns the number of entries in markerSet, which is the index the next appended entry would
     * receive.
     */
    public int getMarkerIndex() {
        return markerSet.size();
    }

    /**
     * Aligns exactly at the marker's own depth, with zero offset.
     */
    boolean matchWell(Marker match) {
        return matchDepth(match, 0.0);
    }

    /**
     * Aligns at marker's depth shifted by nextMarker's depth minus curMarker's depth. For example,
     * marker at 1200, nextMarker at 1500 and curMarker at 1450 give a target of 1250.
     */
    boolean matchRange(Marker marker, Marker nextMarker, Marker curMarker) {
        return matchDepth(marker, (Float)nextMarker.depth.getValue() - (Float)curMarker.depth.getValue());
    }

    /**
     * Converts the target depth according to the owner's curve kind. MDKB uses the target as it
     * is, TVD passes it through the well's visible-property Evaluable, and TVDSS passes it through
     * the units-property Evaluable. A NaN result clears currentWell, publishes null and returns
     * false. Otherwise currentWell becomes match, the negated value is published, and the method
     * returns true.
     */
    boolean matchDepth(Marker match, double delta) {
        int flag = CurveSet.breakOnFirst;
        double depth = (Float)match.depth.getValue();
        double target = depth + delta;
        double value = Double.NaN;
        switch ((CurveKind) owner.kind.getValue()) {

            case MDKB:
                value = target;
                // While breakOnFirst is zero, each case stops after its own conversion. A nonzero
                // value lets MDKB fall into TVD and TVD into TVDSS, and each later conversion,
                // again applied to target, replaces the value.
                if (flag == 0) {
                    break;
                }
            case TVD:
                Evaluable wf = (Evaluable)wellRef.getVisibleProperty().getValue();
                if (wf == null) {
                    break;
                }
                value = wf.evaluate(target);
                if (flag == 0) {
                    break;
                }
            case TVDSS:
                Evaluable units = (Evaluable)wellRef.getUnitsProperty().getValue();
                if (units != null) {
                    value = units.evaluate(target);
                }
        }

        // NaN here means either a missing transform or a curve kind with no case in the switch.
        if (Double.isNaN(value)) {
            currentWell = null;
            depthValue.setValueNotify((Object) null);
            return false;
        }
        currentWell = match;
        // The value is stored negated. For example, a converted depth of 1250 is published as
        // -1250.0.
        depthValue.setValueNotify(-value);
        return true;
    }

    /**
     * Aligns by the marker named in the owner's selected settings. It returns true when the result
     * is settled: alignment is off or there is no setting (depth 0.0), the name is null (depth
     * 0.0), or matchWell succeeds. It returns false when this well lacks the named marker or its
     * depth cannot be converted. findNearestWell treats false as the cue to try the neighbours.
     */
    public boolean updateSelection() {
        boolean visibilityMode = (Boolean) owner.enabledState.getValue();
        ViewerProperty selectionMode = (ViewerProperty) owner.selectedSettings.getValue();
        // Cleared first, so every path that does not reach matchDepth leaves no stale marker
        // behind.
        currentWell = null;
        if (visibilityMode && selectionMode != null) {
            String name = selectionMode.getName();
            if (name == null) {
                depthValue.setValueNotify(0.0);
                return true;
            }
            Marker marker = model.getWell().findMarker(name);
            if (marker != null) {
                return matchWell(marker);
            }
            depthValue.setValueNotify(0.0);
            return false;
        }
        // Avoids a redundant setValueNotify when the depth is already 0.0.
        if (depthValue.getValue() != null && (Double)depthValue.getValue() == 0.0) {
            return true;
        }
        depthValue.setValueNotify(0.0);
        return true;
    }

    /**
     * Falls back to neighbour alignment only when updateSelection returns false. It tries four
     * searches in order: markers above the previous selection's current marker, then above the
     * next selection's, then below the previous, then below the next. Each search walks the
     * neighbour's well until it finds a marker whose name also exists in this well, then calls
     * matchRange. For example, neighbour current at 1500, its marker A at 1450 and this well's A
     * at 1200 give a target of 1250.
     */
    public boolean findNearestWell() {
        int flag = CurveSet.breakOnFirst;
        if (updateSelection()) {
            return true;
        }
        Marker previousWell = null;
        WellSelection before = owner.previousOf(model);
        WellSelection after = owner.nextOf(model);
        WellBase well1 = (before == null) ? null : before.model.getWell();
        WellBase well2 = (after == null) ? null : after.model.getWell();
        // A neighbour with no current marker has no alignment to copy, so its searches are
        // skipped.
        if (before != null && before.currentWell != null) {
            Marker marker1 = well1.findPreviousMarker(before.currentWell);
            // While breakOnFirst is zero, the loop keeps walking markers until they run out. A
            // nonzero value stops it after one candidate.
            do {
                if (marker1 == null) {
                    break;
                }
                if (previousWell != null) {
                    break;
                }
                previousWell = wellRef.findMarker((String)marker1.name.getValue());
                if (previousWell != null) {
                    return matchRange(previousWell, before.currentWell, marker1);
                }
                marker1 = well1.findPreviousMarker(marker1);
            } while (flag == 0);
        }
        if (after != null && after.currentWell != null) {
            Marker marker1 = well2.findPreviousMarker(after.currentWell);
            do {
                if (marker1 == null) {
                    break;
                }
                if (previousWell != null) {
                    break;
                }
                previousWell = wellRef.findMarker((String)marker1.name.getValue());
                if (previousWell != null) {
                    return matchRange(previousWell, after.currentWell, marker1);
                }
                marker1 = well2.findPreviousMarker(marker1);
            } while (flag == 0);
        }
        if (before != null && before.currentWell != null) {
            Marker marker1 = well1.findNextMarker(before.currentWell);
            do {
                if (marker1 == null) {
                    break;
                }
                if (previousWell != null) {
                    break;
                }
                previousWell = wellRef.findMarker((String)marker1.name.getValue());
                if (previousWell != null) {
                    return matchRange(previousWell, before.currentWell, marker1);
                }
                marker1 = well1.findNextMarker(marker1);
            } while (flag == 0);
        }
        // If none of the four searches finds a shared marker name, the method returns false and
        // currentWell stays null from updateSelection.
        if (after != null && after.currentWell != null) {
            Marker marker1 = well2.findNextMarker(after.currentWell);
            do {
                if (marker1 == null) {
                    return false;
                }
                if (previousWell != null) {
                    return false;
                }
                previousWell = wellRef.findMarker((String)marker1.name.getValue());
                if (previousWell != null) {
                    return matchRange(previousWell, after.currentWell, marker1);
                }
                marker1 = well2.findNextMarker(marker1);
            } while (flag == 0);
        }
        return false;
    }

    private static char[] toXorChars(String string) {
        char[] result = string.toCharArray();
        if (result.length == 1) {
            result[0] ^= "==".charAt(0);
        }

        return result;
    }

    // Reverses the XOR encoding of a string constant.
    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= ">\bye=".charAt(i % 5);
        }

        return new String(chars).intern();
    }

}
