/*
 * Serves as the base for viewer layers that build a 3-D volume product from layer intervals.
 * rebuildLayers turns each ViewState into a LayerInterval whose top and bottom surfaces come from
 * createSingleDen: a horizon, a constant, or, recursively, another state's surfaces. It keeps
 * matching sample sources in lists indexed in parallel with the layers. updateProduct adds or
 * drops a Volume3DProduct in the host's registry according to the Volume3DSupplier state.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.experimental.ParameterType;
import com.valrinix.experimental.viewer.model.DeliveryState;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import org.jfree.data.Range;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.earth.seismic.WaveletModel;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SampleAccessor;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.TimeScaledVolume3DB;
import com.valrinix.experimental.seismic.VelocityConversion;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ValidationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public abstract class AbstractVolumeLayer extends com.valrinix.experimental.viewer.model.AbstractViewModel3
    implements SampleAccessor
{

    /**
     * loadSamples sets these three fields: sampleTop to the data object's x range, sampleBottom to
     * its y range, and sampleRange to the millisecond sample axis.
     */
    protected Series sampleTop;
    protected Series sampleBottom;
    protected Series sampleRange;
    /**
     * rebuildLayers replaces the list and its count together.
     */
    protected List layers;
    protected int layerCount;
    protected WaveletModel seismic;
    /**
     * Decides whether the product is valid; updateProduct refreshes it before every check.
     */
    protected final ActionBase state = new Volume3DSupplier(this);
    protected Volume3DProduct product;
    protected Volume3D volume;
    protected Volume3D secondaryVolume;
    /**
     * Each index holds the sample source for the top or bottom surface of the layer at the same
     * index. An entry is null when that surface is null.
     */
    private final List topSamples = new ArrayList();
    private final List bottomSamples = new ArrayList();
    protected final ViewerSettings settings;
    private static final Logger logger = Logger.getLogger(com.valrinix.experimental.viewer.AbstractVolumeLayer.class.getName());
    public static final String nameSuffix = decodeChars(toCharBuffer(""));
    /**
     * When nonzero, the loops in this class stop after their first element.
     */
    public static int loopGuard;
    /**
     * Holds message and suffix parts, decoded once in the static block below and indexed by the
     * logging, validation and naming code.
     */
    private static String[] encodedStrings = new String[9];

    static 
    {
    	encodedStrings[0] = decodeChars(toCharBuffer(""));
    	encodedStrings[1] =  decodeChars(toCharBuffer(""));
    	encodedStrings[2] = decodeChars(toCharBuffer(""));
    	encodedStrings[3] =  decodeChars(toCharBuffer(""));
    	encodedStrings[4] =  decodeChars(toCharBuffer(""));
    	encodedStrings[5] =  decodeChars(toCharBuffer(""));
    	encodedStrings[6] =  decodeChars(toCharBuffer(""));
    	encodedStrings[7] =  decodeChars(toCharBuffer(""));
    	encodedStrings[8] = decodeChars(toCharBuffer(""));
    }

    public AbstractVolumeLayer(com.valrinix.experimental.viewer.model.DeliveryState deliverystate, com.valrinix.experimental.viewer.model.SeismicViewerModel seismicviewermodel, ViewerSettings volumelayersettings)
    {
        // Fixes the vertical unit of the view at milliseconds.
        super(deliverystate, seismicviewermodel, MillisecondUnit.INSTANCE);
        settings = volumelayersettings;
        // Registers the opacity setting as a dependency of state.
        state.addDependencies(new com.valrinix.util.ChangeSource[] {
            volumelayersettings.opacity
        });
    }

    protected void loadSamples()
    {
        GeoReference geoReference = getDataObject();
        this.sampleTop = geoReference.getXRange();
        this.sampleBottom = geoReference.getYRange();
        this.sampleRange = this.getHost().getSampleSet(this.getDataType()).toSeries();
        // A one-sample set cannot describe an axis. It is replaced by one spanning the host's
        // available data range, with the opacity setting's value passed as the step.
        if(this.sampleRange.getSampleCount() == 1)
        {
        	Range2 availableData = this.getHost().getAvailableData(this.getDataType());
            this.sampleRange = Axis2.ofStep(this.getDataType(), (float)availableData.getMinimum(), (float)availableData.getMaximum(), 
            		((Float)this.settings.opacity.getValue()).floatValue());
        }
        // Widens the axis to whole milliseconds. For example, a start of 12.3 and an end of 987.6
        // become 12 and 988. The opacity value must be a Float, or the cast throws.
        this.sampleRange = RegularAxis.create(MillisecondUnit.INSTANCE, Math.floor(this.sampleRange.getStart()), 
        		Math.ceil(this.sampleRange.getEnd()), ((Float)this.settings.opacity.getValue()).floatValue());
    }

    @Override
    public void setName(String s)
    {
        super.setName(s);
        // Keeps the product's displayed name in step with the layer's name plus its suffix.
        if(product != null)
            product.setName(getFullName());
    }

    @Override
    public List getSlicesByName(String s)
    {
        // An unknown name yields -1, which is passed on to getSlicesAt as is.
        return this.getSlicesAt(this.indexOfName2(s));
    }

    @Override
    public com.valrinix.experimental.LayerInterval getTrace(int i)
    {
        return (com.valrinix.experimental.LayerInterval)layers.get(i);
    }

    @Override
    public com.valrinix.experimental.sample.DataVolume getHorizon(int i)
    {
        return (com.valrinix.experimental.sample.DataVolume)topSamples.get(i);
    }

    @Override
    public com.valrinix.experimental.sample.DataVolume getSampleSet(int i)
    {
        return (com.valrinix.experimental.sample.DataVolume)bottomSamples.get(i);
    }

    protected com.valrinix.experimental.sample.DataVolume createSampleSource(Surface surface)
    {
        if(surface == null)
        {
            return null;
        } else
        {
            return new CoordinateSurface(this, sampleTop, sampleBottom, surface.getDomain(), surface);
        }
    }

    private int indexOfName2(String s)
    {
        // A linear search where the first exact match wins; getNames is called again on each pass.
        for(int i = 0; i < getNames().length; i++)
        {
            if(getNames()[i].equals(s))
                return i;
            if(loopGuard != 0)
                break;
        }

        return -1;
    }

    public void loadSliceDefaults()
    {
        String[] names = getNames();
        int length = names.length;
        for(int i = 0; i < length; i++)
        {
            String s = names[i];
            // Each slice takes the host style whose name equals the slice name.
            getSliceSettings(s).value.setValue(getHost().getStyles().getByName(s));
            if(loopGuard != 0)
                break;
        }
    }

    public Volume3DProduct getProduct()
    {
        return product;
    }

    /** The volume model the layer's products are made in: the one selected for it. */
    protected com.valrinix.experimental.viewer.model.VolumeModel getDataSource()
    {
        return getCurrentSelection();
    }

    public void updateProduct()
    {
        // The state is refreshed before the check, so the decision reflects the current settings.
        state.refresh();
        if(state.isInvalid())
        {
            if(product == null)
                return;
            // An invalid state removes the existing product from the registry and forgets it, so a
            // later valid state builds a fresh one.
            getHost().getProductRegistry().remove(product);
            product = null;
            if(loopGuard == 0)
                return;
        }
        // An existing product is kept as is; only a missing one is built.
        if(product == null)
        {
            product = new Volume3DProduct(getDataSource(), state);
            product.setName(getFullName());
            // The display range is set to plus or minus ten percent of the seismic amplitude. For
            // example, an amplitude of 500 gives -50 to 50, and autoscaling is turned off so that
            // range holds. All settings are made before the product is added to the registry.
            double d = getSeismic().getAmplitude() * 0.1;
            com.valrinix.experimental.viewer.model.DisplayStyle style = host.getStyles().getByKind(com.valrinix.experimental.DisplayKind.VOLUME);
            product.setStyle(style);
            product.displayRange.setRange(new com.valrinix.util.Range2(-d, d));
            product.displayRange.autoScale.setValue(Boolean.valueOf(false));
            com.valrinix.experimental.viewer.model.ModelUtils.add(product, getHost().getProductRegistry());
        }
    }

    protected void rebuildLayers(Iterable iterable)
    {
        // The per-layer lists are cleared first, so stale entries cannot outlive a rebuild.
        topSamples.clear();
        bottomSamples.clear();
        layers = new ArrayList();
        for(Iterator iterator = iterable.iterator(); iterator.hasNext();)
        {
            ViewState definition = (ViewState)iterator.next();
            // The index passed is 1-based, but createLayer does not use it.
            com.valrinix.experimental.LayerInterval interval = createLayer(definition, layers.size() + 1);
            layers.add(interval);
            topSamples.add(createSampleSource(interval.getTop()));
            bottomSamples.add(createSampleSource(interval.getBottom()));
            if(loopGuard != 0)
                break;
        }

        // The count is taken after the loop, then the name index is updated to match.
        layerCount = layers.size();
        updateIndexFromName(getCount());
    }

    protected com.valrinix.experimental.LayerInterval createLayer(ViewState definition, int index)
    {
        // Starts both surface chains at recursion depth 0. The top surface comes from the primary
        // chain and the bottom from the secondary chain.
        return new com.valrinix.experimental.LayerInterval(createPrimaryDen(definition, 0), createSecondaryDen(definition, 0), (com.valrinix.earth.geomodel.GeoModel2)definition.geoModel.getValue());
    }

    protected Surface createPrimaryDen(ViewState definition, int index)
    {
        return createCompositeDen(true, definition.getTopSettings(), definition.getTopOverrides().getItems(), index);
    }

    protected Surface createSecondaryDen(ViewState definition, int index)
    {
        return createCompositeDen(false, definition.getBottomSettings(), definition.getBottomOverrides().getItems(), index);
    }

    protected Surface createCompositeDen(boolean flag, com.valrinix.experimental.viewer.SettingsHolder settingsholder, List list, int index)
    {
        // The base surface always comes first in the list, followed by one surface per override.
        // With no overrides, the base surface is returned alone.
        Surface surface = createSingleDen(flag, settingsholder, index);
        if(list.isEmpty())
        {
            return surface;
        } else
        {
            List list1 = new ArrayList(list.size() + 1);
            list1.add(surface);
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                com.valrinix.experimental.viewer.SettingsHolder settings = (com.valrinix.experimental.viewer.SettingsHolder)iterator.next();
                list1.add(createSingleDen(flag, settings, index));
                if(loopGuard != 0)
                    break;
            }

            return new CompositeFunction(this, list1);
        }
    }

    protected List filterSamples(List list, com.valrinix.experimental.NamedLink namedlink)
    {
        List list1 = new ArrayList(list.size());
        // A link carrying both Vp and Rho skips resolution entirely and yields an empty list.
        if(namedlink.hasParameter(com.valrinix.experimental.ParameterType.Vp) && namedlink.hasParameter(com.valrinix.experimental.ParameterType.Rho))
        {
            return list1;
        }
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
        	com.valrinix.experimental.DepthWindow data = (com.valrinix.experimental.DepthWindow)iterator.next();
        	com.valrinix.experimental.HorizonPoint sample = namedlink.resolve(true, data);
            // A window that does not resolve is logged with its well name and the link name, and
            // is then left out.
            if(sample == null)
            {
                logger.info(encodedStrings[1] + data.getWell().getName() + encodedStrings[0] + namedlink.getName());
                if(loopGuard != 0)
                    list1.add(sample);
            } else
            {
                list1.add(sample);
            }
            if(loopGuard != 0)
                break;
        }

        return list1;
    }

    protected Volume3D unwrapVolume(Volume3DProduct volume3dproduct)
    {
        // A null product gives null; otherwise the product's current value is cast to Volume3D.
        if(volume3dproduct == null)
            return null;
        else
            return (Volume3D)volume3dproduct.getCurrentValue();
    }

    protected Volume3D convertVolume(Volume3DProduct volume3dproduct, SeismicQuantity seismicquantity)
    {
        if(volume3dproduct == null) {
            return null;
        }
        Volume3D volume3d = (Volume3D)volume3dproduct.getCurrentValue();
        // The quantity's ordinal is mapped through a lookup table. Case 1 wraps the volume as
        // time-scaled, case 2 converts it to RMS velocity, and any other value gives null.
        switch(EnumSwitchMaps.velocityTypeOrdinals[seismicquantity.ordinal()]) {
        case 1: // '\001'
            return new TimeScaledVolume3DB(volume3d);

        case 2: // '\002'
            return VelocityConversion.toRmsVelocity(volume3d);
        }
        return null;
    }

    protected Surface createDenFor(VolumeOptions volumeoptions, com.valrinix.experimental.viewer.ViewerBase value)
    {
        if(value == null)
            return null;
        // The factory option gives a constant surface of 0 in the layer's data type. Any other
        // value must be a NamedItem, whose item becomes a millisecond surface with NaN as its
        // default.
        if(VolumeOptions.factory.equals(value))
            return new com.valrinix.experimental.interpolation.ConstantExtrapolator(com.valrinix.experimental.ModelHolder.primary, com.valrinix.experimental.ModelHolder.secondary, getDataType(), 0.0D);
        else
            return ((NamedItem)value).item.toSurface(MillisecondUnit.INSTANCE, Float.NaN);
    }

    private Surface createSingleDen(boolean flag, com.valrinix.experimental.viewer.SettingsHolder settingsholder, int i)
    {
        // The depth i grows by one for each linked state followed. A chain of states that links
        // back to itself therefore ends here with a ValidationException once the depth passes 50,
        // rather than recursing without limit.
        if(i > 50)
        {
            throw new ValidationException(encodedStrings[6]);
        }
        // Chooses the surface source from the horizon setting's kind through a lookup table. An
        // unmatched kind returns null.
        switch(EnumSwitchMaps.surfaceModeOrdinals[((SurfaceKind)settingsholder.horizon.getValue()).ordinal()])
        {
        case 1: // '\001'
            // The horizon kind requires a horizon in maxValue.
            if(settingsholder.maxValue.getValue() == null)
            {
                throw new ValidationException(encodedStrings[3]);
            }
            Surface surface = ((com.valrinix.experimental.viewer.model.horizon.Horizon)settingsholder.maxValue.getValue()).getSurface(HorizonAttribute.VALUE, Float.NaN);
            if(surface == null)
            {
            	com.valrinix.experimental.viewer.model.horizon.Horizon horizon = (com.valrinix.experimental.viewer.model.horizon.Horizon)settingsholder.maxValue.getValue();
                // The message names the horizon and adds a further part when the horizon's unit is
                // not milliseconds.
                String s = encodedStrings[8] + horizon.getName() + encodedStrings[4];
                if(horizon.getUnit() != MillisecondUnit.INSTANCE)
                {
                    s = s + encodedStrings[5];
                }
                
                throw new ValidationException(s);
            }
            return surface;

        case 2: // '\002'
            // Builds a flat surface in milliseconds whose value is the gain setting, which must be
            // a Double.
            return new com.valrinix.experimental.interpolation.ConstantExtrapolator(com.valrinix.experimental.ModelHolder.primary, com.valrinix.experimental.ModelHolder.secondary, MillisecondUnit.INSTANCE, ((Double)settingsholder.gain.getValue()).doubleValue());

        case 3: // '\003'
        	ViewState layerState = (ViewState)settingsholder.minValue.getValue();
            // The linked kind requires a state in minValue; the recursion goes one level deeper.
            if(layerState == null)
            {
                throw new ValidationException(encodedStrings[7]);
            }
            return createLinkedDen(layerState, flag, i + 1);
        }
        return null;
    }

    private Surface createLinkedDen(ViewState layerState, boolean flag, int i)
    {
        // Both surfaces of the linked state are built at the same depth, and the flag is passed on
        // so the result can choose between them.
        Surface surface = createPrimaryDen(layerState, i);
        Surface surface1 = createSecondaryDen(layerState, i);
        return new ToggleableFunction(this, (String)layerState.name.getValue(), surface, surface1, flag);
    }

    @Override
    public Series getStartSample()
    {
        return sampleTop;
    }

    @Override
    public Series getEndSample()
    {
        return sampleBottom;
    }

    protected abstract Volume3D createVolume();

    @Override
    public int getCount()
    {
        return layerCount;
    }

    @Override
    public String[] getSliceNames()
    {
        return getNames();
    }

    public String getFullName()
    {
    	return getName() + encodedStrings[2];
    }

    public WaveletModel getSeismic()
    {
        return seismic;
    }

    @Override
    public Surface getFilter(int i)
    {
        // The filter is read from the interval's bottom surface, and the attribute below from its
        // top surface.
        return getTrace(i).getBottom();
    }

    @Override
    public Surface getAttribute(int i)
    {
        return getTrace(i).getTop();
    }

    /** createPrimaryDen, createSecondaryDen, createDenFor, filterSamples and createSampleSource under the names the kriging model calls them by. */
    protected Surface primaryDen(ViewState definition, int index) { return createPrimaryDen(definition, index); }
    protected Surface secondaryDen(ViewState definition, int index) { return createSecondaryDen(definition, index); }
    protected Surface getPrimaryValue(VolumeOptions options, com.valrinix.experimental.viewer.ViewerBase value) { return createDenFor(options, value); }
    /** The volume model (the session) the layer's products are listed in, and the geometry its sampled volumes are laid on. */
    protected com.valrinix.experimental.viewer.model.SeismicViewerModel getVolumeModel() { return getHost(); }
    protected GeoReference getSampleSpacing() { return getDataObject(); }
    /** The project folders the layer's computed products are filed in. */
    protected final LayerProject projectModel = new LayerProject(this);
    protected List sampleForWells(List windows, com.valrinix.experimental.NamedLink link) { return filterSamples(windows, link); }
    protected com.valrinix.experimental.sample.DataVolume createSeries(Surface surface) { return createSampleSource(surface); }

    private static char[] toCharBuffer(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
        {
            ac[0] ^= 25;
        }
        return ac;
    }

    private static String decodeChars(char ac[])
    {
    	char ac1[] = ac;
        int i = ac1.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac1[j];
            int key;
            switch(j % 5)
            {
            case 0:
                key = 124;
                break;

            case 1:
                key = 55;
                break;

            case 2:
                key = 43;
                break;

            case 3:
                key = 50;
                break;

            default:
                key = 25;
                break;
            }
            ac1[j] = (char)(c ^ key);
        }

        return (new String(ac1)).intern();
    }
}
