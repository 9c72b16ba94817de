/*
 * Records a snapshot of the inputs that define a plotted data set and builds a multi-line text
 * description of them once, in the constructor. The snapshot holds the surfaces read from three
 * settings holders, the source and model kinds, the seismic and execution settings, the track
 * settings and two channel lists. The text joins entries from a shared static label table with
 * numbers formatted by TextFormats, and describeSeismicInfo and describeSettings supply two of its
 * sections. equals compares two snapshots, using identity for most model objects and value
 * equality for the configs and lists, with some fields counting only for certain sources or model
 * kinds.
 */
package com.valrinix;

import com.valrinix.earth.seismic.ClipRangeMap;
import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.earth.seismic.Interpolator;
import com.valrinix.earth.seismic.SeismicConfig;
import com.valrinix.experimental.Labelled;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.viewer.model.SeismicDataModel;
import com.valrinix.experimental.viewer.SettingsHolder;
import com.valrinix.experimental.viewer.SurfaceKind;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.process.TripleResultProvider;
import com.valrinix.util.TextFormats;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ObjectUtils;

/** Stores the parameters used to filter and process the data of a plot. Descriptors can be
 * compared with each other, and each one builds a readable description of its parameters. */

class DataSetDescriptor
{
    final Labelled header;
    final ModelSource type;
    final LogSource source;
    /**
     * The surfaces selected in the classification, alternative and constant holders, in that order
     * (density1, density2, density3), read once at construction, so later changes to the holders
     * do not reach this object.
     */
    final Surface density1, density2, density3;
    final TripleResultProvider productA;
    final TripleResultProvider productB;
    private final float wellTop, wellBase;
    public final Interpolator extraInfo;
    public final boolean isConstant;
    final SeismicConfig seismicInfo;
    /**
     * May be null: the description then skips the execution section, and equals treats two nulls
     * as equal through ObjectUtils.equals.
     */
    protected ExecutionFlags seismicSettings;
    final TraceProvider sample;
    final List items;
    /**
     * listA holds the missing channels and listB the missing logs; only equals reads them, as
     * order-insensitive collections.
     */
    private final List listA, listB;
    private final String name;
    /**
     * Starts empty so that the chain of += in the constructor has a base; it is filled only by the
     * constructor.
     */
    String description = "";

    /**
     * The classification holders, loadedChannels and missingLog must be non-null, because their
     * values or sizes are read directly. loadedChannels only feeds the text and is not kept.
     * volumeName is used only when the source is Volume.
     */
    public DataSetDescriptor(String name, Labelled header, SeismicConfig seismicInfo, ExecutionFlags seismicSettings,
                             TraceProvider sample, ModelSource type, LogSource source, List items,
                             SettingsHolder classification, SettingsHolder alternativeClass,
                             SettingsHolder constantClass, BinaryRealFunction distanceFunction, TripleResultProvider productA,
                             TripleResultProvider productB, float wellTop, float wellBase,
                             List missingChannels, List loadedChannels, List missingLog, String volumeName, Interpolator extraInfo)
    {
        this.name = name;
        this.header = header;
        this.seismicInfo = seismicInfo;
        this.seismicSettings = seismicSettings;
        this.sample = sample;
        this.type = type;
        this.source = source;
        this.items = items;
        listA = missingChannels;
        listB = missingLog;
        this.wellBase = wellBase;
        this.extraInfo = extraInfo;

        // Each holder's value is cast to Surface, and the constant holder's kind decides
        // isConstant, so a holder with a value of another type fails here with ClassCastException.
        density1 = (Surface) classification.surface.getValue();
        density3 = (Surface) constantClass.surface.getValue();
        isConstant = ((SurfaceKind) constantClass.constant.getValue()).equals(SurfaceKind.Constant);
        density2 = (Surface) alternativeClass.surface.getValue();
        this.productA = productA;
        this.productB = productB;
        this.wellTop = wellTop;

        // The text opens with the model type, and the sections below are appended in a fixed
        // order.
        description += strings[12] + type.toString() + strings[0];
        if (LogSource.Volume.equals(source))
        {
            description += (strings[10] + volumeName + "");
        }
        // The source name is written for every non-volume source, and for volume sources too when
        // debugFlag is non-zero; the well base depth is added only for sources read from well
        // logs.
        if (!LogSource.Volume.equals(source) || WellDataModel.debugFlag != 0)
        {
            description += (strings[3] + source.toString() + " ");
            if (source.isFromWellLogs())
            {
                description += (strings[7] + TextFormats.formatNumber(wellBase));
            }
        }
        description += (strings[1] + classification + "\n");
        description += (strings[4] + alternativeClass + "\n");
        description += (strings[8] + constantClass + "\n");
        description += (strings[11] + describeSeismicInfo(seismicInfo, source) + "\n");

        // The execution section needs all three conditions: the global ExecutionFlags.enabled
        // switch, non-null settings and settings that report themselves active.
        if (ExecutionFlags.enabled && seismicSettings != null && seismicSettings.isActive())
        {
            description += (strings[5] + describeSettings(seismicSettings) + "\n");
        }
        if (extraInfo != null)
        {
            description += extraInfo + "\n";
        }
        description += strings[9];
        // items may be null, in which case no track lines are written; otherwise every element
        // must be a TrackSettings. Hidden tracks are left out unless debugFlag is set.
        if (items != null)
        {
            for (Iterator iterator = items.iterator(); iterator.hasNext();)
            {
                TrackSettings settings = (TrackSettings) iterator.next();
                if (((Boolean) settings.visible.getValue()).booleanValue() || WellDataModel.debugFlag != 0)
                {
                    // Five values fill the track format: name, start value, multiplier, the source
                    // model's description (or null when unset), and the scale. The scale is
                    // written only when it differs from 1.0, so a scale of exactly 1.0 adds an
                    // empty string.
                    description += String.format(strings[13], settings.name.getValue(),
                            TextFormats.formatNumber(((Float) settings.startValue.getValue()).floatValue()),
                            TextFormats.formatNumber(((Float) settings.multiplier.getValue()).floatValue()),
                            settings.sourceModel.isNull() ? null : ((SeismicDataModel) settings.sourceModel.getValue()).describe() ,
                            ((Float) settings.scale.getValue()).floatValue() == 1.0F ? "" :
                            "" + TextFormats.formatNumber(((Float) settings.scale.getValue()).floatValue()));
                    // The product line is added only for Volume models whose track has a product
                    // set.
                    if (ModelSource.Volume == type && !settings.product.isNull())
                    {
                        description += String.format(strings[6], ((VolumeProduct) settings.product.getValue()).describe());
                    }

                    description += "\n";
                    if (WellDataModel.debugFlag != 0)
                    {
                        break;
                    }
                }
            }

        }

        // The channel heading appears only when at least one of the two lists is non-empty; each
        // element is then written on its own line through its toString.
        if (loadedChannels.size() > 0 || missingLog.size() > 0)
        {
            description += strings[2];
            for (Iterator iterator1 = loadedChannels.iterator(); iterator1.hasNext();)
            {
                Object pair = iterator1.next();
                description += pair + "\n";
                if (WellDataModel.debugFlag != 0)
                {
                    break;
                }
            }

            for (Iterator iterator2 = missingLog.iterator(); iterator2.hasNext();)
            {
                Object missing = iterator2.next();
                description += missing + "\n";
                if (WellDataModel.debugFlag != 0)
                {
                    return;
                }
            }

        }
    }

