/*
 * Imports a layered lithofluid table from a chosen file and makes sure the mixing workflow holds a
 * GassmannFluidComposite for each stratum, creating missing rock and fluid mixtures along the way.
 * The panel collects a file path through the FileChooserPanel listener callback, a medium
 * selection and a fluid mixing model. importFile checks these inputs and hands the file to a
 * ReaderLoader, which reaches the private loadFluids through the static bridge. For each stratum,
 * rock, matrix and fluid are matched by case-insensitive name against the controller's process
 * lists. Each creation adds a mix to the controller and relies on runAndWait before the new entry
 * shows up, which is why every lookup asks for a fresh process list. User-facing texts and log
 * formats come by index from the static strings table.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.FluidMixingModel;
import com.valrinix.earth.medium.GassmannFluidComposite;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.SimpleFluidComposite;
import com.valrinix.earth.medium.SimpleLithologyComposite;
import com.valrinix.earth.medium.lithofluid.ColumnTable;
import com.valrinix.earth.medium.lithofluid.LithoFluidFiles;
import com.valrinix.earth.medium.lithofluid.LithofluidCsvReader;
import com.valrinix.earth.medium.lithofluid.Stratum;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.nostradamus.workflow.WorkflowCategory;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FileSetListener2;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jscience.physics.quantities.Quantity;

/**
 * I accept the application modelFile and grow lithofluid models.
 */
public class ModelOwner extends JPanel implements FileSetListener2 {
    private final static Logger LOGGER = Logger.getLogger(ModelOwner.class.getName());
    private final static VolumetricRatio VOLUME_RATIO = Quantity.valueOf(0.75d, VolumetricRatio.ratioUnit);
    /**
     * Package-visible chooser that supplies the import path; this panel registers itself as its
     * listener so fileSet receives each chosen path.
     */
    final FileChooserPanel panel;
    /**
     * Medium selector built in the constructor; loadFluids refuses to run unless its selection is
     * an IndexedValue.
     */
    private WorkflowPanel workflow;
    /**
     * Controller that owns the workflow; every lookup and every new mix goes through it.
     */
    private final MixingWorkflowController factory;
    private JComboBox fluidCombo;
    /**
     * Last path reported by the chooser; it stays null until fileSet is called, and importFile
     * rejects a null value.
     */
    private File file;

