/*
 * Runs a per-sample rock-physics substitution over a block of well-log curves and adds the results
 * back to the block as new derived curves. process resolves its input curves, media and settings
 * from the WellLogParams, binds any function filters to the block, then walks the samples of the
 * sw curve. A sample that fails the threshold, the depth bounds or the filter keeps its input
 * values and gets NaN for every derived modulus; any other sample builds an IsotropicRock from
 * reciprocal sonic values and density, solves it with a RockPhysicsModel and converts each result
 * to a fixed unit. After the loop, addNamedCurve and addCurve wrap each output array in a
 * DerivedLogCurve whose source is sw. addCurve reads curveSuffix, which process sets, so it must
 * run after process has resolved the reference medium.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.RockPhysicsModel;
import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.ProcessingException;
import com.valrinix.util.ValidationException;
import com.valrinix.util.filter.AndFilter;
import com.valrinix.util.filter.BoundedFilter;
import com.valrinix.util.filter.FunctionFilter;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.units.ElasticModulus;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.PorosityRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.WorkflowClass;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.ConversionException;
import org.jscience.physics.units.Unit;

public class GassmanFluidSubstitutionProcess implements Process {

  /**
   * Shared class logger, used in process to record a conversion failure before it is rethrown as a
   * ValidationException; its name is built with the same decode helper as encodedStrings.
   */
  public static Logger logger = Logger.getLogger(decode(toCharBuffer("")));

  /**
   * Source of every curve, medium and setting that process resolves, and of the table that
   * getHistory returns.
   */
  private WellLogParams parameters;

  /**
   * Class name of the medium resolved from getReferenceDepth, set on each process call and
   * appended by addCurve to output mnemonics, so it reflects the most recent run.
   */
  private String curveSuffix;

  /**
   * Ctor
   * 
   * @param parameters
   *          the log parameters
   */
  public GassmanFluidSubstitutionProcess(WellLogParams parameters) {
    this.parameters = parameters;
  }


  /**
   * Returns the same block it receives, with the new curves added. Every curve read by index must
   * have at least nPts samples, the size of the sw curve. A ConversionException raised inside the
   * try block is logged and turned into a ValidationException.
   */
  public LogBlockingConfig process(LogBlockingConfig blocking) {

    // In this mode the loop handles only the first sample. A rejected sample still falls through
    // to the computation, and the loop breaks after one pass, so later array entries stay 0.
    boolean debug = LogBlockingConfig.singleEntryMode != 0;

    // sw supplies the per-sample depth compared against the filter bounds and is the base curve of
    // every output, so its size fixes the length of all buffers.
    LogCurve sw = blocking.getCurve(WellCurveWorkflowClass.typeBeta); // extract curves
    int nPts = sw.getSize();

    // setup output buffers
    double[] startDepth = new double[nPts];
    double[] stopDepth = new double[nPts];
    double[] outRho = new double[nPts];
    double[] swOut = new double[nPts];
    double[] matrixModulus = new double[nPts];
    double[] shearModulus = new double[nPts];
    double[] dryModulus = new double[nPts];
    double[] brineModulus = new double[nPts];
    // sto, drySto, lame and swOut receive the effective bulk modulus, dry switch modulus, fluid
    // bulk modulus and porosity, in the units chosen at extraction.
    double[] sto = new double[nPts];
    double[] drySto = new double[nPts];
    double[] lame = new double[nPts];
    double[] brineDensity = new double[nPts];
    double[] swFraction = new double[nPts];

    // The start and stop depth curves are the ones whose reciprocals feed the P and S velocities,
    // and their units are reused when the recomputed values are written back.
    LogCurve targetStartDepth = (LogCurve) parameters.getStartDepth()
        .resolve(blocking);
    LogCurve targetStopDepth = (LogCurve) parameters.getStopDepth()
        .resolve(blocking);
    LogCurve targetRho = (LogCurve) parameters.getStepSize().resolve(blocking);

    // Both curves are inverted here, so the velocity inputs below are read from the reciprocal
    // curves. At extraction the model's velocities are inverted again to return to the original
    // curve units.
    LogCurve targetDtco = new CurveReciprocalProcess()
        .process(targetStartDepth);
    LogCurve targetDts = new CurveReciprocalProcess()
        .process(targetStopDepth);

    // Media resolved here and at the later getDataSet, getLithology and getReferenceDepth calls
    // are passed unchanged to the RockPhysicsModel for every sample.
    Medium curveEntry4 = (Medium) parameters.getComment().resolve(blocking);

    Medium curveEntry5 = (Medium) parameters.getUnit().resolve(blocking);

    LogCurve matrixData;
    // Without a depth curve, the shale fraction is computed from vshMask instead of being read
    // from a curve.
    boolean matrixIsNone = parameters.getDepthCurve() == null;
    if (matrixIsNone) {
      matrixData = null;
    } else {
      matrixData = (LogCurve) parameters.getDepthCurve().resolve(blocking);
    }

    // depthShift is unboxed only in the shale formula when matrixIsNone; if it is null there, the
    // unboxing throws a NullPointerException.
    Double depthShift = parameters.getDepthShift();

    // Used both as the vsh cutoff for skipping samples and as the divisor in the shale formula.
    double swThreshold = parameters.getScale();

    LogCurve vsh = (LogCurve) parameters.getOutputPath().resolve(blocking);

    LogCurve vshCurve = (LogCurve) parameters
        .getNullValue()
        .resolve(blocking);

    Medium curveEntry7 = (Medium) parameters.getDataSet().resolve(blocking);

    Medium curveEntry8 = (Medium) parameters.getLithology().resolve(blocking);

    Medium curveEntry9 = (Medium) parameters.getReferenceDepth().resolve(blocking);
    this.curveSuffix = curveEntry9.getWorkflowClass().getClassName();

    // The three optional curves are absent when their parameter is null. In that case, after the
    // loop, process publishes the matching computed curve instead: porosity for velocity, fluid
    // bulk modulus for density and fluid density for porosity.
    LogCurve rhoCurve = parameters.getVelocity() == null ? null
        : (LogCurve) parameters
            .getVelocity().resolve(blocking);

    LogCurve densityCurve = parameters.getDensityCurve() == null ? null
        : (LogCurve) parameters.getDensityCurve()
            .resolve(blocking);

    LogCurve phiCurve = parameters.getPorosityCurve() == null ? null
        : (LogCurve) parameters.getPorosityCurve()
            .resolve(blocking);

    // Declared outside the loop, so each stays null for the whole run when its curve is absent.
    // This keeps the solve branch the same for every sample.
    Pressure sfCurve = null;
    VolumetricDensity ssrCurve = null;

    BoundedFilter filter = parameters.getDataFilter();
    // Function filters must be bound to this block before filter.accepts is called in the loop.
    applyFilters(filter, blocking);

    // ---- processing ----
    int sampleIdx = 0;
    try {
      while (sampleIdx < nPts) {

        // get depth
        double depth = sw.getValue(sampleIdx);

        // Clamped to [0,1]. For example, with swThreshold 0.4, a raw vsh of 0.55 gives vshMask
        // 0.55, which exceeds the cutoff, so the sample is skipped.
        double vshMask = MathUtil.clamp(vsh.getValue(sampleIdx), 0, 1);

        // samples above the cutoff, outside the filter bounds or rejected by the filter keep their inputs
        if (vshMask > swThreshold || depth < (Double) filter.getLower()
            || depth > (Double) filter.getUpper()
            || !filter.accepts(new Double(sampleIdx))) {
          // Rejected samples copy the three input curves through unchanged, and every derived
          // output becomes NaN. The filter bounds are compared with the sw depth, while accepts is
          // given the sample index.
          startDepth[sampleIdx] = targetStartDepth.getValue(sampleIdx);
          stopDepth[sampleIdx] = targetStopDepth.getValue(sampleIdx);
          outRho[sampleIdx] = targetRho.getValue(sampleIdx);
          drySto[sampleIdx] = Double.NaN;
          sto[sampleIdx] = Double.NaN;
          brineModulus[sampleIdx] = Double.NaN;
          lame[sampleIdx] = Double.NaN;
          dryModulus[sampleIdx] = Double.NaN;
          shearModulus[sampleIdx] = Double.NaN;
          matrixModulus[sampleIdx] = Double.NaN;
          swOut[sampleIdx] = Double.NaN;
          swFraction[sampleIdx] = Double.NaN;

          if (!debug) {
            sampleIdx++;
            continue;
          }
          // Reached only in single-entry mode for a rejected sample, which then continues to the
          // computation.
          Memento.counter++;
        }

        // get input data
        double dtco = targetDtco.getValueIn(sampleIdx, RockPhysicsModel.primaryUnit);
        double dts = targetDts.getValueIn(sampleIdx, RockPhysicsModel.primaryUnit);
        double rho = targetRho.getValueIn(sampleIdx, RockPhysicsModel.secondaryUnit);

        // setup rock
        IsotropicRock briskRock = new IsotropicRock(
            (Velocity) Quantity.valueOf(dtco, RockPhysicsModel.primaryUnit),
            (Velocity) Quantity.valueOf(dts, RockPhysicsModel.primaryUnit),
            (VolumetricDensity) Quantity
                .valueOf(rho, RockPhysicsModel.secondaryUnit));

        // Clamped to [0,1] and passed to the model as the second fraction argument.
        double phiMask = MathUtil.clamp(vshCurve.getValue(sampleIdx), 0, 1);

        double shale;
        if (matrixIsNone) {
          // The value rises linearly from depthShift at vshMask 0 to 1 at vshMask equal to
          // swThreshold. For example, depthShift 0.1, swThreshold 0.5 and vshMask 0.25 give 0.1 +
          // 0.9/0.5*0.25 = 0.55.
          shale = depthShift + (1 - depthShift) / swThreshold * vshMask;
          if (debug) {
            shale = matrixData.getValue(sampleIdx);
          }
        } else {
          shale = matrixData.getValue(sampleIdx);
        }

        // compute the modulii
        double matrixFraction = MathUtil.clamp(shale, 0, 1); // matrix volume fraction

        PorosityRatio rhat = null;
        // Each optional quantity is converted through convertQuantity, which throws a
        // ValidationException naming the quantity if its unit cannot be converted.
        if (rhoCurve != null) {
          Quantity rrr = rhoCurve.getQuantity(sampleIdx);
          rhat = (PorosityRatio) this.convertQuantity(encodedStrings[9], rrr,
              PorosityRatio.ratioUnit);
        }

        if (densityCurve != null) {
          Quantity qkphi = densityCurve.getQuantity(sampleIdx);
          sfCurve = (Pressure) this.convertQuantity(encodedStrings[23], qkphi, ElasticModulus.gigapascal);
        }

        if (phiCurve != null) {
          Quantity qprho = phiCurve.getQuantity(sampleIdx);
          ssrCurve = (VolumetricDensity) this.convertQuantity(encodedStrings[0],
              qprho, GeophysicsUnits.gramPerCubicCentimeter);

        }

        // solve
        RockPhysicsModel physics = new RockPhysicsModel();

        // Neither quantity calls initFluidMixture, pressure alone calls initWithPressure, and any
        // case with density calls computeModuli. In single-entry mode the first two branches also
        // call computeModuli.
        if ((sfCurve == null) && (ssrCurve == null)) {
          // no pressure or density given
          physics.initFluidMixture(
              briskRock, vshMask, curveEntry4,
              curveEntry5, phiMask, matrixFraction,
              curveEntry7, curveEntry8,
              curveEntry9, rhat);
          if (debug) {
            physics.computeModuli(briskRock, phiMask,
                matrixFraction,
                curveEntry7, curveEntry8,
                curveEntry9, rhat, sfCurve, ssrCurve);

          }
        } else if ((sfCurve != null) && (ssrCurve == null)) {

          // pressure given without density
          physics.initWithPressure(briskRock, vshMask,
              curveEntry4, curveEntry5, phiMask, matrixFraction,
              curveEntry7, curveEntry8,
              curveEntry9, rhat, sfCurve);

          if (debug) {
            physics.computeModuli(briskRock, phiMask,
                matrixFraction,
                curveEntry7, curveEntry8, curveEntry9,
                rhat, sfCurve, ssrCurve);
          }
        } else {
          physics.computeModuli(briskRock, phiMask,
              matrixFraction,
              curveEntry7, curveEntry8, curveEntry9,
              rhat, sfCurve, ssrCurve);

        }

        // extract computation
        startDepth[sampleIdx] =
            this.convertQuantity(encodedStrings[19]
                , physics.getPWaveVelocity()
                .inverse(), targetStartDepth.getUnit()).getAmount();
        stopDepth[sampleIdx] =
            this.convertQuantity(encodedStrings[17]
                , physics.getSWaveVelocity()
                .inverse(), targetStopDepth.getUnit()).getAmount();

        outRho[sampleIdx] =
            this.convertQuantity(encodedStrings[9]
                , physics.getSaturatedDensity(),
                GeophysicsUnits.gramPerCubicCentimeter).getAmount();

        matrixModulus[sampleIdx] =
            this.convertQuantity(encodedStrings[21]
                , physics.getMatrixBulkModulus(),
                ElasticModulus.gigapascal).getAmount();

        shearModulus[sampleIdx] =
            this.convertQuantity(encodedStrings[13]
                , physics.getShearModulus(),
                ElasticModulus.gigapascal).getAmount();

        dryModulus[sampleIdx] =
            this.convertQuantity(encodedStrings[2]
                , physics.getDryBulkModulus(),
                ElasticModulus.gigapascal).getAmount();

        brineModulus[sampleIdx] =
            this.convertQuantity(encodedStrings[16]
                , physics.getSaturatedBulkModulus(),
                ElasticModulus.gigapascal).getAmount();

        sto[sampleIdx] =
            this.convertQuantity(encodedStrings[10]
                , physics.getEffectiveBulkModulus(),
                ElasticModulus.gigapascal).getAmount();

        drySto[sampleIdx] =
            this.convertQuantity(encodedStrings[4]
                , physics.getDrySwitchMod(),
                ElasticModulus.gigapascal).getAmount();

        swOut[sampleIdx] =
            this.convertQuantity(encodedStrings[11],
                physics.getPorosity(),
                PorosityRatio.ratioUnit).getAmount();

        lame[sampleIdx] =
            this.convertQuantity(encodedStrings[14], physics.getFluidBulkModulus(),
                ElasticModulus.gigapascal).getAmount();

        brineDensity[sampleIdx] =
            this.convertQuantity(encodedStrings[0], physics.getFluidDensity(),
                GeophysicsUnits.gramPerCubicCentimeter).getAmount();

        // Taken without unit conversion and published with Unit.ONE.
        swFraction[sampleIdx] = physics.getSecondFraction().getAmount();

        sampleIdx++;
        if (debug) {
          break;
        }
      }

      // update blocking holder with results.
      addNamedCurve(
          blocking, WellCurveWorkflowClass.typeOmega,
          encodedStrings[1],
          sw, matrixModulus,
          ElasticModulus.gigapascal);
      addNamedCurve(
          blocking, WellCurveWorkflowClass.typeAlphaTwo,
          encodedStrings[20],
          sw, shearModulus,
          ElasticModulus.gigapascal);
      if (parameters.getDensityCurve() == null) {
        addNamedCurve(blocking, WellCurveWorkflowClass.typeOmega,
            encodedStrings[5], sw,
            lame, ElasticModulus.gigapascal);
      }
      if (parameters.getPorosityCurve() == null) {
        addNamedCurve(blocking, WellCurveWorkflowClass.typeAlpha,
            encodedStrings[12], sw, brineDensity,
            GeophysicsUnits.gramPerCubicCentimeter);
      }
      addNamedCurve(
          blocking, WellCurveWorkflowClass.typeOmega,
          encodedStrings[18],
          sw, sto,
          ElasticModulus.gigapascal);
      if (parameters.getVelocity() == null) {
        addNamedCurve(blocking, WellCurveWorkflowClass.typePhi,
            encodedStrings[7], sw, swOut,
            PorosityRatio.ratioUnit);
      }
      addNamedCurve(blocking, WellCurveWorkflowClass.typeOmicron,
          encodedStrings[15], sw,
          swFraction, Unit.ONE);
      addNamedCurve(blocking, WellCurveWorkflowClass.typeOmega,
          encodedStrings[2],
          sw, dryModulus,
          ElasticModulus.gigapascal);
      addNamedCurve(blocking, WellCurveWorkflowClass.typeOmega,
          encodedStrings[6],
          sw, drySto,
          ElasticModulus.gigapascal);
      addNamedCurve(
          blocking, WellCurveWorkflowClass.typeOmega,
          encodedStrings[8],
          sw, brineModulus,
          ElasticModulus.gigapascal);
      // Recomputed density, start-depth and stop-depth curves reuse the input units, so skipped
      // samples, which hold the raw input values, stay consistent with computed ones.
      addCurve(blocking, WellCurveWorkflowClass.typeAlpha,
          targetRho, sw, outRho, targetRho.getUnit());
      addCurve(blocking, WellCurveWorkflowClass.typeDelta,
          targetStartDepth, sw, startDepth,
          targetStartDepth.getUnit());
      addCurve(blocking, WellCurveWorkflowClass.typeEpsilon,
          targetStopDepth, sw, stopDepth,
          targetStopDepth.getUnit());

    } catch (ConversionException e) {
      logger.log(Level.WARNING, encodedStrings[3], e);
      throw new ValidationException(encodedStrings[22]);
    }

    return blocking;
  }

  /**
   * Converts the quantity to targetUnit. A failure is wrapped in a ValidationException whose
   * message includes qname and the target unit.
   */
  private Quantity convertQuantity(String qname, Quantity quantity, Unit targetUnit) {
    Quantity res;
    try {
      res = quantity.to(targetUnit);
    } catch (ConversionException ce) {
      throw new ValidationException(encodedStrings[26] + qname
          + encodedStrings[25] + targetUnit + encodedStrings[24]);
    }
    return res;
  }

  @SuppressWarnings("unchecked")
  private void applyFilters(BoundedFilter filter, LogBlockingConfig blocking) {

    boolean debug = LogBlockingConfig.singleEntryMode != 0;
    if (filter instanceof AndFilter) {
      AndFilter andFilter = (AndFilter) filter;
      List<BoundedFilter> listFilters = andFilter.flatten();
      for (BoundedFilter childFilter : listFilters) {
        if (childFilter instanceof FunctionFilter) {
          FunctionFilter fnFilter = (FunctionFilter) childFilter;
          fnFilter.bindContext(blocking);
        }
        if (debug) {
          break;
        }
      }
      if (!debug) {
        return;
      }
    }
    if (filter instanceof FunctionFilter) {
      FunctionFilter fnFilter = (FunctionFilter) filter;
      fnFilter.bindContext(blocking);
    }
  }

  /**
   * The name is the input curve's mnemonic, then encodedStrings[28], then curveSuffix, so it
   * depends on process having set curveSuffix.
   */
  private void addCurve(
      LogBlockingConfig blockingHolder,
      WorkflowClass workflowClass,
      LogCurve curve,
      LogCurve baseCurve,
      double[] values,
      Unit unit) {
    String alphaStr = encodedStrings[28];
    addNamedCurve(
        blockingHolder,
        workflowClass,
        curve.getMnemonic().getMnemonic() + alphaStr
            + this.curveSuffix,
        baseCurve,
        values,
        unit);
  }

  /**
   * Builds a DerivedLogCurve with a Mnemonic of the given name and encodedStrings[27], gives it
   * the values, base curve and unit, and adds it to the block under workflowClass.
   */
  private void addNamedCurve(
      LogBlockingConfig blockingHolder,
      WorkflowClass workflowClass,
      String name,
      LogCurve baseCurve,
      double[] values,
      Unit unit) {
    String depth = encodedStrings[27];
    LogCurve outCurve = new DerivedLogCurve(new Mnemonic(
        name,
        depth));
    outCurve.setValues(values);
    outCurve.setSourceCurve(baseCurve);
    outCurve.setUnit(unit);
    blockingHolder.addValue(workflowClass, outCurve);
  }

  /**
   * The history node pairs a fixed title with the parameter table.
   */
  @Override
  public FormattedNode getHistory() {

    return new FormattedNode(
        encodedStrings[29],
        this.parameters.toTable());
  }

  /**
   * Generic entry point. An argument that is not a LogBlockingConfig fails the cast with a
   * ClassCastException.
   */
  @Override
  public Object process(Object o) throws ProcessingException {
    return process((LogBlockingConfig) o);
  }


  /**
   * Filled at class load. The indices are used throughout for output curve names and error
   * messages, so entries must not be reordered.
   */
  private static String[] encodedStrings = {
      decode(toCharBuffer("")),  //  0
      decode(toCharBuffer("")),  //  1
      decode(toCharBuffer("")),  //  2
      decode(toCharBuffer("")),  //  3
      decode(toCharBuffer("")),  //  4
      decode(toCharBuffer("")),  //  5
      decode(toCharBuffer("")),  //  6
      decode(toCharBuffer("")),  //  7
      decode(toCharBuffer("")),  //  8
      decode(toCharBuffer("")),  //  9
      decode(toCharBuffer("")),  // 10
      decode(toCharBuffer("")),  // 11
      decode(toCharBuffer("")),  // 12
      decode(toCharBuffer("")),  // 13
      decode(toCharBuffer("")),  // 14
      decode(toCharBuffer("")),  // 15
      decode(toCharBuffer("")),  // 16
      decode(toCharBuffer("")),  // 17
      decode(toCharBuffer("")),  // 18
      decode(toCharBuffer("")),  // 19
      decode(toCharBuffer("")),  // 20
      decode(toCharBuffer("")),  // 21
      decode(toCharBuffer("")),  // 22
      decode(toCharBuffer("")),  // 23
      decode(toCharBuffer("")),  // 24
      decode(toCharBuffer("")),  // 25
      decode(toCharBuffer("")),  // 26
      decode(toCharBuffer("")),  // 27
      decode(toCharBuffer("")),  // 28
      decode(toCharBuffer(""))   // 29
  };

  /**
   * Converts the string to a char array, and a one-character input has its character XORed with
   * 0x64 before decode runs.
   */
  private static char[] toCharBuffer(String s) {
    char[] buffer = s.toCharArray();
    if (buffer.length == 1) {
      buffer[0] ^= 0x64;
    }
    return buffer;
  }
  
  /**
   * XORs each character in place with one of five keys chosen by index modulo 5; for example,
   * index 7 gives 7 % 5 = 2 and key 0x34. The caller's array is altered, and the resulting string
   * is interned.
   */
  private static String decode(char[] encoded) {
    String decoded;
    int size = encoded.length;
    for (int i = 0; i < size; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 0x1b;
        break;
      case 1:
        key = 0x2d;
        break;
      case 2:
        key = 0x34;
        break;
      case 3:
        key = 5;
        break;
      default:
        key = 0x64;
      }
      encoded[i] ^= key;
    }
    decoded = new String(encoded);
    decoded = decoded.intern();
    return decoded;
  }

  
}
