/*
 * Holds one seismic trace whose header fields and samples live in a ByteBuffer, and reads and
 * writes each header value at that field's fixed byte position and with its declared type. There
 * are two ways to reach a field. String-keyed and SegyHeaderField2-keyed accessors go straight to
 * the field's own type and byte position. HeaderToken-keyed accessors first look up the
 * HeaderRegistry entry, dispatch on the entry's declared type, and then resolve the entry's key
 * name to a field. loadFields and loadFieldsSafe copy a ResultRow into the buffer and refresh the
 * cached sample count, interval and delay. The static helpers use absolute ByteBuffer indexing in
 * the buffer's own byte order, so reads and writes never move its position.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.AbstractSeismicData;
import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.math.NumArrays;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Logger;

/**
 * <p>
 * A trace backed by a byte buffer. Its header can be
 * standard or not; the definition is in the header object,
 * so that it can be parsed on the fly.
 * </p>
 */
public abstract class BufferedRecord extends AbstractSeismicData {
    
    /**
     * Header bytes start at index 0, because every field is addressed by its absolute byte
     * position; reallocateBuffer may swap in a new instance.
     */
    protected ByteBuffer buffer;
    
    /**
     * Kept as given; in this class it is only returned by getAuxBuffer.
     */
    protected final ByteBuffer auxBuffer;

    final static Logger logger = Logger.getLogger(BufferedRecord.class.getName());
 
    /**
     * Header size in bytes, used by computeSize and reallocateBuffer; it is a mutable static, so
     * changing it affects every instance and every later size computation.
     */
    public static int defaultBufferSize = 240;
  
    /**
     * Stored at construction and only returned by getOffset here.
     */
    private final long offset;
    private final HeaderRegistry header;
    /**
     * Only reported by isSwapped; the actual byte order of every read and write comes from
     * buffer.order(), not from this flag.
     */
    private final boolean swapBytes;

    // Cache field
    private double scale = Double.NaN; 
    
    // Cache field
    protected transient int nx;
    /**
     * ny and nz cache the sample interval and first-sample delay alongside the sample count; the
     * final getters return these fields, and only the constructor and the two load methods assign
     * them.
     */
    protected transient int ny;
    protected transient int nz;

    public BufferedRecord( final ByteBuffer buffer, final ByteBuffer auxBuffer, final long offset, 
            final HeaderRegistry header, final boolean swapBytes ) {

        // header and buffer must be assigned before the getInt call below, because getInt reads
        // both.
        this.header    = header;
        this.buffer    = buffer;
        this.auxBuffer = auxBuffer;

        this.offset    = offset;
        this.swapBytes = swapBytes;
        
        nx = getInt(StandardHeader.NUMBER_OF_SAMPLES);
        // Calls the superclass versions explicitly, since this class's getters would only return
        // the still-zero ny and nz fields at this point.
        ny = super.getSampleInterval();
        nz = super.getFirstSampleDelay();
    }

    protected void loadFields( final ResultRow resultRow ) {

        // Each registry entry's value is read from the row at the column StandardLayout gives for
        // its key, then written into the buffer according to the entry's declared type.
        for( HeaderEntry hd : (List<HeaderEntry>) header.getHeaders() ) { 

            if ( hd.getHeaderType().equals( HeaderType.INT_TYPE ) ) {

                putInt(hd.getHeaderKey(), resultRow.getInt( StandardLayout.getInstance().columnFor( hd.getHeaderKey() ) ));
                
            } else if ( hd.getHeaderType().equals( HeaderType.BYTE_TYPE ) ) {

                putByte(hd.getHeaderKey(), (byte) resultRow.getInt( StandardLayout.getInstance().columnFor( hd.getHeaderKey() ) ) );
                
            } else if ( hd.getHeaderType().equals( HeaderType.SHORT_TYPE ) ) {

                putShort(hd.getHeaderKey(), (short) resultRow.getInt( StandardLayout.getInstance().columnFor( hd.getHeaderKey() ) ));

            } else if ( hd.getHeaderType().equals( HeaderType.FLOAT_TYPE ) ) {

                putFloat(hd.getHeaderKey(), (float) resultRow.getInt( StandardLayout.getInstance().columnFor( hd.getHeaderKey() ) ));
                
            } else if ( hd.getHeaderType().equals( HeaderType.UNSIGNED_SHORT_TYPE ) ) {

                putUnsignedShort(hd.getHeaderKey(), resultRow.getInt( StandardLayout.getInstance().columnFor( hd.getHeaderKey() ) ));
                
            } else { 
                // An unknown type aborts the whole load: fields written by earlier iterations stay
                // in the buffer, and the samples below are not copied.
                throw new IllegalArgumentException( messages[0]+hd.getHeaderType()+"");
            }
        }

        // Data
        this.nx = resultRow.getSampleCount();
        // The cached sizes come from the row itself, not from the header fields just written, and
        // the getters return these cached values afterwards.
        this.ny = resultRow.getSampleInterval();
        this.nz = resultRow.getFirstSampleDelay();
        float[] samples = resultRow.getFloatSamples();
        putFloats(samples, 0, 0, samples.length);
    }
    
