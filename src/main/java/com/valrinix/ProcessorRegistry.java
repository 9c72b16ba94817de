/*
 * Holds the application's fixed tables of trace processors and updaters as static arrays created
 * when the class initializes. PROCESSORS lists well-curve attributes for four elastic properties
 * at 100.0 and then at 10.0, named volume tasks in true/false pairs per mode, lithofluid
 * attributes, and seismic descriptors in false/true pairs. extendedProcessors joins three groups
 * from other classes. The getters return the arrays themselves, so a caller that writes into one
 * changes it for every other caller.
 */
package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.Settings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static fields initialize in textual order: PROCESSORS is filled first, then the static block
 * builds extendedProcessors, then updaters is created.
 */
public class ProcessorRegistry {
    
    
    /** The built-in trace processors. */
    public static final ModelAttribute[] PROCESSORS = new ModelAttribute[]{
        new ConstantDescriptor(),
        new AvoCombinedAttribute(),
        new AttenuatedWellCurve(ElasticProperty.PIMP, Settings.LFModePImp, 100.0),
        new AttenuatedWellCurve(ElasticProperty.VPVS, Settings.LFModeVPVS, 100.0),
        new AttenuatedWellCurve(ElasticProperty.RHO, Settings.LFModeRhoImp, 100.0),
        new AttenuatedWellCurve(ElasticProperty.SIMP, Settings.LFModeSImp, 100.0),
        new AttenuatedWellCurve(ElasticProperty.PIMP, Settings.LFModePImp, 10.0),
        new AttenuatedWellCurve(ElasticProperty.VPVS, Settings.LFModeVPVS, 10.0),
        new AttenuatedWellCurve(ElasticProperty.RHO, Settings.LFModeRhoImp, 10.0),
        new AttenuatedWellCurve(ElasticProperty.SIMP, Settings.LFModeSImp, 10.0),
        
        new NamedVolumeTask(
                decodeString(decodeChars("")), Settings.LFModePImp, true),
        new NamedVolumeTask(
                decodeString(decodeChars("")), Settings.LFModePImp, false),
        new NamedVolumeTask(
                decodeString(decodeChars("")), Settings.LFModeVPVS, true),
        new NamedVolumeTask(
                decodeString(decodeChars("")), Settings.LFModeVPVS, false),
        new NamedVolumeTask(
                decodeString(decodeChars("")), Settings.LFModeRhoImp, true),
        new NamedVolumeTask(
                decodeString(decodeChars("")), Settings.LFModeRhoImp, false),
        new NamedVolumeTask(
                decodeString(decodeChars("")), Settings.LFModeSImp, true),
        new NamedVolumeTask(
                decodeString(decodeChars("")), Settings.LFModeSImp, false),
        
        new LithofluidAttribute(ElasticProperty.PIMP, Settings.LFModePImp),
        new LithofluidAttribute(ElasticProperty.VPVS, Settings.LFModeVPVS),
        new LithofluidAttribute(ElasticProperty.RHO, Settings.LFModeRhoImp),
        new LithofluidAttribute(ElasticProperty.SIMP, Settings.LFModeSImp),
        
        new SeismicDescriptor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelPImp, false, 10.0),
        new SeismicDescriptor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelPImp, true, 10.0),
        new SeismicDescriptor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelVPVS, false, 10.0),
        new SeismicDescriptor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelVPVS, true, 10.0),
        new SeismicDescriptor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelRhoImp, false, 10.0),
        new SeismicDescriptor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelRhoImp, true, 10.0),
        new SeismicDescriptor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelSImp, false, 10.0),
        new SeismicDescriptor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelSImp, true, 10.0)
        };

    /**
     * Assigned only in the static block below, in the order ExtraProcessors, then ProcessorKind
     * values, then ElasticMode modes.
     */
    public static final ModelAttribute[] extendedProcessors;

    static 
    {
        // The list is raw, so toArray needs the cast; if any collected element is not a
        // ModelAttribute, toArray throws ArrayStoreException during class initialization.
        ArrayList processorsList = new ArrayList();
        processorsList.addAll(Arrays.asList(ExtraProcessors.createAll()));
        processorsList.addAll(Arrays.asList(ProcessorKind.allValues()));
        processorsList.addAll(Arrays.asList(ElasticMode.allModes()));

        // Because the target array is sized to the list, toArray fills it directly rather than
        // allocating another.
        extendedProcessors = (ModelAttribute[]) processorsList.toArray(new ModelAttribute[processorsList.size()]);

    }

    /**
     * Returns the shared static array, not a copy.
     */
    public static ModelAttribute[] getProcessors() {
        return PROCESSORS;
    }

    public static ModelAttribute[] getExtendedProcessors() {
        return extendedProcessors;
    }
        
    /** The available updaters. */
    static final AbstractDescriptor[] updaters = new AbstractDescriptor[]{
        new DefaultPlotConfig(),
        new ChartLabelProvider(), new ElasticModelSet(10.0),
        new ElasticModelSet(100.0), new LinearUpdater()
    };

    /**
     * Like getProcessors, this returns the static array itself, so writing into it affects every
     * caller.
     */
    public static AbstractDescriptor[] getUpdaters() {
        return updaters;
    }
    
    /**
     * A one-character literal is XORed with 29 before decodeString runs; longer literals are only
     * converted to a char array.
     */
    private static char[] decodeChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 29;
        return ac;
    }

    /**
     * Walks the array once and overwrites each character with its XOR against one of five keys
     * chosen by index modulo 5. It then interns the result, so equal strings share one instance.
     */
    private static String decodeString(char ac[])
    {
        char ac2[] = ac;
        int i = ac2.length;
        for(int j = 0; j < i; j++)
        {
            char ac1[] = ac2;
            int k = j;
            char c = ac1[k];
            char c1;
            switch(j % 5)
            {
            case 0: // '\0'
                c1 = '4';
                break;

            case 1: // '\001'
                c1 = '\026';
                break;

            case 2: // '\002'
                c1 = '"';
                break;

            case 3: // '\003'
                c1 = '\n';
                break;

            default:
                c1 = '\035';
                break;
            }
            // The cast back to char is needed because XOR promotes both operands to int.
            ac1[k] = (char)(c ^ c1);
        }

        return (new String(ac2)).intern();
    }
}
