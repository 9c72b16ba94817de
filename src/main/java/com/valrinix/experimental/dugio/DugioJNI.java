package com.valrinix.experimental.dugio;

import com.valrinix.util.SystemUtils;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.fileio.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * DugioJNI class. Wraps the native dugio library, which is loaded through JNI.
 */
public class DugioJNI {
    static final Logger logger = Logger.getLogger(DugioJNI.class.getName());
    private static final int DEFAULT_MAX_FILE_SIZE = 4095;
    private static final boolean DEBUG_ENABLED = false;

    private static final int CONTEMPORARY_FILE_VERSION = 8;

    public static final int MODE_READ_ONLY = 0x01;
    public static final int MODE_CREATE = 0x02;
    public static final int MODE_LOAD = 0x05;
    public static final int MODE_SCAN = 0x09;
    public static final int MODE_METADATA = 0x0b;

    public static final int SURVEY_TYPE_2D = 2;
    public static final int SURVEY_TYPE_3D = 3;

    /**
     * Native handle returned by _dugioJNI_new.
     */
    private long handle;

    /**
     * Open flag. Used to throw Exceptions when methods that cannot be called before dugioJNI_open are called before
     * said call.
     */
    private boolean opened = false;

    private int mode;

    private int surveyType;

    private String volume;

    private String line;

    /**
     * File version. If mode is set to {@link #MODE_CREATE} or {@link #MODE_LOAD} then
     * {@link #CONTEMPORARY_FILE_VERSION} is set here.
     */
    private int fileVersion;

    /**
     * Maximum file size.
     */
    private int maxFileSize;

    /**
     * IL ('Inline') tile size.
     */
    private int tileSizeIL;

    /**
     * XL ('Crossline') tile size.
     */
    private int tileSizeCL;

    /**
     * Bytes per sample.
     */
    private int bytesPerSample;

    /**
     * Samples per brick.
     */
    private int samplesPerBrick;

    /**
     * Header brick bytes
     */
    private int headerBrickBytes;

    /**
     * Data bytes
     */
    private int sampleBrickBytes;

    /**
     * Survey geometry, Inline Min
     */
    private int sgInlineMin;

    /**
     * Survey geometry, Inline Max
     */
    private int sgInlineMax;

    /**
     * Survey geometry, Inline Increment
     */
    private int sgInlineIncrement;

    /**
     * Survey geometry, Crossline Min
     */
    private int sgCrosslineMin;

    /**
     * Survey geometry, Crossline Max
     */
    private int sgCrosslineMax;

    /**
     * Survey geometry, Crossline Increment
     */
    private int sgCrosslineIncrement;

    /**
     * Survey geometry, Fourth dimension Min
     */
    private int sgFourthMin;

    /**
     * Survey geometry, Fourth dimension Max
     */
    private int sgFourthMax;

    /**
     * Survey geometry, Fourth dimension Increment
     */
    private int sgFourthIncrement;

    /**
     * Field for second dimension
     */
    private String secondField;

    /**
     * Field for fourth dimension
     */
    private String fourthField;

    /**
     * Maximum bin count.
     */
    private int maxBinCount;

    /**
     * Data Inline Min
     */
    private int dataInlineMin;

    /**
     * Data Inline Max
     */
    private int dataInlineMax;

    /**
     * Data Crossline Min
     */
    private int dataCrosslineMin;

    /**
     * Data Crossline Max
     */
    private int dataCrosslineMax;

    /**
     * Data Fourth Min
     */
    private int dataFourthMin;

    /**
     * Data Fourth Max
     */
    private int dataFourthMax;

    /**
     * First sample
     */
    private int dataFirstSample;

    /**
     * Raw sample rate
     */
    private float dataSampleRateRaw;

    private int dataSampleCount;

    private int dataTraceCount;

    private boolean timeVolume;

    /**
     * True if this is a horizontal slice volume with traces transposed.
     */
    private boolean horizontalSliceTranspose;

    private boolean hasNoHeaderBrick;

    private static boolean initialised = false;

    private static int maxIoRequests = 8;

    private static final Semaphore ioSemaphore;

