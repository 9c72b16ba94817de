/*
 * Serializes a viewer model's process list as nested named sections, using the inherited writer
 * helpers. visitModel opens one outer section and hands each process to visitProcess, which opens
 * a section named after the process, writes its id and settings name, then picks a writer by
 * runtime type. Most writers emit a process's bindings in a fixed order, while the flattener,
 * volume-maths and stack-rotation writers open further sub-sections. Each openSection is paired
 * with closeSection in a finally block, so nesting stays balanced even if a write throws.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.VolumeProductEntry;
import com.valrinix.experimental.viewer.CoherencyProcess;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.AngleMuteProcess;
import com.valrinix.experimental.viewer.model.process.BodyDetectionProcess;
import com.valrinix.experimental.viewer.model.process.DipsProcess;
import com.valrinix.experimental.viewer.model.process.FlattenerProcess;
import com.valrinix.experimental.viewer.model.process.InterceptGradientProduct;
import com.valrinix.experimental.viewer.model.process.MuteGatherProcess;
import com.valrinix.experimental.viewer.model.process.PhaseRotateModel;
import com.valrinix.experimental.viewer.model.process.PickMultipleHorizonsProcess;
import com.valrinix.experimental.viewer.model.process.ProcessSettings;
import com.valrinix.experimental.viewer.model.process.ProductSelection;
import com.valrinix.experimental.viewer.model.process.SeismicDisplayConfig;
import com.valrinix.experimental.viewer.model.process.SofProduct;
import com.valrinix.experimental.viewer.model.process.StackGatherProcess;
import com.valrinix.experimental.viewer.model.process.StackRotationSettings;
import com.valrinix.experimental.viewer.model.process.TimeFrequencyDenoiseParams;
import com.valrinix.experimental.viewer.model.process.TraceMuteProcessModel;
import com.valrinix.experimental.viewer.model.process.VelocityConversionProcess;
import com.valrinix.experimental.viewer.model.process.ViewerProcessBase;
import com.valrinix.experimental.viewer.model.process.VolumeFunctionHolder;
import com.valrinix.experimental.viewer.model.process.VolumeMathsProcess;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ValueWrapper;

import java.util.List;

/**
 * Writes the processes of a viewer model through the serializer.
 */
public class ProcessTreeVisitor extends ModelSerializer {
        /**
         * Section names, attribute keys and pieces of the unmatched-type warning, looked up by
         * fixed index. Each entry is built once at class load by passing a literal through
         * toXorChars and then decryptToString.
         */
        private static String[] messages;

        static {
                messages = new String[]{
                    decryptToString(toXorChars("")), decryptToString(toXorChars("")),
                    decryptToString(toXorChars("")), decryptToString(toXorChars("")),
                    decryptToString(toXorChars("")), decryptToString(toXorChars("")),
                    decryptToString(toXorChars("")), decryptToString(toXorChars("")),
                    decryptToString(toXorChars("")), decryptToString(toXorChars(""))
                };
        }

    public ProcessTreeVisitor(AbstractWriter writer) {
        super(writer);
    }

    /**
     * Reads loopGuard once. While it is zero every process is visited; otherwise the loop stops
     * after the first one. Elements are cast to ProcessSettings, so any other element type raises
     * ClassCastException.
     */
    public void visitModel(SeismicViewerModel model) {
        int depth = ProjectLoader2.loopGuard;
        openSection(messages[1]);
        try {
            for (Object process : model.getProcesses()) {
                visitProcess((ProcessSettings) process, model);
                if (depth != 0) break;
            }
        } finally {
            closeSection();
        }
    }

