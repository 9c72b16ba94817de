package com.valrinix.romulus.core;

import com.valrinix.romulus.AlternateFlags;
import com.valrinix.romulus.StandardLayout;
import com.valrinix.util.InvalidEnumException;
import com.valrinix.util.fileio.ConnectionSettings;
import com.valrinix.util.serialisation.MementoProvider;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteOrder;

/**
 * A collection of settings related to seismic data reads.
 */
public class ReadOptions {
	
	public static boolean isPropertySet() {
		return Boolean.getBoolean(propertyName);
	}

	/**
     * Creates a writer for the given output stream.
     * @param out an output stream to write to.
     * @param byteOrder the desired endianness of the output
     * @return a writer for the given stream.
     */
    public static StreamWrapper createWriter(OutputStream out, ByteOrder byteOrder) {
        return new StreamWrapper(out, Endianess.fromByteOrder(byteOrder));
    }
    
    public static StreamWrapper createWriter(OutputStream target, DataSource reference) {
        StreamWrapper writer = createWriter(target, reference.getFormat());
        writer.configureFrom(reference);
        return writer;
    }
    
    private static StreamWrapper createWriter(OutputStream out, Endianess byteOrder) {
        return new StreamWrapper(out, byteOrder);
    }

    public static ReadOptions newOptions() {
        return new ReadOptions();
    }

    /**
     * Creates a new {@link ResetAction} for the given file using the native byte order.
     */
    public static ResetAction create(File file) {
        return create(file, ByteOrder.nativeOrder());
    }

    /**
     * Creates a new {@link ResetAction} instance for the given file, of the specified
     * byte order.
     */
    public static ResetAction create(File file, ByteOrder byteOrder) {
        return new ResetAction(file, Endianess.fromByteOrder(byteOrder));
    }
    
    public static ResetAction create(File file, 
    		com.valrinix.romulus.core.meta.Format2 format, ByteOrder byteOrder) {
        ResetAction file2 = new ResetAction(file, Endianess.fromByteOrder(byteOrder));
        file2.setFormat(format);
        return file2;
    }
    
    public static ResetAction create(File file, ConnectionSettings format, 
    		com.valrinix.romulus.core.meta.Format2 endianness, ByteOrder byteOrder) {
        return create(file, format.primary, format.secondary, endianness, byteOrder);
    }

    /**
     * Creates a new {@link ResetAction}; for the DUGIO format a separate metadata
     * file and data class name are passed on.
     * @param dataFile the data file.
     * @param metaFile the path of the metadata file (DUGIO only).
     * @param dataClass the data class name (DUGIO only).
     * @param format the format of the storage.
     * @param byteOrder the byte order.
     */
    public static ResetAction create(File dataFile, String metaFile, String dataClass,
    		com.valrinix.romulus.core.meta.Format2 format, ByteOrder byteOrder) {
        ResetAction result;
        if (format.equals(com.valrinix.romulus.core.meta.Format2.DUGIO)) {
            result = new ResetAction(dataFile, new File(metaFile), dataClass, Endianess.fromByteOrder(byteOrder));
            if (!TraceSource.breakAfterFirst) {
                result.setFormat(format);
                return result;
            }
        }
        result = new ResetAction(dataFile, Endianess.fromByteOrder(byteOrder));
        result.setFormat(format);
        return result;
    }
    
    public static ResetAction create(File dataFile, String metaFile, String fileExtension, String dataClass,
    		com.valrinix.romulus.core.meta.Format2 format, ByteOrder byteOrder) {
        ResetAction result;
        if (format.equals(com.valrinix.romulus.core.meta.Format2.DUGIO)) {
            result = new ResetAction(dataFile, new File(metaFile), fileExtension, dataClass, Endianess.fromByteOrder(byteOrder));
            if (!TraceSource.breakAfterFirst) {
                result.setFormat(format);
                return result;
            }
        }
        result = new ResetAction(dataFile, Endianess.fromByteOrder(byteOrder));
        result.setFormat(format);
        return result;
    }

    /**
     * Creates a new {@link ResetAction} instance for the given seismic dataset.
     * @param file the proposed file name
     * @param referenceFormat the seismic dataset which should be considered a
     * reference.
     * @return the read options object
     */
    public static ResetAction create(File file, DataSource referenceFormat) {
        ResetAction settings = new ResetAction(file);
        settings.configureFrom(referenceFormat);
        return settings;
    }
    
