/*
 * Saves and restores the state of a GassmanFluidSubstitutionProcessBuilder. refresh reads each
 * builder input's node memento, plus the fluid name, fluid saturation, filter memento and depth
 * range with units. buildOriginator makes a new builder from a caretaker and sets those values
 * back. Fields are paired with builder inputs by these two methods rather than by name. The
 * pressure, bulk modulus, shear modulus and shale inputs are optional and stored as null when
 * unset.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.filter.BoundedFilter;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

public class GassmanFluidSubstitutionProcessBuilderMemento extends WorkflowCaretakerAwareMemento {

  /**
   * Pairing: dtco-velocityInput, dts-densityInput, rho-porosityInput, vshale-saturationInput,
   * inputSaturation-temperatureInput, insituFluid-fluidBulkInput, insituHydro-fluidDensityInput,
   * substitutionHydro-fluidModulusInput, clay-fluidTypeInput, outputSaturation-pressureInput,
   * porosity-bulkModulusInput, ko-shearModulusInput, rhoGrains-shaleInput.
   */
  private WorkflowLatestResultMemento dtco, dts, rho, vshale, inputSaturation, outputSaturation,
      porosity, ko, rhoGrains, insituFluid, insituHydro, substitutionHydro, clay;

  /**
   * Holds the builder's fluid name, restored with setFluidName.
   */
  private String cleanSandWaterSaturation;

  /**
   * Holds the builder's fluid saturation, restored with setFluidSaturation.
   */
  private double maxVolumeShale;

  /**
   * Memento of the filter built by the builder's logPanel, restored as a BoundedFilter.
   */
  private WorkflowCaretakerAwareMemento filter;

  /**
   * The depth bounds are stored as value and unit-name pairs and handed back together to
   * setDepthStart and setDepthEnd.
   */
  private double startDepth;
  private String startDepthUnit;
  private double endDepth;
  private String endDepthUnit;

  public GassmanFluidSubstitutionProcessBuilderMemento(GassmanFluidSubstitutionProcessBuilder originator)
      throws SerialisationException {
    super(originator);
  }

  @Override
  public GassmanFluidSubstitutionProcessBuilder buildOriginator(WorkflowCaretaker caretaker) {
    GassmanFluidSubstitutionProcessBuilder builder = new GassmanFluidSubstitutionProcessBuilder(caretaker);

    // These nine mementos are dereferenced without a null check, so refresh must have filled them.
    builder.velocityInput.setValue(dtco.buildOriginator(caretaker));
    builder.densityInput.setValue(dts.buildOriginator(caretaker));
    builder.porosityInput.setValue(rho.buildOriginator(caretaker));
    builder.saturationInput.setValue(vshale.buildOriginator(caretaker));
    builder.temperatureInput.setValue(inputSaturation.buildOriginator(caretaker));
    builder.fluidBulkInput.setValue(insituFluid.buildOriginator(caretaker));
    builder.fluidDensityInput.setValue(insituHydro.buildOriginator(caretaker));
    builder.fluidModulusInput.setValue(substitutionHydro.buildOriginator(caretaker));
    builder.fluidTypeInput.setValue(clay.buildOriginator(caretaker));
    // The optional inputs are restored as null when their memento was stored as null.
    builder.pressureInput.setValue(
        this.outputSaturation == null ? null : this.outputSaturation.buildOriginator(caretaker));
    builder.bulkModulusInput
        .setValue(this.porosity == null ? null : this.porosity.buildOriginator(caretaker));
    builder.shearModulusInput.setValue(this.ko == null ? null : this.ko.buildOriginator(caretaker));
    builder.shaleInput.setValue(
        this.rhoGrains == null ? null : this.rhoGrains.buildOriginator(caretaker));

    builder.setFluidName(cleanSandWaterSaturation);
    builder.setFluidSaturation(maxVolumeShale);

    builder.setDepthStart(startDepth, startDepthUnit);
    builder.setDepthEnd(endDepth, endDepthUnit);

    builder.setDepthStart(startDepth, startDepthUnit);
    builder.setDepthEnd(endDepth, endDepthUnit);
    
    // filter is dereferenced directly, so a memento that was never refreshed fails here.
    builder.setFilter((BoundedFilter) filter.buildOriginator(caretaker));
    
    return builder;
  }

  @Override
  public void refresh() throws SerialisationException {
    // The required inputs are followed through getValue().getNode() with no null check, so an
    // unset required input makes refresh throw.
    dtco = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).velocityInput.getValue().getNode().getMemento();
    dts = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).densityInput.getValue().getNode().getMemento();
    rho = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).porosityInput.getValue().getNode().getMemento();
    vshale = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).saturationInput.getValue().getNode().getMemento();
    inputSaturation = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).temperatureInput.getValue().getNode()
        .getMemento();
    insituFluid = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).fluidBulkInput.getValue().getNode()
        .getMemento();
    insituHydro = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).fluidDensityInput.getValue().getNode()
        .getMemento();
    substitutionHydro = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).fluidModulusInput.getValue()
        .getNode().getMemento();
    clay = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).fluidTypeInput.getValue().getNode().getMemento();
    // The optional inputs store null when the builder has no value for them.
    porosity = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).bulkModulusInput.getValue() == null ? null
        : ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).bulkModulusInput.getValue().getNode()
            .getMemento();
    ko = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).shearModulusInput.getValue() == null ? null
        : ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).shearModulusInput.getValue().getNode()
            .getMemento();
    rhoGrains = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).shaleInput.getValue() == null ? null
        : ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).shaleInput.getValue().getNode().getMemento();
    outputSaturation = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).pressureInput.getValue() == null
        ? null
        : ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).pressureInput.getValue().getNode()
            .getMemento();

    // Any exception here is rethrown as a RuntimeException. The mementos set above are already
    // updated, while the depth fields below keep their earlier values.
    try {
      cleanSandWaterSaturation = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).getFluidName();
      maxVolumeShale = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).getFluidSaturation();
      filter = (WorkflowCaretakerAwareMemento) ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).logPanel
          .buildFilter().getMemento();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    // The depth values and their unit names are captured separately so that buildOriginator can
    // restore each pair.
    startDepth = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).getDepthStart();
    startDepthUnit = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).getDepthStartUnit();

    endDepth = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).getDepthEnd();
    endDepthUnit = ((GassmanFluidSubstitutionProcessBuilder) getOriginator()).getDepthEndUnit();

  }

}
