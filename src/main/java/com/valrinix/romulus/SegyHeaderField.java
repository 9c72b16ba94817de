package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.HeaderType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A field of the 400-byte SEG-Y binary file header (bytes 3201-3600 of the file); positions count from
 * the start of the binary header. Values are big-endian 16-bit integers.
 */
public class SegyHeaderField extends HeaderEntry {

    /**
     * Declared before the constants so it exists when their constructors add themselves; placed
     * after them it would still be null then, and class initialization would throw
     * NullPointerException.
     */
    private static final List values = new ArrayList();

    /**
     * Positions count from the start of the binary header: 16 is byte 3217 of the file.
     */
    public static final SegyHeaderField SAMPLE_INTERVAL = new SegyHeaderField("SAMPLE_INTERVAL", 16, "Sample interval in microseconds");
    public static final SegyHeaderField ORIGINAL_SAMPLE_INTERVAL = new SegyHeaderField("ORIGINAL_SAMPLE_INTERVAL", 18, "Sample interval of the original field recording");
    public static final SegyHeaderField NUM_SAMPLES = new SegyHeaderField("NUM_SAMPLES", 20, "Number of samples per data trace");
    public static final SegyHeaderField ORIGINAL_SAMPLE_COUNT = new SegyHeaderField("ORIGINAL_SAMPLE_COUNT", 22, "Number of samples per trace of the original field recording");
    public static final SegyHeaderField FORMAT_CODE = new SegyHeaderField("FORMAT_CODE", 24, "Data sample format code");
    /** SEG-Y revision number: 0 or 0x0100 (revision 1.0) */
    public static final SegyHeaderField REVISION = new SegyHeaderField("REVISION", 300, "SEG-Y format revision number");
    /**
     * Position 300 is byte 3501 of the file.
     */
    public static final SegyHeaderField FIXED_LENGTH_FLAG = new SegyHeaderField("FIXED_LENGTH_FLAG", 302, "Fixed length trace flag");
    /** number of 3200-byte extended textual headers following the binary header */
    public static final SegyHeaderField EXT_COUNT = new SegyHeaderField("EXT_COUNT", 304, "Number of extended textual file headers");

    private final int bytePos;
    private final String description;

    private SegyHeaderField(String key, int bytePos, String description) {
        super(key, HeaderType.SHORT_TYPE);
        this.bytePos = bytePos;
        this.description = description;
        values.add(this);
    }

    public int getBytePos() {
        return bytePos;
    }

    /** @return the field's meaning as the SEG-Y standard words it */
    public String getDescription() {
        return description;
    }

    /**
     * Same value as getBytePos.
     */
    public int getOffset() {
        return bytePos;
    }

    public static SegyHeaderField forName(String name) {
        for (Object o : values) {
            SegyHeaderField field = (SegyHeaderField) o;
            // Names match ignoring case; an unknown name throws rather than giving null.
            if (field.getHeaderKey().equalsIgnoreCase(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static List listValues() {
        // A read-only view, in declaration order.
        return Collections.unmodifiableList(values);
    }

    public static List getAll() {
        return listValues();
    }
}