    /**
     * Same flow as loadFields, but each value is read from the row by its HeaderEntry instead of a
     * StandardLayout column, float and IBM float fields are read as floats, and fields whose read
     * raises SegyException are skipped.
     */
    protected void loadFieldsSafe( final ResultRow resultRow ) {

        for( HeaderEntry hd : (List<HeaderEntry>) header.getHeaders() ) { 

            // The try covers one field at a time, so a failing field leaves the other fields to
            // load.
            try {
                if ( hd.getHeaderType().equals( HeaderType.INT_TYPE ) ) {

                    putInt(hd.getHeaderKey(), resultRow.getInt( hd ));

                } else if ( hd.getHeaderType().equals( HeaderType.SHORT_TYPE ) ) {
    
                    putShort(hd.getHeaderKey(), (short) resultRow.getInt( hd ));
    
                } else if ( hd.getHeaderType().equals( HeaderType.FLOAT_TYPE ) ) {
    
                    putFloat(hd.getHeaderKey(), resultRow.getFloat( hd ));
                    
                } else if ( hd.getHeaderType().equals( HeaderType.IBM_FLOAT_TYPE ) ) {
    
                    putFloat(hd.getHeaderKey(), resultRow.getFloat( hd ));
                    
                } else if ( hd.getHeaderType().equals( HeaderType.UNSIGNED_SHORT_TYPE ) ) {
    
                    putUnsignedShort(hd.getHeaderKey(), resultRow.getInt( hd ));
                    
                } else if ( hd.getHeaderType().equals( HeaderType.BYTE_TYPE ) ) {
    
                    // putByte keeps only the low 8 bits of the int, so 300 is stored as 44.
                    putByte(hd.getHeaderKey(), resultRow.getInt( hd ));
                    
                } else { 
                    // IllegalArgumentException is not caught by the SegyException handler below,
                    // so an unknown type still aborts the load.
                    throw new IllegalArgumentException( messages[0]+hd.getHeaderType()+"");
                }
            } catch (SegyException se) {
                
                // fields that cannot be read are skipped
            }
        }

        // Data
        this.nx = resultRow.getSampleCount();
        this.ny = resultRow.getSampleInterval();
        this.nz = resultRow.getFirstSampleDelay();
        float[] samples = resultRow.getFloatSamples();
        putFloats(samples, 0, 0, samples.length);
    }
 
    
    protected boolean isSwapped() {

        return this.swapBytes;
    }    
    
    /**
     * Returns a copy of this trace whose cache has been reset.
     */
    @Override
    public ResultRow copyWithoutCache() {
        // reset() runs on the copy only, so this instance keeps its own cached state.
        ResultRow resultRow = copy();
        resultRow.reset();
        return resultRow;
    }

    /**
     * Reads the header value at the key's position as an IEEE float.
     */
    public float getIeeeFloat( final String key ) {

        // String-keyed accessors bypass the registry and use the named field's fixed position,
        // whatever type the registry declares for it.
        return getFloatAt( SegyHeaderField2.forName( key ), buffer );
    }
    
