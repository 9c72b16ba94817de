/*
 * Supplies the hooks of an AbstractExporter for writing a volume product: the output file is the
 * product's primary file, prepare stores the load settings in the exporter's sampleFormatB value,
 * and execute passes the exporter, volume, region and failure value to the adapter's fillInline
 * and returns its result. The title and file extension come from a two-entry label table decoded
 * at class load.
 */
package com.valrinix.experimental.viewer;

import java.io.File;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.survey.dataLoader.LoadSettings;
import com.valrinix.survey.dataLoader.SurveyExporter;
import com.valrinix.util.ObservableValue;

public class VolumeFileLoader extends AbstractExporter {

    private static String[] labels = {
            xorToString(xorChars("")),
            xorToString(xorChars(""))
    };

    @Override
    public String getTitle() {
        return labels[1];
    }

    @Override
    protected String getExtension() {
        return labels[0];
    }

    @Override
    protected File getOutputFile(AbstractVolumeProduct product) {
        return product.getPrimaryFile();
    }

    @Override
    protected void prepare(SurveyExporter exporter, LoadSettings settings) {
        exporter.sampleFormatB.setValue(settings);
    }

    @Override
    protected boolean execute(LoaderAdapter adapter, SurveyExporter exporter, DugioVolume dugio, SampleRegion region, ObservableValue failed) {
        return adapter.fillInline(exporter, dugio, region, failed);
    }

    @Override
    protected ObservableValue createCancelSetting(AbstractVolumeProduct product) {
        // primaryData is cast to ObservableValue, so a primaryData of any other type throws
        // ClassCastException here.
        return (ObservableValue) product.primaryData;
    }

    // Strings are stored XOR-masked and decoded once at class load.
    private static char[] xorChars(String string) {
        char[] charArray = string.toCharArray();
        // A one-character input has its char XORed with 33 here and then with 38 in xorToString.
        if (charArray.length ==  1) {
            charArray[0] = (char) (charArray[0] ^ 33);
        }
        return charArray;
    }

    private static String xorToString(char[] charArray) {
        int key;
        for (int i = 0; i < charArray.length; i++) {
            // The key cycles 38, 46, 108, 123, 33 by index mod 5.
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 33;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }
}