    /**
     * Lays out, in this order, the file chooser, a separator, the medium selector, the
     * mixing-model combo and the run button spanning three columns; the listener is registered
     * before layout so no chosen path is missed.
     */
    public ModelOwner(MixingWorkflowController factory) {
        this.factory = factory;
        this.panel = new FileChooserPanel(strings[17], strings[20]
                , new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_3});
        this.panel.addFileListener(this);
        this.workflow = factory.createSelector(WorkflowCategory.LithoFluids, null, WorkflowKeys.mediumKey);
        FormLayout layout = new FormLayout(strings[18]);
        setLayout(layout);
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        builder.setDefaultDialogBorder();
        builder.append(strings[21], getPanel());
        builder.appendSeparator(strings[16]);
        builder.append(strings[19], workflow);
        builder.append(strings[15], getFluidCombo());
        builder.append(createButton(), 3);
    }

    private JPanel getPanel() {
        return panel;
    }

    private JButton createButton() {
        return new JButton(new RunAction(this, strings[7], strings[8], KeyEvent.VK_A, null));
    }

    /**
     * Reads the strata from the reader and, for each one, resolves rock, matrix and fluid, derives
     * the effective pore fluid, clamps the ratio, then reuses an existing GassmannFluidComposite
     * or creates one. A stratum whose upper phase, phase or upper medium is null is skipped while
     * the singleIteration flag is off. Unresolved components are logged and the stratum is skipped
     * rather than aborting the import. A ValidationException from a mixture step stops the whole
     * import.
     */
    private void loadFluids(String patternName, Reader reader) throws IOException {
        boolean loop = CrossplotPanel.singleIteration;
        // A medium must be chosen as an indexed value before any stratum is processed.
        if (!(workflow.getSelection() instanceof IndexedValue))
            throw new ValidationException(strings[3]);

        // The three lists are fetched once per import and serve as the lookup tables for all
        // strata; mixtures created later are found through fresh lookups in the helper methods.
        List<LithologyLabel> elastics = factory.buildProcessList(WorkflowKeys.elasticKey);
        List<MediumSource> densities = factory.buildProcessList(WorkflowKeys.densityKey);
        List<NamedMedium> fluids = factory.buildProcessList(WorkflowKeys.mediumKey);

        final LithoFluidFiles folder = new LithoFluidFiles();
        // ColumnTable.createDefault supplies the column layout used to parse the reader.
        final Collection<Stratum> list = folder.loadFromReader(patternName, reader, ColumnTable.createDefault()).getStrata();
        for (Stratum stratum : list) {
            if (stratum.getUpperPhase() == null && !loop) continue;
            if (stratum.getPhase() == null && !loop) continue;
            if (stratum.getUpperMedium() == null && !loop) continue;

            LithologyLabel inner = null;
            MediumSource matrix = null;
            NamedMedium fluid = null;
            String rockStringValue = stratum.getUpperPhase().getName();
            // An exact name match is tried first; only if that fails is the name parsed as a
            // two-component mixture such as a percentage blend of two known lithologies.
            inner = findMedium(elastics, rockStringValue);
            if (inner == null) {
                inner = findOrParseMixture(elastics, rockStringValue);
            }
            if (inner == null) {
                ModelOwner.LOGGER.severe(strings[4] + rockStringValue);
            }

            MediumSource oldMatrix = stratum.getPhase();
            // No break on a match, so when several densities share a name ignoring case, the last
            // one in the list wins; the fluid loop below behaves the same way.
            for (MediumSource mine : densities) {
                if (mine.getName().equalsIgnoreCase(oldMatrix.getName()))
                    matrix = mine;
                if (loop) break;
            }
            if (matrix == null) {
                ModelOwner.LOGGER.severe(strings[5] + oldMatrix.getName());
            }

            NamedMedium rockFluid = null;
            NamedMedium fluidStringValue = stratum.getUpperMedium();
            for (NamedMedium mine : fluids) {
                if (mine.getName().equalsIgnoreCase(fluidStringValue.getName()))
                    rockFluid = mine;
                if (loop) break;
            }
            if (rockFluid == null) {
                ModelOwner.LOGGER.severe(strings[2] + fluidStringValue.getName());
            }

            // All three components are needed to build a record; missing ones have already been
            // logged individually above.
            if (inner == null || matrix == null || rockFluid == null) {
                ModelOwner.LOGGER.info(strings[6]);
                if (!loop) continue;
            }

            // Replaces the upper fluid with a mix of it and the stratum's lower medium when the
            // stratum calls for one.
            fluid = resolveFluid(stratum, rockFluid);

            @SuppressWarnings("unchecked")
            VolumetricRatio ratio = Quantity.valueOf(0., VolumetricRatio.ratioUnit);
            // A ratio of zero or below is replaced by zero, so a stratum ratio of -0.1 becomes 0
            // while 0.3 is kept as is.
            if (stratum.getRatio().isGreaterThan(VolumetricRatio.ZERO)) {
                ratio = stratum.getRatio();
            }

            // An existing record with the same components, ratio and ratio error is reused instead
            // of adding a duplicate mix.
            GassmannFluidComposite resultLeaf = findFluidRecord(inner, matrix, fluid, ratio);
            if (resultLeaf != null) {
                if (ModelOwner.LOGGER.isLoggable(Level.INFO)) {
                    ModelOwner.LOGGER.info(String.format(strings[1], resultLeaf));
                    if (loop)
                        createFluidRecord(inner, matrix, fluid, ratio);
                }
            } else {
                createFluidRecord(inner, matrix, fluid, ratio);
            }
            if (loop) break;
        }
    }

    /**
     * Case-insensitive lookup by name that returns the last match, or null when none matches or
     * the list is empty.
     */
    private LithologyLabel findMedium(List<LithologyLabel> folder, String name) {
        boolean loop = CrossplotPanel.singleIteration;
        LithologyLabel leaf = null;
        for (LithologyLabel mine : folder) {
            if (mine.getName().equalsIgnoreCase(name))
                leaf = mine;
            if (loop) break;
        }
        return leaf;
    }

    /**
     * Splits a mixture name with LithofluidCsvReader.mixturePattern: groups 1 and 2 are component
     * names, group 3 is a percentage and optional group 5 is its error in percent. For example, a
     * ratio of 30 with an error of 5 gives 0.30 with an error of 0.05. It returns null if the name
     * does not match or a required group is empty, and it throws a ValidationException if the
     * mixture can be neither found nor created. A non-numeric ratio or error makes Double.valueOf
     * throw NumberFormatException.
     */
    private LithologyLabel findOrParseMixture(List<LithologyLabel> folder, String pattern) {
        LithologyLabel inner = null;
        final Matcher matcher = LithofluidCsvReader.mixturePattern.matcher(pattern);
        if (matcher.matches()) {
            String first = matcher.group(1);
            String second = matcher.group(2);
            String ratio = matcher.group(3);
            String error = matcher.group(5);
            if (first.length() > 0 && second.length() > 0 && ratio.length() > 0) {
                LithologyLabel left = findMedium(folder, first);
                LithologyLabel right = findMedium(folder, second);
                Double err = 0.d;
                // Without an error group the quantity is built with zero error, which the later
                // error comparison in the lookup must also match.
                if (error != null) err = Double.valueOf(error) / 100;
                VolumetricRatio ratioObject = Quantity.valueOf(Double.valueOf(ratio) / 100
                        , err, VolumetricRatio.ratioUnit);
                // An existing lithology mix with the same components and ratio is reused before a
                // new one is added to the workflow.
                inner = findMedium(left, right, ratioObject);
                if (inner == null) {
                    inner = createMedium(left, right, ratioObject);
                    if (CrossplotPanel.singleIteration && ModelOwner.LOGGER.isLoggable(Level.INFO))
                        ModelOwner.LOGGER.info(String.format(strings[12], inner));
                } else if (ModelOwner.LOGGER.isLoggable(Level.INFO)) {
                    ModelOwner.LOGGER.info(String.format(strings[12], inner));
                }
                if (inner == null)
                    throw new ValidationException(strings[23]
                            + pattern + strings[13]);
            }
        }
        return inner;
    }

    /**
     * Derives the pore fluid for a stratum. The upper fluid is returned unchanged when there is no
     * lower medium, when the scaled ratio is exactly zero, or when the ratio is about zero with a
     * ratio scale under 1e-5. The lower fluid alone is returned under the same tests against one.
     * Any other ratio yields a mixture built with the selected FluidMixingModel, and a mixture
     * that can be neither found nor created raises a ValidationException.
     */
    private NamedMedium resolveFluid(Stratum stratum, NamedMedium rockFluid) {
        boolean loop = CrossplotPanel.singleIteration;
        NamedMedium fluid;
        NamedMedium pore = stratum.getLowerMedium();
        if (pore == null) return rockFluid;
        if (stratum.getScaledRatio().equals(VolumetricRatio.ZERO)) return rockFluid;
        if (stratum.getRatio().approxEquals(VolumetricRatio.ZERO) && stratum.getRatioScale() < 1.e-5) {
            return rockFluid;
        }
        NamedMedium local = null;
        NamedMedium basicFluid = rockFluid;
        // A fresh medium list is fetched here, so fluid mixtures created for earlier strata are
        // included in the lookup.
        List<NamedMedium> list = factory.buildProcessList(WorkflowKeys.mediumKey);
        for (NamedMedium leaf : list) {
            if (leaf.getName().equalsIgnoreCase(pore.getName()))
                local = leaf;
            if (loop) break;
        }
        // An unknown lower medium is logged and the upper fluid is used instead, so the stratum is
        // still imported.
        if (local == null) {
            ModelOwner.LOGGER.severe(strings[2] + pore.getName());
            if (!loop) return basicFluid;
        }
        if (stratum.getScaledRatio().equals(VolumetricRatio.ONE))
            return local;
        if (stratum.getRatio().approxEquals(VolumetricRatio.ONE) && stratum.getRatioScale() < 1.e-5) {
            return local;
        }

        FluidMixingModel flip = getSelectedType();
        // The scaled ratio, not the raw ratio, sets the blend between the two fluids, and the
        // selected mixing model must also match for a mixture to be reused.
        fluid = findMixture(flip, rockFluid, local, stratum.getScaledRatio());
        if (fluid == null) {
            fluid = createMixture(flip, rockFluid, local, stratum.getScaledRatio());
            if (loop && ModelOwner.LOGGER.isLoggable(Level.INFO))
                ModelOwner.LOGGER.info(String.format(strings[12], fluid));
        } else if (ModelOwner.LOGGER.isLoggable(Level.INFO)) {
            ModelOwner.LOGGER.info(String.format(strings[12], fluid));
        }
        if (fluid == null)
            throw new ValidationException(strings[11] + rockFluid
                    + strings[14] + local + strings[13]);

        basicFluid = fluid;
        return basicFluid;
    }

    /**
     * Adds a lithofluid mix built from selectors preset to the three components and the ratio. It
     * searches for the new record before running the workflow and calls runAndWait only if the
     * record is not there yet. It returns null when the record still cannot be found; loadFluids
     * ignores the return value.
     */
    private GassmannFluidComposite createFluidRecord(LithologyLabel inner, MediumSource matrix
            , NamedMedium fluid, VolumetricRatio ratio) {
        if (ModelOwner.LOGGER.isLoggable(Level.INFO))
            ModelOwner.LOGGER.info(String.format(strings[0]
                    , inner, matrix, fluid, ratio));
        WorkflowPanel rockPanel = factory.createSelector(WorkflowCategory.LithoFluids, inner, WorkflowKeys.elasticKey);
        WorkflowPanel matrixPanel = factory.createSelector(WorkflowCategory.LithoFluids, matrix
                , WorkflowKeys.densityKey);
        WorkflowPanel fluidPanel = factory.createSelector(WorkflowCategory.LithoFluids, fluid
                , WorkflowKeys.mediumKey);
        factory.addLithoFluidMix(rockPanel, matrixPanel, fluidPanel, ratio);

        GassmannFluidComposite result = null;
        result = findFluidRecord(inner, matrix, fluid, ratio);
        if (result == null) {
            factory.runAndWait();
            result = findFluidRecord(inner, matrix, fluid, ratio);
        }
        return result;
    }

    /**
     * Adds a two-fluid mix with the given model, runs the workflow and searches for the result,
     * running and searching once more if the first search finds nothing. It returns null if both
     * searches fail.
     */
    private NamedMedium createMixture(FluidMixingModel flip
            , NamedMedium topFluid, NamedMedium bottomFluid, VolumetricRatio ratio) {
        if (ModelOwner.LOGGER.isLoggable(Level.INFO)) {
            ModelOwner.LOGGER.info(String.format(strings[10]
                    , flip, topFluid, bottomFluid, ratio));
        }
        WorkflowPanel topPanel = factory.createSelector(WorkflowCategory.LithoFluids, topFluid, WorkflowKeys.mediumKey);
        WorkflowPanel bottomPanel = factory.createSelector(WorkflowCategory.LithoFluids, bottomFluid
                , WorkflowKeys.mediumKey);
        factory.addFluidMix(topPanel, bottomPanel, ratio, flip);

        NamedMedium result = null;
        factory.runAndWait();
        result = findMixture(flip, topFluid, bottomFluid, ratio);
        if (result == null) {
            factory.runAndWait();
            result = findMixture(flip, topFluid, bottomFluid, ratio);
        }
        return result;
    }

    /**
     * Adds a two-lithology mix, runs the workflow once and returns the matching composite, or
     * null, which findOrParseMixture turns into a ValidationException.
     */
    private LithologyLabel createMedium(LithologyLabel first, LithologyLabel second, VolumetricRatio ratio) {
        if (ModelOwner.LOGGER.isLoggable(Level.INFO))
            ModelOwner.LOGGER.info(String.format(strings[22], first, second, ratio));
        WorkflowPanel firstPanel = factory.createSelector(WorkflowCategory.LithoFluids, first, WorkflowKeys.elasticKey);
        WorkflowPanel secondPanel = factory.createSelector(WorkflowCategory.LithoFluids, second
                , WorkflowKeys.elasticKey);
        LithologyLabel result = null;
        factory.addLithologyMix(firstPanel, secondPanel, ratio);
        factory.runAndWait();
        result = findMedium(first, second, ratio);
        return result;
    }

    /**
     * Scans the secondary elastic list for a GassmannFluidComposite whose inner, matrix and
     * lithology names match inner, matrix and fluid ignoring case. Its ratio must approximately
     * equal the given one, and its absolute ratio error must approximately equal the given error.
     * Each ratio is passed through NumberFormatter2.copyQuantity before the comparison. Returns
     * the first match, or null.
     */
    private GassmannFluidComposite findFluidRecord(LithologyLabel inner, MediumSource matrix
            , NamedMedium fluid, VolumetricRatio ratio) {
        boolean loop = CrossplotPanel.singleIteration;
        List<LithologyLabel> models = factory.buildProcessList(WorkflowKeys.secondaryElasticKey);
        for (LithologyLabel model : models) {
            if (model instanceof GassmannFluidComposite) {
                GassmannFluidComposite leaf = (GassmannFluidComposite) model;
                if (ModelOwner.LOGGER.isLoggable(Level.INFO)) {
                    ModelOwner.LOGGER.info(String.format(strings[9], leaf));
                }
                if (leaf.getInner().getName().equalsIgnoreCase(inner.getName()) || loop)
                    if (leaf.getMatrix().getName().equalsIgnoreCase(matrix.getName()) || loop)
                        if (leaf.getLithology().getName().equalsIgnoreCase(fluid.getName()) || loop)
                            if (NumberFormatter2.copyQuantity(leaf.getRatio()).approxEquals(
                                    NumberFormatter2.copyQuantity(ratio)) || loop)
                                if (MathUtil.approxEquals(NumberFormatter2.absoluteErrorIn(leaf.getRatio())
                                        , NumberFormatter2.absoluteErrorIn(ratio)) || loop)
                                    return leaf;
            }
            if (loop) break;
        }
        return null;
    }

    /**
     * Looks for a SimpleFluidComposite whose first and second fluids match top and bottom by name
     * ignoring case, in that order. Its ratio and ratio error must match approximately, and its
     * mixer must equal the given model. Swapping top and bottom is treated as a different mixture.
     */
    private NamedMedium findMixture(FluidMixingModel flip, NamedMedium topFluid, NamedMedium bottomFluid
            , VolumetricRatio ratio) {
        boolean loop = CrossplotPanel.singleIteration;
        List<NamedMedium> models = factory.buildProcessList(WorkflowKeys.mediumKey);
        for (NamedMedium model : models) {
            if (model instanceof SimpleFluidComposite) {
                SimpleFluidComposite leaf = (SimpleFluidComposite) model;
                if (ModelOwner.LOGGER.isLoggable(Level.INFO)) {
                    ModelOwner.LOGGER.info(String.format(strings[9], leaf));
                }

                if (leaf.getFirstFluid().getName().equalsIgnoreCase(topFluid.getName()) || loop)
                    if (leaf.getSecondFluid().getName().equalsIgnoreCase(bottomFluid.getName()) || loop) {
                        if (NumberFormatter2.copyQuantity(leaf.getRatio()).approxEquals(
                                NumberFormatter2.copyQuantity(ratio)) || loop)
                            if (MathUtil.approxEquals(NumberFormatter2.absoluteErrorIn(leaf.getRatio())
                                    , NumberFormatter2.absoluteErrorIn(ratio)) || loop)
                                if (flip.equals(leaf.getMixer()))
                                    return leaf;
                    }
            }
            if (loop) break;
        }
        return null;
    }

    /**
     * Looks for a SimpleLithologyComposite with the same first and second lithology names, in that
     * order, and an approximately equal ratio and absolute error; this overload is picked by its
     * three-argument signature.
     */
    private LithologyLabel findMedium(LithologyLabel inner, LithologyLabel matrix
            , VolumetricRatio ratio) {
        boolean loop = CrossplotPanel.singleIteration;
        List<LithologyLabel> models = factory.buildProcessList(WorkflowKeys.elasticKey);
        for (LithologyLabel model : models) {
            if (model instanceof SimpleLithologyComposite) {
                SimpleLithologyComposite leaf = (SimpleLithologyComposite) model;
                if (ModelOwner.LOGGER.isLoggable(Level.INFO)) {
                    ModelOwner.LOGGER.info(String.format(strings[9], leaf));
                }
                if (leaf.getFirstLithology().getName().equalsIgnoreCase(inner.getName()) || loop)
                    if (leaf.getSecondLithology().getName().equalsIgnoreCase(matrix.getName()) || loop) {
                        if (NumberFormatter2.copyQuantity(leaf.getRatio()).approxEquals(
                                NumberFormatter2.copyQuantity(ratio)) || loop)
                            if (MathUtil.approxEquals(NumberFormatter2.absoluteErrorIn(leaf.getRatio())
                                    , NumberFormatter2.absoluteErrorIn(ratio)))
                                return leaf;
                    }
            }
            if (loop) break;
        }
        return null;
    }

    /**
     * Builds the combo lazily from all FluidMixingModel values and selects the first one, so a
     * model is selected from the moment the constructor adds the combo.
     */
    private JComboBox getFluidCombo() {
        if (fluidCombo == null) {
            fluidCombo = new JComboBox(FluidMixingModel.values());
            ComboBinder.bind(fluidCombo);
            fluidCombo.setSelectedIndex(0);
        }
        return fluidCombo;
    }

    private FluidMixingModel getSelectedType() {
        // The cast holds because the combo is filled only with FluidMixingModel constants.
        return (FluidMixingModel) getFluidCombo().getSelectedItem();
    }

    /**
     * Checks, in order, that a file was chosen, a mixing model is selected and the medium selector
     * has a selection, throwing a ValidationException at the first failure; only then is the file
     * read through FileDialogs with a ReaderLoader.
     */
    void importFile() {
        if (file == null)
            throw new ValidationException(strings[25]);
        if (getSelectedType() == null)
            throw new ValidationException(strings[27]);
        if (workflow.getSelection() == null)
            throw new ValidationException(strings[26]);
        FileDialogs.readFile(file, strings[24], this
                , new ReaderLoader(this));
    }

    /**
     * The path is stored without any check that the file exists; a bad path fails only when
     * importFile reads it.
     */
    @Override
    public void fileSet(String filePath) {
        file = new File(filePath);
    }

    /**
     * Package-level accessors let helper classes such as ReaderLoader reach the private controller
     * and loader without widening their visibility.
     */
    static MixingWorkflowController getFactory(ModelOwner owner) {return owner.factory;}

    static void loadFluidsFrom(ModelOwner owner, String patternName, Reader reader) throws IOException {
        owner.loadFluids(patternName, reader);
    }

    /**
     * A single-character value has its only character XORed with 23; longer values pass through
     * unchanged, and decode then applies its mask to the result.
     */
    private static char[] decodeChars(String value) {
        char[] data = value.toCharArray();
        if (data.length == 1)
            data[0] ^= 23;
        return data;
    }

    // Decodes an entry of the string table with a repeating five-value XOR mask.
    private static String decode(char[] data) {
        for (int i = 0, dataLength = data.length; i < dataLength; i++) {
            char ch = data[i];
            char mask;
            switch (i % 5) {
                case 0:
                    mask = 122;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 4:
                default:
                    mask = 23;
            }
            data[i] = (char) (ch ^ mask);
        }
        return new String(data).intern();
    }

    /**
     * Message and label table read by index throughout the panel; it is filled once when the class
     * loads.
     */
    private static String[] strings = {
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
    };

}
