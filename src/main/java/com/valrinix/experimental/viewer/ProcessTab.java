/*
 * Creates process settings objects for the viewer model and builds the toggle-button panel for one
 * of them. execute asks for a ProcessType, checks any FeatureFlag that type needs, builds and
 * names the matching settings object and hands it with the selection model to
 * ModelUtils.updateItem. For panels, createItemPanel casts the ViewerItem to ProcessSettings,
 * createPanel(ProcessSettings) picks the overload for its runtime class, that overload gets an
 * editor component from a factory, and the private createPanel wraps it, with an optional help
 * action, into a ModelToggleButton. Names, dialog texts and messages come from the static labels
 * array.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.process.AngleMuteProcess;
import com.valrinix.experimental.viewer.model.process.BodyDetectionProcess;
import com.valrinix.experimental.viewer.model.process.DipsProcess;
import com.valrinix.experimental.viewer.model.process.FlattenerProcess;
import com.valrinix.experimental.viewer.model.process.InterceptGradientProduct;
import com.valrinix.experimental.viewer.model.process.MuteGatherProcess;
import com.valrinix.experimental.viewer.model.process.PhaseRotateModel;
import com.valrinix.experimental.viewer.model.process.PickMultipleHorizonsProcess;
import com.valrinix.experimental.viewer.model.process.ProcessSettings;
import com.valrinix.experimental.viewer.model.process.ProcessType;
import com.valrinix.experimental.viewer.model.process.SofProduct;
import com.valrinix.experimental.viewer.model.process.StackGatherProcess;
import com.valrinix.experimental.viewer.model.process.StackRotationSettings;
import com.valrinix.experimental.viewer.model.process.TimeFrequencyDenoiseParams;
import com.valrinix.experimental.viewer.model.process.TraceMuteProcessModel;
import com.valrinix.experimental.viewer.model.process.VelocityConversionProcess;
import com.valrinix.experimental.viewer.model.process.VolumeFunctionHolder;
import com.valrinix.experimental.viewer.model.process.VolumeMathsProcess;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.NotImplementedException;

public class ProcessTab extends AbstractItemPanel {

    private static String[] labels =
            {
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars("")),
                    xorDecode(toObfuscatedChars(""))
            };

    public ProcessTab(final SeismicViewerModel model) {
        // labels[25] goes to AbstractItemPanel together with the model and its getModelState();
        // execute and the createPanel overloads later read the inherited model field, not this
        // parameter.
        super(labels[25], model, model.getModelState());
        configure(false);
    }

    @Override
    public void execute() {
        int instanceCount = AbstractDerivedValues.instanceCount;
        // The dialog is shown over getParentComponent() with labels[15] and labels[12] as its
        // texts and ProcessType.valuesForComboBox() as its choices; the cast assumes the result is
        // one of those values or null.
        ProcessType processtype = (ProcessType) OptionDialog.showArray(getParentComponent(), labels[15], labels[12], ProcessType.valuesForComboBox());
        // A null result means no type was picked, so nothing is created and no item is updated.
        if (processtype == null)
            return;
        // Each branch below follows one pattern: an optional feature check, construction of the
        // settings object, setName from labels, then ModelUtils.updateItem with the tab's
        // selection model. Flattener, VolumeMaths and PhaseRotate have no feature check.
        if (processtype == ProcessType.Flattener) {
            FlattenerProcess flattenerprocess = new FlattenerProcess(model);
            flattenerprocess.setName(labels[4]);
            ModelUtils.updateItem(flattenerprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.VolumeMaths) {
            VolumeMathsProcess volumemathsprocess = new VolumeMathsProcess(model);
            volumemathsprocess.setName(labels[1]);
            ModelUtils.updateItem(volumemathsprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.PhaseRotate) {
            // PhaseRotateModel, TraceMuteProcessModel, InterceptGradientProduct,
            // StackGatherProcess and MuteGatherProcess are built without the model; every other
            // type takes the model in its constructor, except AngleMuteProcess, which takes only
            // model.volumeState.
            PhaseRotateModel phaserotatemodel = new PhaseRotateModel();
            phaserotatemodel.setName(labels[16]);
            ModelUtils.updateItem(phaserotatemodel, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.Dips) {
            // The feature check runs before the process object exists, so whatever requireFeature
            // does when the flag is off happens before anything is created or handed to
            // updateItem. STACK_ATTR also gates Edges, SOF and Coherency.
            model.requireFeature(FeatureFlag.STACK_ATTR, labels[18]);
            DipsProcess dipsprocess = new DipsProcess(model);
            dipsprocess.setName(labels[18]);
            ModelUtils.updateItem(dipsprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.Edges) {
            model.requireFeature(FeatureFlag.STACK_ATTR, labels[2]);
            // The Edges type is backed by VolumeFunctionHolder, whose editor comes from
            // DetailsPanel in the createPanel overloads.
            VolumeFunctionHolder volumefunctionholder = new VolumeFunctionHolder(model);
            volumefunctionholder.setName(labels[2]);
            ModelUtils.updateItem(volumefunctionholder, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.SOF) {
            model.requireFeature(FeatureFlag.STACK_ATTR, labels[17]);
            SofProduct sofproduct = new SofProduct(model);
            sofproduct.setName(labels[22]);
            ModelUtils.updateItem(sofproduct, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.Coherency) {
            model.requireFeature(FeatureFlag.STACK_ATTR, labels[20]);
            CoherencyProcess coherencyprocess = new CoherencyProcess(model);
            coherencyprocess.setName(labels[19]);
            ModelUtils.updateItem(coherencyprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.VelocityConversion) {
            // VELOCITY_1 is checked only for VelocityConversion.
            model.requireFeature(FeatureFlag.VELOCITY_1, labels[10]);
            VelocityConversionProcess velocityconversionprocess = new VelocityConversionProcess(model);
            velocityconversionprocess.setName(labels[10]);
            ModelUtils.updateItem(velocityconversionprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.BodyDetection) {
            // VOLVIZ gates both BodyDetection and TraceMute.
            model.requireFeature(FeatureFlag.VOLVIZ, labels[14]);
            BodyDetectionProcess bodydetectionprocess = new BodyDetectionProcess(model);
            bodydetectionprocess.setName(labels[14]);
            ModelUtils.updateItem(bodydetectionprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.TraceMute) {
            model.requireFeature(FeatureFlag.VOLVIZ, labels[6]);
            TraceMuteProcessModel tracemuteprocessmodel = new TraceMuteProcessModel();
            tracemuteprocessmodel.setName(labels[6]);
            ModelUtils.updateItem(tracemuteprocessmodel, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.InterceptGradient) {
            // IMG_GATHER_ATTR gates InterceptGradient and StackRotationAVA; the next three types
            // use STACKING instead.
            model.requireFeature(FeatureFlag.IMG_GATHER_ATTR, labels[3]);
            InterceptGradientProduct interceptgradientproduct = new InterceptGradientProduct();
            interceptgradientproduct.setName(labels[3]);
            ModelUtils.updateItem(interceptgradientproduct, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.StackRotationAVA) {
            model.requireFeature(FeatureFlag.IMG_GATHER_ATTR, labels[8]);
            StackRotationSettings stackrotationsettings = new StackRotationSettings(model);
            stackrotationsettings.setName(labels[8]);
            ModelUtils.updateItem(stackrotationsettings, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.Stack) {
            model.requireFeature(FeatureFlag.STACKING, labels[7]);
            StackGatherProcess stackgatherprocess = new StackGatherProcess();
            stackgatherprocess.setName(labels[9]);
            ModelUtils.updateItem(stackgatherprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.AngleMute) {
            model.requireFeature(FeatureFlag.STACKING, labels[13]);
            // AngleMuteProcess is built from model.volumeState rather than the whole model.
            AngleMuteProcess anglemuteprocess = new AngleMuteProcess(model.volumeState);
            anglemuteprocess.setName(labels[13]);
            ModelUtils.updateItem(anglemuteprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.MuteGathers) {
            model.requireFeature(FeatureFlag.STACKING, labels[5]);
            MuteGatherProcess mutegatherprocess = new MuteGatherProcess();
            mutegatherprocess.setName(labels[24]);
            ModelUtils.updateItem(mutegatherprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.TimeFrequencyDenoise) {
            // IMG_GATHER_PRO here and SEQ_STRAT below each gate a single type.
            model.requireFeature(FeatureFlag.IMG_GATHER_PRO, labels[21]);
            TimeFrequencyDenoiseParams timefrequencydenoiseparams = new TimeFrequencyDenoiseParams(model);
            timefrequencydenoiseparams.setName(labels[21]);
            ModelUtils.updateItem(timefrequencydenoiseparams, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        if (processtype == ProcessType.PickMultipleHorizons) {
            model.requireFeature(FeatureFlag.SEQ_STRAT, labels[11]);
            PickMultipleHorizonsProcess pickmultiplehorizonsprocess = new PickMultipleHorizonsProcess(model);
            pickmultiplehorizonsprocess.setName(labels[11]);
            ModelUtils.updateItem(pickmultiplehorizonsprocess, getSelectionModel());
            if (instanceCount == 0)
                return;
        }
        // The message joins labels[23] with the chosen type's string form. A new ProcessType needs
        // both a branch above and a case in createPanel(ProcessSettings); without a branch here,
        // picking it always ends in this exception.
        throw new NotImplementedException((new StringBuilder()).append(labels[23]).append(processtype).toString());
    }

    /**
     * Wraps an editor component into a ModelToggleButton tied to the selection model and the
     * settings object. When getLabel() is null the action list stays empty and the button gets a
     * zero-length Action array; otherwise it holds one help action, built with the HELP icon, the
     * text labels[0] followed by getSettings(), and a HelpActionListener given this tab and the
     * label.
     */
    private ModelToggleButton createPanel(ProcessSettings processsettings, JComponent jcomponent) {
        List list = new ArrayList();
        String s = processsettings.getLabel();
        if (s != null) {
            HelpActionListener helpactionlistener = new HelpActionListener(this, s);
            list.add(ToolAction.createAction("", IconType.HELP.getImageIcon(), (new StringBuilder()).append(labels[0]).append(processsettings.getSettings()).toString(), helpactionlistener));
        }
        // BorderLayout places a component added without constraints in the center, so the editor
        // fills the panel.
        JPanel jpanel = new JPanel(new BorderLayout());
        jpanel.add(jcomponent);
        // The list is raw, so toArray is typed to return Object[] and needs the cast; the array it
        // actually returns is an Action[] of the list's size, so the cast succeeds.
        ModelToggleButton modeltogglebutton = new ModelToggleButton(jpanel, getSelectionModel(), processsettings, (Action[]) list.toArray(new Action[0]));
        return modeltogglebutton;
    }

    /**
     * Tests the runtime class in a fixed order and takes the first match. Each cast changes the
     * argument's static type, so overload resolution picks the matching one-argument createPanel
     * at compile time; without the casts this method would call itself until StackOverflowError.
     * Any other class, and null (instanceof is false for null), ends in IllegalArgumentException
     * whose message is labels[26] followed by the object's string form, the text null for a null
     * argument.
     */
    protected ModelToggleButton createPanel(ProcessSettings processsettings) {
        if (processsettings instanceof FlattenerProcess)
            return createPanel((FlattenerProcess) processsettings);
        if (processsettings instanceof StackGatherProcess)
            return createPanel((StackGatherProcess) processsettings);
        if (processsettings instanceof InterceptGradientProduct)
            return createPanel((InterceptGradientProduct) processsettings);
        if (processsettings instanceof BodyDetectionProcess)
            return createPanel((BodyDetectionProcess) processsettings);
        if (processsettings instanceof AngleMuteProcess)
            return createPanel((AngleMuteProcess) processsettings);
        if (processsettings instanceof MuteGatherProcess)
            return createPanel((MuteGatherProcess) processsettings);
        if (processsettings instanceof TraceMuteProcessModel)
            return createPanel((TraceMuteProcessModel) processsettings);
        if (processsettings instanceof VolumeMathsProcess)
            return createPanel((VolumeMathsProcess) processsettings);
        if (processsettings instanceof DipsProcess)
            return createPanel((DipsProcess) processsettings);
        if (processsettings instanceof VolumeFunctionHolder)
            return createPanel((VolumeFunctionHolder) processsettings);
        if (processsettings instanceof SofProduct)
            return createPanel((SofProduct) processsettings);
        if (processsettings instanceof StackRotationSettings)
            return createPanel((StackRotationSettings) processsettings);
        if (processsettings instanceof PhaseRotateModel)
            return createPanel((PhaseRotateModel) processsettings);
        if (processsettings instanceof PickMultipleHorizonsProcess)
            return createPanel((PickMultipleHorizonsProcess) processsettings);
        if (processsettings instanceof VelocityConversionProcess)
            return createPanel((VelocityConversionProcess) processsettings);
        if (processsettings instanceof CoherencyProcess)
            return createPanel((CoherencyProcess) processsettings);
        if (processsettings instanceof TimeFrequencyDenoiseParams)
            return createPanel((TimeFrequencyDenoiseParams) processsettings);
        else
            throw new IllegalArgumentException((new StringBuilder()).append(labels[26]).append(processsettings).toString());
    }

    /**
     * Each one-argument overload from here on pairs one settings class with one editor factory,
     * calls that factory with the settings and the inherited model, and passes the settings and
     * the component to the private two-argument createPanel. They are protected, so a subclass can
     * override one of them to supply a different editor for that class while the dispatch above
     * stays the same.
     */
    protected ModelToggleButton createPanel(final FlattenerProcess flattenerprocess) {
        return createPanel(flattenerprocess, ProcessEditorPanel.create(flattenerprocess, model));
    }

    protected ModelToggleButton createPanel(final StackGatherProcess stackgatherprocess) {
        return createPanel(stackgatherprocess, StackGatherPanelFactory.create(stackgatherprocess, model));
    }

    protected ModelToggleButton createPanel(final InterceptGradientProduct interceptgradientproduct) {
        return createPanel(interceptgradientproduct, InterceptGradientProductPanel.createPanel(interceptgradientproduct, model));
    }

    protected ModelToggleButton createPanel(final BodyDetectionProcess bodydetectionprocess) {
        return createPanel(bodydetectionprocess, BodyDetectionPanel.create(bodydetectionprocess, model));
    }

    protected ModelToggleButton createPanel(final AngleMuteProcess anglemuteprocess) {
        return createPanel(anglemuteprocess, ProcessFormPanel5.create(anglemuteprocess, model));
    }

    protected ModelToggleButton createPanel(final MuteGatherProcess mutegatherprocess) {
        return createPanel(mutegatherprocess, SimplePanelFactory.create(mutegatherprocess, model));
    }

    protected ModelToggleButton createPanel(final TraceMuteProcessModel tracemuteprocessmodel) {
        return createPanel(tracemuteprocessmodel, FormPanelBuilder.create(tracemuteprocessmodel, model));
    }

    protected ModelToggleButton createPanel(final VolumeMathsProcess volumemathsprocess) {
        return createPanel(volumemathsprocess, ProcessFormPanel4.create(volumemathsprocess, model));
    }

    protected ModelToggleButton createPanel(final DipsProcess dipsprocess) {
        return createPanel(dipsprocess, ProcessFormPanel.create(dipsprocess, model));
    }

    protected ModelToggleButton createPanel(final VolumeFunctionHolder volumefunctionholder) {
        return createPanel(volumefunctionholder, DetailsPanel.createPanel(volumefunctionholder, model));
    }

    protected ModelToggleButton createPanel(final SofProduct sofproduct) {
        return createPanel(sofproduct, PropertyFormPanel.create(sofproduct, model));
    }

    protected ModelToggleButton createPanel(final StackRotationSettings stackrotationsettings) {
        return createPanel(stackrotationsettings, ProcessParameterPanel.createPanel(stackrotationsettings, model));
    }

    protected ModelToggleButton createPanel(final PhaseRotateModel phaserotatemodel) {
        return createPanel(phaserotatemodel, ProcessFormPanel2.create(phaserotatemodel, model));
    }

    protected ModelToggleButton createPanel(final PickMultipleHorizonsProcess pickmultiplehorizonsprocess) {
        return createPanel(pickmultiplehorizonsprocess, ProcessFormPanel3.create(pickmultiplehorizonsprocess, model));
    }

    protected ModelToggleButton createPanel(final VelocityConversionProcess velocityconversionprocess) {
        return createPanel(velocityconversionprocess, ProcessParametersPanel.createPanel(velocityconversionprocess, model));
    }

    protected ModelToggleButton createPanel(final CoherencyProcess coherencyprocess) {
        return createPanel(coherencyprocess, ParameterFormPanel3.createPanel(coherencyprocess, model));
    }

    protected ModelToggleButton createPanel(final TimeFrequencyDenoiseParams timefrequencydenoiseparams) {
        return createPanel(timefrequencydenoiseparams, ProcessPropertiesPanel.createPanel(timefrequencydenoiseparams, model));
    }

    /**
     * Implements the AbstractItemPanel hook by handing the item to the type dispatch; the cast
     * throws ClassCastException for any ViewerItem that is not a ProcessSettings, so items given
     * to this tab must be process settings.
     */
    @Override
    protected ModelToggleButton createItemPanel(ViewerItem vieweritem) {
        return createPanel((ProcessSettings) vieweritem);
    }

    /**
     * Returns the literal's characters in a fresh array from toCharArray, and for a one-character
     * literal XORs that character with 112; any other length comes back unchanged. xorDecode
     * overwrites this array in place.
     */
    private static char[] toObfuscatedChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length ==  1)
            ac[0] = (char) (ac[0] ^ 112);
        return ac;
    }

    private static String xorDecode(char ac[]) {
        for (int i = 0; i < ac.length; i++) {
            char c1 = ac[i];
            byte byte0;
            switch (i % 5) {
                case 0:
                    byte0 = 27;
                    break;

                case 1:
                    byte0 = 58;
                    break;

                case 2:
                    byte0 = 9;
                    break;

                case 3:
                    byte0 = 2;
                    break;

                default:
                    byte0 = 112;
                    break;
            }
            // c1 and byte0 widen to int for the XOR and the cast keeps the low 16 bits; every key
            // fits in 7 bits, so only the low 7 bits of a character can change.
            ac[i] = (char) (c1 ^ byte0);
        }

        // intern() returns the pooled instance for the text, so labels with equal text are the
        // same String object.
        return (new String(ac)).intern();
    }
}
