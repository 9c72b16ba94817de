package com.valrinix.experimental.sample;

import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.serialisation.Memento;

/**
 * Represents values on a slice of a volume as a grid.
 *
 */
public class SlicedGrid2 extends FloatArrayCache {

    private final DataVolume volume;

    /**
     * Constructs a grid from a slice of a volume.
     * @param volume source volume
     * @param firstBlockSize minimum length of grid first (rows)
     * @param secondBlockSize minimum length of grid second dimension
     */
    public SlicedGrid2( DataVolume volume, int firstBlockSize, int secondBlockSize ) {
        super( volume.getAxisX(), volume.getAxisY(), volume.getDomain(),
               VolumeGrid.create(firstBlockSize, secondBlockSize,volume.getAxisX().size(),volume.getAxisY().size() ));
        this.volume = volume;
    }

    @Override
    protected float[] buildBlock( int blockRow, int blockCol ) {
        int debug = AbstractGrid.breakFlag;
        int blockWidth = tiling.getBlockWidth();
        int blockHeight = tiling.getBlockHeight();
        float[] block = new float[blockWidth * blockHeight];
        int col0 = tiling.startRow(blockRow);
        int row0 = tiling.startCol(blockCol);
        int startRow = Math.max(0,col0);
        int startCol = Math.max(0,row0);
        int endRow = Math.min(col0 + blockWidth, rowAxis.size());
        int endCol = Math.min(row0+blockHeight,colAxis.size());
        for( int row=startRow; row<endRow; row++ ){
            for( int col=startCol; col<endCol; col++ ){
                block[tiling.indexOf(row,col)] = volume.getFloat(row,col);
                if( debug != 0 ) {
                    Memento.counter++;
                    break;
                }
            }
            if( debug != 0 ) return block;
        }
        return block;
    }
}