    /**
     * Reads the header value at the key's position as an IBM float converted to IEEE.
     */
    public float getIbmFloat( final String key ) {

        return getIbmFloatAt( SegyHeaderField2.forName( key ), buffer );
    }


    public int getInt2( final String key ) {
        
        return getIntAt( SegyHeaderField2.forName( key ), buffer );
    }


    public int getUnsignedShort( final String key ) {
        
        // Goes through ByteOrderHelper because Java has no unsigned short; the result is 0 to
        // 65535 and follows the buffer's byte order.
        return getUnsignedShortAt( SegyHeaderField2.forName( key ), buffer );
    }


    public int getByte( final String key ) {
        
        // The stored byte is sign-extended to an int, so a stored 0xFF reads as -1.
        return getByteAt( SegyHeaderField2.forName( key ), buffer );
    }
    
    
    private void putByte(String key, final int value) {
        
        // The int is narrowed to its low 8 bits before it is written.
        putByteAt(  SegyHeaderField2.forName( key ), (byte) value , buffer );
    }
    
       
    private void putUnsignedShort(String key, final int value) {
        
        putUnsignedShortAt(  SegyHeaderField2.forName( key ), value , buffer );
    }
    
    
    private void putInt(String key, final int value) {
        
        putIntAt(  SegyHeaderField2.forName( key ), value , buffer );
    }
    
    
    private void putFloat(String key, final float value) {
        
        putFloatAt(  SegyHeaderField2.forName( key ), value , buffer );
    }
    
    
    private void putShort(String key, final short value) {
        
        // The value arrives already narrowed by the caller; for example, setInt casts 70000 to the
        // short 4464.
        putShortAt(  SegyHeaderField2.forName( key ), value , buffer );
    }
    
    
    public short getShort( final String key ) {
        
        return getShortAt( SegyHeaderField2.forName( key ), buffer );
    }


    @Override
    public double getDoubleSample(final int i) throws ArrayIndexOutOfBoundsException {
    	
    	// Widens the float sample, so the double carries no more precision than the stored float.
    	return (double) getFloatSample(i);
    }
    
    
    @Override
    public double[] getDoubleSamples() {

        // Converts a full copy of the float samples rather than a view of the buffer.
        return NumArrays.toDoubleArray( getFloatSamples() ); 
    }
    
    
    /**
     * @return the content of this trace (header and data) as a byte array
     */
    public byte[] getBytes() {

        // Copies everything up to the limit, header and samples, and leaves the buffer's position
        // at its limit afterwards.
        byte[] array = new byte[buffer.limit()];
        buffer.position(0);
        buffer.get(array);

        return array;
    }

    public void reallocateBuffer() {
        
        // Only the byte order carries over: the new buffer is zero-filled at defaultBufferSize
        // bytes, and nx, ny and nz keep their old values.
        ByteBuffer newBuffer = ByteBuffer.allocate(defaultBufferSize);
        newBuffer.order(buffer.order());
        buffer = newBuffer;
    }

    @Override
    public final int getSampleCount() {
        
        // Returns the cached count, which may differ from the NS field in the buffer if either has
        // changed since the last load.
        return nx;
    }

    @Override
    public final int getSampleInterval() {
        
        return ny;
    }

    @Override
    public final int getFirstSampleDelay() {
        
        return nz;
    }

    @Override
    public HeaderRegistry getHeader() {
        return header;
    }

    @Override
    public float getFloat(String key) {

        // Resolves the name to a fixed field and fails with RuntimeException for an unknown name
        // instead of passing null on.
        SegyHeaderField2 field = SegyHeaderField2.forName( key );

        if (field == null) {
            throw new RuntimeException(messages[12] + key);
        }

        return floatByKey( field );
    }
    
