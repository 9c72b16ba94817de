/*
 * Holds a data-loading wizard's export settings as observable values and turns them into output
 * descriptors, text summaries, size estimates and Dugio metadata. The constructor builds two
 * lookup nodes (grid and extra data) and four derived nodes that list the wizard's state, the
 * lookups and this object's own settings as change sources, then maps each derived node into a
 * public output wrapper. The create*Output methods each build a ResetAction: applyCommonSettings
 * runs first, then per-output page size, bit width, offsets and flags are set. convertFile opens
 * an existing file through DugioJNI, saves a sequence of metadata items and always closes the
 * handle. Every message, file name and unit key used here is an entry of stringTable.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.ProjectType;
import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.dugio.DugioJNI;
import com.valrinix.experimental.dugio.DugioUnitSource;
import com.valrinix.experimental.dugio.FloatBlockCodec;
import com.valrinix.experimental.dugio.MeterUnit;
import com.valrinix.experimental.dugio.RegistryItemParameter;
import com.valrinix.experimental.dugio.VolumeUnit;
import com.valrinix.romulus.HeaderKind;
import com.valrinix.romulus.ColumnSource;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.SetPositions;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.InvalidEnumException;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.measure.unit.Unit;

/**
 * The settings are public ObservableValue fields, and several are passed as change sources to the
 * derived nodes built in the constructor.
 */
public class SurveyExporter {
    /**
     * Supplies the survey, primary file, header metadata, labels and project type; many getters
     * below only delegate to it.
     */
    public final DataLoaderModel wizard;

    /**
     * Starts as null. runDugio uses it to look up a NamedRegistryItem and falls back to
     * NamedRegistryItem.DEFAULT when it is null or not found.
     */
    public final ObservableValue projectName = new ObservableValue(stringTable[40], (String) null);
    public final ObservableValue dataLabel = ObservableValue.ofValue(stringTable[41]);
    public final ObservableValue projection = ObservableValue.ofValue("");
    public final ObservableValue remark = new ObservableValue();
    /** projectName and dataLabel, as the volume exporter names them (the region's name, the sample unit's name) */
    public final ObservableValue inline = projectName, sampleUnit = dataLabel;
    /**
     * setHeaders replaces its whole content, and getHeaders returns a read-only view of this same
     * list.
     */
    private List selectedItems = new ArrayList();
    /**
     * Null means no tag, as hasTag reports. It becomes each output's label, and runDugio passes it
     * to open only for 2D surveys.
     */
    private String tag;
    public final ObservableValue outputDir = new ObservableValue();
    /**
     * sampleFormat, tileWidth, tileHeight, offset and cacheSize configure createMainOutput; the B,
     * C and D formats give the bit widths of the size, format and dimension outputs.
     */
    public final ObservableValue sampleFormat = ObservableValue.ofValue(LoadSettings._16);
    /**
     * Both tile fields default to 25. describe shows a null or zero value as stringTable[39], and
     * createMainOutput turns null into 0.
     */
    public final ObservableValue tileWidth = new ObservableValue(stringTable[43], 25);
    public final ObservableValue tileHeight = new ObservableValue(stringTable[42], 25);
    public final ObservableValue offset = ObservableValue.ofValue(0);
    public final ObservableValue cacheSize = ObservableValue.ofValue(500);
    public final ObservableValue compressedA = ObservableValue.ofValue(true);
    public final ObservableValue sampleFormatB = ObservableValue.ofValue(LoadSettings._8);
    public final ObservableValue compressedB = ObservableValue.ofValue(true);
    public final ObservableValue sampleFormatC = ObservableValue.ofValue(LoadSettings._8);
    public final ObservableValue compressedC = ObservableValue.ofValue(true);
    public final ObservableValue sampleFormatD = ObservableValue.ofValue(LoadSettings._8);
    /**
     * Holds a SampleRegion or null; createDimensionOutput and getGrid read it, and it is a change
     * source of all four derived nodes.
     */
    private final ValueWrapper gridSource;
    /**
     * When non-null and the wizard is in trace mode, its DataBinding settings size multiplies both
     * size estimates.
     */
    private final ValueWrapper extraSource;
    private final ValueWrapper mainNodes;
    private final ValueWrapper sizeNodes;
    private final ValueWrapper formatNodes;
    private final ValueWrapper dimensionNodes;
    /**
     * Each output wrapper is its derived node mapped through emptyFunction.
     */
    public final ValueWrapper mainOutput;
    public final ValueWrapper sizeOutput;
    public final ValueWrapper formatOutput;
    public final ValueWrapper dimensionOutput;
    /**
     * The size, format and dimension outputs append these names to outputDir, using primary,
     * secondary and tertiary in that order.
     */
    public final String primaryFileName = stringTable[5];
    public final String secondaryFileName = stringTable[9];
    public final String tertiaryFileName = stringTable[0];
    private final int defaultDimension = 120;
    /**
     * When nonzero, each constructor call increments Memento.counter, and collectTraceHeaders
     * stops after the first trace header it fully processes.
     */
    public static int traceFlag;
    private static final F emptyFunction = new EmptyFunction();
    /**
     * Filled once during static initialisation, each entry passing through toXorChars and then
     * xorDecode.
     */
    private static String[] stringTable = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    /**
     * Only a one-character string is XORed with 0x52 here; longer and empty strings come back
     * unchanged. toCharArray returns a fresh array, so xorDecode can change it in place.
     */
    private static char[] toXorChars(final String s) {
        char[] chars = s.toCharArray();
        if (chars.length != 1) {
            return chars;
        }
        chars[0] = (char) (chars[0] ^ 0x52);
        return chars;
    }

