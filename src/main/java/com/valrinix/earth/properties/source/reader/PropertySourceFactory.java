package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.ilcl.GridExtents;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.FileOpenException;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.logging.Logger;

/**
 * Factory to generate the pipelines for common request types.
 */
public class PropertySourceFactory {
	private static final Logger LOG;

	public static SampleQuery createWithExtents(DataSource source, Extent2 extent, HeaderToken i1, HeaderToken i2, int limit){
		DiscreteSequenceReader dataSource = new DiscreteSequenceReader(source, i1, i2, true);
		final CountLimitTrimmer trimmer = new CountLimitTrimmer(limit);
		final HashSampleGrid options = new HashSampleGrid();
		final SampleQuery pipeline 
			= new SampleQuery(source, extent, dataSource, trimmer,options);
		return pipeline;
	}

	public static SampleQuery createFromFile(File file, HeaderToken i1, HeaderToken i2,int limit)  {
		// open the source and get its extents
		DataSource source = TraceFiles.openFile(file);
		Extent2 extent = SampleSetFactory.fromFileHeader(file, i1.getHeader(source.getHeader().getNamesByHeader()) ,
				i2.getHeader(source.getHeader().getNamesByHeader()));	
		final SampleQuery pipeline = PropertySourceFactory.createWithExtents(source, extent,i1,i2,limit);
		return pipeline;
	}

	/**
	 * Construct a pipeline for a file.
	 * @param file the file to read from
	 * @param width the width of the window
	 * @param height the height of the window
	 * @param limit the number of samples to read
	 * @return the pipeline
	 */
	public static SampleQuery createFromFileSized(File file,int width, int height, int limit){
		DataSource np = TraceFiles.openFile(file);
		return createFromSource(np, width, height, limit);
	}

	/**
	 * Construct a pipeline for a file with the default sample limit.
	 * @param file the file to read from
	 * @return the pipeline
	 */
	public static SampleQuery createFromFileDefault(File file,int width, int height){
		return createFromFileSized(file, width, height, 0);
	}

	/**
	 * Construct a pipeline for a data source using its two index headers.
	 * @param source the data source
	 * @return the pipeline
	 */

