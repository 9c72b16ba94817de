/*
 * Collects visited triangles into an indexed mesh. Each vertex is looked up in a point-to-index
 * map. A new point gets the next index and its x, y and z are appended as floats, and every vertex
 * appends one index. build then wraps the two accumulated arrays as float and int buffers.
 */
package com.valrinix.experimental.viewer;

import cern.colt.list.FloatArrayList;
import cern.colt.list.IntArrayList;

import com.valrinix.experimental.SampleVisitor;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Triangle;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;

class GeometryBuilder implements SampleVisitor {
    /**
     * Three entries per visited triangle, each pointing to a vertex in vertices.
     */
    private final IntArrayList indices;
    /**
     * Flat x, y, z triples, so vertex n occupies positions 3n to 3n+2.
     */
    private final FloatArrayList vertices;
    LinkedHashMap vertexIndex;
    /**
     * Number of vertices appended so far. It always equals vertices.size() / 3.
     */
    int nextIndex;
    final HorizonRenderer owner;

    private GeometryBuilder(HorizonRenderer horizonrenderer) {
        owner = horizonrenderer;
        indices = new IntArrayList(20000);
        vertices = new FloatArrayList(10000);
        vertexIndex = new LruCache(this, 1400);
        nextIndex = 0;
    }

    public void accept(Triangle triangle) {
        // Checked once per triangle, before any of its vertices are recorded.
        ThreadInterruptGuard.checkInterrupted();
        // a full lookup cache is replaced by a fresh one; vertices seen before may be added again
        if (vertexIndex.size() >= 1000)
            vertexIndex = new LinkedHashMap(1400);
        for (Iterator iterator = triangle.getVertices().iterator(); iterator.hasNext(); ) {
            Point3D point3d = (Point3D) iterator.next();
            Integer integer = (Integer) vertexIndex.get(point3d);
            if (integer == null) {
                vertexIndex.put(point3d, Integer.valueOf(nextIndex));
                // Example: a first triangle of three new points gives indices 0, 1, 2 and nine
                // floats. A second triangle that shares two of those points adds only one new
                // vertex, index 3.
                indices.add(nextIndex++);
                double d = point3d.getX();
                double d1 = point3d.getY();
                vertices.add((float) d);
                vertices.add((float) d1);
                vertices.add((float) point3d.getZ());
            } else {
                indices.add(integer.intValue());
            }
        }

    }

    IndexedBuffers build() {
        // Returns null when no triangle was visited.
        if (indices.isEmpty())
            return null;
        // After trimming, elements() returns arrays of exactly the used length, so the wrapped
        // buffers carry no spare capacity.
        indices.trimToSize();
        vertices.trimToSize();
        return new IndexedBuffers(FloatBuffer.wrap(vertices.elements()), IntBuffer.wrap(indices.elements()));
    }

    /**
     * The second argument is ignored; this constructor only forwards to the private one.
     */
    GeometryBuilder(HorizonRenderer horizonrenderer, TabChangeListener tabchangelistener) {
        this(horizonrenderer);
    }
}
