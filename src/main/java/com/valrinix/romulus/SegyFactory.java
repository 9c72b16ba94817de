/*
 * Opens readers over file-backed trace data by loading a TraceSet and wrapping it in a
 * SegyHeaderMap inside a WrappedSource. Stream sources and collectors are rejected with
 * UnsupportedOperationException. Header layout comes from the StandardLayout singleton.
 * isIndexable checks whether an IndexedTraceSource over a fresh read of the file is ready. Message
 * texts are XOR-decoded into decodedStrings when the class loads.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.DataVolume;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.StreamSource;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.core.WrappedSource;
import com.valrinix.romulus.enterraindexer.IndexedTraceSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SegyFactory extends DataVolume {

    private HeaderRegistry source = StandardLayout.getInstance();

    /**
     * Decoded once when the class loads: index 0 is the stream-rejection message, and index 1 is a
     * format string filled with the rejected source's class name.
     */
    private static String[] decodedStrings = {xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    private DataSource openStream(InputStream stream) throws UnsupportedOperationException {
    	throw new UnsupportedOperationException(decodedStrings[0]);
    }
    
	private DataSource openFile(File file, boolean writable) {
        try {
			TraceSet traces = TraceSet.load(file);
			return new WrappedSource(new SegyHeaderMap(this, traces));
		} catch (IOException e) {
			// The load failure is rethrown unchecked because createReader declares no checked
			// exceptions.
			throw new RuntimeException(e);
		}		
	}
    
    public DataSource createReader(PropertyType source)
    {
    	// FileSource is tested first, then StreamSource; any other type falls through to
    	// IllegalArgumentException.
    	if(source instanceof FileSource){
    		FileSource fileSource = (FileSource)source;
    		return openFile(fileSource.getFile(), source.isWritable());
    	} else if(source instanceof StreamSource){
    		StreamSource str = (StreamSource)source;
    		return openStream(str.getStream());
    	}
    	throw new IllegalArgumentException(String.format(decodedStrings[1], source.getClass().getName()));
    }
    
    @Override
    public HeaderRegistry getHeader() {
        return source;
    }
    
    /**
     * Collectors are not supported by this factory.
     *
     * @param options the options for the collector
     * @return never returns normally
     * @throws UnsupportedOperationException always
     */
    @Override
    public AbstractRecordWriter createCollector(ReadOptions options){
        throw new UnsupportedOperationException();
    }

	@Override
	public boolean isIndexable(FileSource fileSource) {
		File file = fileSource.getFile();
		// A new IndexedTraceSource and a new opened source are built on every call, so the result
		// is not cached.
		return new IndexedTraceSource(
				file, 
				this.open(PropertyType.openWithOptions(file, false, false))
		).isReady();		
	}

	@Override
	public TraceSource createBaseSource(PropertyType fileSource) {		
		// The base source is the same reader that createReader returns, so it follows the same
		// file-or-stream dispatch.
		return this.createReader(fileSource);
	}
    
    private static char[] toXorChars(String value) {
        char[] data = value.toCharArray();
        // Only a one-character input gets this extra XOR with 'S' before the cyclic decode; longer
        // inputs pass through unchanged.
        if (data.length == 1) {
            data[0] ^= 'S';
        }
        return data;
    }

    private static String xorDecode(char[] data) {
        for (int i = 0, size = data.length; i < size; i++) {
            int mask;
            // The mask cycles through five characters by index mod 5, for example index 7 gives 7
            // % 5 = 2 and uses 'o'; the array is changed in place and the result is interned.
            switch (i % 5) {
                case 0: {
                    mask = 'K';
                    break;
                }
                case 1: {
                    mask = 'n';
                    break;
                }
                case 2: {
                    mask = 'o';
                    break;
                }
                case 3: {
                    mask = '7';
                    break;
                }
                default: {
                    mask = 'S';
                    break;
                }
            }
            data[i] ^= mask;
        }
        return new String(data).intern();
    }
}