    /**
     * The id and settings name are written for every process, before any type test.
     */
    private void visitProcess(ProcessSettings process, SeismicViewerModel model) {
        int depth = ProjectLoader2.loopGuard;
        openSection(process.getName());
        try {
            writeValueAttribute(messages[4], (ValueWrapper) process.getIdProperty());
            writePair(messages[5], process.getSettings().name());

            // Types are tested in this fixed order. With loopGuard zero, the first matching type's
            // writer runs and the method returns, so a process matching two types is written only
            // by the earlier one. With loopGuard non-zero, matching carries on through later types
            // and ends at the warning below.
            if (process instanceof FlattenerProcess) {
                visitDubProcess((FlattenerProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof TraceMuteProcessModel) {
                visitDdcProcess((TraceMuteProcessModel) process, model);
                if (depth == 0) return;
            }
            if (process instanceof MuteGatherProcess) {
                visitDxbProcess((MuteGatherProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof StackGatherProcess) {
                visitDybProcess((StackGatherProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof BodyDetectionProcess) {
                visitBodyDetectionProcess((BodyDetectionProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof AngleMuteProcess) {
                visitAngleMuteProcess((AngleMuteProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof InterceptGradientProduct) {
                visitInterceptGradientProduct((InterceptGradientProduct) process, model);
                if (depth == 0) return;
            }
            if (process instanceof VolumeMathsProcess) {
                visitDfcProcess((VolumeMathsProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof DipsProcess) {
                visitDipsProcess((DipsProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof VolumeFunctionHolder) {
                visitVolumeFunctionHolder((VolumeFunctionHolder) process, model);
                if (depth == 0) return;
            }
            if (process instanceof SofProduct) {
                visitSofProduct((SofProduct) process, model);
                if (depth == 0) return;
            }
            if (process instanceof StackRotationSettings) {
                visitDacProcess((StackRotationSettings) process, model);
                if (depth == 0) return;
            }
            if (process instanceof PhaseRotateModel) {
                visitPhaseRotateModel((PhaseRotateModel) process, model);
                if (depth == 0) return;
            }
            if (process instanceof PickMultipleHorizonsProcess) {
                visitPickMultipleHorizonsProcess((PickMultipleHorizonsProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof VelocityConversionProcess) {
                visitVelocityConversionProcess((VelocityConversionProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof CoherencyProcess) {
                visitCoherencyProcess((CoherencyProcess) process, model);
                if (depth == 0) return;
            }
            if (process instanceof TimeFrequencyDenoiseParams) {
                visitTimeFrequencyDenoiseParams((TimeFrequencyDenoiseParams) process, model);
                if (depth == 0) return;
            }

            // Reached when no type matched or loopGuard is non-zero. The process section is
            // already open and holds the id and settings name, and the finally below closes it.
            System.err.println(messages[8] + process.getName() + messages[7] + process.getSettings().name() + messages[6]);
        } finally {
            closeSection();
        }
    }

    /**
     * Writes the flattener holder's items as a list of display sections through visitProcessList.
     */
    private void visitDubProcess(FlattenerProcess flattener, SeismicViewerModel model) {
        visitProcessList(flattener.holder.getItems(), model);
    }

    /**
     * Writes the three mute values, then the enabled flag; a reader must consume them in this
     * order.
     */
    private void visitDdcProcess(TraceMuteProcessModel process, SeismicViewerModel model) {
        writeValue(process.muteStart);
        writeValue(process.muteEnd);
        writeValue(process.muteOffset);
        writeFlag((ValueWrapper) process.muteEnabled);
    }

    /**
     * Stack-gather, mute-gather and intercept-gradient processes share the ViewerProcessBase
     * layout, so all three delegate to one writer.
     */
    private void visitDybProcess(StackGatherProcess process, SeismicViewerModel model) {
        visitViewerProcessBase(process);
    }

    private void visitDxbProcess(MuteGatherProcess process, SeismicViewerModel model) {
        visitViewerProcessBase(process);
    }

    private void visitInterceptGradientProduct(InterceptGradientProduct process, SeismicViewerModel model) {
        visitViewerProcessBase(process);
    }

    /**
     * Writes typeKey, sizeKey and nameKey in that order with no section of their own, so they land
     * inside the process section opened by visitProcess.
     */
    private void visitViewerProcessBase(ViewerProcessBase process) {
        writeValue(process.typeKey);
        writeValue(process.sizeKey);
        writeValue(process.nameKey);
    }

    /**
     * Order is fixed: the two state values, threshold and gain limit as text, the two enum
     * bindings, then the progress range.
     */
    private void visitBodyDetectionProcess(BodyDetectionProcess process, SeismicViewerModel model) {
        writeValue(process.baseState);
        writeValue(process.sourceState);
        writeBindingToString((ValueWrapper) process.threshold);
        writeBindingToString((ValueWrapper) process.gainLimit);
        writeEnumBinding(process.polarity);
        writeEnumBinding(process.surfaceType);
        writeRange(process.progress);
    }

    /**
     * Mixes plain values, one enum binding, text bindings and a range; the order below is the
     * written layout.
     */
    private void visitAngleMuteProcess(AngleMuteProcess process, SeismicViewerModel model) {
        writeValue(process.volumeOption);
        writeEnumBinding(process.angleOption);
        writeBindingToString((ValueWrapper) process.modeOption);
        writeBindingToString((ValueWrapper) process.muteDistanceOption);
        writeRange(process.muteRange);
        writeBindingToString((ValueWrapper) process.muteWindow);
    }

    /**
     * Writes the title. Only when the settings list is non-empty does it add a sub-section of
     * name-to-product pairs; an empty list leaves no sub-section at all.
     */
    private void visitDfcProcess(VolumeMathsProcess process, SeismicViewerModel model) {
        int depth = ProjectLoader2.loopGuard;
        writeText(process.titleProperty);
        if (process.settingsProperty.isEmpty())
            return;

        openSection(messages[2]);
        try {
            // Each ProductSelection becomes one pair keyed by its name, with the product's name as
            // the value. A selection missing either part is skipped, so selections (A, vol1) and
            // (null, vol2) write only A=vol1.
            for (ProductSelection sel : (List<ProductSelection>) process.settingsProperty.getValue()) {
                VolumeProduct product = (VolumeProduct) sel.productRef.getValue();
                String param = (String) sel.nameRef.getValue();
                if (param != null && product != null) {
                    writePair(param, product.getName());
                }
                // A non-zero loopGuard ends the sub-section after the first selection.
                if (depth != 0) {
                    break;
                }
            }
        } finally {
            closeSection();
        }
    }

    /**
     * Eleven numeric settings are written as text in this order, with the state value first and
     * the enabled flag last.
     */
    private void visitDipsProcess(DipsProcess process, SeismicViewerModel model) {
        writeValue(process.state);
        writeBindingToString((ValueWrapper) process.maxDistance);
        writeBindingToString((ValueWrapper) process.minDistance);
        writeBindingToString((ValueWrapper) process.maxDip);
        writeBindingToString((ValueWrapper) process.smoothing);
        writeBindingToString((ValueWrapper) process.inlineWindow);
        writeBindingToString((ValueWrapper) process.weight);
        writeBindingToString((ValueWrapper) process.passes);
        writeBindingToString((ValueWrapper) process.iterations);
        writeBindingToString((ValueWrapper) process.startDip);
        writeBindingToString((ValueWrapper) process.endDip);
        writeBindingToString((ValueWrapper) process.traceWindow);
        writeFlag((ValueWrapper) process.enabled);
    }

    /**
     * Writes the label value, then window size and search range as text, then the stack mode enum.
     */
    private void visitCoherencyProcess(CoherencyProcess process, SeismicViewerModel model) {
        writeValue(process.label);
        writeBindingToString((ValueWrapper) process.windowSize);
        writeBindingToString((ValueWrapper) process.searchRange);
        writeEnumBinding(process.stackMode);
    }

    private void visitVolumeFunctionHolder(VolumeFunctionHolder process, SeismicViewerModel model) {
        writeValue(process.name);
    }

    /**
     * Two plain inputs, followed by the left and right inputs as text.
     */
    private void visitSofProduct(SofProduct product, SeismicViewerModel model) {
        writeValue(product.valueInput);
        writeValue(product.rangeInput);
        writeBindingToString((ValueWrapper) product.leftInput);
        writeBindingToString((ValueWrapper) product.rightInput);
    }

    /**
     * angleInput holds a list of VolumeProductEntry; a null or empty list writes nothing, not even
     * the enclosing section.
     */
    private void visitDacProcess(StackRotationSettings model, SeismicViewerModel seismicViewerModel) {
        int depth = ProjectLoader2.loopGuard;
        List<VolumeProductEntry> entries = (List<VolumeProductEntry>) model.angleInput.getValue();
        if (entries == null || entries.size() == 0) {
            return;
        }

        openSection(messages[3]);
        try {
            // Each entry with a product gets its own section named after that product, holding the
            // entry's index. Entries without a product write nothing, and a non-zero loopGuard
            // stops after the first entry.
            for (VolumeProductEntry entry : entries) {
                VolumeProduct product = (VolumeProduct) entry.productRef.getValue();
                if (product != null) {
                    openSection(product.getName());
                    try {
                        writeBindingToString((ValueWrapper) entry.index);
                    } finally {
                        closeSection();
                    }
                }
                if (depth != 0) break;
            }
        } finally {
            closeSection();
        }
    }


    /**
     * Writes the label value, then offset and frequency as text.
     */
    private void visitTimeFrequencyDenoiseParams(TimeFrequencyDenoiseParams process, SeismicViewerModel model) {
        writeValue(process.labelOption);
        writeBindingToString((ValueWrapper) process.offsetOption);
        writeBindingToString((ValueWrapper) process.frequencyOption);
    }

    /**
     * Writes the mode value, then the rotation angle as text.
     */
    private void visitPhaseRotateModel(PhaseRotateModel process, SeismicViewerModel model) {
        writeValue(process.modeParam);
        writeBindingToString((ValueWrapper) process.angleParam);
    }

    /**
     * Writes thirteen settings. Plain values carry the volume, the two horizons, area and shape;
     * polarity is an enum and the rest are text.
     */
    private void visitPickMultipleHorizonsProcess(PickMultipleHorizonsProcess process, SeismicViewerModel model) {
        writeValue(process.volumeOption);
        writeBindingToString((ValueWrapper) process.timeOption);
        writeValue(process.topHorizonOption);
        writeValue(process.bottomHorizonOption);
        writeValue(process.areaOption);
        writeValue(process.shapeOption);
        writeEnumBinding(process.polarityOption);
        writeBindingToString((ValueWrapper) process.windowOption);
        writeBindingToString((ValueWrapper) process.percentOption);
        writeBindingToString((ValueWrapper) process.thresholdOption);
        writeBindingToString((ValueWrapper) process.maxDistanceOption);
        writeBindingToString((ValueWrapper) process.minCountOption);
        writeBindingToString((ValueWrapper) process.sizeOption);
    }

    /**
     * Source and target data classes are enum bindings; units, type and default velocity are
     * written as text.
     */
    private void visitVelocityConversionProcess(VelocityConversionProcess process, SeismicViewerModel model) {
        writeValue(process.dataClassSetting);
        writeEnumBinding(process.sourceDataClass);
        writeEnumBinding(process.targetDataClass);
        writeBindingToString((ValueWrapper) process.velocityUnits);
        writeBindingToString((ValueWrapper) process.velocityType);
        writeBindingToString((ValueWrapper) process.defaultVelocity);
    }

    /**
     * Wraps the list in one section and gives each config its own nested section through
     * visitDgdProcess. An empty list still writes the outer section, and a non-zero loopGuard
     * stops after the first config.
     */
    private void visitProcessList(List<SeismicDisplayConfig> configs, SeismicViewerModel model) {
        int depth = ProjectLoader2.loopGuard;
        openSection(messages[0]);
        try {
            for (SeismicDisplayConfig config : configs) {
                visitDgdProcess(config, model);
                if (depth != 0) {
                    break;
                }
            }
        } finally {
            closeSection();
        }
    }

    /**
     * Each display config writes its model type, horizon and index inside a section with the same
     * fixed name, so configs are told apart only by position.
     */
    private void visitDgdProcess(SeismicDisplayConfig display, SeismicViewerModel model) {
        openSection(messages[9]);
        try {
            writeEnumBinding(display.modelType);
            writeValue(display.horizonProperty);
            writeBindingToString((ValueWrapper) display.indexProperty);
        } finally {
            closeSection();
        }
    }

    /**
     * Changes a single-character input by XOR with a fixed character; input of any other length is
     * returned unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ '\\');
        return chars;
    }

    /**
     * XORs each character in place with one of five key characters chosen by its index modulo 5,
     * then interns the result so equal strings share one instance.
     */
    private static String decryptToString(char[] chars) {
        int end = chars.length;
        for (int i = 0; end > i; i++) {
            int key = (i % 5);
            char k;
            switch (key) {
                case 0:
                    k = '\t';
                    break;
                case 1:
                    k = 'p';
                    break;
                case 2:
                    k = 'D';
                    break;
                case 3:
                    k = 't';
                    break;
                default:
                    k = '\\';
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