    // Each character is XORed with a key that repeats every five positions.
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            int key;
            // The key depends on i % 5, so position 7 gives 7 % 5 = 2 and key 29, the same key as
            // position 2.
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance for equal contents.
        return new String(chars).intern();
    }

    /**
     * The order matters: gridSource and extraSource must exist before the four nodes that list
     * them as change sources, and each node must exist before it is mapped into its output.
     */
    public SurveyExporter(final DataLoaderModel wizard) {
        // traceFlag is read once here, so a change during construction does not alter this call.
        int flag = traceFlag;
        this.wizard = wizard;
        this.gridSource = new ProjectLookupTask(this, new ChangeSource[]{
                wizard.is3D, wizard.survey, this.projection
        }, wizard);
        this.extraSource = new DbcLookupTask(this, new ChangeSource[]{
                wizard.is3D, wizard.survey, this.remark
        }, wizard);
        this.mainNodes = new GridDefaults(this, new ChangeSource[]{
                wizard.extraState, this.gridSource, this.extraSource, this.sampleFormat, this.tileWidth, this.tileHeight, this.offset
        }, wizard);
        this.sizeNodes = new ValueComputeTask(this, new ChangeSource[]{
                wizard.extraState, this.gridSource, this.extraSource, this.sampleFormatB
        }, wizard);
        this.formatNodes = new DataLoadTask2(this, new ChangeSource[]{
                wizard.extraState, this.gridSource, this.extraSource, this.sampleFormatC
        }, wizard);
        this.dimensionNodes = new DataLoadTask3(this, new ChangeSource[]{
                wizard.extraState, this.gridSource, this.extraSource, this.sampleFormatD
        }, wizard);
        this.mainOutput = this.mainNodes.map(emptyFunction);
        this.sizeOutput = this.sizeNodes.map(emptyFunction);
        this.formatOutput = this.formatNodes.map(emptyFunction);
        this.dimensionOutput = this.dimensionNodes.map(emptyFunction);
        if (flag != 0) {
            int counter = Memento.counter;
            ++counter;
            Memento.counter = counter;
        }
    }

    /**
     * Runs the ordinary constructor, then copies settings through setValueNotify so dependents see
     * each change. outputDir, tag, headers, compressedC and sampleFormatD keep the values
     * this(wizard) gave them.
     */
    public SurveyExporter(final DataLoaderModel wizard, final SurveyExporter cloneFrom) {
        this(wizard);
        sampleFormat.setValueNotify(cloneFrom.sampleFormat.getValue());
        tileWidth.setValueNotify(cloneFrom.tileWidth.getValue());
        tileHeight.setValueNotify(cloneFrom.tileHeight.getValue());
        offset.setValueNotify(cloneFrom.offset.getValue());
        cacheSize.setValueNotify(cloneFrom.cacheSize.getValue());
        compressedA.setValueNotify(cloneFrom.compressedA.getValue());
        sampleFormatB.setValueNotify(cloneFrom.sampleFormatB.getValue());
        compressedB.setValueNotify(cloneFrom.compressedB.getValue());
        sampleFormatC.setValueNotify(cloneFrom.sampleFormatC.getValue());
        remark.setValueNotify(cloneFrom.remark.getValue());
        projectName.setValueNotify(cloneFrom.projectName.getValue());
        dataLabel.setValueNotify(cloneFrom.dataLabel.getValue());
        projection.setValueNotify(cloneFrom.projection.getValue());
    }

    /**
     * Ceiling of the quotient for a non-negative dividend and positive divisor, e.g. 250 / 120 is
     * 2 with remainder 10, giving 3. A zero divisor throws ArithmeticException.
     */
    private int ceilDiv(int dividend, int divisor) {
        int c = 0;
        if (dividend % divisor != 0) {
            c = 1;
        }
        return dividend / divisor + c;
    }

    /**
     * Rounds up to the next multiple of four, e.g. 13 gives 16 and 16 stays 16.
     */
    private int alignToFour(int value) {
        return ceilDiv(value, 4) * 4;
    }

    /**
     * True when at least one of the three compressed flags is set; compressedD does not exist, so
     * the dimension output is not consulted.
     */
    public boolean isAnyOutputEnabled() {
        return (Boolean) compressedA.getValue() || (Boolean) compressedB.getValue() || (Boolean) compressedC.getValue();
    }

    public com.valrinix.romulus.SegyHeaderField2 getDataSet() {
        return wizard.getSuHeader();
    }

    /**
     * Writes one formatted line per setting into a StringBuilder through a Formatter.
     * getPrimaryUnit and getSecondaryUnit throw for unknown keys, so describe, and toString with
     * it, can throw as well.
     */
    public String describe() {
        StringBuilder buf = new StringBuilder();
        Object formatter = new Formatter(buf);
        ((Formatter) formatter).format(stringTable[23], outputDir.getValue());
        ((Formatter) formatter).format(stringTable[20], selectedItems.toString());
        ((Formatter) formatter).format(stringTable[16], wizard.getPrimaryFile().getAbsoluteFile());
        ((Formatter) formatter).format(stringTable[15], projectName.getValue());
        // The dataLabel line is included only when projectName equals stringTable[14].
        if (projectName.valueEquals(stringTable[14])) {
            ((Formatter) formatter).format(stringTable[11], dataLabel.getValue());
        }
        ((Formatter) formatter).format(stringTable[12], projection.getValue());
        ((Formatter) formatter).format(stringTable[21], getDugioFormat(), getPrimaryUnit(), getSecondaryUnit());
        ((Formatter) formatter).format(stringTable[19], remark == null ? stringTable[13] : (String) remark.getValue());
        ((Formatter) formatter).format(stringTable[18], cacheSize.getValue());
        ((Formatter) formatter).format(stringTable[22], valueOrDefault(tileWidth), valueOrDefault(tileHeight));
        ((Formatter) formatter).format(stringTable[17], ((LoadSettings) sampleFormat.getValue()).bits);
        return buf.toString();
    }

    /**
     * Casts to Integer, so it suits only integer fields. Null or zero yields the placeholder
     * stringTable[39]; any other value is returned as is.
     */
    private Object valueOrDefault(ObservableValue field) {
        return field.getValue() == null || (Integer) field.getValue() == 0 ? stringTable[39] : (Serializable) field.getValue();
    }

    @Override
    public String toString() {
        return describe();
    }

    public void setOutputDir(File dir) {
        outputDir.setValueNotify(dir);
    }

    public File getOutputDir() {
        return (File) outputDir.getValue();
    }

    /**
     * Collects a message for each trace-header column whose mapped field's HeaderType differs from
     * the header's own type. The header map comes from the wizard; only keys of kind TraceHeader
     * are considered, and they are cast to SetPositions.
     */
    public List collectTraceHeaders() {
        int flag = traceFlag;
        ArrayList headers = new ArrayList();
        for (ColumnSource fields : (Set<ColumnSource>) getHeaderMap().keySet()) {
            if (fields.getKind() != HeaderKind.TraceHeader) {
                continue;
            }
            SetPositions key = (SetPositions) fields;
            SegyHeaderField2 header = key.getTrace();
            if (header == null) {
                continue;
            }
            // The map is looked up a second time with the trace header, not the original key; a
            // missing entry skips the column.
            SegyHeaderField2 field = (SegyHeaderField2) getHeaderMap().get(header);
            if (field == null) {
                continue;
            }
            HeaderType expected = header.getHeaderType();
            HeaderType actual = field.getHeaderType();
            if (expected != actual) {
                // The actual type's ordinal selects a code in HeaderTypeCodes.typeCodes. With
                // traceFlag zero each case ends in a break; with it nonzero the cases fall through
                // into the next one.
                switch (HeaderTypeCodes.typeCodes[actual.ordinal()]) {
                    // Code 1 adds no message when traceFlag is zero.
                    case 1:
                        if (flag == 0) {
                            break;
                        }
                    // Code 2 reports only when the expected type is FLOAT_TYPE.
                    case 2:
                        if (expected != HeaderType.FLOAT_TYPE) {
                            break;
                        }
                        headers.add(String.format(stringTable[6], header.getDisplayName(), field.getDisplayName()));
                        if (flag == 0) {
                            break;
                        }
                    // Code 3 reports unless the expected type is SHORT_TYPE.
                    case 3:
                        if (expected == HeaderType.SHORT_TYPE) {
                            break;
                        }
                        headers.add(String.format(stringTable[8], header.getDisplayName(), expected, field.getDisplayName()));
                        if (flag == 0) {
                            break;
                        }
                    // Code 4 reports unless the expected type is UNSIGNED_SHORT_TYPE.
                    case 4:
                        if (expected == HeaderType.UNSIGNED_SHORT_TYPE) {
                            break;
                        }
                        headers.add(String.format(stringTable[7], header.getDisplayName(), expected, field.getDisplayName()));
                        if (flag == 0) {
                            break;
                        }
                    // Any code outside 1 to 4 throws InvalidEnumException for the actual type.
                    default:
                        throw new InvalidEnumException(actual);
                }
            }
            if (flag == 0) {
                continue;
            }
            break;
        }
        return headers;
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen; passing null makes
     * addAll throw NullPointerException.
     */
    public void setHeaders(List headers) {
        selectedItems.clear();
        selectedItems.addAll(headers);
    }

    /**
     * Read-only but live: a later setHeaders shows through a view returned earlier.
     */
    public List getHeaders() {
        return Collections.unmodifiableList(selectedItems);
    }

    public Map getHeaderMap() {
        return wizard.getMetadata();
    }

    public File getSourceFile() {
        return wizard.getPrimaryFile();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public LoaderInfo getWizardConfig() {
        return wizard.createDataAccess();
    }

    public String getFormatKey() {
        return wizard.getSecondLabel();
    }

    public String getDataTypeName() {
        return wizard.getSelectedName();
    }

    public String getUnitName() {
        return wizard.getFirstLabel();
    }

    public boolean isMultiPart() {
        return wizard.isBatch();
    }

    /**
     * Picks one of two format strings depending on whether the wizard runs in batch mode.
     */
    public String getDugioFormat() {
        return isMultiPart() ? stringTable[1] : stringTable[2];
    }

    /**
     * cacheSize becomes the page size, tileWidth the start offset, tileHeight the end offset and
     * offset the flags. The prefix depends on multi-part mode.
     */
    public ResetAction createMainOutput() {
        final ResetAction file = new ResetAction((File) outputDir.getValue());
        applyCommonSettings(file);
        file.setPageSize(((Integer) cacheSize.getValue()).intValue());
        file.setBitWidth(((LoadSettings) sampleFormat.getValue()).bits);
        file.setStartOffset(tileWidth.getValue() == null ? 0 : (Integer) tileWidth.getValue());
        file.setEndOffset(tileHeight.getValue() == null ? 0 : (Integer) tileHeight.getValue());
        file.setFlags(((Integer) offset.getValue()).intValue());
        file.setPrefix(isMultiPart() ? stringTable[4] : stringTable[3]);
        return file;
    }

    /**
     * outputDir must be set, since the cast null would fail on getAbsolutePath with
     * NullPointerException. This output is disabled and has start offset 1.
     */
    public ResetAction createSizeOutput() {
        final ResetAction file = new ResetAction(new File(((File) outputDir.getValue()).getAbsolutePath() + File.separator + stringTable[5]));
        this.applyCommonSettings(file);

        file.setEnabled(false);
        file.setStartOffset(1);
        file.setBitWidth(((LoadSettings) sampleFormatB.getValue()).bits);
        return file;
    }

    /**
     * Same precondition as createSizeOutput; this output is disabled and has end offset 1.
     */
    public ResetAction createFormatOutput() {
        final ResetAction file = new ResetAction(new File(((File) outputDir.getValue()).getAbsolutePath() + File.separator + stringTable[9]));
        this.applyCommonSettings(file);

        file.setEnabled(false);
        file.setEndOffset(1);
        file.setBitWidth(((LoadSettings) sampleFormatC.getValue()).bits);
        return file;
    }

    /**
     * Offsets count 120-sample blocks over the grid. A 250 by 130 grid gives ceilDiv(250, 120) = 3
     * and ceilDiv(130, 120) = 2, and with no grid both are 1.
     */
    public ResetAction createDimensionOutput() {
        final ResetAction file = new ResetAction(new File(((File) outputDir.getValue()).getAbsolutePath() + File.separator + stringTable[0]));
        this.applyCommonSettings(file);

        file.setEnabled(false);
        final SampleRegion grid = (SampleRegion) this.gridSource.getValue();
        int width = 120;
        int height = 120;
        if (grid != null) {
            width = grid.getXRange().getSize();
            height = grid.getYRange().getSize();
        }
        file.setStartOffset(ceilDiv(width, 120));
        file.setEndOffset(ceilDiv(height, 120));
        file.setFlags(1);
        file.setBitWidth(((LoadSettings) this.sampleFormatD.getValue()).bits);
        return file;
    }

    public SampleRegion getGrid() {
        return (SampleRegion) this.gridSource.getValue();
    }

    /**
     * Must run before any per-output setter, since it sets fields those methods rely on.
     */
    private void applyCommonSettings(final ResetAction file) {
        file.setHeaderFile(this.getSourceFile());
        // No header name is set when the projection equals stringTable[10].
        file.setHeaderName(stringTable[10].equals(this.projection.getValue()) ? null : (String) this.projection.getValue());
        file.setLabel(this.getTag());
        // Byte order follows the running JVM's platform, so the same settings produce different
        // endianness on different machines.
        file.setEndian(Endianess.fromByteOrder(ByteOrder.nativeOrder()));
        file.setColumnName((String) this.remark.getValue());
        file.setLocked(false);
    }

    // Estimated size in bytes; each block is padded to a multiple of four bytes.
    private Long estimateSize(final int a, final int b, final int c, final int dx, final int dy, final int dz, final LoadSettings bits, final boolean metadata) {
        final int columns = this.ceilDiv(a, dz);
        final int rows = this.ceilDiv(b, dx);
        final int tiles = this.ceilDiv(c, dy);
        int line = 1;
        if (this.wizard.hasTraceMode() && this.extraSource.getValue() != null) {
            line = ((DataBinding) this.extraSource.getValue()).getSettings().getSize();
        }
        // Each trace adds 8 bytes unless the format is NONE.
        final int page = dx * dy * (dz * (bits.bits / 8) + ((bits == LoadSettings.NONE) ? 0 : 8));
        final int mask = this.ceilDiv(dx * dy, 8);
        final int block = page + mask + 4;
        final long size = this.alignToFour(block);
        final int mdpages = dx * dy * 240 + mask + 4;
        final long mdsize = metadata ? this.alignToFour(mdpages) : 0L;
        // rows*tiles*line is an int, but multiplying it by the long brackets makes the product
        // long.
        return rows * tiles * line * (mdsize + columns * size);
    }

    /**
     * Like estimateSize, but without the 8 bytes per trace and without a metadata block. The same
     * example gives page 80000, block 80083, aligned to 80084, total 2*2*1*2*80084=640672.
     */
    private Long estimateSizeNoTrailer(final int a, final int b, final int c, final int dx, final int dy, final int dz, final LoadSettings format) {
        final int columns = this.ceilDiv(a, dz);
        final int rows = this.ceilDiv(b, dx);
        final int tiles = this.ceilDiv(c, dy);
        int line = 1;
        if (this.wizard.hasTraceMode() && this.extraSource.getValue() != null) {
            line = ((DataBinding) this.extraSource.getValue()).getSettings().getSize();
        }
        final int page = dx * dy * (dz * (format.bits / 8));
        final int mask = this.ceilDiv(dx * dy, 8);
        final int block = page + mask + 4;
        final long size = this.alignToFour(block);
        return rows * tiles * line * (columns * size);
    }

    /**
     * Does nothing for a missing file. An IOException from getCanonicalPath is passed to
     * ExceptionHandler.rethrowUnchecked.
     */
    public void convertFile(final File file, final SampleHistogram histogram) {
        if (!file.exists()) {
            return;
        }
        final ProjectType config = this.wizard.getProjectType();
        String filename = null;
        try {
            filename = file.getCanonicalPath();
        } catch (IOException e) {
            ExceptionHandler.rethrowUnchecked(e);
        }
        this.runDugio(filename, this.getTag(), config, histogram);
    }

    /**
     * Maps the wizard's format key through chained equality tests, where several pairs share a
     * result. A key matching none throws RuntimeException with stringTable[25] as prefix, and a
     * null key throws NullPointerException.
     */
    private String getPrimaryUnit() {
        final String key = this.getFormatKey();
        if (key.equals(stringTable[37]) || key.equals(stringTable[30])) {
            return stringTable[35];
        }
        if (key.equals(stringTable[28]) || key.equals(stringTable[35]) || key.equals(stringTable[36])) {
            return stringTable[35];
        }
        if (key.equals(stringTable[33]) || key.equals(stringTable[27])) {
            return stringTable[38];
        }
        if (key.equals(stringTable[32]) || key.equals(stringTable[26])) {
            return stringTable[38];
        }
        if (key.equals(stringTable[24]) || key.equals(stringTable[38])) {
            return stringTable[38];
        }
        if (key.equals(stringTable[31]) || key.equals("")) {
            return stringTable[38];
        }
        if (key.equals(stringTable[29]) || key.equals(stringTable[34])) {
            return stringTable[34];
        }
        throw new RuntimeException(stringTable[25] + key);
    }

    /**
     * Same scheme as getPrimaryUnit but keyed on the data type name; four groups of keys yield an
     * empty string.
     */
    private String getSecondaryUnit() {
        final String key = this.getDataTypeName();
        if (key.equals(stringTable[28]) || key.equals(stringTable[36]) || key.equals(stringTable[35])) {
            return stringTable[30];
        }
        if (key.equals(stringTable[37]) || key.equals(stringTable[30])) {
            return stringTable[30];
        }
        if (key.equals(stringTable[31]) || key.equals("")) {
            return "";
        }
        if (key.equals(stringTable[33]) || key.equals(stringTable[27])) {
            return "";
        }
        if (key.equals(stringTable[32]) || key.equals(stringTable[26])) {
            return "";
        }
        if (key.equals(stringTable[24]) || key.equals(stringTable[38])) {
            return "";
        }
        if (key.equals(stringTable[29]) || key.equals(stringTable[34])) {
            return stringTable[34];
        }
        throw new RuntimeException(stringTable[25] + key);
    }

    /**
     * Opens a handle with dimension 3 for Survey3D and 2 otherwise, then instantiates and saves
     * metadata items in order. The finally block closes the handle even when a save or
     * Unit.valueOf throws.
     */
    private void runDugio(final String path, final String tag, final ProjectType type, final SampleHistogram histogram) {
        final DugioJNI ptr = new DugioJNI(5, type == ProjectType.Survey3D ? 3 : 2);
        // The tag is passed only for Survey2D; every other type opens with null.
        ptr.dugioJNI_open(path, (type == ProjectType.Survey2D) ? tag : null);
        try {
            final com.valrinix.experimental.dugio.MetadataAccessor target = new com.valrinix.experimental.dugio.MetadataAccessor(ptr);
            final RegistryItemParameter itemParameter = (RegistryItemParameter) target.instantiate(RegistryItemParameter.class);
            final String candidate = (String) this.projectName.getValue();
            // find may return null, so the next line falls back to DEFAULT.
            final NamedRegistryItem named = (candidate == null) ? NamedRegistryItem.DEFAULT : NamedRegistryItem.find(candidate);
            itemParameter.setItemValue(named != null ? named : NamedRegistryItem.DEFAULT);
            target.save(itemParameter);
            final FloatBlockCodec floats = (FloatBlockCodec) target.instantiate(FloatBlockCodec.class);
            // Histogram bins are written only when a histogram is supplied.
            if (histogram != null) {
                floats.setValues(histogram.computeBins());
                target.save(floats);
            }
            final DugioUnitSource unit = (DugioUnitSource) target.instantiate(DugioUnitSource.class);
            unit.setUnit(Unit.valueOf(this.getPrimaryUnit()));
            target.save(unit);
            final VolumeUnit parameter = (VolumeUnit) target.instantiate(VolumeUnit.class);
            parameter.setUnit(Unit.valueOf(this.getSecondaryUnit()));
            target.save(parameter);
            // Written only when a remark is set, yet the unit string comes from getUnitName, not
            // from the remark.
            if (this.remark.getValue() != null) {
                final MeterUnit file = (MeterUnit) target.instantiate(MeterUnit.class);
                file.setUnit(Unit.valueOf(this.getUnitName()));
                target.save(file);
            }
        }
        finally {
            ptr.dugioJNI_close();
        }
    }

    /**
     * Package-private static accessors let other classes in this package reach the private grid
     * source and size estimators.
     */
    static ValueWrapper getGridSource(final SurveyExporter exporter) {
        return exporter.gridSource;
    }

    static Long estimateSizeWithTrailer(final SurveyExporter exporter, final int a, final int b, final int c, final int dx, final int dy, final int dz, final LoadSettings bits, final boolean metadata) {
        return exporter.estimateSize(a, b, c, dx, dy, dz, bits, metadata);
    }

    static Long estimateSizeForBlock(final SurveyExporter exporter, final int a, final int b, final int c, final int dx, final int dy, final int dz, final LoadSettings format) {
        return exporter.estimateSizeNoTrailer(a, b, c, dx, dy, dz, format);
    }
}
