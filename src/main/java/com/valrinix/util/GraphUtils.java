package com.valrinix.util;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.Reader;

import ogdl.Graph;
import ogdl.IGraph;
import ogdl.Ogdl2Graph;
import ogdl.OgdlParser;

/**
 * This class contains static utility methods to ease the manipulation of IGraph
 * objects.
 * 
 */
public class GraphUtils
{

    private static String[] keys;
    static {
        keys = new String[ 7 ];
        keys[ 0 ] = decodeString( toXorChars( "" ) );
        keys[ 1 ] = decodeString( toXorChars( "" ) );
        keys[ 2 ] = decodeString( toXorChars( "" ) );
        keys[ 3 ] = decodeString( toXorChars( "" ) );
        keys[ 4 ] = decodeString( toXorChars( "" ) );
        keys[ 5 ] = decodeString( toXorChars( "" ) );
        keys[ 6 ] = decodeString( toXorChars( "" ) );
    }
    
    /**
     * Parses a color definition from a Graph.
     * @param graph the graph
     * @return a Color object with the contents specified, null if no color node is present
     * @throws NullPointerException if the graph is null
     */
    public static Color parseColor(IGraph graph)
    {
        IGraph colorGraph = graph.getNode(keys[4]);
        int alpha = 255;
        if (colorGraph == null)
        {
            colorGraph = graph.getNode(keys[3]);
            if (colorGraph == null)
                return null;
            String graphName = colorGraph.get(3).getName();
            alpha = Integer.parseInt(graphName);
        }
        String graphName = colorGraph.get(0).getName();
        int red = Integer.parseInt(graphName);
        graphName = colorGraph.get(1).getName();
        int green = Integer.parseInt(graphName);
        graphName = colorGraph.get(2).getName();
        int blue = Integer.parseInt(graphName);
        return new Color(red, green, blue, alpha);
    }

    /**
     * Builds a graph with the given name and all the children being set to the value
     * of Object.toString() of each value in the list. Null values are skipped.
     * Eg. <code>buildGraph ("Name", new Object[] {"Item", new Integer(1)})</code>
     * would generate:
     * <br />
     * Name
     * <br />
     * | Item
     * <br />
     * | 1
     * @param name the name of the root node
     * @param nodeNames the names of the subnodes
     * @return the graph object built
     * @throws NullPointerException if the array is null
     */
    public static IGraph buildGraph(String name, Object[] nodeNames)
    {
        int skipFlag = GraphSettingsStore.breakFlag;
        Graph graph = new Graph(name);
        Object[] nodes = nodeNames;
        int i = nodes.length;
        for (int j = 0; j < i; j++)
        {
            Object nodeName = nodes[j];
            if (nodeName != null)
                graph.add(new Graph(nodeName.toString()));
            if (skipFlag != 0)
                break;
        }

        return graph;
    }

    /**
     * Builds a simple chain graph based on the nodes in the array. Eg. if the array contains
     * the strings "Root", "Child1", "Child2", the following is built:
     * <br />
     * Root
     * <br />
     * | Child1
     * <br />
     * | | Child2
     * <br />
     * ...
     * @param nodeNames the array of node names
     * @return the constructed graph.
     * @throws NullPointerException if the array is null
     */
    public static IGraph buildChain(String[] nodeNames)
    {
        int skipFlag = GraphSettingsStore.breakFlag;
        IGraph graph = new Graph(nodeNames[0]);
        IGraph graph2 = graph;
        for (int i = 1; i < nodeNames.length; i++)
        {
            IGraph graph1 = new Graph(nodeNames[i]);
            graph2.add(graph1);
            graph2 = graph1;
            if (skipFlag != 0)
                break;
        }

        return graph;
    }

    /**
     * Retrieves the String value from one of the nodes of a graph. It is assumed that
     * the graph contains the following:
     * <br />
     * |--- key
     * <br />
     * | | ---value
     * <br />
     * The name of the child node of the second node is returned by this method
     * @param graph the graph containing the key-value pair
     * @param key the key to find
     * @return the String at key, null if there is no such node
     * @throws NullPointerException if the graph is null
     * @throws ValidationException if the node retrieved does not contain exactly one child.
     */
    public static String getValue(IGraph graph, String key)
    {
        IGraph keyNode = graph.getNode( key );
        if ( keyNode == null )
            return null;
        if ( keyNode.size ( ) != 1)
            throw new ValidationException (keys[6] + key + keys[5]);
        IGraph value = keyNode.get( 0 );
        return value.getName();
    }

    /**
     * Parses a Graph from a Reader in OGDL format. The reader is closed afterwards.
     * @param reader the reader containing the OGDL definition
     * @return the created graph
     * @throws Exception on parse error
     * @throws NullPointerException if reader is null
     */
    public static Graph parseOgdl( Reader reader ) throws Exception
    {
        Graph graph = new Graph();
        Ogdl2Graph wrapper = new Ogdl2Graph(graph);
        OgdlParser parser = new OgdlParser(new BufferedReader(reader), wrapper);
        parser.parse();
        reader.close();
        return graph;
    }

    public static String stripMarkers ( String ogdl )
    {
        return ogdl.replace(keys[0], "").replace(keys[2], "").replace(keys[1], "");
    }

    // Helper functions to get strings
    private static char[] toXorChars(String s)
    {
        char[] xorChars = s.toCharArray();
        if (xorChars.length == 1)
            xorChars[0] ^= 103;
        return xorChars;
    }

    private static String decodeString(char[] text)
    {
        int xorPos = 0;
        for (int nSourceLen = text.length; xorPos < nSourceLen; xorPos++)
        {
            char n = text[xorPos];
            switch( xorPos % 5 ) {
                case 0:
                    text[xorPos] = (char) (n ^ 'Q');
                    break;

                case 1:
                    text[xorPos] = (char) (n ^ 'b');
                    break;

                case 2:
                    text[xorPos] = (char) (n ^ 'A');
                    break;

                case 3:
                    text[xorPos] = (char) (n ^ 'x');
                    break;

                default:
                    text[xorPos] = (char) (n ^ 103);
            }
        }

        return new String( text ).intern();
    }

}
