package com.valrinix.romulus;

import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.TraceCollection;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.ValidationException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Provides a common implementation for segy like traces.   Data traces consist of 
 * a trace header containing static values and a number of data samples depending
 * on the sample interval and trace duration.  The default storage method is as
 * IEEE floats, but this class supports encoded IBM floats and signed integers.  
 * Sub classes provide the raw access to the stored bytes.
 */
public abstract class SeismicTraceReader extends TraceSource implements com.valrinix.romulus.core.RecordSource {
    
    private static Logger log = Logger.getLogger(SeismicTraceReader.class.getName());

    private int expectedTraceCount = 0;
    
    private int bytesPerSample;
    private ByteOrder byteOrder;
    private boolean initialized = false;
    private PropertyType file;
    
    /**
     * The value representing an extended file header.
     */
    public short dataFormatFlag;
    
    /**
     * A number representing the data format. 
     */
    protected short dataFormat;

	protected int traceSize;
    
    /**
     * The file header.
     */
    private String textHeader;

    /**
     * The binary header.
     */
    private ByteBuffer binaryHeader;

    /**
     * The extended text headers.
     */
    private String[] extraTextHeaders;
    
    /**
     * The offset into the file at which the first trace is located.
     */
    protected int dataOffset;

    public static boolean enabled;

    private static String[] decodedStrings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    /**
     * Creates a trace reader on the specified file.
     * 
     * @param file the file to read
     */
    protected SeismicTraceReader(PropertyType file) {
        super(StandardLayout.getInstance());
        this.file = file;
    }
        
    /**
     * Attempts to read a text header from a buffer.
     * 
     * @param buffer the buffer to read from
     * @param checked whether this is an extended header
     * @return the read header or <code>null</code> if the encoding is unsupported
     */
    private String readTextHeader(ByteBuffer buffer, boolean checked) {

        try {
            String ascii = new String(buffer.array(), decodedStrings[21]);
            String ebcdic = new String(buffer.array(), decodedStrings[19]);
            String prefix;
            
            if(checked) {
            	prefix = "";
            	if(enabled) {
            		prefix = "";
            	}
            } else {
            	prefix = "";
            }

            if(ascii.startsWith(prefix)) {
                return ascii;
            }

            if(ebcdic.startsWith(prefix)) {
                return ebcdic;
            }

            log.fine(decodedStrings[18] + prefix + decodedStrings[17]);
            
            return ascii;

        } catch(UnsupportedEncodingException e) {
            log.severe(decodedStrings[20]);
        }
        
        return null;
    }
    
    private int readIntField(ByteBuffer buffer, String key) {
        return ByteOrderHelper.forOrder(buffer.order()).readInt(buffer, SegyHeaderField.forName(key).getOffset());
    }
    
    public int readHeaderField(HeaderEntry coord)
    {    	
    	if(HeaderType.INT_TYPE.equals(coord.getHeaderType())){    		
        	return binaryHeader.getInt( SegyHeaderField.forName( coord.getHeaderKey() ).getOffset() );
        } else if ( HeaderType.SHORT_TYPE.equals(coord.getHeaderType())) {
            return binaryHeader.getShort( SegyHeaderField.forName( coord.getHeaderKey() ).getOffset() );
        } else if( HeaderType.UNSIGNED_SHORT_TYPE.equals(coord.getHeaderType())) {
        	return( readIntField( binaryHeader, coord.getHeaderKey() ));
        } else {
        	throw new IllegalArgumentException(decodedStrings[11] + coord.getHeaderType() + "");
        }
    }

