package com.valrinix.experimental;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import fj.F;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This structure holds geometry data in a GPU-friendly format (buffers of floats and integer indices).
 */
public class MeshBuffers {
	private final FloatBuffer vertices;
	private final FloatBuffer normals;
	/**
	 * Indices of triangle vertices
	 */
	private final IntBuffer indices;

	MeshBuffers(FloatBuffer vertices, FloatBuffer normals, IntBuffer indices) {
		this.vertices = vertices;
		this.normals = normals;
		this.indices = indices;
	}

	/**
	 * Buffer of vertex components (X,Y,Z) as floats.
	 * @return Buffer of vertex components (X,Y,Z) as floats
	 */
	public FloatBuffer getVertices() {
		return vertices;
	}

	/**
	 * Buffer of normal components (X,Y,Z) as floats.
	 * @return Buffer of normal components (X,Y,Z) as floats
	 */
	public FloatBuffer getNormals() {
		return normals;
	}

	/**
	 * Buffer of indices referring to triangle vertices.
	 * The same vertex may be referenced several times.
	 * @return Buffer of indices referring to triangle vertices
	 */
	public IntBuffer getIndices() {
		return indices;
	}

	/**
	 * Returns a new MeshBuffer containing the same data as this one with all vertices modified through the specified transformation.
	 * @param f A transformation on vertices
	 * @return A new MeshBuffers instance
	 */
	public MeshBuffers transform(F<Point3D,Point3D> f) {
		boolean abort = SeismicClusterBuilder.abortRequested;
		vertices.mark();
		TriangleMesh mesh = new TriangleMesh();
		Map<Point3D,Point3D> src2dst = new HashMap<Point3D, Point3D>();
		while (indices.hasRemaining()) {
			Point3D a = lookupVertex(src2dst,f);
			Point3D b = lookupVertex(src2dst,f);
			Point3D c = lookupVertex(src2dst,f);
			mesh.addTriangle(a,b,c);
			if (abort) {
				break;
			}
		}
		indices.flip();
		vertices.reset();
		return fromMesh(mesh);
	}

	private Point3D readVertex() {
		int idx=indices.get();
		float[] xyz = new float[3];
		vertices.position(idx*3);
		vertices.get(xyz);
		return new Point3D(xyz);
	}

	private Point3D lookupVertex(Map<Point3D, Point3D> src2dst, F<Point3D, Point3D> f) {
		Point3D src = readVertex();
		Point3D dst = src2dst.get(src);
		if (dst==null) {
			src2dst.put(src, dst=f.f(src));
		}
		return dst;
	}

	/**
	 * Creates a new MeshBuffers instance holding the given mesh.
	 * @param mesh The mesh to copy in floating point buffers
	 * @return A new MeshBuffers instance
	 */
	public static MeshBuffers fromMesh(TriangleMesh mesh) {
		return fromMeshes(Collections.singletonList(mesh));
	}

	/**
	 * Creates a new MeshBuffers instance holding the given meshes.
	 * @param meshes A list of mesh
	 * @return A new MeshBuffers instance
	 */
	public static MeshBuffers fromMeshes(List<TriangleMesh> meshes) {
		boolean abort = SeismicClusterBuilder.abortRequested;
		/* Count triangle indices and vertices */
		int iHintCount = 0;
		int iHintVertexCount = 0;
		for (TriangleMesh m : meshes) {
			iHintCount += m.triangleCount();
			iHintVertexCount += m.vertexCount();
			if (abort) {
				break;
			}
		}

		/* Allocate float buffers for vertices and indices, and find relative indices */
		Map<Point3D,Integer> uniquePoints = new LinkedHashMap<Point3D, Integer>(iHintVertexCount,1);

		int iVertexIndex = 0;
		FloatBuffer vertices = allocateFloatBuffer(iHintVertexCount*3);
		FloatBuffer normals = allocateFloatBuffer(iHintVertexCount*3);
		IntBuffer indices = allocateIntBuffer(iHintCount*3);

		for (TriangleMesh m : meshes) {
			for (GraphNodeCollector v : (List<GraphNodeCollector>) m.getVertices()) {
				Point3D pt = v.getRoot();
				uniquePoints.put(pt,iVertexIndex++);
				vertices.put((float)pt.getX());
				vertices.put((float)pt.getY());
				vertices.put((float)pt.getZ());
				Vector3 normal = computeVertexNormal(v);
				normals.put((float) normal.getX());				
				normals.put((float) normal.getY());				
				normals.put((float) normal.getZ());				

				if (abort) {
					break;
				}
			}
			for (Object tri : m.getTriangles()) {
				/* For each node coordinate, store the relative index */
				for (Object pt : ((ListWrapper) tri).getValues()) {
					indices.put(uniquePoints.get(((GraphNodeCollector)pt).getRoot()));
					if (abort) {
						break;
					}
				}
				if (abort) {
					break;
				}
			}
			if (abort) {
				break;
			}
		}
		indices.flip();
		vertices.flip();
		normals.flip();
		return new MeshBuffers(vertices,normals,indices);
	}