    /**
     * seismicInfo must be non-null; this parameter shadows the field of the same name. Each field
     * is followed by the separator entry strings[24]. A single sample count prints bare, while
     * longer arrays use Arrays.toString: {64} gives "64" and {64, 128} gives "[64, 128]". The low
     * cutoff is replaced by the fixed label strings[30] when the log source is not None and
     * seismicInfo is enabled. getWeights() must have at least three elements, because index 2 is
     * read.
     */
    public String describeSeismicInfo(SeismicConfig seismicInfo, LogSource logSource)
    {
        return strings[34] + TextFormats.formatNumber(seismicInfo.getScale()) + strings[24]
                + strings[31] + (seismicInfo.getSampleCounts().length == 1 ? seismicInfo.getSampleCounts()[0] + "" : Arrays.toString(seismicInfo.getSampleCounts())) + strings[24]
                + strings[38] + TextFormats.formatNumber(seismicInfo.getHighCutoff()) + strings[24]
                + strings[32] + TextFormats.formatNumber(seismicInfo.getBandwidth()) + strings[24]
                + strings[37] + TextFormats.formatNumber(seismicInfo.getThreshold()) + strings[24]
                + strings[36] + seismicInfo.getExponent() + strings[24]
                + strings[33] + (logSource != LogSource.None && seismicInfo.isEnabled() ?
                    strings[30] : TextFormats.formatNumber(seismicInfo.getLowCutoff())) + strings[24]
                + strings[35] + TextFormats.formatNumber(seismicInfo.getWeights()[2]);
    }

    /**
     * getClipRange() must return non-null. The local description shadows the field and leaves it
     * unchanged. Depth bounds and the clip range come first, then the numeric run parameters, each
     * followed by strings[24].
     */
    public String describeSettings(ExecutionFlags settings)
    {
        String description = "";
        ClipRangeMap clipRange = settings.getClipRange();
        {
            description = description + strings[17] + TextFormats.formatNumber(settings.getStartDepth()) + strings[24];
            description = description + strings[21] + TextFormats.formatNumber(settings.getEndDepth()) + strings[24];
            description = description + strings[22] + TextFormats.formatNumber(settings.getMinDepth()) + strings[24];
            description = description + strings[26] + TextFormats.formatNumber(settings.getMaxDepth()) + strings[24];
            description = description + strings[25] + TextFormats.formatNumber(clipRange.getSampleEnd()) + strings[24];
            description = description + strings[14] + TextFormats.formatNumber(clipRange.getSampleStart()) + strings[24];
        }
        description = description + strings[19] + settings.getSeed() + strings[24];
        description = description + strings[15] + settings.getIterations() + strings[24];
        description = description + strings[29] + settings.getTimeLimit() + strings[24];
        description = description + strings[20] + TextFormats.formatNumber(settings.getGain()) + strings[24];
        description = description + strings[18] + TextFormats.formatNumber(settings.getOffset()) + strings[24];
        description = description + strings[28] + TextFormats.formatNumber(settings.getNoise()) + strings[24];
        description = description + strings[23] + TextFormats.formatNumber(settings.getScaleFactor()) + strings[24];
        description = description + strings[16] + TextFormats.formatNumber(settings.getPadding()) + strings[24];
        description = description + strings[27] + TextFormats.formatNumber(settings.getTaper()) + strings[24];
        return description;
    }

