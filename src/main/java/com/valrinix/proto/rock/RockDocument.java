/*
 * Graph-backed document opened either from a file parsed as an OGDL graph or from an existing
 * settings store. getNodes2 copies the graph names from a GraphDataImporter into a new list. write
 * passes the builder through four helpers, each bound to this document and run in a fixed order:
 * load graphs into the builder's data, import graph data, apply the project, then fill the
 * builder's model with display properties. ENCODING is derived at class load through the two XOR
 * helpers.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.OgdlDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs a Rock application document.
 */
public class RockDocument extends DelegatingGraphSource {

    public static final String ENCODING = xorDecode(toXorChars( "" ) );

    
    /**
     * The file is parsed into a graph and wrapped in an OgdlDocument; parse errors propagate as
     * exceptions.
     */
    public RockDocument( File file ) throws Exception
    {
        this( new OgdlDocument( OgdlDocument.loadGraph( file ) ) );
    }

    
    public RockDocument( GraphSettingsStore graphStore ) throws Exception
    {
        super( graphStore );
    }
    
    
    /**
     * Returns a new mutable list on each call, so callers may change it without affecting the
     * importer.
     */
    public List getNodes2()
    {
        List list = new ArrayList();
        
        list.addAll( new GraphDataImporter( this ).listGraphNames() );
        
        return list;
    }
    

    public void write( TreeModelBuilder builder, File file ) throws Exception
    {
        new GraphLoader( this ).loadGraphs( builder.getData() );
        
        new GraphDataImporter( this ).importInto( builder );
        
        new ProjectLoader( this ).applyProject( builder );
        
        new RockPropertiesWriter( this ).writeProperties( builder.getModel() );
    }
    
    
    /**
     * Only an input of exactly one character has that character XORed with a fixed key; any other
     * length is returned unchanged.
     */
    private static char[] toXorChars(String str)
    {
        char[] array = str.toCharArray();
        
        if ( array.length == 1 )
        {
            final int xor = 0x7E;
            array[0] ^= xor;
        }
        
        return array;
    }


    /**
     * Each character is XORed in place with a key chosen by index modulo 5; index 5 wraps back to
     * the first key. The result is interned.
     */
    private static String xorDecode(char[] encoded)
    {
        final int cou = encoded.length;
        for ( int i = 0; i < cou; ++i )
        {
            final char k;
            switch( i % 5 )
            {
                case 0: k = 0x6B; break;
                case 1: k = 0x3B; break;
                case 2: k = 0x4C; break;
                case 3: k = 0x0E; break;
                default: k = 0x7E; break;
            }
            encoded[i] ^= k;
        }
        
        return new String(encoded).intern();
    }
}
