/*
 * Builds a seismic-style volume from impedance and density inputs and a wavelet, driven entirely
 * by the values held in its AlwaysActivePolicy settings. rebuildVolumes reads those settings in
 * order: it loads samples and layers, picks the secondary volumes, loads or builds the wavelet
 * into the inherited seismic field, and collects per-well depth windows. It then checks that every
 * surface shares one curve provider, creates the GridInterpolator, and updates the Pimp, Simp and
 * Rho products through their loader actions. createVolume later combines those products with the
 * wavelet, so it depends on rebuildVolumes having run first.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.seismic.SeismicGrid;
import com.valrinix.earth.seismic.ui.SeismicSourceSettings;
import com.valrinix.earth.seismic.ui.WaveletPanel;
import com.valrinix.earth.well.Well;
import com.valrinix.experimental.DepthWindow;
import com.valrinix.experimental.GridInterpolator;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.ParameterType;
import com.valrinix.experimental.TraceArrays;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.PPVolume;
import com.valrinix.experimental.seismic.PPVolumeModel;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.DeliveryState;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ValidationException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GhostHorizonLayer extends AbstractVolumeLayer {
    /**
     * The three parameter types in Pimp, Simp, Rho order, which is the same order as productNames
     * and the three product fields.
     */
    public static final ParameterType[] horizonTypes;
    public static final String[] productNames;
    private final AlwaysActivePolicy settings2;
    private GridInterpolator waveletSource;
    protected final ActionBase pimpFunction = new Volume3DLoader(this);
    protected final ActionBase simpFunction = new VolumeLoader2(this);
    protected final ActionBase rhoFunction = new VolumeLoader(this);
    private Volume3DProduct pimpProduct;
    private Volume3DProduct simpProduct;
    private Volume3DProduct rhoProduct;
    /**
     * Message table: index 0 prefixes wrapped argument errors, 1 is the no-surfaces error, 2 and 3
     * surround the two mismatched curve providers, 4 is the unsupported-slices message, and 5 to 7
     * are product name suffixes.
     */
    private static final String[] strings = {decodeChars(toCharBuffer("")),
            decodeChars(toCharBuffer("")),
            decodeChars(toCharBuffer("")),
            decodeChars(toCharBuffer("")),
            decodeChars(toCharBuffer("")),
            decodeChars(toCharBuffer("")),
            decodeChars(toCharBuffer("")),
            decodeChars(toCharBuffer(""))};

    static {
        horizonTypes = new ParameterType[]{ParameterType.Pimp, ParameterType.Simp, ParameterType.Rho};
        productNames = new String[]{decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer(""))};
    }

    public GhostHorizonLayer(SeismicViewerModel viewModel) {
        super(DeliveryState.GhostHorizon, viewModel, new AlwaysActivePolicy());
        // The inherited settings field holds the AlwaysActivePolicy passed to super just above, so
        // this cast always succeeds.
        settings2 = (AlwaysActivePolicy) settings;
    }

    public GhostHorizonLayer(SeismicViewerModel viewModel, AlwaysActivePolicy ghostSettings) {
        this(viewModel);
        // The copy runs after this(viewModel), so the fresh policy created there takes the given
        // policy's values.
        settings2.copyFrom(ghostSettings);
    }

    /** The layer's name, as SummaryPanel names it. */
    public final com.valrinix.util.ObservableValue nameSetting = nameProperty();

    /** The trace and sample counts SummaryPanel lists (the rows SummaryTable shows for a kriging model). */
    public int getFirstStatistic() { return getTraceCount(); }

    public int getSecondStatistic() { return getCount(); }

    public AlwaysActivePolicy getSettings() {
        return settings2;
    }

    /** getSettings as the settings dialog names it; reevaluate makes the layer's volumes again from them. */
    public AlwaysActivePolicy compute() {
        return settings2;
    }

    public void reevaluate() {
        rebuildVolumes();
    }

    @Override
    public void setName(String s) {
        super.setName(s);
        // A product stays null until updateProduct creates it, so each rename is guarded; each
        // existing product is renamed to the layer name plus its own suffix.
        if (pimpProduct != null) {
            pimpProduct.setName(getName() + strings[5]);
        }
        if (simpProduct != null) {
            simpProduct.setName(getName() + strings[6]);
        }
        if (rhoProduct != null) {
            rhoProduct.setName(getName() + strings[7]);
        }
    }

    @Override
    public List getSlicesAt(int i) {
        // This layer offers no slices; any call to this method fails.
        throw new UnsupportedOperationException(strings[4]);
    }

    public List getWaveletTypes() {
        return getVolumeModel().getProductSet().getProducts();
    }

    public List getProductChoices() {
        // The list starts with a null entry, which stands for no choice, followed by the name of
        // each volume product. When the guard is zero, every product is listed.
        int flag = AbstractVolumeLayer.loopGuard;
        List list = new ArrayList();
        list.add(null);
        for (Volume3DProduct volume3DProduct : (Iterable<Volume3DProduct>) getVolumeModel().getVolumeProducts()) {
            list.add(volume3DProduct.getName());
            if (flag != 0) {
                break;
            }
        }
        return list;
    }

    public void rebuildVolumes() {
        int flag = AbstractVolumeLayer.loopGuard;
        try {
            loadSamples();
            rebuildLayers((Iterable) settings2.layers);

            // secondaryVolume is the chosen product converted to the selected seismic quantity,
            // and volume is taken from the secondary source product.
            secondaryVolume = convertVolume((Volume3DProduct) settings2.volumeProduct.getValue(),
                    (SeismicQuantity) settings2.seismicType.getValue());
            volume = unwrapVolume((Volume3DProduct) settings2.secondarySource.getValue());

            WaveletFieldSource locatorProcessor = (WaveletFieldSource) settings2.waveletKind.getValue();
            waveletSelection:
            {
                // A file source with no file set leaves seismic null, and createVolume then
                // returns null.
                if (locatorProcessor == WaveletFieldSource.WAVELET_FIELD_FROM_FILE) {
                    seismic = settings2.waveletFile.getValue() == null ? null : SeismicGrid.loadValidated((File) settings2.waveletFile.getValue());

                    if (flag == 0) {
                        break waveletSelection;
                    }
                }
                if (locatorProcessor == WaveletFieldSource.WAVELET_FIELD_FROM_SELECTOR) {
                    SeismicSourceSettings seismicSourceSettings = (SeismicSourceSettings) settings2.waveletSelector.getValue();
                    // The selector source requires a selector setting to be present.
                    assert seismicSourceSettings != null;
                    seismic = WaveletPanel.buildWavelet(seismicSourceSettings);

                    if (flag == 0) {
                        break waveletSelection;
                    }
                }
                // no other wavelet source is expected
                assert false;
            }
            // Scaling applies only when a wavelet exists, and seismic is replaced by the scaled
            // result.
            if (seismic != null) {
                seismic = seismic.withScale(((Float) settings2.scale.getValue()).floatValue());
            }
            // Any nonzero blend weight turns blending on; this flag decides which well windows
            // qualify, is passed to the interpolator, and makes createVolume use all three
            // products.
            boolean bl2 = ((Float) settings2.blendWeight.getValue()).floatValue() != 0.0f;
            ArrayList wellTabs = new ArrayList();
            for (ViewerState viewerState : (Iterable<ViewerState>) settings2.wellSelections) {
                // Only wells whose filter is on count. A well is skipped if it has no label or no
                // cursor, or if blending is on and it has no color map. For example, with blend
                // 0.5 a well with a label and cursor but no color map is skipped, while with blend
                // 0 the same well is kept.
                if ((Boolean) viewerState.dataFilter.getValue() || flag != 0) {
                    Well well = ((WellDataViewModel) viewerState.model).getWellModel().getWell();
                    if (viewerState.labelText.getValue() == null ||
                            ((viewerState.cursorState.getValue() == null) && flag == 0) || (bl2 && (viewerState.colorMap.getValue() == null) && flag == 0)) {
                        continue;
                    }
                    // Each value is later stored into a DepthWindow array, so getValueFor must
                    // return a DepthWindow or toArray throws ArrayStoreException.
                    wellTabs.add(well.getValueFor((String) viewerState.labelText.getValue(),
                            (String) viewerState.colorMap.getValue(),
                            (String) viewerState.cursorState.getValue()));

                    if (flag != 0) {
                        break;
                    }
                }
            }
            Surface[] surfaces = TraceArrays.collectSurfaces(this);
            // With no surfaces there is nothing to interpolate on, so the rebuild stops with a
            // ValidationException.
            if (surfaces == null || surfaces.length == 0) {
                throw new ValidationException(strings[1]);
            }
            CurveProvider curveProvider = surfaces[0].getCurveProvider();
            // Every surface must equal the first one's curve provider. With three surfaces where
            // only the third differs, the message names the first and third providers.
            for (int n = 1; n < surfaces.length; ++n) {
                if (!surfaces[n].getCurveProvider().equals(curveProvider)) {
                    throw new ValidationException(strings[2] + curveProvider + strings[3] + surfaces[n].getCurveProvider() + "");
                }
                if (flag != 0) {
                    break;
                }
            }
            waveletSource = GridInterpolator.create(this, sampleRange,
                    (DepthWindow[]) wellTabs.toArray(new DepthWindow[0]),
                    10.0, sampleTop, sampleBottom, getSampleSpacing(), bl2);

            // All three products are updated before refreshProducts, because the layer's own
            // product depends on them.
            pimpProduct = updateProduct(pimpFunction, pimpProduct, NamedRegistryItem.pimpVolume);
            simpProduct = updateProduct(simpFunction, simpProduct, NamedRegistryItem.simpVolume);
            rhoProduct = updateProduct(rhoFunction, rhoProduct, NamedRegistryItem.rhoVolume);
            refreshProducts();
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            throw new ValidationException(strings[0] + illegalArgumentException.getMessage());
        }
    }

    @Override
    public String[] getNames() {
        return productNames;
    }

    @Override
    public int getTraceCount() {
        // One trace per product name, which is three.
        return productNames.length;
    }

    /** Makes or updates the layer's own volume product once its impedance and density products are (updateProduct). */
    void refreshProducts() {
        updateProduct();
    }

    public Volume3DProduct getPimpProduct() {
        return pimpProduct;
    }

    public Volume3DProduct getSimpProduct() {
        return simpProduct;
    }

    public Volume3DProduct getRhoProduct() {
        return rhoProduct;
    }

    public void refreshPimpProduct() {
        pimpProduct = updateProduct(pimpFunction, pimpProduct, NamedRegistryItem.pimpVolume);
    }

    /**
     * First refreshes the action. If the action is enabled, an existing product is removed from
     * the product list and null is returned. If it is disabled and no product exists, a new
     * product bound to the action is named, given the file resolved from project settings, and
     * registered. In every other case the product is returned unchanged. For example, the first
     * call with a disabled action and a null product creates a product.
     */
    public Volume3DProduct updateProduct(ActionBase property, Volume3DProduct volume3DProduct, NamedRegistryItem namedRegistryItem) {
        property.refresh();
        if (property.isEnabled()) {
            if (volume3DProduct != null) {
                getVolumeModel().getProductList().removeProduct(volume3DProduct);
                volume3DProduct = null;
            }
        } else if (volume3DProduct == null) {

            volume3DProduct = new Volume3DProduct(getDataSource(), property);
            volume3DProduct.setName(getName() + strings[5]);
            volume3DProduct.setFile(projectModel.getSettings().resolve(namedRegistryItem));
            ModelUtils.updateItem(volume3DProduct, getVolumeModel().getProductList());
        }
        return volume3DProduct;
    }

    /**
     * Wraps the sampled volume's three axes, the layer's sample spacing and the curve provider
     * into a trace volume owned by this layer.
     */
    private Volume3D createSampleVolume(SampledVolume sampledVolume, CurveProvider curveProvider) {
        return new SampledTraceVolume(this, getSampleSpacing(),
                sampledVolume.getAxisOne(), sampledVolume.getAxisTwo(),
                sampledVolume.getAxisThree(), curveProvider, sampledVolume);
    }

    @Override
    protected Volume3D createVolume() {
        // Without a wavelet no volume can be modelled.
        if (seismic == null) {
            return null;
        }
        float f = ((Float) settings2.blendWeight.getValue()).floatValue();
        // pimpProduct must already exist here, which rebuildVolumes arranges through
        // updateProduct.
        Volume3D volume3D = (Volume3D) pimpProduct.getCurrentValue();
        // A zero blend weight models from impedance alone. Any other weight, for example 0.3,
        // combines the Pimp, Simp and Rho volumes at that weight.
        if (f == 0.0f) {
            return new PPVolumeModel(volume3D, seismic);
        }
        Volume3D volume3D2 = (Volume3D) simpProduct.getCurrentValue();
        Volume3D volume3D3 = (Volume3D) rhoProduct.getCurrentValue();
        return new PPVolume(volume3D, volume3D2, volume3D3, seismic, f);
    }

    /**
     * Static accessors that let other classes in the package reach private state.
     */
    static GridInterpolator getWaveletSource(GhostHorizonLayer ghostHorizonView) {
        return ghostHorizonView.waveletSource;
    }

    static Volume3D createSampleVolumeOf(GhostHorizonLayer ghostHorizonView,
                                         SampledVolume sampledVolume, CurveProvider curveProvider) {
        return ghostHorizonView.createSampleVolume(sampledVolume, curveProvider);
    }

    // Decoding of the XOR-obfuscated string constants.
    private static char[] toCharBuffer(String string) {
        // Only a one-character string has its character XORed with 8; longer strings pass through
        // unchanged as char arrays.
        char[] arrc = string.toCharArray();
        if (arrc.length ==  1) {
            arrc[0] = (char) (arrc[0] ^ 8);
        }
        return arrc;
    }

    private static String decodeChars(char[] arrc) {
        int n = arrc.length;
        // Each character is XORed with a key chosen by its index mod 5; for example, index 7 gives
        // 7 % 5 = 2 and uses key 71.
        for (int i = 0; i < n; ++i) {
            int n2;
            switch (i % 5) {
                case 0: {
                    n2 = 27;
                    break;
                }
                case 1: {
                    n2 = 3;
                    break;
                }
                case 2: {
                    n2 = 71;
                    break;
                }
                case 3: {
                    n2 = 15;
                    break;
                }
                default: {
                    n2 = 8;
                }
            }
            arrc[i] = (char) (arrc[i] ^ n2);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(arrc).intern();
    }
}
