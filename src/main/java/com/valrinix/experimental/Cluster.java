/*
 * Groups grid cells into a weighted cluster and turns them into a triangle mesh on first request.
 * Cells are added singly or whole clusters merged while the owning builder runs; merging points
 * each cell's owner at this cluster and sums weights and sizes. getHull calls build once, which
 * groups cells by the nodes they touch, triangulates each group, legalizes the mesh edges, stores
 * the buffers and empties the cell list; later calls return the stored buffers. The builder's
 * abortRequested flag is checked inside the loops.
 */
package com.valrinix.experimental;

import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

// Class represents cluster of grid cells
public class Cluster
{
	private final List items;
	/**
	 * Changed only by merge and incrementWeight, never by adding a cell.
	 */
	private int weight;
	/**
	 * Counts cells added or merged in and stays as it is when build empties the list.
	 */
	private int size;
	private MeshBuffers hull;
	
	final SeismicClusterBuilder context;

	public Cluster(SeismicClusterBuilder context)
	{
		this.context = context;
		items = new ArrayList();
	}

	// Adds grid cell to cluster
	void add(GridCell item)
	{
		GridCell.setOwner(item, this);
		items.add(item);
		size++;
	}
	
	// Merges cluster with specified cluster
	void merge(Cluster cluster)
	{
		// The other cluster's own list is left as it is; only each cell's owner is moved here.
		for(GridCell item : (List<GridCell>)cluster.items)
		{
			GridCell.setOwner(item, this);
			if(SeismicClusterBuilder.abortRequested) break;
		}
		items.addAll(cluster.items);

		weight += cluster.weight;
		size += cluster.size;
	}
	
	boolean weightAtLeast(int k)
	{
		return weight >= k;
	}
	
	// Builds cluster mesh once and releases the cells afterwards
	private synchronized MeshBuffers build()
	{
		// Synchronized so concurrent getHull calls build the mesh once and all get the same
		// buffers.
		if(hull == null)
		{
			final TriangleMesh mesh = new TriangleMesh();
			
			// Aggregates nodes connected
			final Map taggedCells = new HashMap();
			// Maps each node a cell lists to the cells touching it, in cell order; a node touched
			// by exactly three cells becomes one triangle below.
			for(final GridCell item : (List<GridCell>)items)
			{
				ThreadInterruptGuard.checkInterrupted();
				
				for(final NodeList node : (List<NodeList>)GridCell.getChildren(item))
				{
					LinkedList cells = (LinkedList)taggedCells.get(node);
					if(cells == null)
					{
						cells = new LinkedList();
						taggedCells.put(node, cells);
					}
					cells.add(item);
					if(SeismicClusterBuilder.abortRequested) break;
				}
				
				if(SeismicClusterBuilder.abortRequested) break;
			}
			
			// Builds triangles and adds into mesh
			for(final Map.Entry entry : (Set<Map.Entry>)taggedCells.entrySet())
			{
				ThreadInterruptGuard.checkInterrupted();
				
				final LinkedList cells = (LinkedList)entry.getValue();
				
				// Otherwise cells are bucketed twice, by their own row, column and level and by
				// that position shifted by the shape's offset for the cell kind, and any bucket
				// reaching three cells is removed and emitted. With five cells where three share a
				// position, those three form a triangle and the last two go to emitPolygon. More
				// than three leftovers are angle-sorted first.
				for(;;)
				{
					if(cells.size() == 3)
					{
						emitFirstThree(mesh, cells);
						if(!SeismicClusterBuilder.abortRequested) break;
					}
					
					Map groupA = new HashMap();
					Map groupB = new HashMap();
					for(GridCell cell : new ArrayList<GridCell>(cells))
					{
						IndexTriple ij = new IndexTriple
							(
							GridCell.getRow(cell)
							, GridCell.getCol(cell)
							, GridCell.getLevel(cell)
							, null
							);
						IndexTriple ij2 = new IndexTriple
							(
							(GridCell.getRow(cell) + GridCell.getShape(cell).offsetRow(GridCell.getKind(cell)))
							, (GridCell.getCol(cell) + GridCell.getShape(cell).offsetCol(GridCell.getKind(cell)))
							, (GridCell.getLevel(cell) + GridCell.getShape(cell).offsetLevel(GridCell.getKind(cell)))
							, null
							);
						// First partition by row, col and level
						LinkedList cls = bucketFor(groupA, cell, ij);
						if(cls.size() == 3)
						{
							cells.removeAll(cls);
							emitFirstThree(mesh, cls);
						}
						// Second partition
						cls = bucketFor(groupB, cell, ij2);
						if(cls.size() == 3)
						{
							cells.removeAll(cls);
							emitFirstThree(mesh, cls);
						}
						if(SeismicClusterBuilder.abortRequested) break;
					}
					
					if(cells.isEmpty())
					{
						break;
					} 
					else if(cells.size() > 3) 
					{
						emitSorted(mesh, cells);
						if(SeismicClusterBuilder.abortRequested)
						{
							emitPolygon(mesh, cells);
						}
						break;
					} 
					else 
					{
						emitPolygon(mesh, cells);
						break;
					}
					
				}

				if(SeismicClusterBuilder.abortRequested) break;
				
			}
			
			mesh.legalizeEdges();
			
			// Build buffers
			hull = MeshBuffers.fromMesh(mesh);
			
			// Cells are dropped once the buffers exist, so getItems then sees an empty list and
			// toString reports zero cells.
			items.clear();
			
		}
		return hull;
	}

	private void emitFirstThree(TriangleMesh mesh, LinkedList cells)
	{
		emitTriangle(mesh, (GridCell)cells.removeFirst(), (GridCell)cells.removeFirst(), (GridCell)cells.removeFirst());
	}