    private static String[] strings = {decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor(""))};

    static {
        initialise();
        ioSemaphore = new Semaphore(maxIoRequests, true);
    }

    /**
     * Initialises the native library. Called once from {@link #initialise}.
     *
     * @param libraryPath    path to library
     * @param backupToStdErr whether backup logging is required
     */
    public static native void dugioJNI_init(String libraryPath, boolean backupToStdErr);

    private static native long _dugioJNI_new(int mode, int surveyType);

    private static native void _dugioJNI_destroy(long handle);

    private native boolean _dugioJNI_open(long handle, String volName, String lineName);

    private static native int _dugioJNI_close(long handle);

    /**
     * dugioJNI_read_bricks
     *
     * @param handle     handle
     * @param HeaderInfo first index
     * @param il         second index
     * @param fourth     fourth dimension value
     * @param firstTrace start trace
     * @param traceCount number of traces in data buffer
     * @param data       reference to array to store the samples
     * @return true if succeeded
     */
    private static native boolean _dugioJNI_read_bricks(long handle, int HeaderInfo, int il, int fourth, int firstTrace, int traceCount, byte[] data);

    private static native boolean _dugioJNI_write_brick(long handle, int HeaderInfo, int il, int fourth, int cl, byte[] data);

    private static native int _dugioJNI_get_contemporary_file_version();

    /**
     * Loads the native library and calls {@link #dugioJNI_init}.
     */
    public static synchronized void initialise() {
        if (initialised)
            return;
        initialised = true;

        try {
            SystemUtils.loadJNI(strings[2]);
        } catch (UnsatisfiedLinkError e) {
            System.err.println(strings[1] + e.getMessage());
            System.err.println(strings[0]);
            throw e;
        }

        dugioJNI_init(SystemUtils.getPlatformLibraryName(strings[2]), DEBUG_ENABLED);
    }

    /**
     * DugioJNI Constructor. Calls _dugioJNI_new to create the native handle.
     *
     * @param mode       one of the MODE_ constants
     * @param surveyType {@link #SURVEY_TYPE_2D} or {@link #SURVEY_TYPE_3D}
     */
    public DugioJNI(int mode, int surveyType) {
        this.mode = mode;
        this.surveyType = surveyType;
        handle = _dugioJNI_new(mode, surveyType);
        this.surveyType = surveyType;
        volume = strings[11];

        if (mode == MODE_CREATE || mode == MODE_LOAD) {
            if (CONTEMPORARY_FILE_VERSION != dugioJNI_get_contemporary_file_version())
                throw new RuntimeException(strings[10]);
            fileVersion = CONTEMPORARY_FILE_VERSION;
            maxFileSize = DEFAULT_MAX_FILE_SIZE;
        }
    }

    /**
     * Calls _dugioJNI_open. Uses information in handle to open a dugio file.
     *
     * @param volName name of volume
     * @param lineName line name
     * @return true if volume opened
     */
    public boolean dugioJNI_open(String volName, String lineName) {
        if (opened)
            throw new RuntimeException(strings[8]);
        volume = new File(volName).getName();
        line = lineName;
        opened = _dugioJNI_open(handle, volName, lineName);
        return opened;
    }

    /**
     * Closes a dugio JNI file.
     *
     * @return the dugioJNI file errcode
     */
    public synchronized int dugioJNI_close() {
        if (!opened)
            return 0;
        int errcode = _dugioJNI_close(handle);
        opened = false;
        return errcode;
    }

    /**
     * Destroy this DugioJNI, free the handler data and zero out the handle.
     */
    public synchronized void dugioJNI_destroy() {
        if (opened) {
            System.err.println(strings[9]);
            dugioJNI_close();
        }
        if (handle == 0)
            return;
        _dugioJNI_destroy(handle);
        handle = 0;
    }

    /**
     * Get the Lines from a volume directory. Uses {@link ZeroFileFilter} to find these.
     *
     * @param msiVolume path of the volume directory
     * @return list of Lines
     * @throws IOException on I/O failure
     */
    public static List getAvailable2DLines(String msiVolume) throws IOException {
        File[] files = new File(msiVolume).listFiles(new ZeroFileFilter());
        if (files == null || files.length == 0)
            throw new ValidationException("" + msiVolume + strings[6]);
        if (files.length == 1 && files[0].getName().equals(strings[7]))
            return Collections.emptyList();

        List list = new ArrayList();
        for (File file : files)
            list.add(FileUtil.baseName(file.getName()));
        return Collections.unmodifiableList(list);
    }

    @Override
    protected void finalize() throws Throwable {
        dugioJNI_close();
        dugioJNI_destroy();
    }

    /**
     * Returns the maximum simultaneous I/O requests on all DugioVolume's
     *
     * @return the max I/O requests
     */
    public static int getMaxIORequests() {
        return maxIoRequests;
    }

    /**
     * Sets the maximum number of simultaneous I/O requests on all DugioVolume's
     *
     * @param newRequestCount the maximum number of simultaneous I/O requests on all DugioVolume's
     */
    public static void setMaxIORequests(int newRequestCount) {
        if (newRequestCount < 1)
            return;
        if (newRequestCount > maxIoRequests)
            ioSemaphore.release(newRequestCount - maxIoRequests);
        else if (newRequestCount < maxIoRequests) {
            while (true)
                try {
                    ioSemaphore.acquire(maxIoRequests - newRequestCount);
                    break;
                } catch (InterruptedException ignored) {
                }
        }
        maxIoRequests = newRequestCount;
    }

    /**
     * Wraps native read method
     *
     * @param HeaderInfo first index
     * @param il         second index
     * @param fourth     fourth dimension value
     * @param firstTrace first trace
     * @param traceCount trace count
     * @param data       array to store the samples
     * @return true if succeeded
     */
    public boolean dugioJNI_read_bricks(int HeaderInfo, int il, int fourth, int firstTrace, int traceCount, byte[] data) {
        ThreadInterruptGuard.checkInterrupted();
        if (handle == 0 || !opened)
            throw new RuntimeException(strings[17]);
        long start = 0;

        if (SystemUtils.assertionsChecked && SwingUtilities.isEventDispatchThread())
            logger.log(Level.WARNING, strings[19], new Exception(strings[19]));

        if (logger.isLoggable(Level.FINE))
            start = System.nanoTime();
        try {
            ioSemaphore.acquire();
        } catch (InterruptedException e) {
            throw new WrappedInterruptedException();
        }

        boolean valid;
        try {
            valid = _dugioJNI_read_bricks(handle, HeaderInfo, il, fourth, firstTrace, traceCount, data);
        } catch (Exception e) {
            String msg = strings[22] + firstTrace + "" + (firstTrace + traceCount - 1) + strings[21] + e.getMessage();
            String fourthFieldValue = "";
            if (hasFourthDimension())
                fourthFieldValue = " " + fourthField + " " + fourth;
            if (line == null)
                throw new ValidationException(volume + strings[15] + HeaderInfo + strings[14] + il + fourthFieldValue + msg, e);
            throw new ValidationException(volume + "" + line + strings[12] + il + fourthFieldValue + msg, e);
        } finally {
            ioSemaphore.release();
        }

        if (logger.isLoggable(Level.FINE)) {
            String msg = String.format(strings[18], (System.nanoTime() - start) * 1e-6, traceCount, traceCount == 1 ? "" : "", firstTrace);
            if (traceCount > 1)
                msg += "" + (firstTrace + traceCount);
            msg += strings[20];
            if (line == null)
                msg += strings[16] + HeaderInfo;
            msg += " " + secondField + "" + il;
            if (fourthField != null)
                msg += " " + fourthField + "" + fourth;
            msg += strings[13] + volume + (line == null ? "" : "" + line);

            logger.config(msg);
        }

        return valid;
    }

    /**
     * Wraps native write method
     *
     * @param index    first index
     * @param jIndex   second index
     * @param kIndex   third index
     * @param lIndex   fourth index
     * @param data     trace data to be written
     * @return true if succeeded
     */
    public boolean dugioJNI_write_brick(int index, int jIndex, int kIndex, int lIndex, byte[] data) {
        if (handle == 0 || !opened)
            throw new RuntimeException(strings[5]);

        if (mode == MODE_READ_ONLY)
            throw new RuntimeException(strings[3]);

        if (surveyType != SURVEY_TYPE_3D)
            throw new RuntimeException(strings[4]);

        int firstTrace = 0;
        try {
            return _dugioJNI_write_brick(handle, index, jIndex, kIndex, lIndex, data);
        } catch (Exception e) {
            throw new ValidationException(e);
        }
    }

    /**
     * Contemporary file version of the native library.
     *
     * @return file version
     */
    public static int dugioJNI_get_contemporary_file_version() {
        return _dugioJNI_get_contemporary_file_version();
    }

    /**
     * Getter for property <code>handle</code>.
     *
     * @return a <code>long</code> native handle
     */
    public long getHandle() {
        return handle;
    }

    /**
     * Getter for property <code>surveyType</code>.
     *
     * @return an <code>int</code> surveyType.
     */
    public int getSurveyType() {
        return surveyType;
    }

    /**
     * Getter for this volume name.
     *
     * @return Volume name
     */
    public String getVolume() {
        return volume;
    }

    /**
     * Getter for property <code>line</code>.
     *
     * @return line
     */
    public String getLine() {
        return line;
    }

    /**
     * Getter for property <code>fileVersion</code>.
     *
     * @return <code>fileVersion</code>.
     */
    public int getFileVersion() {
        return fileVersion;
    }

    /**
     * Setter for the max file size.
     *
     * @param maxFileSize max file size
     */
    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * Getter for the max file size.
     *
     * @return the maxFileSize
     */
    public int getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * Sets IL ('Inline') tile size.
     *
     * @param tileSizeIL IL ('Inline') tile size.
     */
    public void setTileSizeIL(int tileSizeIL) {
        this.tileSizeIL = tileSizeIL;
    }

    /**
     * Gets IL ('Inline') tile size.
     *
     * @return IL ('Inline') tile size
     */
    public int getTileSizeIL() {
        return tileSizeIL;
    }

    /**
     * Sets XL ('Crossline') tile size.
     *
     * @param tileSizeCL XL ('Crossline') tile size.
     */
    public void setTileSizeCL(int tileSizeCL) {
        this.tileSizeCL = tileSizeCL;
    }

    /**
     * Gets XL ('Crossline') tile size.
     *
     * @return XL ('Crossline') tile size
     */
    public int getTileSizeCL() {
        return tileSizeCL;
    }

    /**
     * Setter for bytes per sample.
     *
     * @param bytesPerSample bytes per sample
     */
    public void setBytesPerSample(int bytesPerSample) {
        this.bytesPerSample = bytesPerSample;
    }

    /**
     * Getter for bytes per sample.
     *
     * @return bytes per sample.
     */
    public int getBytesPerSample() {
        return bytesPerSample;
    }

    /**
     * Setter for Samples per brick.
     *
     * @param samplesPerBrick samples Per Brick
     */
    public void setSamplesPerBrick(int samplesPerBrick) {
        this.samplesPerBrick = samplesPerBrick;
    }

    /**
     * Getter for Samples per brick.
     *
     * @return Samples per brick.
     */
    public int getSamplesPerBrick() {
        return samplesPerBrick;
    }

    /**
     * Getter for header brick bytes.
     *
     * @return header brick bytes
     */
    public int getHeaderBrickBytes() {
        return headerBrickBytes;
    }

    /**
     * Getter for Data bytes per brick.
     *
     * @return number of brick data bytes
     */
    public int getSampleBrickBytes() {
        return sampleBrickBytes;
    }

    /**
     * Setter for Survey geometry, Minimum Inline Range Limit.
     *
     * @param sgInlineMin Survey geometry minimum Inline
     */
    public void setSgInlineMin(int sgInlineMin) {
        this.sgInlineMin = sgInlineMin;
    }

    /**
     * Getter for Survey geometry, Minimum Inline Range Limit.
     *
     * @return Survey geometry minimum Inline
     */
    public int getSgInlineMin() {
        return sgInlineMin;
    }

    /**
     * Setter for Survey geometry, Max Inline Range Limit.
     *
     * @param sgInlineMax Survey geometry maximum Inline
     */
    public void setSgInlineMax(int sgInlineMax) {
        this.sgInlineMax = sgInlineMax;
    }

    /**
     * Getter for Survey geometry, Max Inline Range Limit.
     *
     * @return Max Inline Range Limit
     */
    public int getSgInlineMax() {
        return sgInlineMax;
    }

    /**
     * Setter for Survey geometry, Inline Increment
     *
     * @param sgInlineIncrement Survey geometry inline increment
     */
    public void setSgInlineIncrement(int sgInlineIncrement) {
        this.sgInlineIncrement = sgInlineIncrement;
    }

    /**
     * Getter for Survey geometry, Inline Increment
     *
     * @return inline geometry inline increment
     */
    public int getSgInlineIncrement() {
        return sgInlineIncrement;
    }

    /**
     * Setter for Survey geometry, Crossline Min Range Limit
     *
     * @param sgCrosslineMin Survey geometry minimum crossline number
     */
    public void setSgCrosslineMin(int sgCrosslineMin) {
        this.sgCrosslineMin = sgCrosslineMin;
    }

    /**
     * Getter for Survey geometry, Min Crossline Range Limit
     *
     * @return Min Crossline Range Limit
     */
    public int getSgCrosslineMin() {
        return sgCrosslineMin;
    }

    /**
     * Setter for Survey geometry, Max Crossline Range Limit
     *
     * @param sgCrosslineMax Survey geometry maximum crossline number
     */
    public void setSgCrosslineMax(int sgCrosslineMax) {
        this.sgCrosslineMax = sgCrosslineMax;
    }

    /**
     * Getter for Survey geometry, Max Crossline Range Limit
     *
     * @return Max Crossline Range Limit
     */
    public int getSgCrosslineMax() {
        return sgCrosslineMax;
    }

    /**
     * Setter for Survey geometry, Crossline Increment
     *
     * @param sgCrosslineIncrement Survey geometry crossline number increment
     */
    public void setSgCrosslineIncrement(int sgCrosslineIncrement) {
        this.sgCrosslineIncrement = sgCrosslineIncrement;
    }

    /**
     * Getter for Survey geometry
     *
     * @return survey geometry crossline increment.
     */
    public int getSgCrosslineIncrement() {
        return sgCrosslineIncrement;
    }

    /**
     * Survey geometry, Min Fourth Range Limit
     *
     * @param sgFourthMin fourth dimension start value.
     */
    public void setSgFourthMin(int sgFourthMin) {
        this.sgFourthMin = sgFourthMin;
    }

    /**
     * Getter for Survey geometry, Min Fourth Range Limit
     *
     * @return fourth dimension start value.
     */
    public int getSgFourthMin() {
        return sgFourthMin;
    }

    public void setSgFourthMax(int sgFourthMax) {
        this.sgFourthMax = sgFourthMax;
    }

    public int getSgFourthMax() {
        return sgFourthMax;
    }

    public void setSgFourthIncrement(int sgFourthIncrement) {
        this.sgFourthIncrement = sgFourthIncrement;
    }

    public int getSgFourthIncrement() {
        return sgFourthIncrement;
    }

    public void setSecondField(String secondField) {
        this.secondField = secondField;
    }

    public String getSecondField() {
        return secondField;
    }

    public void setFourthField(String fourthField) {
        this.fourthField = fourthField;
    }

    public String getFourthField() {
        return fourthField;
    }

    public int getMaxBinCount() {
        return maxBinCount;
    }

    public int getDataInlineMin() {
        return dataInlineMin;
    }

    public int getDataInlineMax() {
        return dataInlineMax;
    }

    public int getDataCrosslineMin() {
        return dataCrosslineMin;
    }

    public int getDataCrosslineMax() {
        return dataCrosslineMax;
    }

    public int getDataFourthMin() {
        return dataFourthMin;
    }

    public int getDataFourthMax() {
        return dataFourthMax;
    }

    public void setDataSampleCount(int dataSampleCount) {
        this.dataSampleCount = dataSampleCount;
    }

    public int getDataSampleCount() {
        return dataSampleCount;
    }

    public void setDataTraceCount(int dataTraceCount) {
        this.dataTraceCount = dataTraceCount;
    }

    public int getDataTraceCount() {
        return dataTraceCount;
    }

    public void setDataFirstSample(int dataFirstSample) {
        this.dataFirstSample = dataFirstSample;
    }

    /**
     * @return first sample number
     */
    public int getDataFirstSample() {
        return dataFirstSample;
    }

    /**
     * @return last sample number
     */
    public float getDataLastSample() {
        return dataFirstSample + getDataSampleRateRaw() * (dataSampleCount - 1);
    }

    public void setDataSampleRateRaw(float dataSampleRateRaw) {
        this.dataSampleRateRaw = dataSampleRateRaw;
    }

    public float getDataSampleRateRaw() {
        return dataSampleRateRaw;
    }

    public void setTimeVolume(boolean timeVolume) {
        this.timeVolume = timeVolume;
    }

    /**
     * @return is this a time volume
     */
    public boolean isTimeVolume() {
        return timeVolume;
    }

    /**
     * @return does the volume have a fourth dimension
     */
    public boolean hasFourthDimension() {
        return fourthField != null && fourthField.length() > 0;
    }

    public void setHorizontalSliceTranspose(boolean horizontalSliceTranspose) {
        this.horizontalSliceTranspose = horizontalSliceTranspose;
    }

    public boolean isHorizontalSliceTranspose() {
        return horizontalSliceTranspose;
    }

    public void setNoHeaderBrick(boolean hasNoHeaderBrick) {
        this.hasNoHeaderBrick = hasNoHeaderBrick;
    }

    /**
     * @return has the volume no header brick
     */
    public boolean hasNoHeaderBrick() {
        return hasNoHeaderBrick;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return line == null ? volume : volume + "" + line;
    }

    /* Metadata methods, used with {@link #MODE_METADATA}. */

    private static native byte[] _dugioJNI_md_get(long handle, String key) throws NoSuchElementException;

    /**
     * Gets the metadata block for the given key.
     *
     * @param key block key
     * @return byte block.
     * @throws NoSuchElementException if the block does not exist.
     */
    public byte[] dugioJNI_md_get(String key) throws NoSuchElementException {
        return _dugioJNI_md_get(handle, key);
    }

    private static native void _dugioJNI_md_set(long handle, String key, byte[] block);

    /**
     * Sets the metadata block for the given key.
     *
     * @param key   block key or label
     * @param block byte array to be stored
     */
    public void dugioJNI_md_set(String key, byte[] block) {
        _dugioJNI_md_set(handle, key, block);
    }

    private static native void _dugioJNI_md_delete(long handle, String key) throws NoSuchElementException;

    /**
     * Deletes the metadata block for the given key.
     *
     * @param key block key or label
     * @throws NoSuchElementException if the block does not exist.
     */
    public void dugioJNI_md_delete(String key) throws NoSuchElementException {
        _dugioJNI_md_delete(handle, key);
    }

    /**
     * Opens the volume in {@link #MODE_METADATA} and stores the given metadata blocks.
     *
     * @param volName   volume name
     * @param lineName  line name
     * @param mdBlocks  metadata blocks to store
     */
    public static void dugioJNI_md_set(String volName, String lineName, JniCodec[] mdBlocks) {
        DugioJNI dugIO = new DugioJNI(MODE_METADATA, lineName == null ? SURVEY_TYPE_3D : SURVEY_TYPE_2D);
        dugIO.dugioJNI_open(volName, lineName);
        try {
            MetadataAccessor mdAccessor = new MetadataAccessor(dugIO);
            for (JniCodec mdBlock : mdBlocks)
                mdAccessor.save(mdBlock);
        } finally {
            dugIO.dugioJNI_close();
        }
    }

    private static native boolean _dugioJNI_is_a_ts();

    /**
     * @return Is JNI a TS
     */
    public static boolean dugioJNI_is_a_ts() {
        return _dugioJNI_is_a_ts();
    }

    private static native void _dugioJNI_request_stacks(int flag);

    /**
     * Passes the stacks request flag to the native library.
     */
    public static void dugioJNI_request_stacks(int always) {
        _dugioJNI_request_stacks(always);
    }

    public static void dugioJNI_request_stacks() {
        dugioJNI_request_stacks(0);
    }

    private static native long _dugioJNI_get_volid(String string);

    /**
     * Gets the volume id from the native library.
     */
    public static long dugioJNI_get_volid(String string) {
        return _dugioJNI_get_volid(string);
    }

    public static void main(String[] args) {
    }

    /**
     * Prepares an encoded string constant for {@link #decodeXor(char[])}.
     */
    private static char[] toCharArrayXor(String i) {
        char[] chars = i.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 22;
        return chars;
    }

    /**
     * Decodes an encoded string constant with a repeating five-value XOR key.
     */
    private static String decodeXor(char[] s) {
        char[] chars = s;
        for (int i = 0, end = chars.length; end > i; i++) {
            chars[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 19 : i % 5 == 2 ? 57 : i % 5 == 3 ? 62 : 22;
        }
        return new String(chars).intern();
    }
}
