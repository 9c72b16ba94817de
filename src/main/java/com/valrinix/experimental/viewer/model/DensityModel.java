/*
 * Builds the reactive model behind a density and gravity log pair. A FileOptions on the root
 * property creates editors for depth, density, gravity and a user set. Their name, scale and
 * display values feed two formula bindings, each combining a mode, formula, unit and flag into a
 * curve that is then converted to a target unit. Sampled outputs and three zipped results bundle
 * the curves for display, and many public fields are extra names for the same values. The
 * constructor must assign in its current order, since each binding reads fields set earlier.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.PointType;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.PhysicalQuantity;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.TaskBuilder;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.LinkFactory;

import fj.F;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.jscience.physics.units.Unit;

public class DensityModel
{

  /**
   * These help and key texts are set by field initialisers, which run before the static block
   * below, so they cannot read strings.
   */
  public static final String gravityHelp = decode(toChars(""));
  public static final String densityHelp = decode(toChars(""));
  private static final String depthKey = decode(toChars(""));
  private static final String densityKey = decode(toChars(""));

  public static final EquationChoice[] mudlineEquations = new EquationChoice[]
      {
          EquationChoice.MudlineDSEqn,
          EquationChoice.UserFormula
      };

  public static final EquationChoice[] densityEquations = new EquationChoice[]
      {
          EquationChoice.GGGDensityEqn,
          EquationChoice.UserFormula
      };

  public static final String unitsHelp = decode(toChars(""));

  public final ObservableValue rootProperty;
  private final Thunk rootComputation;
  public final FileOptions dataContext;
  public final SeismicLayerModel depthSet;
  public final SeismicLayerModel densitySet;
  public final SeismicLayerModel gravitySet;
  public final SeismicLayerModel userSet;
  public final ObservableValue depthValue;
  public final ObservableValue densityValue;
  public final ObservableValue gravityValue;
  public final ObservableValue userValue;
  public final ValueWrapper depthScale;
  public final ValueWrapper densityScale;
  public final ValueWrapper gravityScale;
  public final ValueWrapper depthSource;
  public final ValueWrapper densitySource;
  public final ValueWrapper gravitySource;
  public final ObservableValue clampFlag;
  public final ObservableValue modeSelector;
  public final ObservableValue formulaSelector;
  public final ObservableValue unitSelector;
  public final ValueWrapper densityCombined;
  public final ValueWrapper densityConverted;
  public final ObservableValue invertFlag;
  public final ObservableValue gravityMode;
  public final ObservableValue gravityFormula;
  public final ObservableValue gravityUnit;
  public final ValueWrapper gravityCombined;
  public final ValueWrapper gravityConverted;
  public final ValueWrapper allInputs;
  /** The curve names, flags, equations, formulas and units under the names the session reader (mnemonicA..) and
      writer (updateListener..) keep them by. */
  public final ObservableValue mnemonicA, mnemonicB, mnemonicC, mnemonicD, flagC, choicesA, unitA, toggleA, flagD, choicesB, toggleB, unitB;
  public final ObservableValue updateListener, saveAction, generateAction, state, label, scale, visible, enabled, colour, style, unit, reversed;
  private ChangeListener refreshListener;
  public final ValueWrapper depthOutput;
  public ValueWrapper densityOutput;
  public ValueWrapper gravityOutput;
  public final ValueWrapper leftResult;
  public final ValueWrapper rightResult;
  public final ValueWrapper summaryResult;
  /** The raw logs (P and S velocity, density) as one sample source (leftResult), as the well-tie tracks sample it. */
  public final ValueWrapper source;
  /** Its first log (depthSet), as the processing panel's log track draws it. */
  public final SeismicLayerModel binding;
  /** The three loaded logs as displayed, as the tie's log column draws them. */
  public final java.util.List<ValueWrapper> logCurves;
  /**
   * Filled once by the static block. Every index from 0 to 20 is read somewhere in this class, so
   * resizing or reordering it shifts those uses.
   */
  private static String[] strings;

  // Masked string constants, unmasked when the class loads.
  static
  {
    String[] decoded = new String[21];
    decoded[0] = decode(toChars(""));
    decoded[1] = decode(toChars(""));
    decoded[2] = decode(toChars(""));
    decoded[3] = decode(toChars(""));
    decoded[4] = decode(toChars(""));
    decoded[5] = decode(toChars(""));
    decoded[6] = decode(toChars(""));
    decoded[7] = decode(toChars(""));
    decoded[8] = decode(toChars(""));
    decoded[9] = decode(toChars(""));
    decoded[10] = decode(toChars(""));
    decoded[11] = decode(toChars(""));
    decoded[12] = decode(toChars(""));
    decoded[13] = decode(toChars(""));
    decoded[14] = decode(toChars(""));
    decoded[15] = decode(toChars(""));
    decoded[16] = decode(toChars(""));
    decoded[17] = decode(toChars(""));
    decoded[18] = decode(toChars(""));
    decoded[19] = decode(toChars(""));
    decoded[20] = decode(toChars(""));
    strings = decoded;
  }


  public DensityModel(ValueWrapper _refreshSource)
  {
    // The flag is read once at the start, so the counter step at the end depends on the flag as it
    // stood when construction began, even if building the editors changes it.
    boolean rebuilding = ViewerItem2.rebuilding;
    assert GeophysicsUnits.slownessUnit.equals(PhysicalQuantity.MASS_DENSITY.unit);
    rootProperty = new ObservableValue(strings[14]);
    rootComputation = rootProperty.swapValue(new WellTagExtractor(this));
    dataContext = new FileOptions(rootProperty, ModelSource.Duwell);
    depthSet = dataContext.createEditor(depthKey, NamedRegistryItem.depthPreset, false);
    densitySet = dataContext.createEditor(strings[3], NamedRegistryItem.densityPreset, false);
    gravitySet = dataContext.createEditor(strings[6], NamedRegistryItem.gravityPreset, false);
    userSet = dataContext.createEditor(strings[8], null, true);
    // The editors' name holders, bound values and display values are exposed under their own field
    // names; they are the same objects, not copies.
    depthValue = depthSet.nameHolder;
    densityValue = densitySet.nameHolder;
    gravityValue = gravitySet.nameHolder;
    userValue = userSet.nameHolder;
    depthScale = depthSet.boundValue;
    densityScale = densitySet.boundValue;
    gravityScale = gravitySet.boundValue;
    depthSource = depthSet.displayValue;
    densitySource = densitySet.displayValue;
    gravitySource = gravitySet.displayValue;
    clampFlag = new ObservableValue(strings[9], Boolean.valueOf(false));
    modeSelector = new ObservableValue(strings[7], com.valrinix.experimental.viewer.model.EquationChoice.DoNothing);
    formulaSelector = new ObservableValue(strings[1], strings[11]);
    unitSelector = new ObservableValue(strings[16], GeophysicsUnits.microsecondPerMeter);
    // In the density curve, clampFlag takes the flag slot, and the result is then mapped into the
    // mass density unit.
    densityCombined = createBinding(modeSelector, formulaSelector, densityScale, depthScale, unitSelector, PhysicalQuantity.MASS_DENSITY.unit, clampFlag);
    densityConverted = densityCombined.map(unitConverter(PhysicalQuantity.MASS_DENSITY.unit));
    invertFlag = new ObservableValue(strings[18], Boolean.valueOf(false));
    gravityMode = new ObservableValue(strings[5], com.valrinix.experimental.viewer.model.EquationChoice.DoNothing);
    gravityFormula = new ObservableValue(strings[12], strings[2]);
    gravityUnit = new ObservableValue(strings[13], GeophysicsUnits.gramPerCubicCentimeter);
    // Gravity repeats the same shape with its own selectors and invertFlag, and both bindings take
    // depthScale as an input.
    gravityCombined = createBinding(gravityMode, gravityFormula, gravityScale, depthScale, gravityUnit, PhysicalQuantity.GRAVITY.unit, invertFlag);
    gravityConverted = gravityCombined.map(unitConverter(PhysicalQuantity.GRAVITY.unit));
    allInputs = TaskBuilder.fromNamed(strings[10], new ValueWrapper[]
        {
            depthValue,
            densityValue,
            gravityValue
        });
    depthOutput = depthSet.selectedValue;
    // Each output samples one curve against rootComputation through combine and is tagged with a
    // colour preset.
    densityOutput = combine(gravityCombined, rootComputation, NamedRegistryItem.gravityPreset);
    gravityOutput = combine(densityConverted, rootComputation, NamedRegistryItem.densityPreset);
    // leftResult takes the raw depth display with both unconverted combined curves, rightResult
    // takes the sampled outputs, and summaryResult takes depthScale with the combined curves
    // through CurveTripleFunction.
    leftResult = Thunk.quoteIfNeeded(strings[15])
        .zip3(depthSet.displayValue, densityCombined, gravityCombined, PointType.createBinaryOpA());
    rightResult = Thunk.quoteIfNeeded(strings[17])
        .zip3(depthOutput, gravityOutput, densityOutput, PointType.createBinaryOpC());
    summaryResult = Thunk.quoteIfNeeded(strings[4])
        .zip3(depthScale, densityCombined, gravityCombined, new CurveTripleFunction(this));
    // The listener is kept in a field so the one returned for _refreshSource stays referenced for
    // the life of this model.
    refreshListener = rootProperty.bindListener2(_refreshSource);
    source = leftResult;
    binding = depthSet;
    logCurves = java.util.Arrays.asList(depthSource, densitySource, gravitySource);
    // Each chained assignment gives a reader name and a writer name the same object; for example,
    // flagC and label are both clampFlag. Changing one side of a pair without the other splits
    // them.
    mnemonicA = updateListener = depthValue; mnemonicB = saveAction = densityValue; mnemonicC = generateAction = gravityValue; mnemonicD = state = userValue;
    flagC = label = clampFlag; choicesA = scale = modeSelector; unitA = visible = unitSelector; toggleA = enabled = formulaSelector;
    flagD = colour = invertFlag; choicesB = style = gravityMode; unitB = unit = gravityUnit; toggleB = reversed = gravityFormula;
    if (rebuilding) Memento.counter++;
  }

  /**
   * The zip hands its six inputs to CurveFormulaFunction in a different order from these
   * parameters: flag, input scale, mode, formula, depth scale, unit selector. The desired unit
   * goes to the function itself, not to the zip.
   */
  public Thunk createBinding(ObservableValue _ovalModeSelector, ObservableValue _ovalFormulaSelector, ValueWrapper _inputScale, ValueWrapper _depthScale, ObservableValue _ovalUnitSelector, Unit _unitDesired, ObservableValue _ovalInversionFlag)
  {
    return Thunk.quote(strings[0])
        .zip6Uncurried(_ovalInversionFlag, _inputScale, _ovalModeSelector, _ovalFormulaSelector, _depthScale, _ovalUnitSelector, new CurveFormulaFunction(this, _unitDesired));
  }

  /**
   * combine is static, so it reads only its arguments and strings. The result is named after _x
   * with a fixed suffix, and CurveSampler receives _x and then _y.
   */
  static ValueWrapper combine(ValueWrapper _x, ValueWrapper _y, NamedRegistryItem _colorPreset)
  {
    return Thunk.quoteIfNeeded(_x.name + strings[19])
        .zip2Uncurried(_x, _y, new CurveSampler(_colorPreset));
  }

  static F unitConverter(Unit _unitTarget)
  {
    return new UnitConvertingFunction(_unitTarget);
  }

  /**
   * Pairs the viewer model's display modes for mass density and velocity, in that order, through a
   * UnitsAppender built on this model.
   */
  public ValueWrapper createResult(SeismicViewerModel _seismicViewerModel)
  {
    return com.valrinix.util.Thunk.zip2(_seismicViewerModel.setDisplayMode(PhysicalQuantity.MASS_DENSITY), _seismicViewerModel.setDisplayMode(PhysicalQuantity.VELOCITY),
                                     new UnitsAppender(this));
  }

  /** createResult, as the settings panel names it: the units the source curve may be read in. */
  public ValueWrapper getUnitChoices(SeismicViewerModel model)
  {
    return createResult(model);
  }

  /**
   * Builds a panel holding the gravity and density help links, both with the same label from
   * strings, and shows it in a frame.
   */
  public static void main(String[] args)
  {
    final JPanel panel = new JPanel();
    panel.add(LinkFactory.create(strings[20], gravityHelp, false, 600));
    panel.add(LinkFactory.create(strings[20], densityHelp, false, 600));
    SwingDialogs.showFrameFor(panel);
  }

  /**
   * A one-character input gets an extra XOR with 0x5f here, on top of the position-0 key that
   * decode applies. Longer input passes through unchanged, and toCharArray always returns a fresh
   * array.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0x5f;
    }
    return chars;
  }

  /**
   * Each character is XORed with one of five keys chosen by its position modulo 5, so positions 0,
   * 5 and 10 share a key, and applying the same keys twice restores the input. The array is
   * changed in place, and interning lets equal results share one String instance.
   */
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 27;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 17;
          break;
        default:
          key = 95;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