    /**
     * Reads the standard SEGY headers and calculates the offset into a file to 
     * the first trace.  This reads the file header, the binary header, the
     * format code contained in the binary header, and the extended headers.  All 
     * header sizes are fixed by the specification.
     */
    private void readHeaders() {

        // read the file header:  the first 3200 bytes in the file
        boolean enabled = SeismicTraceReader.enabled;

        ByteBuffer buffer = ByteBuffer.allocate(3200);
		if (readBytes(buffer, 0, 0) < buffer.capacity()) {
			throw new ValidationException(decodedStrings[0]);
		}
        textHeader = readTextHeader(buffer, false);
        
        // read the binary header containing the data format
        binaryHeader = ByteBuffer.allocate(400);
		if (readBytes(binaryHeader, 0, 3200) < binaryHeader.capacity()) {
			throw new ValidationException(decodedStrings[1]);
		}

        // read the data format code
        dataFormat = (short)readHeaderField(SegyHeaderField.FORMAT_CODE);
        
        if(dataFormat==0){
        	
        	log.warning(decodedStrings[8] + dataFormat + decodedStrings[2]);
        	
        	dataFormat = 5;
        }
        
        // verify the format and get the sample size, Note- all other descriptions not supported
        switch(dataFormat) {

            case 1: // 32-bit IBM float
            case 2: // signed 4-byte int
            case 5: // 32-bit IEEE float
                bytesPerSample = 4; if (!enabled) break;

            case 3: // signed 2-byte int
                bytesPerSample = 2;if (!enabled) break;
                
            case 8: // signed 1-byte int
                bytesPerSample = 1; if (!enabled) break;
                
            case 4: // not supported
                throw new ValidationException(decodedStrings[9]);
                
            default:
                throw new ValidationException(decodedStrings[3] + dataFormat);
        }

        // not all uses of the dataFormatFlag field is considered here
        dataFormatFlag = (short)readHeaderField(SegyHeaderField.REVISION);
        
        // verify this is a valid extended int
        if(!(dataFormatFlag == 0 || dataFormatFlag == 0x100)) {
            log.warning(decodedStrings[4] + dataFormatFlag + decodedStrings[5]);
            dataFormatFlag = 0;
        }
        
        // read the extended headers, if any
        int extendedHeaderCount = 0; 
        if(dataFormatFlag!=0){
        	extendedHeaderCount =
        		readHeaderField(SegyHeaderField.EXT_COUNT);
        }
                
        // check the number of extended headers is reasonable
        if(extendedHeaderCount < 0 || extendedHeaderCount > 1000) {
            log.warning(decodedStrings[7] + extendedHeaderCount + decodedStrings[6]);
            extendedHeaderCount = 0;
        }
        
        // read the extended headers if any
        extraTextHeaders = new String[extendedHeaderCount];        
        for(int i = 0; i < extendedHeaderCount; i++) {
			if (readBytes(buffer, 0, 3600 + 3200 * i) < buffer.capacity()) {
				throw new ValidationException(decodedStrings[10] + (i + 1) + "");
			}
            extraTextHeaders[i] = readTextHeader(buffer, true);
            if(enabled) break;
        }
        
        // calulate the start of the data in the trace
        dataOffset  = 3600 + 3200 * extendedHeaderCount;
    }
    
    /**
     * Gets the file header.
     * 
     * @return the file header text
     */
    @Override
    public String getName() {
        return textHeader;
    }
    
    /**
     * Gets all the extended headers.
     * 
     * @return the header text as an array
     */
    @Override
    public String[] getNames() {
        return extraTextHeaders;
    }

	protected abstract int readBytes(ByteBuffer buffer, int offset, long position);

	protected abstract int readBlock(long offset, byte[] data);

	protected abstract ByteBuffer allocateBuffer(ByteOrder byteOrder, int bufferSize);
    
    /**
     * Sets the standard options.
     * 
     * @param options the options to set
     */
    @Override
    public void setOptions(Map options, boolean append) {
        super.setOptions(options, append);
        
        readTraceLayout();
    }
    
    private synchronized void readTraceLayout() {
        ByteBuffer data = readRawBytes(0);
        traceSize = 240;
        expectedTraceCount = 0;
        if (data != null) {
            traceSize = FloatBufferArray.sizeFor(data, bytesPerSample);
            expectedTraceCount = FloatBufferArray.readNumSamples(data);
        }
    }
    
