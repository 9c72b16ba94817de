/*
 * Reads the display-properties section of a graph store into a settings object. After selecting
 * the named section, it loads integer and boolean entries into the settings' observable fields,
 * sets the unit system, and then reads per-type ranges from a nested section. Every successful
 * select is paired with releaseGraph in a finally block, so the nested section is released before
 * the outer one. Key names come from a sixteen-entry table decoded at class load.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;

import java.util.List;
import java.util.Map;

import ogdl.IGraph;

/**
 * Handles the rock display properties section of a graph store.
 */
class RockPropertiesWriter extends GraphParser {

    /**
     * Sixteen keys used by index: 0 and 15 select sections, 14 holds the unit system, and the rest
     * name individual settings.
     */
    private static final String[] S;
    
    static
    {
        String[] strs = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for ( int i = 0; i < strs.length; i++ )
        {
            strs[ i ] = xorDecode( toXorChars( strs[ i ] ) );
        }
        S = strs;
    }
    
    
    /**
     * Constructs a handler for rock properties.
     * 
     * @param source the graph store to use
     */
    public RockPropertiesWriter( GraphSettingsStore source )
    {
        super( source );
    }
    
    
    /**
     * Transfers the display properties section of the store to the given settings.
     * 
     * @param props the settings to fill
     */
    public void writeProperties( PropertyDisplaySettings props )
    {
        // When the section is absent, props stays untouched and no release is needed because
        // nothing was selected.
        if ( !selectNamed(S[0]) )
        {
            return;
        }
        
        try {
            
            loadInt( S[10], props.leftOffset );
            loadInt( S[7], props.topOffset );
            loadInt( S[2], props.trackWidth );

            loadBoolean( S[5], props.visible );
            loadBoolean( S[6], props.showLegend );
            loadBoolean( S[13], props.showGrid );
            loadBoolean( S[4], props.hidden );
            loadBoolean( S[8], props.inverted );
            loadBoolean( S[12], props.locked );
            loadInt( S[1], props.maxPoints );
            loadBoolean( S[11], props.smoothing );
            loadBoolean( S[9], props.dirty );
            loadBoolean( S[3], props.antialiased );

            // The stored text is converted by DisplaySettings.valueOf and pushed to listeners
            // through setValueNotify.
            props.unitSystem.setValueNotify( DisplaySettings.valueOf( getString( S[14] ) ) );

            // Runs before the outer section is released in the finally block below.
            writeColors( props.getRanges() );
        } finally {

            releaseGraph();
        }
    }

    
    /**
     * With CounterHolder.value at 0, children whose names match no PropertyType are skipped, and
     * each other child's parsed range is stored under its type. With a nonzero value, only the
     * first child is handled, even if its type is null.
     */
    private void writeColors( Map ranges )
    {
        int flag = CounterHolder.value;
        
        if ( selectNamed(S[15]) )
        {
            try {
                List<IGraph> children = getChildNodes();
                
                for ( IGraph colorGraph : children )
                {
                    String name = colorGraph.getName();

                    PropertyType type = ( PropertyType )matchEnum( name, PropertyType.values() );
                    
                    if ( type == null && flag == 0 )
                    {
                        continue;
                    }
                    
                    // A type with no entry in ranges gives null, so its range is parsed and then
                    // dropped.
                    ObservableValue bv = ( ObservableValue )ranges.get( type );
                    
                    Range2 range = parseRange( colorGraph );
                    
                    if ( bv != null )
                    {
                        bv.setValueNotify( range );
                    }
                    
                    if ( flag != 0 )
                    {
                        break;
                    }
                }
            } finally {

                releaseGraph();
            }
        }
    }

    
    /**
     * Only a one-character input has that character XORed with a fixed key; other lengths are
     * returned unchanged.
     */
    private static char[] toXorChars(String str)
    {
        char[] array = str.toCharArray();
        
        if ( array.length == 1 )
        {
            final int xor = 0x45;
            array[0] ^= xor;
        }
        
        return array;
    }


    /**
     * Each character is XORed in place with one of five keys chosen by index modulo 5; index 12
     * uses the key for 12 % 5 = 2. The result is interned.
     */
    private static String xorDecode(char[] encoded)
    {
        final int cou = encoded.length;
        for ( int i = 0; i < cou; ++i )
        {
            final char k;
            switch( i % 5 )
            {
                case 0: k = 0x5D; break;
                case 1: k = 0x3A; break;
                case 2: k = 0x22; break;
                case 3: k = 0x3C; break;
                default: k = 0x45; break;
            }
            encoded[i] ^= k;
        }
        
        return new String(encoded).intern();
    }
}
