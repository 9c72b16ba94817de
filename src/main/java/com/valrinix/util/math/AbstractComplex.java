/*
 * Answers graph queries about a simplicial complex from three sets that subclasses supply: faces
 * from getKeys, edges from getValues and vertices from getEntries. The hash (a sum of face hashes)
 * and the weight (a sum of face areas) are worked out lazily from the faces and cached. Subclasses
 * that change faces keep the hash cache in step through adjustHash or resetHash. setTarget clips
 * every face with a LevelClipper, then calls isReady on each changed face and setSource on each
 * new piece. The static stopFlag is read once per call, and while it is nonzero each loop ends
 * after its first pass.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * A simplicial complex is essentially similar to a graph but using triangles rather than points for the nodes 
 */
public abstract class AbstractComplex implements Graph2
{

    /**
     * Read at the start of most looping methods; any nonzero value makes those loops break after
     * one iteration.
     */
    public static int stopFlag;
    public static int loopGuard;
    /**
     * A value of -1 means the hash has not been computed yet; hashCode then fills it with the sum
     * of the face hashes.
     */
    private int cachedHash = -1;
    /**
     * A negative value means the weight has not been computed yet; getWeight then stores the
     * summed face area here.
     */
    private double cachedWeight = -1;
    /**
     * Text placed between the class name and the counts in toString, built once when the class
     * loads.
     */
    private static String strings = decodeString(toChars(""));

    @Override
    public abstract void setSource(Triangle t);