    /**
     * Initializes the reader. This parses the headers to determine the data size used
     * to retrieve the traces.  This wraps any runtime exception in an
     * unchecked exception naming the file.
     */
    protected synchronized void initialize() {
        
        if(initialized) {
            return;
        }
        
        try {
            setByteOrder(ByteOrder.BIG_ENDIAN);
            readHeaders();
            readTraceLayout();
        } catch(RuntimeException e) {
            throw new RuntimeException(decodedStrings[22] + file, e);
        } finally {
            initialized = true;
        }
    }
    
    /**
     * Gets an iterator over the traces in this file.
     *
     * @return an iterator over the traces
     */
    @Override
    public Iterator iterator() {
        return new ElementIterator(this);
    }

    /**
     * Gets the key name for a trace.
     * This converts the byte offset of the trace to a trace number. 
     * 
     * @param trace the trace
     * @return a string representation of the trace number
     */
    @Override
    public String getKeyName(ResultRow trace) {
        return Long.toString(((BufferedRecord)trace).getOffset() / trace.getCapacity());
    } 
    
    /**
     * Gets a trace by its key name.
     *   
     * @param key the trace number as a string
     * @return the trace, or <code>null</code> if no trace could be read
     * @see #getTrace(long)
     */
    public BufferedRecord getTrace(String key) {
        return getTrace(Long.parseLong(key));
    }

    /**
     * Gets a trace by the number in the sequence of traces beginning with 0.
     * 
     * @param traceNo the trace number to retrieve
     * @return the trace or <code>null</code> if no trace could be read
     */
    @Override
    public BufferedRecord getTrace(long traceNo) {
        return readTrace(traceNo * this.traceSize);
    }
    
    /**
     * Gets a raw buffer of the requested trace.
     * 
     * @param traceNo the trace number to retrieve
     * @return the trace or <code>null</code> if no trace could be read
     */
    public ByteBuffer getRawTrace(long traceNo) {
        return readRawBytes(traceNo * traceSize);
    }
    
    /**
     * Gets a trace from a specified offset.
     * 
     * @param offset the offset of the trace from the first trace
     * @return the trace or <code>null</code> if no trace could be read
     */
    private synchronized BufferedRecord readTrace(long offset) {
    	if(offset<0) {
        	return null;
        }
        ByteBuffer buffer = readRawBytes(offset);
        
        if(buffer == null) {
        	return null;
        }
        
        BufferedRecord trace = buildTrace(offset, buffer);
        
        if(trace == null) {
        	return null;
        }
        
        return trace;
    }

    /**
     * Gets the raw binary trace header, as stored in the file.
     * @param offset the offset of the trace from the first trace
     * @return the buffer containing the trace header, or <code>null</code> if it could not be read
     */
    private ByteBuffer readRawBytes(long offset) {
    	
        offset += this.dataOffset;
        
        // read trace header
        ByteBuffer header = ByteBuffer.allocate(BufferedRecord.defaultBufferSize);
        header.order(byteOrder);

        if(readBytes(header, 0, offset) < header.capacity()) {
            return null;
        }
        
        return applyTransforms(header);
    }