    /**
     * Returns the text built in the constructor; it does not rebuild when inputs change later.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Header, surfaces, source, type and extraInfo are compared by identity, and the two configs
     * by null-safe value equality. The products count only for Volume sources. Well top and base
     * count only for well-log sources, and well top also for Well models. The channel lists match
     * when they hold the same elements with the same counts in any order, so [a, b, a] equals [a,
     * a, b].
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof DataSetDescriptor))
        {
            return false;
        }
        DataSetDescriptor rhs = (DataSetDescriptor) o;
        return header == rhs.header && ObjectUtils.equals(seismicInfo, rhs.seismicInfo)
               && ObjectUtils.equals(seismicSettings, rhs.seismicSettings) &&
                source == rhs.source &&
                density3 == rhs.density3 && density2 == rhs.density2 && density1 == rhs.density1
                && type == rhs.type && extraInfo == rhs.extraInfo
                && sameSamples(type, items, rhs.items)
               && (source != LogSource.Volume || productA == rhs.productA)
               && (source != LogSource.Volume || productB == rhs.productB)
               && (!source.isFromWellLogs() || wellTop == rhs.wellTop)
               && (!source.isFromWellLogs() || wellBase == rhs.wellBase)
                 && (type != ModelSource.Well || wellTop == rhs.wellTop)
               && CollectionUtils.isEqualCollection(listA, rhs.listA) && CollectionUtils.isEqualCollection(listB, rhs.listB);
    }

    /**
     * Returns true when both lists are null, and false when only one is null or their sizes
     * differ. Otherwise tracks are compared position by position, so order matters here. Start
     * value and multiplier are compared as float values, while source model, scale and visibility
     * are compared by reference. The data series counts only for Volume models.
     */
    private boolean sameSamples(ModelSource type, List itemsA, List itemsB)
    {
        if (itemsA == null || itemsB == null)
        {
            return (itemsA == itemsB);
        }
        if (itemsA.size() != itemsB.size())
        {
            return false;
        }
        for (int base = 0; base < itemsA.size(); base++)
        {
            TrackSettings settingsA = (TrackSettings) itemsA.get(base);
            TrackSettings settingsB = (TrackSettings) itemsB.get(base);
            if (((Float) settingsA.startValue.getValue()).floatValue() !=
                ((Float) settingsB.startValue.getValue()).floatValue())
            {
                return false;
            }
            if (((Float) settingsA.multiplier.getValue()).floatValue() !=
                ((Float) settingsB.multiplier.getValue()).floatValue())
            {
                return false;
            }
            if (settingsA.sourceModel.getValue() !=
                settingsB.sourceModel.getValue())
            {
                return false;
            }
            if (settingsA.scale.getValue() != settingsB.scale.getValue())
            {
                return false;
            }
            if (settingsA.visible.getValue() != settingsB.visible.getValue())
            {
                return false;
            }
            if ((type == ModelSource.Volume) && settingsA.dataSeries.getValue() !=
                                                settingsB.dataSeries.getValue())
            {
                return false;
            }
            if (WellDataModel.debugFlag != 0)
            {
                break;
            }
        }

        return true;
    }

        /**
         * Changes the given array in place, XOR-ing each character with one of five fixed values
         * chosen by its index modulo 5, and returns the interned string.
         */
        private static String decode(char[] aChar) {
            int counter, base = aChar.length;

            for (counter = 0; base > counter; counter++) {
                int off;

                switch (counter % 5) {
                case 1:
                    off = 75;
                    break;
                case 2:
                    off = 103;
                    break;
                case 3:
                    off = 20;
                    break;
                case 0:
                    off = 102;
                    break;
                default:
                    off = 91;
                    break;
                }

                aChar[counter] = (char) (aChar[counter] ^ off);
            }

            return new String(aChar).intern();
        }

    /**
     * Label table shared by all instances, filled once when the class loads; the description
     * methods refer to entries by fixed index.
     */
    private static String[] strings;

    /**
     * Each entry passes through toChars and then decode, so the table is complete before any
     * constructor runs.
     */
    static
    {
        strings = (new String[] { decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars(""))
        });
    }

    /**
     * Only a one-character string gets its character XOR-ed with 0x5b here; longer strings pass
     * through unchanged, and an empty string gives an empty array.
     */
    private static char[] toChars(String s)
    {
        char[] aChar = s.toCharArray();
        if (aChar.length ==  1)
        {
            aChar[0] = (char) (aChar[0] ^ 0x5b);
        }
        return aChar;
    }
}
