/*
 * Computes colour scales for the named series of a SimulationModel; compute delegates to
 * buildGradient and the change sources are handed to the Thunk superclass. For the names in
 * iteration order it looks up a colour in the SeriesStyleMap, pushes it into the matching
 * ChartSeriesStyle and records it in a name-to-colour map. The result is a DistillTriple holding a
 * plain gradient that starts at white, a banded gradient with white at 0 and narrow white gaps
 * between bands, and that map. Null is returned when the model has no values, no entries, or a
 * colour is missing.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.Thunk;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ui.ColourPoint;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.util.ui.ColorRange;

import fj.P3;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class GradientTask extends Thunk {
    final Set names;
    final com.valrinix.util.SeriesStyleMap colorSource;
    final SimulationModel data;

    GradientTask(SimulationModel simulationmodel, ChangeSource as[], Set set, com.valrinix.util.SeriesStyleMap seriesstylemap) {
        super(as);
        data = simulationmodel;
        names = set;
        colorSource = seriesstylemap;
    }

    protected P3 buildGradient() {
        HashMap hashmap = new HashMap();
        // Null is returned before anything is built when the model has no values, so callers must
        // handle a null result.
        if(data.values == null)
            return null;
        ArrayList arraylist = new ArrayList();
        arraylist.add(new ColourPoint(0.0F, Color.WHITE));
        // The entry count n sets the band width 1/n; with no entries null is returned before the
        // division below.
        int i = data.entries.size();
        if(i == 0)
            return null;
        // Slot 0 holds white and slot j+1 holds the colour of the j-th name, so the array needs
        // n+1 slots.
        Color acolor[] = new Color[i + 1];
        acolor[0] = Color.WHITE;
        int j = 0;
        for(Iterator iterator = names.iterator(); iterator.hasNext();) {
            String s = (String)iterator.next();
            Color color = (Color)colorSource.getPaint(s);
            // A missing colour aborts the whole result with null, but colours already pushed into
            // earlier styles stay set.
            if(color == null)
                return null;
            ChartSeriesStyle chartseriesstyle = findEntry(s);
            chartseriesstyle.color.setValueNotify(color);
            acolor[j + 1] = color;
            hashmap.put(s, color);
            // The band for name j ends at (j+1)/n; for example, with n = 4 the second name (j = 1)
            // gets a stop at 0.5, followed by a white stop just past it.
            float f = (float)(j + 1) / (float)i;
            arraylist.add(new ColourPoint(f, color));
            // thin white separator after every band but the last
            if(j < i - 1)
                arraylist.add(new ColourPoint(f + 0.003937008F, Color.WHITE));
            j++;
            if(ChartSeriesStyle.instanceCount != 0) {
                break;
            }
        }

        // The plain gradient spans the value range 0 to n.
        ColorRange colourscale = new ColorRange(new ColourGradient(acolor), 0.0F, i);
        // The banded gradient spans the value range 1 to n+1.
        ColorRange colourscale1 = new ColorRange(new ColourGradient((ColourPoint[])arraylist.toArray(new ColourPoint[0])), 1.0F, 1 * (i + 1));
        return new DistillTriple(this, colourscale, colourscale1, hashmap);
    }

    private ChartSeriesStyle findEntry(String s) {
        // Linear search of the model's ordered list by exact name; null is returned if no entry
        // has that name.
        List list = data.orderedList;
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            ChartSeriesStyle chartseriesstyle = (ChartSeriesStyle)iterator.next();
            if(chartseriesstyle.name.equals(s))
                return chartseriesstyle;
            if(ChartSeriesStyle.instanceCount != 0) {
                break;
            }
        }

        return null;
    }

    @Override
    protected Object compute() {
        return buildGradient();
    }
}
