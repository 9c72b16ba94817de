/*
 * Sparse, tiled float grid. Cells live in float[] blocks held in a concurrent map keyed by block
 * index, where NaN marks an empty cell and a block is allocated only when a non-NaN value is first
 * written to it. setValue is the write path: it fills the block, drops the cached bounds, then
 * notifies cell listeners and after them pixel writers. copy and transform build new visitors over
 * the same axes and VolumeGrid with fresh blocks and no listeners, and computeBounds scans only
 * the stored blocks.
 */
package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FloatFunction;
import com.valrinix.experimental.interpolation.IndexedFloatFunction;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.WeakList;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ComponentVisitor extends AbstractSeismicGrid implements CellListener {

    final private static Logger LOG = Logger.getLogger(ComponentVisitor.class.getName());
    /**
     * Used for both tile dimensions when no VolumeGrid is passed in.
     */
    final private static int TILE_SIZE = 8;

    private final WeakList cellListeners = new WeakList();
    private final WeakList valueListeners = new WeakList();
    private final ConcurrentHashMap blocks;

    public ComponentVisitor(DataVolume volume) {
        this(volume.getFirstAxis(),volume.getSecondAxis(),volume.getRange());
    }

    public ComponentVisitor(DataVolume volume, VolumeGrid grid) {
        this(volume.getFirstAxis(),volume.getSecondAxis(),volume.getRange(),grid);
    }

    public ComponentVisitor(Series firstAxis, Series secondAxis, CurveProvider context) {
        // Builds a default VolumeGrid from TILE_SIZE for both tile dimensions and from the two
        // axis sizes.
        this(firstAxis, secondAxis, context, VolumeGrid.create(TILE_SIZE, TILE_SIZE, firstAxis.size(), secondAxis.size()));
    }

    public ComponentVisitor(Series firstAxis, Series secondAxis, CurveProvider context, VolumeGrid grid) {
        super(firstAxis, secondAxis, context, grid);
        this.blocks = new ConcurrentHashMap();
    }

    /**
     * Hooks through which valueOf and doubleValueOf read a cell of a block; subclasses may
     * override them.
     */
    protected float floatAt(final float[] data, int index) {
        return data[index];
    }

    protected double doubleAt(final float[] data, int index) {
        return data[index];
    }
    
    protected float[] getBlock(int row, int column) {
        // Returns null when nothing has been written to that block, and lookupValue passes that
        // null on to the base class.
        final int index = row * seismicData.getTileY() + column;
        return (float[])blocks.get(index);
    }
    
    public ComponentVisitor copy() {
        int _break = AbstractGrid.breakFlag;
        // The new visitor takes this one's axes and range and shares its VolumeGrid. Each block
        // array is copied, so later writes to either grid stay separate; listeners are not carried
        // over.
        final ComponentVisitor grid = new ComponentVisitor(this, seismicData);
        for(Map.Entry<Integer, float[]> entry : (Set<Map.Entry<Integer, float[]>>) blocks.entrySet()) {
            final float[] data = entry.getValue();
            final float[] dataCopy = new float[data.length];
            System.arraycopy(data, 0, dataCopy, 0, dataCopy.length);
            grid.blocks.put(entry.getKey(), dataCopy);
            if (_break != 0) {
                break;
            }
        }
        return grid;
    }
    
    public void loadFrom(DataVolume data) {
        int _break = AbstractGrid.breakFlag;
        long startTime = LOG.isLoggable(Level.FINE)? System.nanoTime() : 0L;         
        // Goes through setValue cell by cell in row order, so listeners fire for each changed cell
        // and NaN cells in untouched blocks allocate nothing.
        for(int row = 0; row < rowCount; row++) {
            for(int col = 0; col < colCount; col++) {
                setValue(row, col, data.getFloat(row, col));
                if (_break != 0) {
                    break;
                }
            }
            if (_break != 0) {
                break;
            }
        }
        if (LOG.isLoggable(Level.FINE)) {
            // Logs the cell count and the elapsed milliseconds (nanoseconds / 1e6), only when FINE
            // is enabled, which is also the only case in which startTime was read.
            LOG.fine(String.format(statsFormat, rowCount * colCount, (System.nanoTime() - startTime) / 1e6));
        }
    }

    @Override
    public void setValue(int row, int column, double value) {
        setValue(row, column, (float)value);
    }

    @Override
    public void setValue(int row, int column, float newVal) {
        int _break = AbstractGrid.breakFlag;
        final int blockIndex = blockIndex(row, column);
        float[] plane = (float[])blocks.get(blockIndex);
        if (plane == null) {
            // Writing NaN into an absent block changes nothing, because the cell already reads as
            // empty.
            if (Float.isNaN(newVal)) {
                return;
            }
            plane = new float[seismicData.getBlockWidth() * seismicData.getBlockHeight()];
            // A new block starts all NaN, meaning every one of its cells is empty.
            Arrays.fill(plane, Float.NaN);

            // putIfAbsent settles a race between two writers creating the same block. The loser
            // drops its own array and writes into the winner's, so no write lands in a replaced
            // block.
            final float[] prevPlane = (float[])blocks.putIfAbsent(blockIndex, plane);
            if (prevPlane != null) {
                plane = prevPlane;
            }
        }

        final int index = blockOffset(row, column);
        float prev = plane[index];

        // Stops a repeated write of the same value from notifying listeners. NaN never equals NaN,
        // so NaN written over NaN falls through to the next check.
        if (prev == newVal) {
            return;
        }
        
        final boolean prevValid = !Float.isNaN(prev);
        final boolean isValid = !Float.isNaN(newVal);
        
        // Catches the NaN-over-NaN case the equality test misses; without it an empty cell would
        // be rewritten and listeners told of a change.
        if (!prevValid && !isValid) {
            return;
        }        

        plane[index] = newVal;
        // Cached bounds are dropped so the next bounds query rescans through computeBounds.
        cachedBounds = null;
        for(CellListener cl : (Iterable<CellListener>)cellListeners) {
            cl.setValue(row, column, newVal);
            if (_break != 0) {
                break;
            }
        }
        
        for(PixelWriter vl : (Iterable<PixelWriter>)valueListeners) {
            // a valid new value is written; a cleared cell reports its previous value
            listenerUpdate: {
                if (isValid) {
                    vl.setPixel(row, column, newVal);
                    if (_break == 0) {
                        break listenerUpdate;
                    }
                }
                if (prevValid) {
                    vl.setPixelAlt(row, column, prev);
                    if (_break != 0) {
                        vl.setPixelBlend(row, column, prev, newVal);
                    }
                } else {
                    vl.setPixelBlend(row, column, prev, newVal);
                }
            }
            if (_break != 0) {
                break;
            }
        }

    }

    public void onCellChanged(int row, int column) {
    }

    public void onCellCleared(int row, int column) {
    }

    private int blockOffset(int row, int col) {
        return seismicData.cellIndex(row, col);
    }

    private int blockIndex(int row, int col) {
        return seismicData.indexOf(row, col, 0);
    }

    public void addCellListener(CellListener listener) {
        cellListeners.add(listener);
    }

    public void removeCellListener(CellListener listener) {
        cellListeners.remove(listener);
    }

    public void addValueListener(PixelWriter listener) {
        valueListeners.add(listener);
    }

    public void removeValueListener(PixelWriter listener) {
        valueListeners.remove(listener);
    }

    public VolumeGrid getGrid() {
        return seismicData;
    }    

    public ComponentVisitor transform(CurveProvider context, FloatFunction ff) {
        int _break = AbstractGrid.breakFlag;
        // The result shares the axes and VolumeGrid, takes the new context, and gets one output
        // block per stored block. ff is applied to every cell, NaN ones included, while absent
        // blocks stay absent.
        ComponentVisitor result = new ComponentVisitor(rowAxis, colAxis, context, seismicData);
        for(Map.Entry<Integer, float[]> entry : (Set<Map.Entry<Integer, float[]>>) blocks.entrySet()) {
            final float[] plane = entry.getValue();            
            final float[] output = new float[plane.length];
            for(int i = 0; i < output.length; i++) {
                output[i] = ff.apply(plane[i]);
                if (_break != 0) {
                    break;
                }
            }
            result.blocks.put(entry.getKey(), output);
            if (_break != 0) {
                break;
            }
        }
        return result;
    }
    
    public void applyFunction(IndexedFloatFunction func) {
        int _break = AbstractGrid.breakFlag;
        for(Map.Entry<Integer, float[]> entry : (Set<Map.Entry<Integer, float[]>>) blocks.entrySet()) {
            final int blockIndex = entry.getKey();
            final float[] plane = entry.getValue();
            final ArrayAccumulator iterator = new ArrayAccumulator(this, plane, func);
            // Each stored block is visited as its tile through the grid, with the row and column
            // axes, by an ArrayAccumulator that pairs func with that block's array.
            seismicData.visitTile(blockIndex, rowAxis, colAxis, iterator);
            if (_break != 0) {
                break;
            }            
        }
        // Cleared after the pass so the bounds are recomputed on the next query.
        cachedBounds = null;
    }

    @Override
    protected Range2 computeBounds() {
        int _break = AbstractGrid.breakFlag;
        float minVal = Float.POSITIVE_INFINITY;
        float maxVal = Float.NEGATIVE_INFINITY;
        // NaN cells fail both comparisons and are skipped. If no non-NaN cell exists, min stays at
        // +∞ above max at −∞ and EMPTY is returned. Cells NaN, 3 and −1 give the range −1 to 3.
        for(float[] planes : (Collection<float[]>)blocks.values()) {
            for(float v : planes) {
                if (v < minVal) {
                    minVal = v;
                }
                if (v > maxVal) {
                    maxVal = v;
                }
                if (_break != 0) {
                    break;
                }
            }
            if (_break != 0) {
                break;
            }
        }

        return (minVal > maxVal)? Range2.EMPTY : new Range2(minVal, maxVal);
    }

    @Override
    protected Object lookupValue(int row, int col) {
        return getBlock(row, col);
    }

    @Override
    protected double doubleValueOf(Object values, int idx) {
        return doubleAt((float[])values, idx);
    }

    @Override
    protected float valueOf(Object values, int idx) {
        return floatAt((float[])values, idx);
    }

    /**
     * Format string for the loadFrom timing log, built once at class initialisation.
     */
    final private static String statsFormat = xorDecode(toCharArrayXor(""));
    		
    /**
     * A one-char input is XORed with a space. xorDecode then XORs every char in place with a key
     * repeating every five positions and interns the result.
     */
    private static char[] toCharArrayXor(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= '\040';
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for(int i = 0, len = chars.length; i < len; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
                key = 107;
                break;
            case 1:
                key = 96;
                break;
            case 2:
                key = 86;
                break;
            case 3:
                key = 103;
                break;
            case 4:
            default:
                key = 32;
            }

            chars[i] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }    	
}