	/**
	 * Adds the cell to the bucket for the key, creating the bucket on first use, so the caller can
	 * emit it as soon as it holds three.
	 */
	private LinkedList bucketFor(Map groupA, GridCell cell, IndexTriple ij)
	{
		LinkedList cls = (LinkedList)groupA.get(ij);
		if(cls == null)
		{
			cls = new LinkedList();
			groupA.put(ij, cls);
		}
		cls.add(cell);
		return cls;
	}
	
	// Builds triangles, angular sorts points
	private void emitSorted(TriangleMesh mesh, LinkedList cel)
	{
		Vector3 avg = new Vector3(0, 0, 0);
		double sumX = 0.0, sumY = 0.0, sumZ = 0.0;
		for(GridCell c : (LinkedList<GridCell>)cel)
		{
			avg = avg.add(GridCell.getPositionOf(c));
			sumX += GridCell.getPointOf(c).getX();
			sumY += GridCell.getPointOf(c).getY();
			sumZ += GridCell.getPointOf(c).getZ();
			if(SeismicClusterBuilder.abortRequested) break;
		}
		
		Vector3 normal = (avg.dotProduct(avg) == 0d) ? SeismicClusterBuilder.newVectorOf(context, 0f, 0f, 1f) : avg.normalize();
		
		// Dominant axis of the normal
		double maxAbs = 0.0d;
		int axis = -1;
		for(int i = 0; i <= 2; i++)
		{
			double abs = Math.abs(normal.get(i));
			if(abs >= maxAbs)
			{
				maxAbs = abs;
				axis = i;
			}
			if(SeismicClusterBuilder.abortRequested) break;
		}
		
		Point3D centerPoint = new Point3D(sumX / cel.size(), sumY / cel.size(), sumZ / cel.size());
		
		// Angles are measured in the plane across the dominant axis
		SortedMap angleMap3 = new TreeMap();
		for(GridCell anElement : (LinkedList<GridCell>)cel)
		{
			Vector3 vec = centerPoint.vectorTo(GridCell.getPointOf(anElement));
			double angle = Math.atan2
			(
				(
					(axis == 0) ? vec.getY() : vec.getX()
				), 
				(
					((axis == 2) ? vec.getY() : vec.getZ())
				)
			);
			angleMap3.put(angle, anElement);
			if(SeismicClusterBuilder.abortRequested) break;
		}

		emitPolygon(mesh, new LinkedList(angleMap3.values()));
	}

	/**
	 * Fans the list: it takes a, b, c, emits them, then puts a and c back at the end, so each
	 * round drops one cell. Four cells p, q, r, s give p, q, r, then s, p, r. Fewer than three
	 * print a message to standard error and add nothing.
	 */
	private void emitPolygon(TriangleMesh mesh, LinkedList cells)
	{
		if(cells.size() < 3) 
		{
			System.err.printf(strings[0], cells.size(), cells);
			
		} else 
		{
			
			while(cells.size() > 3)
			{
				GridCell a = (GridCell)cells.removeFirst(), b = (GridCell)cells.removeFirst(), c = (GridCell)cells.removeFirst();
				emitTriangle(mesh, a, b, c);
				cells.add(a);
				cells.add(c);
				
				if(SeismicClusterBuilder.abortRequested) break;
			}
			emitFirstThree(mesh, cells);
		}
	}

	private void emitTriangle(TriangleMesh mesh, GridCell a, GridCell b, GridCell c)
	{
		// When a.isBefore(b, c) holds, the triangle is added as a, c, b; otherwise as a, b, c.
		if(a.isBefore(b, c))
		{
			emitTriangleRaw(mesh, a, c, b);
			
			if(!SeismicClusterBuilder.abortRequested)
			{
				return;
			}
		}
		emitTriangleRaw(mesh, a, b, c);
	}
	
	private void emitTriangleRaw(TriangleMesh mesh, GridCell a, GridCell b, GridCell c)
	{
		mesh.addTriangle
		(
			GridCell.getPointOf(a)
			, GridCell.getPointOf(b)
			, GridCell.getPointOf(c)
		);
	}

	@Override
	public String toString()
	{
		return String.format(strings[1], weight, items.size());
	}
	
	/**
	 * Returns the weight before the increment: a weight of 4 returns 4 and leaves 5.
	 */
	static int incrementWeight(Cluster cluster)
	{
		return cluster.weight++;
	}
	
	static List getItems(Cluster cluster)
	{
		return cluster.items;
	}
	
	static int getWeight(Cluster cluster)
	{
		return cluster.weight;
	}
	
	/**
	 * The first call builds the mesh and empties the cell list.
	 */
	static MeshBuffers getHull(Cluster cluster)
	{
		return cluster.build();
	}
	
	private static char[] toCharArrayXor(String s)
	{
		char[] array = s.toCharArray();
		if(array.length ==  1)
		{
			array[0] = (char)(array[0] ^ 0x7d);
		}
		return array;
	}
	
	private static String decryptString(char[] array) 
	{
		int length = array.length;
		int i = 0;
		while(i < length)
		{
			char data;
			switch(i % 5) 
			{
				case 0:
					data = (char)23;
					break;
				case 1:
					data = (char)72;
					break;
				case 2:
					data = (char)55;
					break;
				case 3:
					data = (char)14;
					break;
				default:
					data = (char)125;
					break;
			}
			array[i] = (char)(array[i] ^ data);
			i++;
			length = array.length;
		}
		return new String(array).intern();
	}

	private static String[] strings = { 
			decryptString(toCharArrayXor(""))
			, decryptString(toCharArrayXor("")) 
	};
}