    @Override
    public boolean equals(Object obj)
    {
        // Any Graph2 can be equal, not only this class; unequal hash codes reject at once, and
        // only matching ones go on to compare face sets.
        if (obj instanceof Graph2)
        {
            Graph2 org = (Graph2) obj;
            if (this.hashCode() != org.hashCode()) return false;
            return this.getKeys().equals(org.getKeys());
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Holds the vertex, edge and face counts, in that order, from getDimensions.
        int[] lc = this.getDimensions();
        return this.getClass().getName() + strings + lc[0] + "" + lc[1] + "" + lc[2] + "";
    }

    @Override
    public int hashCode()
    {
        int stop = AbstractComplex.stopFlag;
        // The sum is computed once and reused until resetHash; int addition wraps on overflow, and
        // the sum does not depend on iteration order.
        if (this.cachedHash == -1)
        {
            this.cachedHash = 0;
            for (Triangle k : this.getKeys())
            {
                this.cachedHash += k.hashCode();
                if (stop != 0) break;
            }
        }
        return this.cachedHash;
    }

    /**
     * Lets a subclass shift the cached sum instead of rescanning every face, so a cached 100 with
     * deltaValue 7 becomes 107; nothing happens while the cache is still unset.
     */
    protected void adjustHash(int deltaValue)
    {
        if (this.cachedHash != -1) this.cachedHash += deltaValue;
    }

    /**
     * Forces the next hashCode call to sum the faces again.
     */
    protected void resetHash()
    {
        this.cachedHash = -1;
    }

    @Override
    public void setTarget(LevelClipper clipper)
    {
        int stop = AbstractComplex.stopFlag;
        // Changes are collected first and applied only after the scan, so the face set is not
        // changed while getKeys is being walked; LinkedHashSet keeps the order and drops
        // duplicates.
        Set<Triangle> keysFrom = new LinkedHashSet();
        Set<Triangle> keysFor = new LinkedHashSet();
        for (Triangle triangle : this.getKeys())
        {
            Triangle[] itemsFor = clipper.clipTriangle(triangle);
            // A face counts as unchanged only when the clipper returns exactly one triangle that
            // shares its vertices. If a face is split into two triangles, the face goes into
            // keysFor and both pieces go into keysFrom.
            if (itemsFor.length != 1 || !itemsFor[0].sharesVertices(triangle))
            {
                keysFor.add(triangle);
                for (Triangle tNew : itemsFor)
                {
                    keysFrom.add(tNew);
                    if (stop != 0) break;
                }
            }
            if (stop != 0) break;
        }
        for (Triangle triangle : keysFor)
        {
            // isReady is called on every replaced face before setSource is called on any new
            // piece.
            this.isReady(triangle);
            if (stop != 0) break;
        }
        for (Triangle triangle : keysFrom)
        {
            this.setSource(triangle);
            if (stop != 0) break;
        }
    }

    @Override
    public boolean contains(Object o)
    {
        // Dispatches on the runtime type; any other object, including null, gives false.
        if (o instanceof Triangle) return this.containsFace((Triangle) o);
        if (o instanceof LineSegment2) return this.containsEdge((LineSegment2) o);
        if (o instanceof Point3D) return this.containsVertex((Point3D) o);
        return false;
    }

    public boolean containsFace(Triangle face)
    {
        return this.getKeys().contains(face);
    }

    public boolean containsEdge(LineSegment2 edge)
    {
        return this.getValues().contains(edge);
    }

    @Override
    public abstract Set<LineSegment2> getValues();

    public boolean containsVertex(Point3D vertex)
    {
        return this.getEntries().contains(vertex);
    }

    @Override
    public double getWeight()
    {
        int stop = AbstractComplex.stopFlag;
        // The area is summed once; later calls return the cached total.
        if (this.cachedWeight < 0)
        {
            this.cachedWeight = 0;
            for (Triangle triangle : this.getKeys())
            {
                cachedWeight += triangle.getArea();
                if (stop != 0) break;
            }
        }
        return this.cachedWeight;
    }

    @Override
    public abstract Set<Triangle> getKeys();

    @Override
    @SuppressWarnings("unchecked")
    public Set<LineSegment2> getNodesFor(Point3D vertex)
    {
        int stop = AbstractComplex.stopFlag;
        // Returns null, not an empty set, when the vertex is absent; an empty set means the vertex
        // is present but has no edges touching it.
        if (!this.getEntries().contains(vertex)) return null;
        Set<LineSegment2> ret = new HashSet();
        for (LineSegment2 edge : this.getValues())
        {
            Point3D[] vs = edge.getEndpoints();
            if (vs[0].equals(vertex) || vs[1].equals(vertex)) ret.add(edge);
            if (stop != 0) break;
        }
        return ret;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Triangle> getEdgesFrom(LineSegment2 edge)
    {
        int stop = AbstractComplex.stopFlag;
        // Returns null when the edge is not in the complex, and otherwise the faces whose edge
        // sets contain it.
        if (!this.getValues().contains(edge)) return null;
        Set<Triangle> ret = new HashSet();
        for (Triangle tIter : this.getKeys())
        {
            if (tIter.getEdges().contains(edge)) ret.add(tIter);
            if (stop != 0) break;
        }
        return ret;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Triangle> getNodesOf(Point3D vertex)
    {
        int stop = AbstractComplex.stopFlag;
        // Returns null when the vertex is absent, and otherwise every face that has it as a
        // corner.
        if (!this.getEntries().contains(vertex)) return null;
        Set<Triangle> ret = new HashSet();
        for (Triangle tIter : this.getKeys())
        {
            if (tIter.getVertices().contains(vertex)) ret.add(tIter);
            if (stop != 0) break;
        }
        return ret;
    }

    @Override
    public int[] getDimensions()
    {
        // The order is vertices, edges, faces, which toString relies on.
        return new int[] { this.getEntries().size(), this.getValues().size(), this.getKeys().size() };
    }

    @Override
    public abstract Set<Point3D> getEntries();

    @Override
    public boolean hasSuccessor(Plane plane)
    {
        int stop = AbstractComplex.stopFlag;
        boolean down = false;
        boolean up = false;
        for (Point3D vertex : this.getEntries())
        {
            // dist is the vertex's signed offset from the plane. A vertex exactly on the plane
            // counts as both sides, so touching the plane at one vertex is enough for true; a
            // complex wholly on one side, or with no vertices, gives false.
            double dist = plane.getNormal().signedDistance(vertex) - plane.getDistance();
            if (dist <= 0) down = true;
            if (dist >= 0) up = true;
            if (up && down) return true;
            if (stop != 0) break;
        }
        return false;
    }

    @Override
    public boolean hasItem(BoundedLine line)
    {
        int stop = AbstractComplex.stopFlag;
        for (Triangle triangle : this.getKeys())
        {
            // Stops at the first face the line meets.
            if (triangle.intersects(line)) return true;
            if (stop != 0) break;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<LineSegment2> getSuccessors(Plane plane)
    {
        int stop = AbstractComplex.stopFlag;
        // Each vertex at or below the plane pulls all faces that share it into the down set, and
        // each vertex at or above pulls them into the up set.
        Set<Triangle> trianglesDown = new LinkedHashSet(); // make sure to keep order
        Set<Triangle> trianglesUp = new LinkedHashSet();

        for (Triangle triangle : this.getKeys())
        {
            for (Point3D vertex : (Collection<Point3D>) triangle.getVertices())
            {
                double dist = plane.getNormal().signedDistance(vertex) - plane.getDistance();
                if (dist <= 0) trianglesDown.addAll(this.getNodesOf(vertex));
                if (dist >= 0) trianglesUp.addAll(this.getNodesOf(vertex));
                if (stop != 0)
                {
                    Memento.counter++;
                    break;
                }
            }
            if (stop != 0) break;
        }
        // cuttables is the up set itself, so retainAll trims it in place to the faces that have
        // vertices on both sides or on the plane.
        Set<Triangle> cuttables = trianglesUp;
        cuttables.retainAll(trianglesDown);
        Set<LineSegment2> ret = new LinkedHashSet();
        for (Triangle triangle : cuttables)
        {
            // A face whose clip gives null adds no segment; equal segments merge in the
            // LinkedHashSet.
            LineSegment2 cut = triangle.clipByPlane(plane);
            if (cut != null) ret.add(cut);
            if (stop != 0) break;
        }
        return ret;
    }

    @Override
    public abstract boolean isReady(Triangle t);

    @Override
    @SuppressWarnings("unchecked")
    public Set<Point3D> getItems(BoundedLine line)
    {
        int stop = AbstractComplex.stopFlag;
        // The TreeSet sorts the hit points and drops equal ones; without a comparator it needs
        // Point3D to be comparable, or add throws ClassCastException.
        Set<Point3D> ret = new TreeSet();
        for (Triangle triangle : this.getKeys())
        {
            Point3D vertex = triangle.intersectLine(line);
            if (vertex != null) ret.add(vertex);
            if (stop != 0) break;
        }
        return ret;
    }

    /**
     * Turns the literal into a char array; a single-character literal is first XORed with one
     * fixed key.
     */
    private static char[] toChars(String string)
    {
        char[] cache = string.toCharArray();
        if (cache.length == 1) cache[0] ^= 0x2a;
        return cache;
    }

    /**
     * XORs each char in place with one of five keys, chosen by index modulo 5, then returns the
     * interned string.
     */
    private static String decodeString(char[] cache)
    {
        char[] ret = cache;
        for (int i = 0, len = cache.length; i < len; ++i)
        {
            switch (i % 0x5)
            {
                case 0x0:
                    ret[i] ^= 0x39;
                    break;
                case 0x1:
                    ret[i] ^= 0x13;
                    break;
                case 0x2:
                    ret[i] ^= 0x19;
                    break;
                case 0x3:
                    ret[i] ^= 0x28;
                    break;
                default:
                    ret[i] ^= 0x2a;
                    break;
            }
        }
        return new String(ret).intern();
    }
}