	public static SampleQuery createFromSource(final DataSource source,int width, int height, int limit) {
		List<StandardHeader> indexHeaders ;
		try {
			indexHeaders = readIndexHeaders(source);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (FileOpenException e) {
			throw new RuntimeException(e);
		}
		return createFromHeadersSized(source, indexHeaders.get(0), indexHeaders.get(1),width,height,limit );
	}


	private static List readIndexHeaders(final DataSource source)	throws FileNotFoundException, FileOpenException {
		final TraceSourceMetaData smd = source.getMetaData();
		if (smd.getIndexedHeaderCount()<2){
			throw new IllegalArgumentException(String.format(strings[1],smd.getIndexedHeaderCount()));
		} else if (smd.getIndexedHeaderCount()>2){
			throw new IllegalArgumentException(String.format(strings[0],smd.getIndexedHeaderCount()));			
		}	
		return smd.getIndexHeaders();
	}

	public static SampleQuery createFromSourceDefault(final DataSource source,int width, int height) {
		return createFromSource(source, width, height, 0);
	}
	
	public static SampleQuery createFromHeaders(DataSource source, HeaderToken h1,
			HeaderToken h2, int width, int height) {
		return createFromHeadersSized(source, h1, h2, width, height,0);
	}
		
	/**
	 * @param source the data source
	 * @param i1 the primary index header
	 * @param i2  the secondary index header
	 * @param width the width of window in columns
	 * @param height the height of the window in rows 
	 * @param limit an absolute limit to the number of sample
	 * @return the pipeline
	 */
	public static SampleQuery createFromHeadersSized(DataSource source, HeaderToken i1,
			HeaderToken i2, int width, int height, int limit) {
		int wh = (int)Math.ceil(0.5d * width);
		int hw = (int)Math.ceil(0.5d*height);
		Extent2 extent = SampleSetFactory.fromTraceSourceHeader(source, 
				i1.getHeader(source.getHeader().getNamesByHeader()) ,
				i2.getHeader(source.getHeader().getNamesByHeader()));
		
		return createWithExtentsFull(source, extent, i1, i2, wh, hw, limit);
	}

	public static SampleQuery createFromExtents(DataSource source, Extent2 extent,int width, int height,int limit) {
		final List<StandardHeader> indexHeaders ;
		try {
			indexHeaders = readIndexHeaders(source);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (FileOpenException e) {
			throw new RuntimeException(e);
		}
		return createWithExtentsFull(source, extent, indexHeaders.get(0), indexHeaders.get(1), width, height, limit);
	}

	/**
	 * Build a data pipeline that will return the traces in an area around
	 * the sample point.
	 * @param source the data source
	 * @param extent the extent for the geographic locations
	 * @param i1 the primary index header
	 * @param i2 the secondary index header
	 * @param width the half width of the window around the sample point
	 * @param height the half height of the window around the sample point
 	 * @return the sample query
	 */	
	public static SampleQuery createWithExtentsSized(final DataSource source,
			final Extent2 extent, final HeaderToken i1, final HeaderToken i2, int width, int height) {
		return createWithExtentsFull(source, extent, i1, i2, width, height, 0);	
	}

	public static SampleQuery createWithExtentsFull(final DataSource source,
			final Extent2 extent, final HeaderToken i1, final HeaderToken i2, int width, int height, int limit) {
		int flag = ReaderFlags.flag;
		final int offsetSpan = 2 * width +1;
		final int heightSpan = 2 * height +1;
		final int areaSpan = offsetSpan * heightSpan;
		final int linesToStake;
		if (limit ==0){
			int suggestedStakes = 5 * areaSpan;
			linesToStake = MathUtil.clamp(suggestedStakes,1000, 50000);
		} else {
			linesToStake = limit;
		}
		final double widthWindow = Math.max(1d, extent.getSurfaceAt(i1).getIncrement());		
		final double heightWindow = Math.max(1d, extent.getSurfaceAt(i2).getIncrement());		
		final int footWidth = offsetSpan * (int)Math.round(widthWindow);
		final int footHeight = heightSpan * (int)Math.round(heightWindow);
		
		LOG.info(	String.format(strings[2],linesToStake,
				areaSpan,offsetSpan,heightSpan,footWidth,footHeight));

		// windowed reader over the footprint
		final WindowedBlockReader dataSource = new WindowedBlockReader(source, i1, i2, true,footWidth,footHeight, linesToStake);
		final DepthLimitTrimmer trimmer = new DepthLimitTrimmer(linesToStake);
		final SampleQuery pipeline
		= new SampleQuery(source, extent, dataSource,trimmer);
		if (Memento.counter != 0) {
			flag++;
			ReaderFlags.flag = flag;
		}
		return pipeline;
	}


	/**
	 * Build a sample query that will return the traces in an area around a sample point.
	 * @param gridExtents the suggested grid extents
	 * @param source the data source
	 * @param width the offset window around the sample point to read
	 * @param height the lines to read in each window
	 * @param limit the total number of samples to take
	 */	
	public static FixedDimensionResult createFromLocation(final GridExtents gridExtents,
			final DataSource source, final int width, final int height, final int limit) {
		final TraceSourceMetaData smd;
		try {
			smd = source.getMetaData();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (FileOpenException e) {
			throw new RuntimeException(e);
		}
		if (smd.getIndexedHeaderCount() != 2){
			throw new IllegalArgumentException(strings[3]);
		}
		final List indexHeaders = smd.getIndexHeaders();
		final StandardHeader sh1 = (StandardHeader)indexHeaders.get(0);
		final StandardHeader sh2 = (StandardHeader)indexHeaders.get(1);
		final Extent2 extent = SampleSetFactory.fromTraceSource(gridExtents, source);
		final SampleQuery pipeline = PropertySourceFactory.createWithExtentsFull(source, extent, sh1, sh2, width, height,limit);
		return pipeline;		
	}
	
	static{
		LOG = Logger.getLogger(PropertySourceFactory.class.getName());
	};
	
	private static String[] strings = {
		decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")),
		decodeStrings(toXorChars(""))};

	private static char[] toXorChars(String s){
		char[] chars = s.toCharArray();
		if(chars.length== 1) { 
			chars[0] ^= '/';
	  }
		return chars;
	}
	private static String decodeStrings(char[] chars){
		for(int i = 0,n=chars.length; i<n ;i++){
			switch(i %5){
			case 0: chars[i] = (char)( chars[i] ^ 'B'); break;
			case 1: chars[i] = (char)( chars[i] ^ 'C'); break;
			case 2: chars[i] = (char)( chars[i] ^ 'A'); break;
			case 3: chars[i] = (char)( chars[i] ^ '('); break;
			default: chars[i] = (char)( chars[i] ^ '/');
			}
		}return new String(chars).intern();
	}	
}
