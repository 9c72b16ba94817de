package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.GridWriter;
import com.valrinix.experimental.interpolation.PairConsumer;
import com.valrinix.experimental.sample.SampleGrid;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

/**
 * Tiling of a volume's trace grid into bricks: tiles of tileWidth x tileHeight traces (x = inline index,
 * y = crossline index), tileCountX x tileCountY of them, and sizeZ layers along the sample axes.
 * Indices are counted from an origin (offsetX, offsetY, offsetZ).
 * Within a tile, traces are numbered x-major: (x - tile start) * tileHeight + (y - tile start).
 */
public class VolumeGrid implements SampleGrid
{
    /**
     * All sizes are counts of traces or tiles. cellKey and its inverses assume tile counts of at
     * least 1.
     */
    private final int tileWidth;
    private final int tileHeight;
    private final int tileCountX;
    private final int tileCountY;
    private final int sizeZ;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    public VolumeGrid(int tileWidth, int tileHeight, int tileCountX, int tileCountY, int sizeZ,
                      int offsetX, int offsetY, int offsetZ)
    {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.tileCountX = tileCountX;
        this.tileCountY = tileCountY;
        this.sizeZ = sizeZ;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    /** A grid of tiles of the given size covering sizeX x sizeY traces, one layer deep. */
    public static VolumeGrid create(int tileWidth, int tileHeight, int sizeX, int sizeY)
    {
        return createWithStep(tileWidth, tileHeight, sizeX, sizeY, 1);
    }

    /** A grid of tiles of the given size covering sizeX x sizeY traces and sizeZ layers. */
    public static VolumeGrid createWithStep(int tileWidth, int tileHeight, int sizeX, int sizeY, int sizeZ)
    {
        // Rounds up so a partial last tile still counts. Example: 10 traces in tiles of 4 give 3
        // tiles, and getSizeX is 12.
        return new VolumeGrid(tileWidth, tileHeight, ceilDiv(sizeX, tileWidth), ceilDiv(sizeY, tileHeight), sizeZ, 0, 0, 0);
    }

    private static int ceilDiv(int a, int b)
    {
        // Ceiling division for positive b: (10 + 4 - 1) / 4 = 3, and a = 0 gives 0. A zero b
        // throws ArithmeticException.
        return (a + b - 1) / b;
    }

    /** The same tiling counted from index 0. */
    public VolumeGrid withUnitStep()
    {
        // Returns the same instance when already at the origin.
        if (offsetX == 0 && offsetY == 0 && offsetZ == 0)
            return this;
        return new VolumeGrid(tileWidth, tileHeight, tileCountX, tileCountY, sizeZ, 0, 0, 0);
    }

    /** The same tiling with sizeZ layers, counted from index 0. */
    public VolumeGrid withStep(int sizeZ)
    {
        // The offsets are reset to 0 as well as sizeZ being replaced.
        return new VolumeGrid(tileWidth, tileHeight, tileCountX, tileCountY, sizeZ, 0, 0, 0);
    }

    /** Number of traces covered along x. */
    public int getSizeX()
    {
        // Counts whole tiles, so it can exceed the volume's trace count. visitTraces clips the
        // excess.
        return tileWidth * tileCountX;
    }

    /** Number of traces covered along y. */
    public int getSizeY()
    {
        return tileHeight * tileCountY;
    }

    public int getSizeZ()
    {
        return sizeZ;
    }

    /** Number of tiles along x. */
    public int getTileX()
    {
        return tileCountX;
    }

    /** Number of tiles along y. */
    public int getTileY()
    {
        return tileCountY;
    }

    public int getBlockWidth()
    {
        return tileWidth;
    }

    public int getBlockHeight()
    {
        return tileHeight;
    }

    /** Number of traces in one tile. */
    public int size()
    {
        return tileWidth * tileHeight;
    }

    /** The traces of a tile, as the brick sources size their matrices. */
    public int getArea()
    {
        return size();
    }

    /** Tile column holding trace index x. */
    public int tileX(int x)
    {
        // floorDiv keeps indices below the origin in negative tiles. Example: offsetX 0, tileWidth
        // 4 and x = -1 give tile -1, not 0.
        return Math.floorDiv(x - offsetX, tileWidth);
    }

    /** Tile row holding trace index y. */
    public int tileY(int y)
    {
        return Math.floorDiv(y - offsetY, tileHeight);
    }

    public int blockIndexX(int x)
    {
        return tileX(x);
    }

    public int blockIndexY(int y)
    {
        return tileY(y);
    }

    public int inlineIndex(int x)
    {
        return tileX(x);
    }

    public int crosslineIndex(int y)
    {
        return tileY(y);
    }

    /** First trace index x of tile column bx. */
    public int blockStartX(int bx)
    {
        return offsetX + bx * tileWidth;
    }

    /** First trace index y of tile row by. */
    public int blockStartY(int by)
    {
        return offsetY + by * tileHeight;
    }

    public int brickOffsetX(int bx)
    {
        return blockStartX(bx);
    }

    public int brickOffsetY(int by)
    {
        return blockStartY(by);
    }

    /** Position of trace (x, y) within its tile. */
    public int cellIndex(int x, int y)
    {
        // Example: with tiles of 4 x 4 from origin 0, trace (5, 6) lies in the tile starting at
        // (4, 4), at position 1 * 4 + 2 = 6.
        return (x - blockStartX(tileX(x))) * tileHeight + (y - blockStartY(tileY(y)));
    }

    public int index(int x, int y)
    {
        return cellIndex(x, y);
    }

    public int indexOf(int x, int y)
    {
        return cellIndex(x, y);
    }

    public int sampleIndex(int x, int y)
    {
        return cellIndex(x, y);
    }

    /** Key of the tile holding trace (x, y). */
    public Integer blockId(int x, int y)
    {
        // Always a layer-0 key.
        return Integer.valueOf(cellKey(tileX(x), tileY(y), 0));
    }

    /** Key of tile (tx, ty) in layer tz: unique over the grid. */
    public int cellKey(int tx, int ty, int tz)
    {
        // Example: with 3 x 2 tiles, (1, 1, 2) gives (2 * 2 + 1) * 3 + 1 = 16. The inverses below
        // give back 1, 1, 2. This holds only for tx and ty within the tile counts and for keys
        // that fit an int.
        return (tz * tileCountY + ty) * tileCountX + tx;
    }

    /** Key of the tile holding trace (x, y) in layer slice. */
    public int indexOf(int x, int y, int slice)
    {
        return cellKey(tileX(x), tileY(y), slice);
    }

    /** Tile column of a tile key. */
    public int columnOf(int index)
    {
        // Inverse of cellKey for non-negative keys; a negative key gives a negative column.
        return index % tileCountX;
    }

    /** Tile row of a tile key. */
    public int rowOf(int index)
    {
        return index / tileCountX % tileCountY;
    }

    /** Layer of a tile key. */
    public int sliceOf(int index)
    {
        // Layers vary slowest in a key, so division by the tiles per layer gives the layer.
        return index / (tileCountX * tileCountY);
    }

    public int columnStart(int bx)
    {
        return blockStartX(bx);
    }

    public int rowStart(int by)
    {
        return blockStartY(by);
    }

    /** First trace index x of tile row tx, a grid's rows running along x (see FloatArrayCache). */
    public int startRow(int tx)
    {
        return blockStartX(tx);
    }

    /** First trace index y of tile column ty. */
    public int startCol(int ty)
    {
        return blockStartY(ty);
    }

    /** First trace index x of the tile holding x. */
    public int tileIndexX(int x)
    {
        return blockStartX(tileX(x));
    }

    /** First trace index y of the tile holding y. */
    public int tileIndexY(int y)
    {
        return blockStartY(tileY(y));
    }

    /** Position of trace (x, y) within the tile starting at (x0, y0). */
    public int localIndex(int x, int y, int x0, int y0)
    {
        // Same numbering as cellIndex, provided (x0, y0) is the start of the tile holding (x, y).
        return (x - x0) * tileHeight + (y - y0);
    }

    /** Hands the indices (x, y) of every trace of tile (bx, by) that lies on the rows x columns grid to consumer. */
    public void visitTraces(int bx, int by, Series rows, Series columns, PairConsumer consumer)
    {
        int x0 = blockStartX(bx);
        int y0 = blockStartY(by);
        // The end is clipped to the axis sizes, so a tile sticking out past the volume visits only
        // existing traces. The x and y indices are compared with sizes as if rows and columns
        // start at index 0.
        int x1 = Math.min(x0 + tileWidth, rows.size());
        int y1 = Math.min(y0 + tileHeight, columns.size());
        // A tile starting below 0 is clipped to begin at index 0.
        for (int x = Math.max(x0, 0); x < x1; x++)
            for (int y = Math.max(y0, 0); y < y1; y++)
                consumer.accept(x, y);
    }

    /** As visitTraces, for the tile of the given key (see cellKey). */
    public void visitTile(int key, Series rows, Series columns, PairConsumer consumer)
    {
        // The key's layer is dropped; traces are the same in every layer.
        visitTraces(columnOf(key), rowOf(key), rows, columns, consumer);
    }

    /**
     * Hands every trace of tile (bx, by) that lies on the rows x columns grid to writer, as
     * (tile, position within the tile, x, y, layer).
     */
    public void writeTrace(Object tile, int bx, int by, int layer, Series rows, Series columns, GridWriter writer)
    {
        int x0 = blockStartX(bx);
        int y0 = blockStartY(by);
        // The tile start is needed here to give the writer each trace's position within the tile.
        visitTraces(bx, by, rows, columns, (x, y) -> writer.write(tile, localIndex(x, y, x0, y0), x, y, layer));
    }

    /** A tiling holds the layout of the traces, not their samples: only a volume's own grid gives a view. */
    public SampleView getAxis()
    {
        // Always throws; callers need a volume's own grid for samples.
        throw new UnsupportedOperationException("a tiling holds no samples");
    }
}