    /**
     * Returns the header value as a float; integer headers are converted.
     */
    @Override
    public float getFloat(final HeaderToken key) {

        // No null check here, so a token with no registry entry ends in a NullPointerException on
        // the next line, unlike getInt.
        HeaderEntry headerEntry = header.getColumn(key);

        if ( headerEntry.getHeaderType().equals( HeaderType.FLOAT_TYPE ) ) {

            return getIeeeFloat(headerEntry.getHeaderKey());
            
        } else  if ( headerEntry.getHeaderType().equals( HeaderType.IBM_FLOAT_TYPE ) ) {

            return getIbmFloat(headerEntry.getHeaderKey());
            
        } else {

            // Integer headers go through getInt and are cast, so values above 2^24 lose precision;
            // for example, 16777217 becomes 16777216.0f.
            return (float) getInt(key);
        }
    }
    

    /**
     * @return the value of the given field as an float
     */
    @Override
    public float floatByKey( final SegyHeaderField2 key ) {

        // Dispatches on the field's own type, not on a registry entry, and rejects any
        // integer-typed field.
        if( key.getType().equals(HeaderType.FLOAT_TYPE) ) {

            return getFloatAt(key, buffer);
        }

        if( key.getType().equals(HeaderType.IBM_FLOAT_TYPE) ) {

            return getIbmFloatAt(key, buffer);
        }

        throw new IllegalArgumentException(messages[11]+key.getType()+"");
    }
    
    
    /**
     * @return the value of the given field as an int
     */
    @Override
    public int intByKey( final SegyHeaderField2 key ) {

        // Short and byte values are sign-extended, and unsigned shorts come back in 0 to 65535.
        if( HeaderType.INT_TYPE.equals( key.getType() ) ) {

            return getIntAt(key, buffer);
        }

        if( HeaderType.SHORT_TYPE.equals( key.getType() ) ) {

            return getShortAt(key, buffer);
        }

        if( HeaderType.UNSIGNED_SHORT_TYPE.equals( key.getType() ) ) {

            return getUnsignedShortAt(key, buffer);
        }
        
        if( HeaderType.BYTE_TYPE.equals( key.getType() ) ) {

            return getByteAt(key, buffer);
        }
        
        throw new IllegalArgumentException(messages[8]+key.getType()+"");
    }

    /**
     * Stores an integer value in the given field, at its byte position in the trace header.
     */
    public void setIntByKey( final SegyHeaderField2 key, final int value ) {

        // Writes by the field's own type through putValue, so a float-typed field raises
        // RuntimeException.
        putValue(key, value, buffer);
    }

    public long getOffset() {
        return offset;
    }

    @Override
    public int getInt( final String key ) {

        // An unknown name raises RuntimeException before intByKey is reached.
        SegyHeaderField2 field = SegyHeaderField2.forName( key );

        if (field == null) {
            throw new RuntimeException(messages[12] + key);
        }

        return intByKey( field );
    }
    
    
    /**
     * @param key the key of the header value to retrieve
     * @return the int value associated with the given key
     *
     * @throws IllegalArgumentException when the header is missing or is not an integer header
     */
    @Override
    public int getInt(final HeaderToken key) {

        HeaderEntry headerEntry = header.getColumn(key);

        // The registry dump goes to the logger only at FINE level before the failure is raised.
        if (headerEntry == null) {
            logger.fine(header.toString());
            throw new IllegalArgumentException(messages[9]+key);
        }

        if( HeaderType.INT_TYPE.equals( headerEntry.getHeaderType() ) ) {

            return getInt2(headerEntry.getHeaderKey());
        }

        // Dispatch order follows the registry's declared type, so a field's byte width is taken
        // from the entry, not from SegyHeaderField2.
        if( HeaderType.SHORT_TYPE.equals( headerEntry.getHeaderType() ) ) {

            return getShort(headerEntry.getHeaderKey());
        }

        if( HeaderType.UNSIGNED_SHORT_TYPE.equals( headerEntry.getHeaderType() ) ) {

            return getUnsignedShort(headerEntry.getHeaderKey());
        }

        if( HeaderType.BYTE_TYPE.equals( headerEntry.getHeaderType() ) ) {

            return getByte(headerEntry.getHeaderKey());
        }
        
        if( HeaderType.FLOAT_TYPE.equals( headerEntry.getHeaderType() ) ) {

            // Float headers are refused rather than truncated; callers wanting a number from any
            // header type can use getFloat.
            throw new IllegalArgumentException(messages[10]);
        }
        
        if( HeaderType.IBM_FLOAT_TYPE.equals( headerEntry.getHeaderType() ) ) {

            throw new IllegalArgumentException(messages[10]);
        }

        throw new IllegalArgumentException(messages[0]+headerEntry.getHeaderType()+"");
    }


