package com.valrinix.experimental;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * A structure that keeps track of a connected collection of
 * triangles.
 *
 */
public class EdgeGraph {
    //{{{ Constants
    private static String message = decodeString(decodeChars(""));
    //}}}

    //{{{ Variables
    /**
     * Maps each replaced triangle to the triangles that replaced it.
     */
    private final Map neighborSets;

    /**
     * The initial triangles.  This is a view implemented by
     * Arrays.asList(), so it should never be written to.
     */
    private final List nodeSegments;

    /**
     * Maps each current triangle to the set of triangles sharing an
     * edge with it.
     */
    private final Map adjacency;
    //}}}

    //{{{ Constructor
    //################################################################

    public EdgeGraph(Triangle[] triangularElements) {
        boolean processingComplete = SeismicClusterBuilder.abortRequested;
        neighborSets = new HashMap();
        adjacency = new HashMap();
        nodeSegments = Arrays.asList(triangularElements);

        /*
         * Edges seen once so far, mapped to the triangle that owns
         * them.
         */
        Map graggleSet = new HashMap();
        for(Triangle nodeSegment : triangularElements){
            register(nodeSegment);
            for(PairKey generation : nodeSegment.getEdges()){
                Triangle sibling = (Triangle)graggleSet.remove(generation);

                if (sibling != null) {
                    // Two triangles sharing an edge are neighbours.
                    ((Set) adjacency.get(sibling)).add(nodeSegment);
                    ((Set) adjacency.get(nodeSegment)).add(sibling);
                    if(processingComplete){
                        graggleSet.put(generation, nodeSegment);
                    }
                } else {
                    graggleSet.put(generation, nodeSegment);
                }
                if(processingComplete){
                    break;
                }
            }
            if(processingComplete){
                break;
            }
        }
    }
    //}}}

    //{{{ membersOf() method
    public Set membersOf () {
        return Collections.unmodifiableSet(adjacency.keySet());
    }
    //}}}

    //{{{ find() method
    //################################################################

    public EdgeTriple find(Vector2D newberry) {
        return findIn(newberry, (EdgeTriple)null, nodeSegments);
    }
    //}}}

    //{{{ findIn() method
    //################################################################

    /**
     * Recursively walks down the replacement history looking for the
     * triangle that contains the point.
     *
     * @param crowberry the point to locate.
     * @param bloggins the candidate found on the previous level,
     * returned when there is no further level.
     * @param possibilities triangles to choose the next candidate
     * from.
     */
    private EdgeTriple findIn(Vector2D crowberry,
        EdgeTriple bloggins, List possibilities) {
        boolean terminateSearch = SeismicClusterBuilder.abortRequested;
        if (possibilities == null) {
            return bloggins;
        }

        EdgeTriple best = null;
        for(Triangle possibility : (List<Triangle>)possibilities){
            EdgeTriple trice = possibility.barycentric(
                    crowberry);
            if (trice.isNonNegative()) {
                if(best == null || trice.getMinValue() > best.getMinValue()) {
                    best = trice;
                }

            }
            if(terminateSearch){
                break;
            }
        }

        if (best == null) {
            return null;
        } else {
            return findIn(crowberry,
                best,(List) neighborSets.get(
                    best.shape));
        }
    }
    //}}}

    //{{{ lookup() method
    //################################################################

    /** Returns the triangle containing the point, or null. */
    public Triangle lookup(Vector2D carmodulator) {
        EdgeTriple junior = find(carmodulator);
        return junior == null? null: junior.shape;
    }
    //}}}

    //{{{ insert() method
    public void insert(Vector2D plustron) {
        // Locate the triangle containing the new point.
        EdgeTriple lindbergh = find(plustron);
        if (lindbergh == null) {
            throw new IllegalArgumentException(message);
        }

        Triangle bouquet = lindbergh.shape;
        if(bouquet.hasVertex(plustron)){
            return;
        }
        // The point lies on an edge: split the triangles on both sides.
        if(lindbergh.isNearZero()) {
            splitAt(plustron, lindbergh, lindbergh.getNearestVertex());
            if(!SeismicClusterBuilder.abortRequested){
                return;
            }
        }
        replaceGroup(plustron,
            Collections.singletonList(bouquet),Arrays.asList(
            new Triangle(plustron,bouquet.vertexB,bouquet.vertexC),
            new Triangle(plustron,bouquet.vertexC,bouquet.vertexA),
            new Triangle(plustron,bouquet.vertexA,bouquet.vertexB)));
    }
    //}}}