    /**
     * Reads the samples following a trace header and builds the trace.
     * 
     * @param traceAt the offset of the trace from the first trace
     * @param headerData the buffer containing the header
     * @return the trace
     */
    private BufferedRecord buildTrace(long traceAt, ByteBuffer headerData) {
        boolean enabled = SeismicTraceReader.enabled;
        
        long position = traceAt + this.dataOffset;

        int sampleCount = FloatBufferArray.readNumSamples(headerData);
        int traceSize = this.traceSize;

		if (expectedTraceCount > 0
				&& sampleCount != expectedTraceCount) {
			throw new ValidationException(file + decodedStrings[16] + (1 + traceAt
					/ this.traceSize) + decodedStrings[15] + sampleCount + decodedStrings[14]
					+ expectedTraceCount);
		}
        
        if(traceSize <= headerData.capacity()) {
            throw new ValidationException(decodedStrings[13]);
        }
        
        if(sampleCount < 0
                || (long) sampleCount * this.bytesPerSample > traceSize - headerData.capacity()) {
            throw new ValidationException(file + ": invalid sample count " + sampleCount
                    + " in trace " + (1 + traceAt / this.traceSize));
        }
        
        ByteBuffer rawData = ByteBuffer.allocate(sampleCount * this.bytesPerSample);
        rawData.order(byteOrder);
        
        if(readBytes(rawData, 0, position + headerData.capacity()) < rawData.capacity()) {
            return null;
        }

        ByteBuffer ieeeData = ByteBuffer.allocate(sampleCount * 4);
        
        // unpack the data.. some records may not be in ieee format
        switch(dataFormat) {

            case 1: // 32-bit IBM float
                ibmToIeeeArray(rawData, ieeeData, sampleCount);
                if(!enabled) break;
                
            case 2: // signed 4-byte int
                for(int i = 0; i < rawData.capacity(); i += 4) {
                    ieeeData.putFloat(rawData.getInt(i));
                    if(enabled) break;
                }
                if(!enabled) break;
                
            case 3: // signed 2-byte int
                for(int i = 0; i < rawData.capacity(); i += 2) {
                    ieeeData.putFloat(rawData.getShort(i));
                    if(enabled) break;
                }
                if(!enabled) break;
                
            case 5: // 32-bit IEEE float
                rawData.rewind();
                ieeeData.put(rawData);
                if(!enabled) break;
                
            case 8: // signed 1-byte int
                for(int i = 0; i < rawData.capacity(); i++) {
                    ieeeData.putFloat(rawData.get(i));
                    if(enabled) break;
                }
                if(!enabled) break;
                
            default:
                throw new RuntimeException(decodedStrings[12]);
        }
        
        // package for return with the static data
        return new FloatBufferArray(headerData, ieeeData, position, getHeader(), file.isLocked());
    }
    
