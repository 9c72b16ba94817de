package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.Settings;

import java.util.ArrayList;
import java.util.Arrays;

public class ProcessorRegistry {
    
    
    /** The built-in trace processors. */
    public static final TraceProcessor[] PROCESSORS = new TraceProcessor[]{
        new BasicProcessor(),
        new StandardProcessor(),
        new FilteredPropertyProcessor(ElasticProperty.PIMP, Settings.LFModePImp, 100.0),
        new FilteredPropertyProcessor(ElasticProperty.VPVS, Settings.LFModeVPVS, 100.0),
        new FilteredPropertyProcessor(ElasticProperty.RHO, Settings.LFModeRhoImp, 100.0),
        new FilteredPropertyProcessor(ElasticProperty.SIMP, Settings.LFModeSImp, 100.0),
        new FilteredPropertyProcessor(ElasticProperty.PIMP, Settings.LFModePImp, 10.0),
        new FilteredPropertyProcessor(ElasticProperty.VPVS, Settings.LFModeVPVS, 10.0),
        new FilteredPropertyProcessor(ElasticProperty.RHO, Settings.LFModeRhoImp, 10.0),
        new FilteredPropertyProcessor(ElasticProperty.SIMP, Settings.LFModeSImp, 10.0),
        
        new NamedModeProcessor(
                decodeString(decodeChars("")), Settings.LFModePImp, true),
        new NamedModeProcessor(
                decodeString(decodeChars("")), Settings.LFModePImp, false),
        new NamedModeProcessor(
                decodeString(decodeChars("")), Settings.LFModeVPVS, true),
        new NamedModeProcessor(
                decodeString(decodeChars("")), Settings.LFModeVPVS, false),
        new NamedModeProcessor(
                decodeString(decodeChars("")), Settings.LFModeRhoImp, true),
        new NamedModeProcessor(
                decodeString(decodeChars("")), Settings.LFModeRhoImp, false),
        new NamedModeProcessor(
                decodeString(decodeChars("")), Settings.LFModeSImp, true),
        new NamedModeProcessor(
                decodeString(decodeChars("")), Settings.LFModeSImp, false),
        
        new PropertyProcessor(ElasticProperty.PIMP, Settings.LFModePImp),
        new PropertyProcessor(ElasticProperty.VPVS, Settings.LFModeVPVS),
        new PropertyProcessor(ElasticProperty.RHO, Settings.LFModeRhoImp),
        new PropertyProcessor(ElasticProperty.SIMP, Settings.LFModeSImp),
        
        new ScaledRelativeProcessor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelPImp, false, 10.0),
        new ScaledRelativeProcessor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelPImp, true, 10.0),
        new ScaledRelativeProcessor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelVPVS, false, 10.0),
        new ScaledRelativeProcessor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelVPVS, true, 10.0),
        new ScaledRelativeProcessor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelRhoImp, false, 10.0),
        new ScaledRelativeProcessor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelRhoImp, true, 10.0),
        new ScaledRelativeProcessor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelSImp, false, 10.0),
        new ScaledRelativeProcessor(decodeString(decodeChars("")),
                Settings.LFModeScaledRelSImp, true, 10.0)
        };

    public static final TraceProcessor[] extendedProcessors;

    static 
    {
        ArrayList processorsList = new ArrayList();
        processorsList.addAll(Arrays.asList(ExtraProcessors.createAll()));
        processorsList.addAll(Arrays.asList(ProcessorKind.allValues()));
        processorsList.addAll(Arrays.asList(ProcessorMode.allModes()));

        extendedProcessors = (TraceProcessor[]) processorsList.toArray(new TraceProcessor[processorsList.size()]);

    }

    public static TraceProcessor[] getProcessors() {
        return PROCESSORS;
    }

    public static TraceProcessor[] getExtendedProcessors() {
        return extendedProcessors;
    }
        
    /** The available updaters. */
    static final Updater[] updaters = new Updater[]{
        new DefaultUpdater(),
        new PlainUpdater(), new ThresholdUpdater(10.0),
        new ThresholdUpdater(100.0), new LinearUpdater()
    };

    public static Updater[] getUpdaters() {
        return updaters;
    }
    
    private static char[] decodeChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 29;
        return ac;
    }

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
            ac1[k] = (char)(c ^ c1);
        }

        return (new String(ac2)).intern();
    }
}