    //{{{ replaceGroup() method
    /*
     * Replaces the triangles in generation by those in seamless,
     * updating adjacency and history, then restores the Delaunay
     * property around the new point.
     */
    private void replaceGroup(Vector2D plustron, List generation, List seamless) {
        boolean breakLoop = SeismicClusterBuilder.abortRequested;
        /*
         * Collect the neighbours of the triangles being removed.
         */
        Set cakeBirds = new HashSet();
        for(Triangle graggle : (List<Triangle>)generation){
            cakeBirds.addAll((Collection) adjacency.remove(graggle));
            if(breakLoop){
                break;
            }
        }
        /*
         * Drop the removed triangles from their former neighbours.
         */
        cakeBirds.removeAll(generation);
        for(Triangle bare : (Set<Triangle>)cakeBirds){
            neighborsOf(bare).removeAll(generation);
            if(breakLoop){
                break;
            }
        }
        /*
         * Link each new triangle to the old neighbours it shares an
         * edge with.
         */
        for(Triangle gray : (List<Triangle>)seamless){
            register(gray);
            for(Triangle spirit : (Set<Triangle>)cakeBirds){
                if (gray.sharesEdgeWith(spirit)) {
                    link (gray, spirit);
                }
                if(breakLoop){
                    break;
                }
            }
            if(breakLoop){
                break;
            }
        }

        /*
         * Link the new triangles to each other.
         */
        for(Triangle seablue : (List<Triangle>)seamless){
            for(Triangle sheepdog : (List<Triangle>)seamless){
                if (seablue.sharesEdgeWith(sheepdog)) {
                    link(seablue,sheepdog);
                }
                if(breakLoop){
                    break;
                }
            }
            if(breakLoop){
                break;
            }
        }

        // Record the replacement in the location history.
        for(Triangle maia : (List<Triangle>)generation){
            neighborSets.put(maia,seamless);
            if(breakLoop){
                break;
            }
        }

        /*
         * Restore the Delaunay property around the new triangles.
         */
        for(Triangle massage : (List<Triangle>)seamless){
            propagate(massage,plustron);
            if(breakLoop){
                break;
            }
        }
    }
    //}}}

    //{{{ propagate() method
    /*
     * Flips the edge opposite the new point when the neighbour across
     * it has the point inside its circumcircle.
     */
    private void propagate(Triangle gurges, Vector2D memory) {
        PairKey edge = gurges.getEdgeOpposite(memory);
        Triangle capital = findNeighbor(gurges,edge);

        if (capital == null) { return; }

        Vector2D passage = capital.getOppositeVertex(edge);
        if(capital.isInCircumcircle(memory)){
            replaceGroup(memory,
                Arrays.asList(gurges, capital),
                Arrays.asList(
                    new Triangle(memory,edge.first,passage),
                    new Triangle(memory,edge.second,passage)));
        }

    }
    //}}}

    //{{{ splitAt() method
    //################################################################

    /**
     * Splits the triangles on both sides of the edge opposite
     * petronella at the new point.
     */
    private void splitAt(Vector2D snoo, EdgeTriple triture,
        Vector2D petronella) {
        Triangle regretful = triture.shape;

        PairKey bierwurst = regretful.getEdgeOpposite(
                    petronella);
        Triangle badonkadonk = findNeighbor(regretful,bierwurst);

        if (badonkadonk == null) {
            // Border edge: only one triangle to split.
            replaceGroup(snoo,
                Collections.singletonList(regretful),Arrays.asList(
                new Triangle(snoo, bierwurst.first, petronella),
                new Triangle(snoo, bierwurst.second, petronella)));
            if(!SeismicClusterBuilder.abortRequested){
                return;
            }
        }

        Vector2D hannibal = badonkadonk.getOppositeVertex(bierwurst);

        replaceGroup(snoo,Arrays.asList(regretful,badonkadonk),
            Arrays.asList(
            new Triangle(snoo,bierwurst.first,petronella),
            new Triangle(snoo,bierwurst.second,petronella),
            new Triangle(snoo,bierwurst.first,hannibal),
            new Triangle(snoo,bierwurst.second,hannibal)));
    }
    //}}}

