package com.valrinix.experimental.viewer;

/**
 * The outward normals of the faces of the extruded compass arrow that
 * {@link OffscreenCubeRenderer} draws: its sides, its two slanted head edges,
 * and its top and bottom.
 */
public enum CubeFace {
    RIGHT(1f, 0f, 0f),
    LEFT(-1f, 0f, 0f),
    BACK(0f, -1f, 0f),
    TOPRIGHT(2f, 1.8f, 0f),
    TOPLEFT(-2f, 1.8f, 0f),
    TOP(0f, 0f, 1f),
    BOTTOM(0f, 0f, -1f);

    private final float x;
    private final float y;
    private final float z;

    CubeFace(float x, float y, float z) {
        // Normals are made unit length here. For example, (2, 1.8, 0) has length about 2.69 and
        // becomes about (0.74, 0.67, 0).
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        this.x = x / length;
        this.y = y / length;
        this.z = z / length;
    }

    public static float normalX(CubeFace face) {
        return face.x;
    }

    public static float normalY(CubeFace face) {
        return face.y;
    }

    public static float normalZ(CubeFace face) {
        return face.z;
    }
}
