/*
 * Holds one cell of a clustered grid: row, column and level indices, an Axis2 kind, a
 * NeighbourOffset shape, a source point and a position vector built once from the shape's offsets
 * along that kind. All of these fields are final. Only the owning Cluster changes later, through
 * the static setOwner. The package-level static accessors give builder code field access. isBefore
 * orders two other cells by their orientation around this cell's position vector.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public class GridCell {
	private static String formatTemplate = xorDecode(toXorChars(""));

	final SeismicClusterBuilder context;
	
    private final int row;
    private final int col;
    private final int level;    
    private final Axis2 kind;
    private final NeighbourOffset shape;
    private final List children;
    private final Point3D point;
    private final Vector3 position;
    private Cluster owner;
	private Vector3 offset;

    private GridCell(SeismicClusterBuilder context, int row, int col, int level, Axis2 kind, NeighbourOffset shape, Point3D point) {
		this.context = context;
        this.children = new ArrayList(4);
        this.row = row;
        this.col = col;
        this.level = level;        
        this.kind = kind;
        this.shape = shape;
        this.point = point;
        // The shape's offsets for this kind are narrowed to float to build the vector.
        this.position = SeismicClusterBuilder.newVectorOf(context,(float)shape.dx(kind),(float) shape.dy(kind),(float) shape.dz(kind));
    }

    GridCell(SeismicClusterBuilder context, int row, int col, int level, Axis2 kind, NeighbourOffset shape, Point3D point, Object token) {
        // The token argument is not stored; this overload builds the same cell as the private
        // constructor.
        this(context, row, col, level, kind, shape, point);
    }

    public Point3D getPoint() {
        return point;
    }
    
    public Vector3 getPosition() {
        return position;
    }

	public float[] getOffsets() {
		return offset.toFloatArray();
	}

	/**
	 * Tests the sign of (a × b)·position, where a and b are point.vectorTo of the two other cells'
	 * points. With a = (1,0,0), b = (0,1,0) and position (0,0,1) the value is +1, giving false;
	 * swapping the cells gives -1 and true. A zero value, as with coplanar vectors, gives false.
	 */
	public boolean isBefore(GridCell o1, GridCell o2) {
		final double determinant = point.vectorTo(o1.point).cross(point
				.vectorTo(o2.point)).dotProduct(position);
		return determinant < 0;
	}

    @Override
    public String toString() {
        return String.format(formatTemplate,
        		row , col , level ,
        		kind, shape, point, position);

    }

	static Vector3 getPositionOf(GridCell cell) {
		return cell.position;
	}
	
	static Point3D getPointOf(GridCell cell) {
		return cell.point;
	}

	static List getChildren(GridCell cell) {
		return cell.children;
	}

	static Cluster getOwner(GridCell cell) {		
		return cell.owner;
	}

	/**
	 * Returns the stored owner, so a caller can assign it and use it in one expression.
	 */
	static Cluster setOwner(GridCell cell, Cluster owner) {		
		cell.owner = owner;
		return owner;
	}

	static int getRow(GridCell cell) {
		return cell.row;
	}

	static int getCol(GridCell cell) {
		return cell.col;
	}

	static int getLevel(GridCell cell) {
		return cell.level;
	}

	static Axis2 getKind(GridCell cell) {
		return cell.kind;
	}

	static NeighbourOffset getShape(GridCell cell) {
		return cell.shape;
	}

	private static char[] toXorChars(String x) {
		final char[] chars = x.toCharArray();
		if(chars.length == 1) {chars[0] ^= 41;} return chars;
	}
	
	/**
	 * Rewrites each character in place with a key that repeats every five positions, then interns
	 * the result.
	 */
	private static String xorDecode(char[] x) {
		for(
				int i = 0 , j = x.length ; i < j ; i++) {
			x[i] ^= (char)(i%5 == 0 ? 38 : i%5 == 1 ? 79: i%5==2?104:i%5==3? 123 : 41);
		}return new String(x).intern();
	}
}