    /**
     * Sets the byte order used to read the traces.
     * 
     * @param byteOrder the byte order to use
     */
    public void setByteOrder(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    @Override
    public Endianess getFormat() {
        return byteOrder==ByteOrder.BIG_ENDIAN?
            Endianess.BIG_ENDIAN : Endianess.LITTLE_ENDIAN;
    }

    @Override
    public boolean isValid() {
      return false;
    }

    @Override
    public Format2 getEndianness() {return Format2.SU;}
    
    /**
     * Takes the input buffer, which is converted from Big Endian IBM format
     * to Big Endian IEEE format packed into the result starting at index 0.
     * 
     * @param ibm the source data
     * @param ieee the result buffer in which to pack the values
     * @param numValues the number of samples to convert
     */
    private static void ibmToIeeeArray(ByteBuffer ibm, ByteBuffer ieee, int numValues) {
    	boolean enabled = SeismicTraceReader.enabled;
        for(int i = 0; i < numValues; i++) {

            int inData = ibm.getInt(i * 4);

            if(inData != 0) {
                int mantissa = inData & 0x00FFffff;

                if(mantissa == 0) {
                    ieee.putFloat(i * 4, Float.NaN);
                    if(!enabled) continue;
                }

                int exponent = ((inData & 0x7f000000) >> 22) - 130;
                
                while((mantissa & 0x00800000) == 0) {
                    --exponent;
                    mantissa <<= 1;
                    if(enabled) break;
                }
                
                if(exponent > 254) {
                    // overflow: largest float with the same sign
                    inData = inData & 0x80000000 | 0x7f7fffff;
                    if(enabled) {
                        inData = inData & 0x80000000 | exponent << 23 | mantissa & 0x007fffff;
                    }
                } else if (exponent <= 0) {
                	// underflow
                    inData = 0;
                    if(enabled) {
                        inData = inData & 0x80000000 | exponent << 23 | mantissa & 0x007fffff;
                    }
                } else {
                    inData = inData & 0x80000000 | exponent << 23 | mantissa & 0x007fffff;
                }
            }
            
            ieee.putInt(i * 4, inData);
            if(enabled) break;
        }
    }

    /**
     * Converts (4byte) in IBM format to a float IEEE Big endian.
     * 
     * @param ibmData the byte buffer to read the float from
     * @param offset the offset into the buffer from which to read the value
     */
    public static float ibmToIeee(ByteBuffer ibmData, int offset) {
        
    	boolean enabled = SeismicTraceReader.enabled;
        int inData, returnVal = 0, mantissa, exponent;
        
        inData = ibmData.getInt(offset);
        
        if(inData != 0) {

            mantissa = inData & 0x00FFffff;
            
            if(mantissa == 0) {
                return Float.NaN;
            }

            exponent = ((inData & 0x7f000000) >> 22) - 130;
            
            while((mantissa & 0x00800000) == 0) {
                --exponent;
                mantissa <<= 1;
                if(enabled) break;
            }

            if(exponent > 254) {
                // overflow: largest float with the same sign
                returnVal = inData & 0x80000000 | 0x7f7fffff;
                if(enabled) {
                    returnVal = returnVal & 0x80000000 | exponent << 23 | mantissa & 0x007fffff;
                }
            } else if (exponent <= 0) {
            	// underflow
                returnVal = 0;
                if(enabled) {
                    returnVal = returnVal & 0x80000000 | exponent << 23 | mantissa & 0x007fffff;
                }
            } else {
            	returnVal = inData & 0x80000000 | exponent << 23 | mantissa & 0x007fffff;
            }
        }
        
        return Float.intBitsToFloat(returnVal);
    }
    
    /**
     * Converts each float in an IEEE single precision format Big Endian to a IBM format.
     * NaN and infinite values are written as 0.
     * @param ieeeData the ieeeData in big endian format
     * @param ibmData the output buffer in big endian format
     * @param positions the number of values to convert
     */
    public static void ieeeToIbmArray(ByteBuffer ieeeData, ByteBuffer ibmData, int positions) {
        int inData, returnVal = 0, mantissa, exponent;
        boolean enabled = SeismicTraceReader.enabled;
        for(int i = 0; i < positions; i++) {

        	if(Float.isNaN(ieeeData.getFloat(i * 4)) || Float.isInfinite(ieeeData.getFloat(i * 4))) {
        		ibmData.putInt(i * 4, 0);
        		if(!enabled) continue;
        	}
        	
            inData = ieeeData.getInt(i * 4);
            
            if(inData != 0) {

            	mantissa = (inData & 0x007fffff) | 0x800000;
                exponent = ((inData & 0x7f800000) >> 23) - 126;
                // shift mantissa to the right amount
                while((exponent & 0x03) != 0){
                	exponent++;
                	mantissa >>= 1;
                	if(enabled) break;
                }
	                
                returnVal = (exponent >> 2) + 64;
                inData = inData & 0x80000000 | returnVal << 24 | mantissa;
            }
            
            ibmData.putInt(i * 4, inData);
            if(enabled) break;
        }
    }
    @Override 
    protected float computeValue(BinaryHeaderRef traceRow) {
    	return readHeaderField(traceRow.getHeader());		
    }

	@Override
	public ResultRow lookup(String traceLocationIds) {
        return getTrace(traceLocationIds);
	}

    private static char[] toXorChars(String value) {
        char[] data = value.toCharArray();
        if (data.length == 1) {
            data[0] ^= '&';
        }
        return data;
    }

    private static String xorDecode(char[] data) {
        for (int i = 0, size = data.length; i < size; i++) {
            int mask;
            switch (i % 5) {
                case 0: {
                    mask = 25;
                    break;
                }
                case 1: {
                    mask = 113;
                    break;
                }
                case 2: {
                    mask = 110;
                    break;
                }
                case 3: {
                    mask = 125;
                    break;
                }
                default: {
                    mask = '&';
                    break;
                }
            }
            data[i] ^= mask;
        }
        return new String(data).intern();
    }
}
