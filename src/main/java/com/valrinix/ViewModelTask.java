/*
 * Deferred computation that builds a DataSetDescriptor for one well's data from the well model and
 * the processing view model. compute returns null unless every required input is present. When
 * they are, it collects key pairs for each cached log model, builds an optional rock-stiffness
 * entry when raw presets are selected, and passes everything to the descriptor. Two messages are
 * unmasked at class load: index 0 is used when no time-to-depth transform exists, and index 1 is a
 * LayerStack argument.
 */
package com.valrinix;

import com.valrinix.earth.rock.LayerStack;
import com.valrinix.earth.rock.RockStiffness;
import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.earth.seismic.SeismicConfig;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.viewer.model.TrackedItem;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.CompositeKey;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ViewModelTask extends Thunk {

    final ProcessingViewModel model;
    final WellDataModel wellData;

    private static String[] encodedStrings;

    static {
        // Array order sets the indexes that getEncodedString uses.
        encodedStrings = new String[] { decodeString(toXorChars("")),
                decodeString(toXorChars("")) };


    }

    ViewModelTask(WellDataModel wellData, String name, ChangeSource[] changeSources, ProcessingViewModel model) {
        super(name, changeSources);

        this.wellData = wellData;
        this.model = model;
    }

    protected DataSetDescriptor computeDescriptor() {
        int b = WellDataModel.debugFlag;
        // Owner and well type may be null; the guard below then leaves the descriptor null.
        ModelSource modelSource = (ModelSource) wellData.ownerType.getValue();
        LogSource wellType = (LogSource) wellData.wellType.getValue();
        DataSetDescriptor descriptor = null;
        // If any check fails the method returns null, and compute passes that through unchanged.
        if (!WellDataModel.getExportTask(wellData).isEmpty() &&
                !model.dataRoot.isEmpty()  &&
                !WellDataModel.getActiveDisplay(wellData).isEmpty() &&
                    modelSource != null && wellType != null &&
                !model.primaryInput.isEmpty() &&
                !model.secondaryInput.isEmpty()) {

            final List rawLogMappings = new ArrayList();
            final List mappedWellLogs = new ArrayList();
            final List transformLogMappings = new ArrayList();

            for ( Object item : model.cache.getItems()) {
                final WellLogModel logModel = (WellLogModel) item;
                // Every cached log model adds a pair of itself and its raw curve value.
                rawLogMappings.add(CompositeKey.of(new Object[]{logModel, logModel.rawCurve.getValue()}));

                // Data-node and result-node pairs are added only when the owner is
                // ModelSource.Well or the well type comes from well logs; otherwise those two
                // lists stay empty.
                if (modelSource == ModelSource.Well || wellType.isFromWellLogs()) {
                    mappedWellLogs.add(CompositeKey.of(new Object[]{logModel.getWell(), logModel.dataNode.getValue()}));
                    transformLogMappings.add(CompositeKey.of(new Object[]{logModel, logModel.resultNode.getValue()}));
                }

                if (b != 0) break;
            }

            // These casts require the selected value to be SeismicSettings and the active display
            // to hold a SeismicConfig; any other type throws ClassCastException.
            final SeismicSettings settings = (SeismicSettings) WellDataModel.getSelected(wellData).getValue();
            final SeismicConfig config = (SeismicConfig) WellDataModel.getActiveDisplay(wellData).getValue();
            final ExecutionFlags options = config.getOptions();

            final TrackedItem settings1 = (TrackedItem) settings.rawPresets.getValue();
            SeismicLogEntry modifiedState = null;
            // Without raw presets, modifiedState stays null and the descriptor gets no
            // rock-stiffness entry.
            if (settings1 != null) {
                // Requests a millisecond-to-metre transform from the depth-conversion context. A
                // null result aborts with a ValidationException carrying message 0.
                final SeismicTransform transform = (model.context.depthConversion).getValue().getTransform(MillisecondUnit.INSTANCE, DistanceUnit.METRE);
                if (transform == null) throw new ValidationException(getEncodedString(0));

                final Map map = (Map) settings1.valueProperty.getValue();
                final String name = (String) settings.selectedSet.getValue();
                // The layer stack uses the presets' map, only the selected set name, the model's
                // sample domain and that transform.
                final LayerStack rockModel = new LayerStack(map, getEncodedString(1),
                        Collections.singletonList(name),
                        null,
                        (model.sampleDomain).getValue(),
                        transform);

                modifiedState = new SeismicLogEntry(this, new RockStiffness(rockModel), settings1, name, options);
            }

            // The title argument is null when the well's title property is empty, and otherwise
            // that title's name.
            descriptor = new DataSetDescriptor(
                    wellData.getName(), model.dataRoot.getValue(), config, options,
                    model.sampleGrid.getValue(), modelSource, wellType,
                    WellDataModel.getExportTask(wellData).getValue(),
                    model.inputSettings, model.outputSettings, model.displaySettings,
                    null,
                    wellData.titleProperty.getValue(),
                    wellData.subtitleProperty.getValue(),
                    model.maxFrequencyProperty.getValue(),
                    wellData.seismicVolume.getValue(),
                    rawLogMappings,
                    mappedWellLogs,
                    transformLogMappings,
                    wellData.title.isEmpty() ? null :  wellData.title.getValue().getName(),
                            modifiedState
            );

         }
         return descriptor;

    }

    @Override
    protected Object compute() {
        return computeDescriptor();
    }

    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        // Only a single-character input gets this extra XOR before decoding.
        if (chars.length == 1)
            chars[0] ^= 0x22;
        return chars;
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 34;
                    break;
            }
            // XOR with the same key restores the input, so the routine works in both directions.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String getEncodedString(int index) {
        // Only indexes 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
        return encodedStrings[index];
    }

}
