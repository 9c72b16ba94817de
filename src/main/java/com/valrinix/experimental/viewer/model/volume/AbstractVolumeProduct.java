/*
 * Turns a file on disk into a volume product and holds the parts that every volume product shares.
 * loadProduct picks a reader from the file name and from the opened volume's shape and sample
 * space. It then builds the matching subclass and sets its name, its file and, when the volume's
 * transform is not identity, its metadata. Each instance keeps three optional data holders, each
 * passed through wrapData, and the volume getters fall back to the current value when a wrapped
 * holder yields null. The directory names and messages are decoded once, when the class
 * initialises.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.TracrType;
import com.valrinix.experimental.seismic.TraceMapVolume3D;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.dugio.DugioBrickVolume;
import com.valrinix.experimental.dugio.DugioReaderFactory;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.dugio.DugioVolume3D;
import com.valrinix.experimental.dugio.LineSource;
import com.valrinix.experimental.GeoReference;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;

import fj.F;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

public abstract class AbstractVolumeProduct extends VolumeProduct {
    /**
     * These three child directory names under a product's file are used by the resolve methods,
     * and each is set once in the static block.
     */
    public static final String mainDirName;
    public static final String auxDirName;
    public static final String metaDirName;

    /**
     * Holds two decoded strings. Index 0 is the file-name suffix that sends loadProduct down the
     * trace-map branch, and index 1 is appended to the file name in the empty-volume error.
     */
    private static String[] stringTable;

    static {
        String[] ss = new String[2];
        // Each prepareKey call returns a fresh array that decodeString rewrites in place, so no
        // decode shares an array with another.
        mainDirName = decodeString(prepareKey(""));
        auxDirName = decodeString(prepareKey(""));
        metaDirName = decodeString(prepareKey(""));
        ss[0] = decodeString(prepareKey(""));
        ss[1] = decodeString(prepareKey(""));
        stringTable = ss;
    }

    /**
     * These are the raw holders as the constructor received them; the VolumeHolder fields below
     * hold the same data after it has passed through wrapData.
     */
    public final ValueWrapper primaryData;
    public final ValueWrapper secondaryData;
    public final ValueWrapper tertiaryData;
    public final ValueWrapper primaryVolumeHolder;
    public final ValueWrapper secondaryVolumeHolder;
    public final ValueWrapper tertiaryVolumeHolder;
    /** Fire when how the product is drawn (its state's changes) and when its volumes change, as the vector overlay rebuilds its fields. */
    public final com.valrinix.util.ChainedObservable stateEvents, dataEvents;
    /** The gather trace the volume bricks draw of a 3-D gather (isGather3DKind). */
    public final GatherIndex sampleHolder = new GatherIndex();

    /**
     * Requires the model's source to be a GeoReference, or the cast throws ClassCastException.
     * Every path returns a product whose name and file are set; the else branch assigns product on
     * each of its paths, so it never returns null.
     */
    public static AbstractVolumeProduct loadProduct(String name, File file, VolumeModel model) throws IOException {
        AbstractVolumeProduct product = null;
        GeoReference geoReference = (GeoReference) model.getSource();
        // A name ending in the suffix at stringTable[0] is read as a trace map in milliseconds and
        // wrapped in a Volume3DProduct with no extra data holders; this branch sets no metadata.
        if (file.getName().endsWith(stringTable[0])) {
            TraceMapVolume3D traceMap = TraceMapVolume3D.load(geoReference, new FileInputStream(file), MillisecondUnit.MILLISECOND);
            AbstractVolumeProduct volumeProduct = new Volume3DProduct(model, ConstantProperty.of(traceMap));
            volumeProduct.setName(name);
            volumeProduct.setFile(file);
            return volumeProduct;
        } else {
            // Any other file is opened as a Dugio volume with no unit given, and an empty one is
            // rejected before any worker or product is made.
            DugioVolume volume = DugioReaderFactory.openWriterWithSystem(geoReference, file, (SeismicUnit) null);
            // A trace count of zero raises a ValidationException whose message is the file name
            // followed by stringTable[1].
            if (volume.getJniHandle().getDataTraceCount() == 0)
                throw new ValidationException("" + file.getName() + stringTable[1]);
            // The worker is started before the product is built. Its three trackers become the
            // product's primary, secondary and tertiary data, in that order.
            ExportWorker worker = new ExportWorker(geoReference, file, volume);
            worker.execute();
            LineSource vol = createReader(geoReference, volume);
            // A multi-dimensional volume with format TracrType.INSTANCE, two sample dimensions and
            // steps 1.0 then 2.0 becomes a Gather3DProduct. Steps 2.0 then 3.0 give a
            // Gather3DVariantProduct, and any other multi-dimensional volume gives a
            // Volume4DProduct. A volume that is not multi-dimensional becomes a Volume3DProduct.
            // The casts rely on createReader choosing its reader by the same isMultiDimensional
            // test.
            if (volume.isMultiDimensional()) {
                Volume4D volume4D = (Volume4D) vol;
                ConstantProperty holder = ConstantProperty.of(volume4D);
                if (isGather3DKind(volume4D)) {
                    AbstractVolumeProduct volumeProduct = new Gather3DProduct(model, holder, worker.getFirstTracker(), worker.getSecondTracker(), worker.getThirdTracker());
                    product = volumeProduct;
                } else {
                    if (isGather3DVariantKind(volume4D)) {
                        Gather3DVariantProduct traceProduct = new Gather3DVariantProduct(model, holder, worker.getFirstTracker(), worker.getSecondTracker(), worker.getThirdTracker());
                        product = traceProduct;
                    } else {
                        Volume4DProduct volume4DProduct = new Volume4DProduct(model, holder, worker.getFirstTracker(), worker.getSecondTracker(), worker.getThirdTracker());
                        product = volume4DProduct;
                    }
                }
            } else {
                ConstantProperty holder = ConstantProperty.of((Volume3D) vol);
                Volume3DProduct volume3DProduct = new Volume3DProduct(model, holder, worker.getFirstTracker(), worker.getSecondTracker(), worker.getThirdTracker());
                product = volume3DProduct;
            }
            product.setName(name);
            product.setFile(file);
            // Only a non-identity statistics transform is stored, as a one-entry map, in the
            // product's metadata, which wrapData then combines with every wrapped holder.
            AffineTransform2D process = volume.getStatistics();
            if (!process.isIdentity()) {
                product.metadata.setValue(Collections.singletonMap("", process));
            }
            return product;
        }
    }

    /**
     * Both readers use CurveProvider.IDENTITY, and the choice between them rests only on
     * isMultiDimensional.
     */
    public static LineSource createReader(GeoReference geoReference, DugioVolume volume) {
        if (volume.isMultiDimensional())
            return new DugioBrickVolume(geoReference, CurveProvider.IDENTITY, volume);
        return new DugioVolume3D(geoReference, CurveProvider.IDENTITY, volume);
    }

    /** createReader, as the exporters make the reader of their output. */
    public static LineSource create(GeoReference geoReference, DugioVolume volume) {
        return createReader(geoReference, volume);
    }

    /**
     * Builds a child path under the given file without touching the disk. With a null parent,
     * java.io.File treats the name as a plain relative path.
     */
    public static File resolvePrimaryDir(File file) {
        return new File(file, mainDirName);
    }

    public static File resolveAuxDir(File file) {
        return new File(file, auxDirName);
    }

    public static File resolveMetaDir(File file) {
        return new File(file, metaDirName);
    }

    /**
     * Steps are compared exactly as floats, so a step of 1.0000001 fails the test. The variant
     * test below differs only in its step pair, so at most one of the two can match a volume.
     */
    private static boolean isGather3DKind(Volume4D data) {
        return data.getFormat() == TracrType.INSTANCE && data.getSampleSpace().getDimensionCount() == 2 && data.getSampleSpace().getFirstStep() == 1.0f && data.getSampleSpace().getSecondStep() == 2.0f;
    }

    private static boolean isGather3DVariantKind(Volume4D data) {
        return data.getFormat() == TracrType.INSTANCE && data.getSampleSpace().getDimensionCount() == 2 && data.getSampleSpace().getFirstStep() == 2.0f && data.getSampleSpace().getSecondStep() == 3.0f;
    }


    /**
     * Passes ConstantProperty.getNull() for all three data holders, so the volume getters fall
     * back to the current value whenever a wrapped holder yields null.
     */
    public AbstractVolumeProduct(VolumeModel productContext, ValueWrapper source) {
        this(productContext, source, ConstantProperty.getNull(), ConstantProperty.getNull(), ConstantProperty.getNull());
    }

    public AbstractVolumeProduct(VolumeModel productContext, ValueWrapper source, ValueWrapper primaryData, ValueWrapper secondaryData, ValueWrapper tertiaryData) {
        super(productContext, source);
        this.primaryData = primaryData;
        this.secondaryData = secondaryData;
        this.tertiaryData = tertiaryData;
        // wrapData is overridable and runs inside this constructor, so an override sees subclass
        // fields that are still unset. Only the tertiary holder is wrapped with the flag true.
        this.primaryVolumeHolder = this.wrapData(primaryData, false);
        this.secondaryVolumeHolder = this.wrapData(secondaryData, false);
        this.tertiaryVolumeHolder = this.wrapData(tertiaryData, true);
        this.stateEvents = state.changes;
        // The three wrapped holders must be assigned before this line, because the observable is
        // built from derived and from those holders.
        this.dataEvents = new com.valrinix.util.ChainedObservable(new com.valrinix.util.ChangeSource[]{derived, primaryVolumeHolder, secondaryVolumeHolder, tertiaryVolumeHolder});
    }

    /** Whether the product is a 3-D gather (its volume was read as one: see loadProduct). */
    public boolean isGather3DKind() {
        return this instanceof Gather3DProduct;
    }

    /**
     * Calls the superclass getSourceConfig rather than this class's override, which itself calls
     * back here; calling this.getSourceConfig instead would recurse without end.
     */
    public VolumeModel getProductContext() {
        return (VolumeModel) super.getSourceConfig();
    }

    /**
     * Returns the wrapped primary volume, or the product's current value when the wrapper yields
     * null. The secondary and tertiary getters follow the same rule.
     */
    public Volume getPrimaryVolume() {
        Volume prim = (Volume) this.primaryVolumeHolder.getValue();
        return prim != null ? prim : (Volume) this.getCurrentValue();
    }

    public Volume getSecondaryVolume() {
        Volume second = (Volume) this.secondaryVolumeHolder.getValue();
        return second != null ? second : (Volume) this.getCurrentValue();
    }

    public Volume getTertiaryVolume() {
        Volume third = (Volume) this.tertiaryVolumeHolder.getValue();
        return third != null ? third : (Volume) this.getCurrentValue();
    }

    /** The volume the overlays are built from is the tertiary one. */
    public Volume getOverlayVolume() {
        return getTertiaryVolume();
    }

    /** The unit the product's data are held in, which its renderers convert to and from. */
    public SeismicUnit getTargetUnit() {
        return getVolumeType();
    }

    /**
     * These paths are built from getFile(), so they only point at the product's data once setFile
     * has run, as loadProduct does.
     */
    public File getPrimaryFile() {
        return resolvePrimaryDir(this.getFile());
    }

    public File getAuxFile() {
        return resolveAuxDir(this.getFile());
    }

    public File getMetaFile() {
        return resolveMetaDir(this.getFile());
    }

    @Override
    public VolumeType getType() {
        // Serves as the default kind; the two gather subclasses override it to return Gather3D.
        return VolumeType.Vol3D;
    }

    @Override
    protected ValueWrapper wrapData(ValueWrapper holder, boolean flag) {
        // Combines the holder and this product's metadata through a ZeroOffsetFilter carrying the
        // flag, so each wrapped value is derived from both inputs.
        return Thunk.zip2Uncurried(holder, this.metadata, new ZeroOffsetFilter(this, flag));
    }

    /**
     * Wraps the viewer model in a ProductSettingsResolver so that it can be passed where a
     * function is expected.
     */
    public static F toFunction(SeismicViewerModel model) {
        return new ProductSettingsResolver(model);
    }

    @Override
    public ViewerModel5 getSourceConfig() {
        return this.getProductContext();
    }

    // First step of the string decoding: flips a single-character key.
    private static char[] prepareKey(String s) {
        // toCharArray returns a new array, so the input string itself is never changed; only a
        // one-character input has its character flipped here.
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 114;
        return chars;
    }

    // XORs each character with a five-value repeating key.
    private static String decodeString(char[] encoded) {
        // Rewrites the given array in place and interns the result, so equal decoded strings share
        // one instance.
        int length = encoded.length;
        char[] data = encoded;
        for (int i = 0; i < length; ++i) {
            char ch = data[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 114;
                    break;
            }
            data[i] = (char) (ch ^ key);
        }
        return new String(data).intern();
    }

}