	/**
	 * Concatenates several geometry buffers into a single one.
	 * @param datas A list of buffers
	 * @return A new geometry buffer where each input is copied sequentially
	 */
	public static MeshBuffers concatenate(List<MeshBuffers> datas) {
		boolean abort = SeismicClusterBuilder.abortRequested;
		if (datas.size()==1)
			return datas.get(0);
		int iCount = 0;
		int vCount = 0;
		for (MeshBuffers gd : datas) {
			iCount += gd.indices.remaining()/3;
			vCount += gd.vertices.remaining()/3;

			if (abort) {
				break;
			}
		}
		FloatBuffer vertices = allocateFloatBuffer(vCount*3);
		FloatBuffer normals = allocateFloatBuffer(vCount*3);
		IntBuffer subIndices = allocateIntBuffer(iCount*3);
		for (MeshBuffers gd : datas) {
			int idx0 = vertices.position()/3;
			vertices.put(gd.vertices);
			normals.put(gd.normals);

			while (gd.indices.hasRemaining()) {
				subIndices.put(gd.indices.get()+idx0);

				if (abort) {
					break;
				}
			}
			gd.indices.flip();
			gd.vertices.flip();
			gd.normals.flip();
			if (abort) {
				break;
			}
		}
		subIndices.flip();
		vertices.flip();
		normals.flip();
		return new MeshBuffers(vertices,normals,subIndices);
	}

	private static Vector3 computeVertexNormal(GraphNodeCollector vertex) {
		boolean abort = SeismicClusterBuilder.abortRequested;
		List<ListWrapper> adjacentTriangles = vertex.getUniqueNodes();
		Vector3 normal = new Vector3(0,0,0);
		for (ListWrapper tri : adjacentTriangles) {
			normal = normal.add(computeFaceNormal(tri));
			if (abort) {
				break;
			}
		}
		if (normal.dotProduct(normal)>0) {
			normal.normalize();
			if (!abort)
				return normal;
		}
		return adjacentTriangles.isEmpty() ? normal : computeFaceNormal(adjacentTriangles.get(0));
	}

	private static Vector3 computeFaceNormal(ListWrapper tri) {
		@SuppressWarnings("unchecked")
		List<GraphNodeCollector> iterator = tri.getValues();
		if (iterator.size()<3)
			return new Vector3(1,0,0);
		Point3D a = iterator.get(0).getRoot();
		Point3D b = iterator.get(1).getRoot();
		Point3D c = iterator.get(2).getRoot();
		Vector3 n = a.vectorTo(b).cross(a.vectorTo(c));
		if (n.dotProduct(n)==0)
			return n;
		return n.normalize();
	}

	/**
	 * Allocates a new direct native-ordered byte buffer with the given capacity.
	 * @param capacity Size, in bytes
	 * @return A new ByteBuffer
	 */
	static public ByteBuffer allocateNativeBuffer(int capacity) {
		ByteBuffer bb = ByteBuffer.allocateDirect(capacity);
		bb.order(ByteOrder.nativeOrder());
		return bb;
	}

	/**
	 * Allocates a new direct native-ordered floating-point buffer with the given capacity.
	 * @param capacity Size, in floats
	 * @return A new FloatBuffer
	 */
	static public FloatBuffer allocateFloatBuffer(int capacity) {
		return allocateNativeBuffer(capacity*4).asFloatBuffer();
	}

	/**
	 * Allocates a new direct native-ordered integer buffer with the given capacity.
	 * @param capacity Size, in ints
	 * @return A new IntBuffer
	 */
	static public IntBuffer allocateIntBuffer(int capacity) {
		return allocateNativeBuffer(capacity*4).asIntBuffer();
	}
}