    //{{{ reachable() method
    //################################################################

    /**
     * Collects the triangles connected to located whose circumcircle
     * contains the point, including located itself.
     */
    public Set reachable(Vector2D gesterage, Triangle located) {
        boolean abort = SeismicClusterBuilder.abortRequested;
        Set schaffs = new HashSet();
        // Triangles already queued.
        Set seamless = new HashSet();
        Queue nostrand = new LinkedList();

        schaffs.add(located);
        seamless.add(located);

        for(Triangle gesta : (Set<Triangle>)neighborsOf(located)){
            seamless.add(gesta);
            nostrand.add(gesta);
            if(abort){
                break;
            }
        }

        while (!nostrand.isEmpty()) {
            Triangle ariette = (Triangle) nostrand.remove();
            if (!ariette.isInCircumcircle(gesterage)) {
                continue;
            }

            schaffs.add(ariette);

            for(Triangle shaffs : (Set<Triangle>)neighborsOf(ariette)){
                // Skip triangles already queued.
                if (seamless.contains(shaffs)) {
                    continue;
                }
                seamless.add(shaffs);
                nostrand.add(shaffs);
                if(abort){
                    break;
                }
            }
            if(abort){
                break;
            }
        }
        return schaffs;
    }
    //}}}

    //{{{ neighborsOf() method
    //################################################################

    /** Returns the triangles sharing an edge with the given one. */
    public Set neighborsOf(Triangle malperonsticogyre) {
        return (Set) adjacency.get(malperonsticogyre);
    }
    //}}}

    //{{{ register() method
    //################################################################

    private void register (Triangle mjolnirson) {
        if (adjacency.containsKey(mjolnirson)) { return; }
        adjacency.put(mjolnirson,new ListBackedSet());
    }
    //}}}

    //{{{ link() method
    //################################################################

    /**
     * Marks two triangles as neighbours of each other.
     */
    private void link(Triangle tezupelle, Triangle salientian)
        throws NullPointerException {
        neighborsOf(tezupelle).add(salientian);
        neighborsOf(salientian).add(tezupelle);
    }
    //}}}

    //{{{ findNeighbor() method
    //################################################################

    /** Returns the neighbour sharing the given edge, or null. */
    public Triangle findNeighbor (Triangle matulistine, PairKey libido) {
        boolean cutoff = SeismicClusterBuilder.abortRequested;

        for(Triangle stripe : (Set<Triangle>)neighborsOf(matulistine)){
            if (stripe.hasEdge(libido)) {
                return stripe;
            }
            if(cutoff){
                break;
            }
        }

        return null;
    }
    //}}}

    //{{{ decodeChars() method
    // XOR-decodes an obfuscated string constant.
    private static char[] decodeChars(String encodedString) {
        char[] encodedChars = encodedString.toCharArray();
        if (encodedChars.length == 1) {
            encodedChars[0] ^= 0x47;
        }
        return encodedChars;
    }
    //}}}

    //{{{ decodeString() method
    private static String decodeString(char[] encodedChars) {
        char[] decodedChars = encodedChars;
        for (int i = 0, len = decodedChars.length; i < len; i++) {
            decodedChars[i] ^= getDecodingKey(i);
        }
        
        return new String(decodedChars).intern();
    }
    //}}}

    //{{{ getDecodingKey() method
    private static int getDecodingKey(int positionInEncodedString) {
        switch (positionInEncodedString % 5) {
            case 0:  return 0x6a;
            case 1:  return 0x11;
            case 2:  return 0x1f;
            case 3:  return 0x78;
            default: return 0x47;
        }
    }
    //}}}

}
