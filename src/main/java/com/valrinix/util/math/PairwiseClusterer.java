package com.valrinix.util.math;

import java.util.PriorityQueue;
import java.util.TreeSet;

/** Clusters 2D points by repeatedly merging neighbouring points that are closer than a threshold.
 */
public class PairwiseClusterer
{
    private final double threshold;

    /** When set, each loop of the clustering stops after its first pass */
    public static boolean singleStep;

    /** Create a clusterer
     * @param threshold maximum inter-point distance for inclusion in the same cluster
     */
    public PairwiseClusterer(double threshold)
    {
        this.threshold = threshold;
    }

    /** Produce a clustering for a set of 2D points
     * @param xs X coordinates of points
     * @param ys Y coordinates of the same points
     * @return indices of the points that were not merged away
     */
    public int[] cluster( double[] xs, double[] ys )
    {
        if( xs != null && ys != null && xs.length == ys.length )
        {
            if( xs.length == 0 )
                return new int[0];

            ClusterNode[] nodes = new ClusterNode[xs.length];

            // Create a node per point

            for( int i=0; i<nodes.length; ++i )
            {
                nodes[i] = new ClusterNode(new Vector2D( new double[] { xs[i], ys[i] } ), i );
                if( singleStep )
                    break;
            }

            // Complete the membership linkage

            for( int i=0; i<nodes.length; ++i )
            {
                nodes[i].setNeighbours( i==0 ? null : nodes[i-1], i==nodes.length-1 ? null : nodes[i+1] );
                if( singleStep )
                    break;
            }

            PriorityQueue<ClusterNode> heap = new PriorityQueue<ClusterNode>(xs.length);
            for(int i=0; i<nodes.length; ++i)
            {
                if( ClusterNode.distance( nodes[i] ) < threshold )
                    heap.add( nodes[i] );

                if( singleStep )
                    break;
            }

            TreeSet<Integer> pruned = new TreeSet<Integer>();
            while( heap.size() > 0 )
            {
                ClusterNode closest = heap.poll();
                pruned.add( closest.index );
                ClusterNode[] spliced = closest.neighbours();
                heap.remove( spliced[0] );
                heap.remove( spliced[1] );
                closest.unlink();

                if(ClusterNode.distance( spliced[0] ) < threshold)
                    heap.add( spliced[0] );
                if(ClusterNode.distance( spliced[1] ) < threshold)
                    heap.add( spliced[1] );
                
                if( singleStep )
                    break;
            }
            int[] result = new int[nodes.length-pruned.size()]; // number of clusters
            int k = 0;
            for( int i=0; i<result.length; ++i )
            {
                while( pruned.contains(k) )
                {
                    k++;
                    if( singleStep )
                        break;
                }
                result[i]=k;
                ++k;
                if( singleStep )
                    return result;
            }
            return result;
        }

        String str = strings[1];
        if( xs == null )
            str += strings[0];
        else
            str += strings[3] + xs.length + strings[4];
        if( ys == null )
            str += strings[2];
        else
            str += strings[3] + ys.length + "";
        throw new IllegalArgumentException( str );
    }

    private static String[] strings = {
        decodeString(decodeChars("") ),
        decodeString(decodeChars("") ),
        decodeString(decodeChars("") ),
        decodeString(decodeChars("") ),
        decodeString(decodeChars("") )
    };

    private static char[] decodeChars( String str )
    {
        char[] chars = str.toCharArray();
        if( chars.length == 1 )
            chars[0] ^= 3;
        return chars;
    }

    private static String decodeString( char[] chars )
    {
        int l = chars.length;
        for( int i=0; i<l; i++ )
            chars[i] = (char) (chars[i] ^ "Pz\u0018F\3".charAt( i%5 ));

        return new String(chars).intern();
    }
}