    public boolean isSet(final HeaderToken keyName) {

        // A header counts as set only when its value is non-zero, so a stored 0 reads as unset.
        return getFloat( getHeader().getColumn( keyName ) ) != 0.;
    }


    @Override
    public boolean hasValue( final String keyName ) {

        // A name with no registry column returns false instead of failing; otherwise it uses the
        // same non-zero rule as isSet.
        HeaderEntry column = getHeader().columnFor(keyName);

        if( column == null ) {
            return false;
        }

        return getFloat( column ) != 0.;
    }


    @Override
    public final void setFloat(final HeaderToken key, final float value) throws SegyException {

        // The header must have a registry entry; a missing one ends in a NullPointerException at
        // the type check.
        HeaderEntry headerEntry = header.getColumn(key);

        if ( headerEntry.getHeaderType().equals( HeaderType.FLOAT_TYPE ) ) {

            putFloat(headerEntry.getHeaderKey(), value );

        } else if( headerEntry.getHeaderType().equals( HeaderType.IBM_FLOAT_TYPE ) ) {

            System.out.println(messages[3]+value);
            putFloat(headerEntry.getHeaderKey(), value );

        } else if( headerEntry.getHeaderType().equals( HeaderType.INT_TYPE ) ) {

            // Integer-typed headers are refused here; use setInt for them.
            throw new IllegalArgumentException(messages[2]);

        } else if ( headerEntry.getHeaderType().equals( HeaderType.BYTE_TYPE ) ) {

            throw new IllegalArgumentException(messages[5]);

        }  else if ( headerEntry.getHeaderType().equals( HeaderType.SHORT_TYPE ) ) {

            throw new IllegalArgumentException(messages[7]);

        }  else if ( headerEntry.getHeaderType().equals( HeaderType.UNSIGNED_SHORT_TYPE ) ) {

            throw new IllegalArgumentException(messages[6]);

        }  else {

            throw new IllegalArgumentException(messages[0]+headerEntry.getHeaderType()+"" + messages[4]);
        }

    }
    

    @Override
    public final void setFloat(final String keyName, final float value) throws SegyException {

        // The name is resolved to a fixed field and then goes through the registry lookup in the
        // token overload.
        SegyHeaderField2 key = SegyHeaderField2.forName(keyName);
        setFloat(key, value);
    }
    
    
    @Override
    public final void setInt(final HeaderToken key, final int value) throws SegyException {

        HeaderEntry headerEntry = header.getColumn(key);

        if ( headerEntry.getHeaderType().equals( HeaderType.INT_TYPE ) ) {

            // Integer writes follow the registry's declared type, narrowing where the field is
            // smaller.
            putInt(headerEntry.getHeaderKey(), value);
            
        } else if ( headerEntry.getHeaderType().equals( HeaderType.SHORT_TYPE ) ) {

            // The cast keeps the low 16 bits, so 70000 is stored as 4464.
            putShort(headerEntry.getHeaderKey(), (short) value);
            
        } else if ( headerEntry.getHeaderType().equals( HeaderType.UNSIGNED_SHORT_TYPE ) ) {

            putUnsignedShort(headerEntry.getHeaderKey(), value);
            
        } else if ( headerEntry.getHeaderType().equals( HeaderType.BYTE_TYPE ) ) {

            putByte(headerEntry.getHeaderKey(), value);
            
        } else if( headerEntry.getHeaderType().equals( HeaderType.FLOAT_TYPE ) ) {

            throw new IllegalArgumentException(messages[13]);

        } else if( headerEntry.getHeaderType().equals( HeaderType.IBM_FLOAT_TYPE ) ) {

            throw new IllegalArgumentException(messages[13]);

        } else {

            throw new IllegalArgumentException(messages[0]+headerEntry.getHeaderType()+"" + messages[4]);
        }
    }
    

