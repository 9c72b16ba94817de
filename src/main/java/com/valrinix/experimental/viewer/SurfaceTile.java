/*
 * Flat frame at a fixed depth that can clip itself to a location box. createTile returns null when
 * the plane's depth lies outside the box's depth range. Otherwise it builds four corners at that
 * depth from the box's Y and Z bounds and maps them through a transform for the given axis. It
 * returns a new tile named after this one plus the model's sample map, sharing this tile's matrix
 * and context and given no root.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.ModelHolder;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.math.Point3D;

public class SurfaceTile extends AbstractFrame {
    private static String prefixKey = unmask(toChars(""));

    public SurfaceTile(String name, 
					   Point3D corner1, 
					   Point3D corner2,
                       Point3D corner3, 
                       Point3D corner4, 
                       Matrix4Transform mat,
                       AbstractModelController ctx,
                       AbstractFrame root) {
        super(name, corner1, corner2, corner3, corner4, mat, ctx, root);
    }

    public SurfaceTile createTile(SeismicPositionModel model, LocationBox area, AxisSpec axis) {
        double depth = this.plane.getDepth();
        // The bounds are inclusive, so a depth equal to the minimum or maximum still yields a
        // tile.
        if (depth < area.getMinDepth() || depth > area.getMaxDepth())
            return null;
        // Box Y becomes X and box Z becomes Y with max and min swapped, so minY holds the larger
        // Z; for Y 0..10 and Z 2..5 the corners are (0,5), (0,2), (10,2) and (10,5).
        double minX = area.getMinY();
        double maxX = area.getMaxY();
        double minY = area.getMaxZ();
        double maxY = area.getMinZ();
        Point3D p1 = new Point3D(minX, minY, depth);
        Point3D p2 = new Point3D(minX, maxY, depth);
        Point3D p3 = new Point3D(maxX, maxY, depth);
        Point3D p4 = new Point3D(maxX, minY, depth);
        // An unbound model uses the shared context holder's transform; any other model uses the
        // secondary transform of its section model.
        Mapping mapping = (model.isUnbound() ? ModelHolder.contextHolder : model.getSectionModel().getSecondaryTransform()).forAxis(axis);
		Point3D corner1 = mapping.mapPoint3D(p1);
		Point3D corner2 = mapping.mapPoint3D(p2);
		Point3D corner3 = mapping.mapPoint3D(p3);
		Point3D corner4 = mapping.mapPoint3D(p4);
        
        return new SurfaceTile(name + prefixKey + model.getSampleMap(), corner1, corner2, corner3, corner4, this.data, this.context, null);
    }

    @Override
    public boolean isVisible2() {
        // Always reports visible, whatever the tile's state.
        return true;
    }

    public double getDistance() {
        // The distance is the plane's depth.
        return this.plane.getDepth();
    }

	@Override
	public AbstractFrame createFrame(SeismicPositionModel paramSeismicPositionModel, LocationBox paramLocationBox,
			AxisSpec paramAxisSpec) {
		// Delegates to createTile, so a null frame means the depth lies outside the box.
		return createTile(paramSeismicPositionModel, paramLocationBox, paramAxisSpec);
	}

    // Decodes the masked string constant of this class.
    private static char[] toChars(String s) {
        // A one-character input gets an extra XOR with the same value as the fifth key before
        // unmask runs.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    /**
     * XORs each character with a key that cycles through five values by position, then interns the
     * result.
     */
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
