/*
 * Loads one named group of curve display settings from a graph store into a CurveModel. It selects
 * the group, reads the color, scale and scale lock, builds a Mnemonic from the group's fourth
 * child, and reads a ScaleSettings from the same delegate, pushing each value into the owner as
 * soon as it is read. The selected graph is released once the load ends.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.awt.Color;

import ogdl.IGraph;

class ScaleIdentifierLoader extends DelegatingGraphSource
{
    private static String[] labels = new String[] { decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")) };
    final CurveModel owner;
    
    public ScaleIdentifierLoader(CurveModel owner, GraphSettingsStore ds)
    {
        super(ds);
        this.owner = owner;
    }
    
    public void loadSettings(String group)
    {
        // If the group cannot be selected, nothing changes and releaseGraph is not called, because
        // the early return comes before the try.
        if (!selectNamed(group))
        {
            return;
        }
    
        try
        {
            // Defaults apply when a key is absent: red color, NaN scale and an unlocked scale.
            final Color color = getColor(labels[1], Color.RED);
            owner.setColor(color);

            final float scale = getFloat(labels[2], Float.NaN);
            owner.setScale(scale);

            final boolean scaleLocked = getBoolean(labels[0], false);
            owner.setScaleLocked(scaleLocked);

            // The identifier is found by position, so the group's child order matters.
            IGraph wellIdentifier = (IGraph) getChildNodes().get(3);
            final Mnemonic mnemonic = new Mnemonic();
            mnemonic.load(delegate, wellIdentifier);
            
            owner.setIdentifier(mnemonic);

            ScaleSettings settings = new ScaleSettings();
            // The fresh ScaleSettings loads its bounds, mode and entries from the delegate through
            // ScaleSettingsReader.
            settings.applyTo(delegate);
            owner.setRange(settings);          
        }
        catch (SettingsException ex)
        {
            // Setters that already ran stay applied, so a failure partway through leaves the owner
            // partly updated.
            System.out.println(ex);
        }
        finally
        {
            releaseGraph();
        }
    }
    
    private static char[] decodeChars(String x) { char[] data = x.toCharArray(); if (data.length== 1) data[0] ^= 9;; return data; }
    private static String decode(char[] data) { for (int i = 0, left = data.length; i < left; ++i) { data[i] ^= ("*a2\u007f\t".charAt(i%5)); } return new String(data).intern(); }
}