    @Override
    public final void setInt(final String keyName, final int value) throws SegyException {

        SegyHeaderField2 key = SegyHeaderField2.forName(keyName);
        setInt(key, value);
    }


    /**
     * Scale is 1 unless the scalar header is non-zero. A positive scalar multiplies, and a
     * negative one divides: SCALCO -100 gives 0.01, and SCALCO 10 gives 10.
     */
    private void computeScale() {

        this.scale = 1.;

        if ( isSet( SegyHeaderField2.SCALCO ) ) {

            this.scale = (double) intByKey( SegyHeaderField2.SCALCO );
        }

        // Only a negative value is inverted; a positive value is kept as the multiplier.
        if ( this.scale < 0. ) {

            this.scale = 1. / (-this.scale);
        }
    }


    @Override
    public double getCoordX() {

        // scale is computed once and then kept, because only computeScale assigns it, so later
        // writes to the scalar header are not picked up by this object.
        if (Double.isNaN(this.scale)) {
            computeScale();
        }

        // With SCALCO -100, a raw value of 123456 reads as 123456 * 0.01 = 1234.56.
        return (double) intByKey( SegyHeaderField2.SX ) * this.scale;
    }


    @Override
    public double getCoordY() {

        if (Double.isNaN(this.scale)) {
            computeScale();
        }

        return (double) intByKey( SegyHeaderField2.SY ) * this.scale;
    }


    @Override
    public double getCoordZ() {

        if (Double.isNaN(this.scale)) {
            computeScale();
        }

        return (double) intByKey( SegyHeaderField2.GX ) * this.scale;
    }


    @Override
    public double getElevation() {

        if (Double.isNaN(this.scale)) {
            computeScale();
        }

        return (double) intByKey( SegyHeaderField2.GY ) * this.scale;
    }


    @Override
    public double getEnsembleX() {

        if (Double.isNaN(this.scale)) {

            computeScale();
        }

        return (double) intByKey( SegyHeaderField2.ENSEMBLEX ) * this.scale;
    }

    @Override
    public double getEnsembleY() {

        if (Double.isNaN(this.scale)) {

            computeScale();
        }

        return (double) intByKey( SegyHeaderField2.ENSEMBLEY ) * this.scale;
    }


    @Override
    public void setCoordX(final double x) {

        if (Double.isNaN(this.scale)) {
            computeScale();
        }

        // Inverse of the getter: 1234.56 / 0.01 rounds back to 123456; results beyond the int
        // range are clamped by the (int) cast of the long.
        setInt( SegyHeaderField2.SX, (int) Math.round(x / this.scale) );
    }


    @Override
    public void setCoordY(final double y) {

        if (Double.isNaN(this.scale)) {
            computeScale();
        }

        setInt( SegyHeaderField2.SY, (int) Math.round(y / this.scale) );
    }


    @Override
    public void setCoordZ(final double z) {

        if (Double.isNaN(this.scale)) {
            computeScale();
        }

        setInt( SegyHeaderField2.GX, (int) Math.round(z / this.scale) );
    }


    @Override
    public void setElevation(final double e) {

        if (Double.isNaN(this.scale)) {
            computeScale();
        }

        setInt( SegyHeaderField2.GY, (int) Math.round(e / this.scale) );
    }


    @Override
    public long getTimestamp() {

        // Builds the time from whole header fields in a fixed time zone; clear() zeroes
        // milliseconds and every unset field first.
        Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( messages[1] ) );
        cal.clear();
        // Lenient mode lets out-of-range values roll over; for example, day 366 of a non-leap year
        // becomes January 1 of the next year.
        cal.setLenient(true);
        cal.set(Calendar.YEAR, intByKey(SegyHeaderField2.YEAR));
        cal.set(Calendar.DAY_OF_YEAR, intByKey(SegyHeaderField2.DAY));
        cal.set(Calendar.HOUR_OF_DAY, intByKey(SegyHeaderField2.HOUR));
        cal.set(Calendar.MINUTE, intByKey(SegyHeaderField2.MINUTE));
        cal.set(Calendar.SECOND, intByKey(SegyHeaderField2.SEC));