    /**
     * Creates {@link ReadOptions} with default settings.
     */
    protected ReadOptions() {
        this(Endianess.LITTLE_ENDIAN);
        applyDefaultBitWidth();
    }

    /**
     * Creates {@link ReadOptions} with the given byte order.
     */
    protected ReadOptions(Endianess format) {
        setEndian(format);
    }

    /**
     * Creates {@link ReadOptions} with the given byte order and serializer.
     */
    protected ReadOptions(Endianess format, MementoProvider serializer) {
        this(format);
        this.serializer = serializer;
    }

    public int getBitWidth() {
        if (bitWidth == 0) {
            return format==com.valrinix.romulus.core.meta.Format2.DUGIO ? 16 : 32;
        }
        return bitWidth;
    }

    public void setBitWidth(int bitWidth) {
    	this.bitWidth = bitWidth;
    }
    
    public void setEndian(Endianess endian) {
        if (endian == null)
            throw new NullPointerException();
        this.endian = endian;
    }

    public Endianess getEndian() {
        return endian;
    }

    public com.valrinix.romulus.core.meta.Format2 getFormat() { return format; }

    /**
     * Sets the storage format and selects the matching storage layout.
     * @param format the new format
     */
    public void setFormat(com.valrinix.romulus.core.meta.Format2 format) {
        if (this.format == format)
            return;
        switch (FormatTypeMap.formatOrdinals[format.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
                storage = StandardLayout.getInstance();
                break;
            case 5:
                storage = AlternateFlags.INSTANCE;
                break;
            default:
                throw new InvalidEnumException(format);
        }
        this.format = format;
    }

    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public boolean isValidating() {
        return validating;
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    public boolean isFailOnNaN() {
        return failOnNaN;
    }

    public void setFailOnNaN(boolean failOnNaN) {
        this.failOnNaN = failOnNaN;
    }

    public HeaderRegistry getStorage() {
    	return storage;
    }

    /**
     * Takes the byte order and format of the given data source; DUGIO and
     * synthetic sources are mapped to SU.
     */
    public void configureFrom(DataSource reference) {
        setEndian(reference.getFormat());
        if (reference.getEndianness().equals(com.valrinix.romulus.core.meta.Format2.DUGIO)) {
            setFormat(com.valrinix.romulus.core.meta.Format2.SU);
            if (!TraceSource.breakAfterFirst) {
                return;
            }
        }
        setFormat(reference.getEndianness() == com.valrinix.romulus.core.meta.Format2.SYNTHETIC
                ? com.valrinix.romulus.core.meta.Format2.SU : reference.getEndianness());
    }
    
    private Endianess endian = Endianess.LITTLE_ENDIAN;
    
    private com.valrinix.romulus.core.meta.Format2 format = com.valrinix.romulus.core.meta.Format2.SU;

    private boolean strict = false;
    
    public void reset() throws RuntimeException {
    }

	public MementoProvider getSerializer() {
		return serializer;
	}

	public void setSerializer(MementoProvider serializer) {
		this.serializer = serializer;
	}
	
	private void applyDefaultBitWidth() {
		setBitWidth(isPropertySet() ? 16 : 32);
	}

	/**
	 * @return the flag records written with these options carry as their "swapped" state
	 */
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	private boolean locked = false;

	public boolean isLenient() {
		return lenient;
	}

	public void setLenient(boolean lenient) {
		this.lenient = lenient;
	}

    private MementoProvider serializer;
	private int bitWidth = 0;
	private boolean validating = true;
	private boolean failOnNaN = false;
	private HeaderRegistry storage = StandardLayout.getInstance();
	private boolean lenient = false;
	
	public static void setPropertyFlag(boolean b) {
		System.setProperty(propertyName, b+"");
	}

	private static char [] toXorChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 49;
		return chars;
	}
	private static String xorToString(char[] charArray)
	{
		final StringBuilder stringBuilder = new StringBuilder(charArray.length);
		for(int i = 0; charArray.length > i; i++)
		{
			char charTrace = (char)(charArray[i] ^ 

									(i % 5 == 2 ? '\001' :
									(i % 5 == 4 ? '1' :
									(i % 5 == 0 ? '\016' :
									(i % 5 == 3 ? '\f' :
									(i % 5 == 1 ? '\032' : '1'))))));
			stringBuilder.append(charTrace);
		}
		return stringBuilder.toString().intern();
	}

	/*
	 * Encoded string, decoded when the class is initialised.
	 */
	private static String propertyName = xorToString(toXorChars(""));

}
