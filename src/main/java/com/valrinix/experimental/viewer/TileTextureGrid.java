/*
 * Allocates a 3x3x2 grid of tile providers, each with its own shader program, and binds the tile
 * chosen by the row, column and depth indices around drawing. The static pack methods turn a data
 * volume, plus optional attribute volumes, into a native buffer of interleaved floats for upload.
 * The constructor creates the observable state, derives range and scale-mode thunks shared by the
 * tiles, and builds the grid. bind and unbind must alternate: activeTile records the bound tile,
 * and the asserts check that order.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.MeshBuffers;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;

public class TileTextureGrid {
	
	private final TextureResource target;

	public static final int ROW_0 = 0;
	public static final int ROW_1 = 1;
	public static final int ROW_2 = 2;
	public static final int ROW_3 = 3;

	public static final int COL_0 = 0;
	public static final int COL_1 = 1;
	public static final int COL_2 = 2;
	public static final int COL_3 = 3;

	public static final int DEPTH_0 = 0;
	public static final int DEPTH_1 = 1;
	public static final int DEPTH_2 = 2;

    /**
     * Holds the GlTextureUnit given to the constructor; bind and unbind cast its value back to
     * that type.
     */
    public final ObservableValue textureHolder;
    
    public final ObservableValue minIndex;

    public final ObservableValue maxIndex;

    public final ObservableValue dimensionCount;
        
    public final ObservableValue opacity;
    
    public final ObservableValue visible;
      
    public final ObservableValue scaleMode;

    public final ObservableValue depthIndex;

    public final ObservableValue colIndex;
	
    /**
     * Supplied by the caller, unlike the column and depth indices created here. bind reads it as
     * an Integer index into the first grid dimension, so values must lie in 0..2.
     */
    public ValueWrapper rowIndex;
    
    /**
     * Zips minIndex and maxIndex through PointFactory2; it is reachable from outside through
     * getCombinedIndex.
     */
    private final ValueWrapper combinedIndex;

	ItemsProvider[][][] tiles;
	
	/**
	 * Non-null only between bind and unbind.
	 */
	ItemsProvider activeTile;
	
	/**
	 * Converts the volume to floats and normalises over the volume's own bounds, so its minimum
	 * maps to 0.
	 */
	public static ByteBuffer packSamples(DataVolume tab, DataVolume[] tab2) {
		
		DataVolume tab3 = tab.getFloatVolume();
		
		return TileTextureGrid.packSamplesWithFormat(tab3, SampleRange.of(tab3.getBounds()), tab2);
	}
	
	/** The samples alone, normalised to the given value range (the form TileTextureData calls). */
	public static ByteBuffer packSamplesWithFormat(DataVolume tab, com.valrinix.util.Range2 format) {
		return packSamplesWithFormat(tab, SampleRange.of(format), new DataVolume[0]);
	}

	/** The same, with the value range as a Range2 (SampleRange.of), as the horizon renderer passes it. */
	public static ByteBuffer packSamplesWithFormat(DataVolume tab, com.valrinix.util.Range2 format, DataVolume[] tab2) {
		return packSamplesWithFormat(tab, SampleRange.of(format), tab2);
	}

	/**
	 * Walks rows, then columns, writing one normalised value followed by one float per attribute
	 * volume, so each texel takes stride = 1 + attrCount floats. The buffer holds 4 bytes per
	 * float: for example, 256 columns, 128 rows and 1 attribute give 256*128*4*2 = 262144 bytes.
	 */
	public static ByteBuffer packSamplesWithFormat(DataVolume tab, SampleRange format, DataVolume[] tab2) {
		
        boolean shouldStop = ShaderUniformListener.dirty;

        int widthvise = tab.getColumnAxis().getCount();
        
        int heightvise = tab.getRowAxis().getCount();
        
        int attrCount = tab2.length;
        
        int stride = 1 + attrCount;
        
        DataVolume floatVolume = tab.getFloatVolume();
        
        float min = format.getMinFloat();
        
        // The range length is scaled onto 65534/65535 rather than 1, so the largest in-range value
        // lands just below 1.0 and stays distinct from the 1.0 missing-sample marker. For example,
        // a range of 0..10 maps 10 to about 0.99998.
        float scale = (float)(65534.0/(65535.0*format.getLength()));
        
        ByteBuffer data = MeshBuffers.allocateNativeBuffer(widthvise*heightvise*4 * stride);
        
        FloatBuffer fbuf = data.asFloatBuffer();
        
        for(int i = 0; i < attrCount; i++) {
        	
        	// The caller's array is overwritten with the results of ArraySample2D.wrap.
        	tab2[i] = ArraySample2D.wrap(tab2[i]);
        	
        	if(shouldStop) break;
        }
        
        for(int i = 0; i < heightvise; i++) {
            for(int j = 0; j < widthvise; j++) {
                
                float val = floatVolume.sampleAt(i, j);
                
                if(Float.isNaN(val)) {
                	// missing samples are marked with 1.0, above the normalised range
                	fbuf.put(1.0f);
                	if(shouldStop) fbuf.put(scale*(MathUtil.clamp(val, format.getMinFloat(), format.getMaxFloat()) - min));
                } else {
                	// Out-of-range values are clamped first, so they land at 0 or at the top of
                	// the normalised range.
                	fbuf.put(scale*(MathUtil.clamp(val, format.getMinFloat(), format.getMaxFloat()) - min));
                }
                
                for(int k = 0; k < attrCount; k++) {
                	
                	float sample = tab2[k].sampleAt(i,j);
                    // A NaN attribute sample becomes 0; unlike the main value, attributes have no
                    // dedicated marker.
                    if(Float.isNaN(sample)) sample = 0.0f;
                    fbuf.put(sample);                
                    
                    if(shouldStop) break;
                }
                
                // Called once per texel, so an interrupt is noticed within one texel of work
                // rather than after the whole volume.
                ThreadInterruptGuard.checkInterrupted();

                if(shouldStop) break;
            }
            
            if(shouldStop) break;
        }
        
        // flip sets the float view's limit to the count written and its position to 0; the
        // returned ByteBuffer keeps its own position and limit.
        fbuf.flip();
        
		return data;	
	}
	
	public TileTextureGrid(TextureResource target, GlTextureUnit texture, ValueWrapper range, ValueWrapper row) {

		boolean shouldStop = ShaderUniformListener.dirty;

		textureHolder = ObservableValue.empty();
		
		minIndex = ObservableValue.ofValue(0);
		
		maxIndex = ObservableValue.ofValue(0);
		
		dimensionCount = ObservableValue.ofValue(2);
		
		opacity = ObservableValue.ofValue(0.0f);
		
		visible = ObservableValue.ofValue(false);
		  
	    scaleMode = ObservableValue.ofValue(SampleRange.EMPTY);	    
		
	    depthIndex = ObservableValue.ofValue(0);

	    colIndex = ObservableValue.ofValue(0);

	    combinedIndex = Thunk.defaultOptions().zip2(minIndex, maxIndex, new PointFactory2(this));
		
		this.target = target;
		
		textureHolder.setValueNotify(texture);
		
        this.rowIndex = row;
        
		// These four thunks are created once and passed to every tile built below, so those tiles
		// follow the same range and scale mode.
		Thunk subRange = range.map(new FloatValueFunction(this));
		
		Thunk mBounds = range.map(new ValueFloatFunction(this));
		
		Thunk min = scaleMode.map(new NormalizedFloatMapper(this));
		
		Thunk max = scaleMode.map(new SampleToFloatFunction(this));
		
		tiles = new ItemsProvider[3][3][2];
		
		for(int i = 0; i < 3; i++) {
			
			for(int j = 0; j < 3; j++) {

			    for(int k = 0; k < 2; k++) {
			
			    	// Each tile's shader header carries its own grid indices appended to fixed
			    	// prefixes, so each grid position gets a distinct program.
			    	String nth = encodedStrings[2]+i;

			    	String ndx = encodedStrings[1]+j;

			    	String depth2 = encodedStrings[4]+k;
			    	
			    	ShaderProgram blendProgram = new ShaderProgram(PropertyGroups.prefixedList(new String[] {encodedStrings[0]}),PropertyGroups.prefixedList(new String[] {encodedStrings[3]}));
			    	
			    	blendProgram.setHeader(new String[] {nth, ndx, depth2});
			    	
	                tiles[i][j][k] = new ItemsProvider(this, blendProgram, subRange, mBounds, min, max);
	                
	                if(shouldStop) break;
			    }
				
			    if(shouldStop) break;
			}

			if(shouldStop) break;
		}				
		
		if(Memento.state != 0) ShaderUniformListener.dirty = !shouldStop;
	}
	
	ItemsProvider getTile(int i, int j, int k) {			
	
		return tiles[i][j][k];		
	}
	
	public void bind(GL gl) {
		
		assert activeTile == null;
		
		// The index order is row, column, depth, matching tiles[3][3][2]; an index outside those
		// bounds throws ArrayIndexOutOfBoundsException.
		activeTile = getTile(((Integer)rowIndex.getValue()).intValue(),((Integer)colIndex.getValue()).intValue(),((Integer)depthIndex.getValue()).intValue());
		
		int id = activeTile.upload(gl);
		
		target.setupTexture(gl, id);
		
		((GlTextureUnit)textureHolder.getValue()).bindToUniform(gl, id, encodedStrings[5]);
		
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);      		
        
        // Nearest filtering with clamped edges keeps each texel's packed value as written, with no
        // blending between a sample and the 1.0 missing marker.
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
        
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
        
        activeTile.render(gl);
	}
	
	public void unbind(GL gl) {		
		
		assert activeTile != null;		
		
		// Release runs in the order tile, then texture unit, then the target's render call.
		// activeTile is cleared last so the next bind's assertion holds.
		activeTile.release(gl);
		
		((GlTextureUnit)textureHolder.getValue()).unbind(gl);
		
		target.render(gl);
		
		activeTile = null;
	}
	
	public void refreshTiles() {
		
        boolean shouldStop = ShaderUniformListener.dirty;
        
		for(int i = 0; i < 3; i++) {
			
			for(int j = 0; j < 3; j++) {

			    for(int k = 0; k < 2; k++) {
			        	
	                tiles[i][j][k].refresh();
			    	
	                if(shouldStop) break;
			    }
				
                if(shouldStop) break;
			}
			
            if(shouldStop) break;
		}		
	}
	
	static ValueWrapper getCombinedIndex(TileTextureGrid vol) {
		
		return vol.combinedIndex;
	}   
	
	private static String[] encodedStrings = new String[] {
		xorDecode(xorToChars("")),
		xorDecode(xorToChars("")),
		xorDecode(xorToChars("")),
		xorDecode(xorToChars("")),
		xorDecode(xorToChars("")),
		xorDecode(xorToChars(""))
	};
	
	private static char[] xorToChars(String str) {
		char[] arr = str.toCharArray();
		if(arr.length ==  1) arr[0] = (char) (arr[0] ^ (char) 20);
		return arr; 
	}
	
	private static String xorDecode(char[] arr) {
		int len=arr.length;
		for(int i=0;len>i;i++) {
			char xorBy = 20;
			switch(i%5) {
			case 0:
				xorBy = (char) 15;
				break;
			case 1:
				xorBy = (char) 115;
				break;
			case 2:
				xorBy = (char) 2;
				break;
			case 3:
				xorBy = (char) 13;
				break;
				
			}
			arr[i] = (char) (arr[i] ^ xorBy);
		}
		return new String(arr).intern();
	}
	
	
}