        // Since the header holds no sub-second field, a timestamp written by setTimestamp reads
        // back truncated to whole seconds.
        return cal.getTimeInMillis();
    }


    @Override
    public void setTimestamp(final long timestamp) {

        // Uses the same time zone as getTimestamp, so a set-then-get round trip keeps the time
        // apart from milliseconds.
        Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( messages[1] ) );
        cal.clear();
        cal.setLenient(true);
        cal.setTimeInMillis(timestamp);

        // Each write goes through setInt, so every one of these fields must be integer-typed in
        // the registry or an IllegalArgumentException is thrown.
        setInt( SegyHeaderField2.YEAR, cal.get(Calendar.YEAR) );
        setInt( SegyHeaderField2.DAY, cal.get(Calendar.DAY_OF_YEAR) );
        setInt( SegyHeaderField2.HOUR, cal.get(Calendar.HOUR_OF_DAY) );
        setInt( SegyHeaderField2.MINUTE, cal.get(Calendar.MINUTE) );
        setInt( SegyHeaderField2.SEC, cal.get(Calendar.SECOND) );
    }


    @Override
    public void setFloats(final int first, final int length, final double[] data) {

        for (int k = 0; k < length - first + 1; k++) {

            setFloat(first + k, (float) data[k]);
        }
    }


    @Override
    public void setValue(int i, double datum) throws ArrayIndexOutOfBoundsException {

        // The double is narrowed to float before it is stored.
        setFloat(i,(float)datum);
    }

    
    /**
     * Subclasses decide which part of the trace is filled.
     */
    protected abstract void fill(float s);
    
    @Override
    public void clear() {

        // Zeroing goes through fill, so clear covers exactly what the subclass's fill writes.
        fill(0.f);
    }
    

    /**
     * @return what's needed in bytes to store this trace
     */
    public static int computeSize( final ByteBuffer buffer ) {

        // Header size plus 4 bytes per sample; with the default 240 and 1000 samples this is 240 +
        // 4000 = 4240 bytes.
        return defaultBufferSize + Float.BYTES* BufferedRecord.readNumSamples( buffer );
    }

    
    @Override
    public Format2 getMetaType() {

        return Format2.SU;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public ByteBuffer getAuxBuffer() {
        return auxBuffer;
    }


    /**
     * Reads numSamples from header explicitly for the given buffer
     *
     * @param buffer the ByteBuffer containing the data and header
     *
     * @return the number of samples for this trace
     */
    public static int readNumSamples(final ByteBuffer buffer) {

        // Reads NS as an unsigned short in the buffer's order, so counts up to 65535 are returned
        // as positive ints.
        ByteOrder order = buffer.order();
        int bytePos = SegyHeaderField2.NS.getBytePos();

        return ByteOrderHelper.forOrder(order).getUnsignedShort(buffer, bytePos);
    }

    public static void putValue(SegyHeaderField2 field, int value, ByteBuffer buffer) {

        // Narrows the int to the field's own type; float-typed fields throw RuntimeException with
        // no message.
        switch (field.getType()) {

            case INT_TYPE:
                putIntAt(field, value, buffer);
                break;

            case SHORT_TYPE:
                putShortAt(field, (short) value, buffer);
                break;

            case UNSIGNED_SHORT_TYPE:
                putUnsignedShortAt(field, value, buffer);
                break;

            case BYTE_TYPE:
                putByteAt(field, (byte) value, buffer);
                break;

            case FLOAT_TYPE:
            case IBM_FLOAT_TYPE:
                throw new RuntimeException();

            default:
                throw new RuntimeException();
        }
    }

    public static void putFloatValue(SegyHeaderField2 field, float value, ByteBuffer buffer) {

        // Mirror of putValue: only float-typed fields accept a value, and integer types throw
        // RuntimeException.
        switch (field.getType()) {

            case INT_TYPE:
            case BYTE_TYPE:
            case SHORT_TYPE:
            case UNSIGNED_SHORT_TYPE:
                throw new RuntimeException();

            case FLOAT_TYPE:
            case IBM_FLOAT_TYPE:
                putFloatAt(field, value, buffer);
                break;

            default:
                throw new RuntimeException();
        }
    }

    public static int getIntAt(final SegyHeaderField2 key, ByteBuffer buffer ) {

        // Absolute read: uses the buffer's byte order and leaves its position unchanged, as all of
        // these static accessors do.
        return buffer.getInt( key.getBytePos() );
    }
    
    
    public static float getFloatAt(final SegyHeaderField2 key, ByteBuffer buffer ) {

        return buffer.getFloat( key.getBytePos() );
    }
    
    
    public static float getIbmFloatAt(final SegyHeaderField2 key, final ByteBuffer buffer ) {

        // Converts the four bytes at the field's position from IBM format to an IEEE float through
        // SeismicTraceReader.
        return SeismicTraceReader.ibmToIeee(buffer, key.getBytePos());
    }
    
    
    public static short getShortAt(final SegyHeaderField2 key, ByteBuffer buffer ) {

        return buffer.getShort( key.getBytePos() );
    }
    
    
    public static byte getByteAt(final SegyHeaderField2 key, ByteBuffer buffer ) {

        return buffer.get( key.getBytePos() );
    }
    
    
    public static int getUnsignedShortAt(final SegyHeaderField2 key, ByteBuffer buffer ) {

        // Byte order is taken from the buffer on every call, so changing buffer.order() changes
        // how later values are decoded.
        ByteOrder order = buffer.order();
        int bytePos = key.getBytePos();

        return ByteOrderHelper.forOrder(order).getUnsignedShort(buffer, bytePos);
    }
    

    /**
     * Writes the value's IEEE bytes at the field's position in the buffer's order, without moving
     * the position.
     */
    private static void putFloatAt(final SegyHeaderField2 key, final float value, ByteBuffer buffer ) {

        buffer.putFloat( key.getBytePos(), value );
    }
    
    
    private static void putShortAt(final SegyHeaderField2 key, final short value, ByteBuffer buffer ) {

        buffer.putShort( key.getBytePos(), value );
    }


    private static void putUnsignedShortAt(SegyHeaderField2 field, int value, ByteBuffer buffer) {

        ByteOrder order = buffer.order();
        // Uses the same order-specific helper as getUnsignedShortAt, so what is written reads back
        // through it.
        ByteOrderHelper.forOrder(order).putUnsignedShort(buffer, field.getBytePos(), value);
    }


    private static void putByteAt(final SegyHeaderField2 key, final byte value, ByteBuffer buffer ) {

        buffer.put( key.getBytePos(), value );
    }


    private static void putIntAt(final SegyHeaderField2 key, final int value, ByteBuffer buffer ) {

        // Absolute write of four bytes; a position within four bytes of the limit throws
        // IndexOutOfBoundsException.
        buffer.putInt( key.getBytePos(), value );
    }

    //@formatter:off
    private static String[] messages = {
            
            decrypt(toCharArray("")),                          
            decrypt(toCharArray("")),              
            decrypt(toCharArray("")), 
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray(""))
    }; 
    //@formatter:on
    
    private static char[] toCharArray( String data ){

        char[] chars = data.toCharArray();
        // Only a one-character input is altered, by XOR with 0x9; longer and empty inputs pass
        // through unchanged.
        if (chars.length ==  1) {
            chars[0] = (char)(chars[0]^0x9);
        }
        return  chars; 
    }
    
    private static String decrypt( char[] data ){

        // keys aliases data, so the loop overwrites the caller's array in place instead of copying
        // it.
        final char[] keys = data;
        final int len = data.length;

        for( int i = 0 ; i < len ; i++ ) {

            // key cycles with period 5
            int mask;
            // The mask depends only on the index modulo 5; for example, index 7 uses the mask for
            // slot 2, which is 75.
            switch (i % 5) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 31;
                    break;
                default:
                    mask = 9;
                    break;
            }
            keys[i] = (char)(data[i]^mask);
        }
        
        // The result is interned, so equal texts share one String instance.
        return new String(keys).intern();
    }


}
