package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.util.ArrayList;
import java.util.List;

class ScaleSettingsReader extends DelegatingGraphSource
{
    final ScaleSettings settings;
   
    static private String[] keys = new String[] {
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars("")) };
    
    public ScaleSettingsReader(ScaleSettings settings, GraphSettingsStore ds)
    {
        super(ds);
        this.settings = settings;
    }
    
    public void load()
    {
        if (!selectNamed(keys[5]))
        {
            return;
        }
        try
        {
            ScaleMode scaleMode = ScaleMode.valueOf(getString(keys[2]));
            settings.setScaleType(scaleMode);
            
            boolean logScale = getBoolean(keys[4], false);
            settings.setLogScale(logScale);
            
            double lowerBound = getDouble(keys[0], Double.NaN);
            settings.setLowerBound(lowerBound);
            
            double upperBound = getDouble(keys[1], Double.NaN);
            settings.setUpperBound(upperBound);
            
            boolean enabled = getBoolean(keys[6], false);
            settings.setEnabled(enabled);
            
            List entries = new ArrayList();
            WellLoader3.loadInto(delegate, keys[3], entries);
            settings.setEntries(entries);
        }
        finally
        {
            releaseGraph();
        }
    }
    
    private static char[] decodeChars(String x) { char[] data = x.toCharArray(); if (data.length== 1) data[0] ^= 0x6f; return data; }
    private static String decode(char[] data) { for (int i = 0, left = data.length; i < left; ++i) { data[i] ^= ("iF \u0005o".charAt(i%5)); } return new String(data).intern(); }
}
