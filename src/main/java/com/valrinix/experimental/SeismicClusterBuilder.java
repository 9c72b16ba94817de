/*
 * Groups the samples of a 3D seismic volume that pass a threshold into connected clusters, then
 * reports their volume and hull geometry. growClusters sweeps the volume trace by trace through a
 * sliding 3x3 window of traces. At each passing sample, expandCluster creates a boundary cell
 * toward every failing neighbour and places it at the interpolated threshold crossing. It then
 * links the cell to the four grid nodes of its face, merging clusters whose cells meet at a node
 * and are joined by passing samples. getVolumeAt, getClustersAt, createSlice and the column flags
 * read the clusters that growClusters builds.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.ArraySampler;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Interpolations;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SeismicClusterBuilder
{
    /** Debug switch the cluster loops read and toggle. */
    public static boolean debugBreak;

    private final Volume3D volume;
    private final float lowerThreshold;
    private final float upperThreshold;
    private final DistanceLimit distance;
    private final Side side;
    /**
     * Live clusters; a cluster absorbed by mergeClusters is removed, so the set holds only the
     * surviving ones.
     */
    private final Set<Cluster> clusters = new HashSet<Cluster>();
    private final int sizeI;
    private final int sizeJ;
    private final int sizeK;
    /**
     * Per trace position, the vertical boundary cells of that column keyed by crossing depth;
     * filled lazily by expandCluster and read by getColumnFlags.
     */
    private final IndexHolder columns[][];
    /**
     * Grid nodes keyed by the packed index from getOrCreateNode; cells sharing a node are the
     * candidates for merging.
     */
    private final Map<Integer, NodeList> nodes = new HashMap<Integer, NodeList>();
    private final float originX;
    private final float originY;
    private final float originZ;
    private final float stepX;
    private final float stepY;
    private final float stepZ;
    private final float voxelVolume;
    /**
     * Count of boundary cells created so far, compared with the limit in growClusters.
     */
    int sampleCount = 0;
    /** Set to stop the clustering and the quad-tree builds that poll it. */
    public static volatile boolean abortRequested;

    /**
     * Interpolation sampler handed to Interpolations.blend when placing a threshold crossing.
     */
    private static ArraySampler transform = WeightedMeans.kernelB;

    public SeismicClusterBuilder(Volume3D volume, float minValue, float maxValue, Side mode, DistanceLimit limit)
    {
        this.volume = volume;
        this.lowerThreshold = minValue;
        this.upperThreshold = maxValue;
        this.side = mode;
        this.distance = limit;
        this.sizeI = volume.getIAxis().getCount();
        this.sizeJ = volume.getJAxis().getCount();
        this.sizeK = volume.getKAxis().getCount();
        this.columns = new IndexHolder[sizeI][sizeJ];
        this.originX = volume.getIAxis().getFloatStart();
        this.originY = volume.getJAxis().getFloatStart();
        this.originZ = volume.getKAxis().getFloatStart();
        this.stepX = volume.getIAxis().getFloatStep();
        this.stepY = volume.getJAxis().getFloatStep();
        this.stepZ = volume.getKAxis().getFloatStep();

        // Horizontal steps are multiplied by the axis units' scale; the casts require the X and Y
        // units to be InlineOption and CrosslineType, or a ClassCastException is thrown.
        float X = stepX * ((InlineOption)volume.getXUnit()).getScale();
        float Y = stepY * ((CrosslineType)volume.getYUnit()).getScale();
        float Z = stepZ;
        // vertical steps in milliseconds are converted to seconds
        if (getVolumeType().equals(MillisecondUnit.MILLISECOND))
            Z = stepZ / 1000f;
        // Example: stepX 12.5 and stepY 25 with scale 1 and a 4 ms vertical step give 12.5 * 25 *
        // 0.004 = 1.25 per voxel.
        this.voxelVolume = X * Y * Z;
    }

    public SeismicUnit getVolumeType()
    {
        // The cast requires the vertical unit to be a SeismicUnit.
        return (SeismicUnit) volume.getVerticalUnit();
    }

    public AxisSpec getCoordinateSystem()
    {
        return ((InlineOption)volume.getXUnit()).getValue().getCoordinateSystem();
    }

    public float getVoxelVolume()
    {
        return voxelVolume;
    }

    public void growClusters(int sampleLimit) throws FloatRangeException
    {
        // localTraces holds rows i-1, i and i+1 of traces indexed by j; windowTraces is the 3x3
        // block around (i, j), with [1][1] the centre trace.
        float localTraces[][][] = new float[3][sizeJ][];
        float windowTraces[][][] = new float[3][3][];

        for (int i = 0; i < sizeI; i++)
        {
            // Rotating the rows means each trace is read from the volume once; the new row 2 is
            // filled lazily by shiftWindow as j advances.
            localTraces[0] = localTraces[1];
            localTraces[1] = localTraces[2];
            localTraces[2] = new float[sizeJ][];

            // With j = -1 this primes the window so its right column holds the j = 0 traces before
            // the first shift moves them to the centre.
            shiftWindow(windowTraces, localTraces, i, -1);

            for (int j = 0; j < sizeJ; j++)
            {
                shiftWindow(windowTraces, localTraces, i, j);

                float traceValues[] = windowTraces[1][1];
                if (traceValues != null)
                {
                    // Reset for each trace and at each failing sample, so a vertical run of
                    // passing samples starts in one cluster; expandCluster may hand back a
                    // different cluster after merges.
                    Cluster activeCluster = null;

                    for (int k = 0; k < sizeK; k++)
                    {
                        float value = traceValues[k];
                        if (passesThreshold(value))
                        {
                            if (activeCluster == null)
                            {
                                activeCluster = new Cluster(this);
                                clusters.add(activeCluster);
                            }

                            Cluster.incrementWeight(activeCluster);

                            for (Axis2 axis : Axis2.values())
                            {
                                for (NeighbourOffset offset : NeighbourOffset.values())
                                {
                                    // Every axis and offset is tried, so each failing neighbour of
                                    // this sample yields a boundary cell.
                                    activeCluster = expandCluster(activeCluster, i, j, k, windowTraces, value, axis, offset);
                                }
                            }
                        }
                        else
                        {
                            activeCluster = null;
                        }
                    }

                    ThreadInterruptGuard.checkInterrupted();
                    if (sampleCount > sampleLimit)
                    {
                        // Progress is the fraction of trace positions visited; e.g. i = 10, j = 25
                        // in a 100 x 50 grid gives 525 / 5000 = 0.105.
                        float progress = (float) (i * sizeJ + j) / (sizeI * sizeJ);
                        throw new FloatRangeException(progress, null);
                    }
                }
            }
        }
    }

    // Moves the 3x3 trace window one step along j and loads the next trace of row i + 1.
    private void shiftWindow(float[][][] windowTraces, float[][][] localTraces, int i, int j)
    {
        windowTraces[0][0] = windowTraces[0][1];
        windowTraces[1][0] = windowTraces[1][1];
        windowTraces[2][0] = windowTraces[2][1];
        windowTraces[0][1] = windowTraces[0][2];
        windowTraces[1][1] = windowTraces[1][2];
        windowTraces[2][1] = windowTraces[2][2];

        int jNext = j + 1;
        // Past the last column the right column is cleared, so later reads there give NaN.
        if (jNext >= sizeJ)
        {
            windowTraces[0][2] = null;
            windowTraces[1][2] = null;
            windowTraces[2][2] = null;
            return;
        }

        // Loads trace (i + 1, j + 1) into the next row; out-of-range or missing traces come back
        // null.
        float nextTrace[] = getTraceSamples(i + 1, j + 1);
        localTraces[2][jNext] = nextTrace;
        windowTraces[0][2] = localTraces[0][jNext];
        windowTraces[1][2] = localTraces[1][jNext];
        windowTraces[2][2] = localTraces[2][jNext];
    }

    private float[] getTraceSamples(int i, int j)
    {
        if (i < 0 || j < 0 || i >= sizeI || j >= sizeJ)
            return null;
        Grid2D trace = volume.getTrace(i, j);
        return trace == null ? null : trace.toFloatArray();
    }

    private NodeList getOrCreateNode(int i, int j, int k)
    {
        // Strides use sizeJ + 1 and sizeK + 1 because node indices can reach one past the last
        // sample; e.g. sizeJ 50 and sizeK 200 map node (2, 3, 4) to (2 * 51 + 3) * 201 + 4 =
        // 21109.
        Integer key = (i * (sizeJ + 1) + j) * (sizeK + 1) + k;
        NodeList node = nodes.get(key);
        if (node == null)
        {
            node = new NodeList(this, i, j, k);
            nodes.put(key, node);
        }

        assert node.first == i && node.second == j && node.third == k;
        return node;
    }

    private Cluster expandCluster(Cluster activeCluster, int i, int j, int k, float[][][] localTraces, float centerValue, Axis2 orientation, NeighbourOffset neighbor)
    {
        float centerSample = centerValue;

        int di = neighbor.offsetX(orientation);
        int dj = neighbor.offsetY(orientation);
        int dk = neighbor.offsetZ(orientation);

        // The offsets index the 3x3 window, so di and dj must lie in -1..1; a k outside the trace
        // reads NaN.
        float neighborSample = sampleWindow(localTraces, k, di, dj, dk);

        boolean inCluster = passesThreshold(neighborSample);
        // A passing neighbour belongs to the same body, so no boundary lies between the two
        // samples.
        if (inCluster)
        {
            return activeCluster;
        }

        Point3D basePoint = toPoint(i, j, k);
        Point3D neighborPoint = toPoint(i + di, j + dj, k + dk);

        Point3D result;
        // A NaN neighbour, from a missing trace or a position outside the volume, puts the
        // boundary at the sample itself.
        if (Float.isNaN(neighborSample))
        {
            result = basePoint;
        }
        else
        {
            // The crossing is sought at lowerThreshold whenever the centre is at or above it,
            // otherwise at upperThreshold.
            float threshold = centerSample >= lowerThreshold ? lowerThreshold : upperThreshold;
            result = (Point3D) Interpolations.blend(threshold, centerSample, neighborSample, basePoint, neighborPoint, transform);
            if (result == null)
            {
                result = basePoint;
            }
        }

        if (result.equals(basePoint))
        {
            // A point on the sample is moved 1% toward the neighbour, so the boundary never sits
            // exactly on the sample position.
            result = result.translate(basePoint.vectorTo(neighborPoint).scale(0.01));
        }

        GridCell cell = new GridCell(this, i, j, k, orientation, neighbor, result, null);
        activeCluster.add(cell);
        sampleCount++;

        // Only vertical-axis cells go into the column map that getColumnFlags reads.
        if (orientation == Axis2.Z)
        {
            IndexHolder verticalColumn = columns[i][j];
            if (verticalColumn == null)
            {
                verticalColumn = new IndexHolder(this, null);
                columns[i][j] = verticalColumn;
            }
            IndexHolder.getEntries(verticalColumn).put((float) result.getZ(), cell);
        }

        linkNeighbours(cell, localTraces);
        // Linking may merge clusters, so the cell's current owner is returned and becomes the
        // active cluster.
        return GridCell.getOwner(cell);
    }

    private float sampleWindow(float[][][] localTraces, int baseK, int offsetI, int offsetJ, int offsetK)
    {
        // Window index 1 + offset maps -1, 0 and 1 onto the three rows and columns.
        return valueAt(localTraces[1 + offsetI][1 + offsetJ], baseK + offsetK);
    }

    private void linkNeighbours(GridCell cell, float[][][] localTraces)
    {
        // The node index starts at the cell index stepped along the cell's own axis; offset1 and
        // offset2 are the other two axes, so the four nodes are the corners of the face the cell
        // crosses (for an X cell, steps in j and k).
        int key[] = newIndex(
                GridCell.getRow(cell) + (GridCell.getKind(cell) == Axis2.X ? NeighbourOffset.stepOf(GridCell.getShape(cell)) : 0),
                GridCell.getCol(cell) + (GridCell.getKind(cell) == Axis2.Y ? NeighbourOffset.stepOf(GridCell.getShape(cell)) : 0),
                GridCell.getLevel(cell) + (GridCell.getKind(cell) == Axis2.Z ? NeighbourOffset.stepOf(GridCell.getShape(cell)) : 0));

        int offset1[] = GridCell.getKind(cell) == Axis2.X ? newIndex(0, 1, 0) : newIndex(1, 0, 0);
        int offset2[] = GridCell.getKind(cell) == Axis2.Z ? newIndex(0, 1, 0) : newIndex(0, 0, 1);

        linkNode(cell, key, localTraces);
        linkNode(cell, addIndices(key, offset1), localTraces);
        linkNode(cell, addIndices(key, offset2), localTraces);
        linkNode(cell, addIndices(key, addIndices(offset1, offset2)), localTraces);
    }

    private void linkNode(GridCell cell, int[] nodeIndex, float[][][] localTraces)
    {
        NodeList existingNode = getOrCreateNode(nodeIndex[0], nodeIndex[1], nodeIndex[2]);

        for (GridCell other : NodeList.itemsOf(existingNode))
        {
            // A cell already at the node that belongs to another cluster is merged when canLink
            // finds a passing path; the owner is reread on each pass because an earlier merge may
            // have changed it.
            if (GridCell.getOwner(cell) != GridCell.getOwner(other) && canLink(cell, other, localTraces))
            {
                mergeClusters(GridCell.getOwner(cell), GridCell.getOwner(other));
            }
        }

        // Registration comes after the check, so a cell is never compared with itself.
        NodeList.itemsOf(existingNode).add(cell);
        GridCell.getChildren(cell).add(existingNode);
    }

    private boolean canLink(GridCell a, GridCell b, float[][][] localTraces)
    {
        int deltaI = GridCell.getRow(b) - GridCell.getRow(a);
        int deltaJ = GridCell.getCol(b) - GridCell.getCol(a);
        int deltaK = GridCell.getLevel(b) - GridCell.getLevel(a);
        // The search starts at the window centre, so offsets are taken relative to the current (i,
        // j) and the first cell's level.
        return pathExists(localTraces, GridCell.getLevel(a), 0, 0, 0, deltaI, deltaJ, deltaK);
    }

    // Searches for a chain of above-threshold samples from the current position to the target offset,
    // stepping one axis at a time.
    private boolean pathExists(float[][][] localTraces, int startK, int positiveI, int positiveJ, int positiveK, int deltaI, int deltaJ, int deltaK)
    {
        int dx = deltaI - positiveI;
        int dy = deltaJ - positiveJ;
        int dz = deltaK - positiveK;
        int distSq = dx * dx + dy * dy + dz * dz;

        // Example: target (1, 0, 1) with a squared limit of 1 starts at distance 2; if sample (1,
        // 0, 0) passes, the recursion reaches (1, 0, 1) at distance 1 and succeeds.
        if (distSq <= DistanceLimit.squaredLimit(distance))
        {
            return true;
        }

        // Each branch jumps straight to the target coordinate on one axis, so the recursion is at
        // most three deep; a remaining distance of 1 that is still above the limit fails.
        if (distSq > 1)
        {
            if (dx != 0 && passesThreshold(sampleWindow(localTraces, startK, deltaI, positiveJ, positiveK)))
            {
                if (pathExists(localTraces, startK, deltaI, positiveJ, positiveK, deltaI, deltaJ, deltaK))
                {
                    return true;
                }
            }

            if (dy != 0 && passesThreshold(sampleWindow(localTraces, startK, positiveI, deltaJ, positiveK)))
            {
                if (pathExists(localTraces, startK, positiveI, deltaJ, positiveK, deltaI, deltaJ, deltaK))
                {
                    return true;
                }
            }

            if (dz != 0 && passesThreshold(sampleWindow(localTraces, startK, positiveI, positiveJ, deltaK)))
            {
                if (pathExists(localTraces, startK, positiveI, positiveJ, deltaK, deltaI, deltaJ, deltaK))
                {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean passesThreshold(float value)
    {
        if (Float.isNaN(value))
            return false;

        switch (side)
        {
            case Above:
                return value >= lowerThreshold;
            case Below:
                return value <= upperThreshold;
            default:
                // Any Side other than Above and Below is rejected.
                throw new RuntimeException();
        }
    }

    // The smaller cluster is merged into the larger one.
    private void mergeClusters(Cluster left, Cluster right)
    {
        if (left == right)
            return;

        // Ties go to left, which absorbs right.
        if (Cluster.getItems(left).size() < Cluster.getItems(right).size())
        {
            right.merge(left);
            clusters.remove(left);
            return;
        }

        left.merge(right);
        clusters.remove(right);
    }

    private float valueAt(float[] trace, int k)
    {
        // NaN marks a missing trace or a level outside 0..sizeK-1, and passesThreshold treats it
        // as failing.
        return trace == null || k < 0 || k >= sizeK ? Float.NaN : trace[k];
    }

    public float getVolumeAt(float z)
    {
        // z is a volume; dividing by voxelVolume turns it into a voxel count, e.g. 10 / 1.25 = 8.
        int index = toDepthIndex(z);
        // The summed weights of the qualifying clusters are converted back to a volume.
        return sumClusterSizes(index) * voxelVolume;
    }

    private int toDepthIndex(float z)
    {
        return (int)(z / voxelVolume);
    }

    private long sumClusterSizes(int index)
    {
        long total = 0;
        for (Cluster cluster : clusters)
        {
            if (cluster.weightAtLeast(index))
                total += Cluster.getWeight(cluster);
        }
        return total;
    }

    public Volume3D createSlice(float z)
    {
        return new AttributeVolume3D(this, volume.getSurvey(), volume.getIAxis(), volume.getJAxis(), volume.getKAxis(), SharedSingleton.INSTANCE, z);
    }

    public synchronized MeshBuffers getClustersAt(float z)
    {
        // Uses the same size test as getVolumeAt and joins the hulls of the qualifying clusters
        // into one MeshBuffers.
        int index = toDepthIndex(z);
        List<MeshBuffers> hulls = new ArrayList<MeshBuffers>(clusters.size());

        for (Cluster cluster : clusters)
        {
            if (cluster.weightAtLeast(index))
            {
                hulls.add(Cluster.getHull(cluster));
            }
        }

        return MeshBuffers.concatenate(hulls);
    }

    private Point3D toPoint(int i, int j, int k)
    {
        // World coordinates use the raw axis steps, without the unit scales applied to
        // voxelVolume; e.g. origin 1000, step 12.5 and i = 4 give 1050.
        float x = originX + i * stepX;
        float y = originY + j * stepY;
        float z = originZ + k * stepZ;
        return new Point3D(x, y, z);
    }

    private int[] newIndex(int i, int j, int k)
    {
        return new int[] { i, j, k };
    }

    private int[] addIndices(int[] a, int[] b)
    {
        return newIndex(a[0] + b[0], a[1] + b[1], a[2] + b[2]);
    }

    private Vector3 newVectorAt(float x, float y, float z)
    {
        return new Vector3(x, y, z);
    }

    // what the cells, clusters and slices reach through the builder

    static Vector3 newVectorOf(SeismicClusterBuilder builder, float x, float y, float z)
    {
        return builder.newVectorAt(x, y, z);
    }

    static int toDepthIndexOf(SeismicClusterBuilder builder, float z)
    {
        return builder.toDepthIndex(z);
    }

    static float[] getColumnFlagsOf(SeismicClusterBuilder builder, int i, int j, int threshold)
    {
        return builder.getColumnFlags(i, j, threshold);
    }

    // Marks the samples of column (i, j) that lie between alternating boundary cells of qualifying clusters.
    private float[] getColumnFlags(int i, int j, int threshold)
    {
        IndexHolder column = columns[i][j];
        // null means no vertical boundary cell was recorded for this trace.
        if (column == null)
            return null;

        float flags[] = new float[sizeK];
        boolean active = false;
        int previousLevel = 0;

        // Cells alternate as entry and exit crossings: every second cell closes a run. If that
        // closing cell's owner passes weightAtLeast(threshold), the levels from the previous cell
        // through this one are set to 1; e.g. cells at levels 10 and 15 flag 10..15.
        for (GridCell node : IndexHolder.getEntries(column).values())
        {
            if (active && GridCell.getOwner(node).weightAtLeast(threshold))
            {
                Arrays.fill(flags, previousLevel, GridCell.getLevel(node) + 1, 1.0f);
            }

            previousLevel = GridCell.getLevel(node);
            active = !active;
        }

        return flags;
    }
}
