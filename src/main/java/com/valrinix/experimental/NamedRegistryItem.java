/*
 * Keeps one registry for the whole class, mapping names to items; each item pairs a name with a
 * PhysicalQuantity, an optional BaselineComponent and an optional CurveProvider. Every constructor
 * call registers the new item under its name, so the static presets below fill the registry in
 * declaration order while the class initialises. Most later fields only alias those objects; RMO
 * and the volume presets construct further items. find and all read the registry under the class
 * lock, and items order by name without regard to case. Each preset name is passed through
 * encodeChars and then decodeString before it is used.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.BlankUnit;
import com.valrinix.experimental.seismic.DefaultNamedUnit;
import com.valrinix.experimental.seismic.DefaultSeismicType;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MassUnit;
import com.valrinix.experimental.seismic.MeterUnitB;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.RateType;
import com.valrinix.experimental.seismic.SeismicMarker;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.SpeedType;
import com.valrinix.experimental.seismic.VelocityType;
import com.valrinix.experimental.seismic.VelocityType2;
import com.valrinix.experimental.seismic.VelocityUnit;
import com.valrinix.experimental.seismic.VolumeUnit;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NamedRegistryItem
  implements Comparable, CurveReference
{
  /**
   * Holds the last item constructed under each name. It is a raw HashMap, so find and all cast
   * values back. It must be declared above every preset: static fields initialise in textual
   * order, and each preset's constructor writes into this map.
   */
  private static final Map registry = new HashMap();

  /**
   * Texts for the constructor's null checks: index 1 for a null name, index 0 for a null quantity.
   * Like the registry, it must be initialised before the first preset runs the constructor.
   */
  private static String[] messages = {decodeString(encodeChars("")), decodeString(encodeChars(""))};
  /**
   * Registry key and the result of toString and getName; never null, because the constructor
   * rejects null before assigning it.
   */
  public final String name;
  /**
   * Never null, for the same reason as name.
   */
  public final PhysicalQuantity category;
  /**
   * Null unless the four-argument constructor was given a component.
   */
  public final BaselineComponent extra;
  /**
   * Null for every item built through the two-argument constructor.
   */
  public final CurveProvider parameter;
  /**
   * The first seven count presets carry CurveProvider.NONE as parameter, not null. presetCount8 to
   * presetCount10 use the two-argument constructor and so have a null parameter.
   */
  public static final NamedRegistryItem presetCount1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.COUNT, CurveProvider.NONE);

  public static final NamedRegistryItem presetCount2 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.COUNT, CurveProvider.NONE);

  public static final NamedRegistryItem presetCount3 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.COUNT, CurveProvider.NONE);

  public static final NamedRegistryItem presetCount4 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.COUNT, CurveProvider.NONE);

  public static final NamedRegistryItem presetCount5 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.COUNT, CurveProvider.NONE);

  public static final NamedRegistryItem presetCount6 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.COUNT, CurveProvider.NONE);

  public static final NamedRegistryItem presetCount7 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.COUNT, CurveProvider.NONE);

  /**
   * Density preset whose parameter is MillisecondUnit.INSTANCE.
   */
  public static final NamedRegistryItem presetDensity = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.DENSITY, MillisecondUnit.INSTANCE);

  /**
   * The two length presets differ only in their parameter: DistanceUnit.METRE here,
   * MeterUnitB.INSTANCE in the next.
   */
  public static final NamedRegistryItem presetLength1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.LENGTH, DistanceUnit.METRE);

  public static final NamedRegistryItem presetLength2 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.LENGTH, MeterUnitB.INSTANCE);

  /**
   * All seven ratio presets share the single SentinelBase.INSTANCE object as their parameter.
   */
  public static final NamedRegistryItem presetRatio1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.RATIO, SentinelBase.INSTANCE);

  public static final NamedRegistryItem presetRatio2 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.RATIO, SentinelBase.INSTANCE);

  public static final NamedRegistryItem presetRatio3 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.RATIO, SentinelBase.INSTANCE);

  public static final NamedRegistryItem presetRatio4 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.RATIO, SentinelBase.INSTANCE);

  public static final NamedRegistryItem presetRatio5 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.RATIO, SentinelBase.INSTANCE);

  public static final NamedRegistryItem presetRatio6 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.RATIO, SentinelBase.INSTANCE);

  public static final NamedRegistryItem presetRatio7 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.RATIO, SentinelBase.INSTANCE);

  /**
   * The frequency presets come in pairs for each BaselineComponent (FIRST, SECOND, THIRD), one
   * with DefaultNamedUnit and one with SeismicMarker. Together with presetSaturationSecond, they
   * are the only presets built with the four-argument constructor, so the only ones whose extra is
   * set.
   */
  public static final NamedRegistryItem presetFrequencyFirst1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.FREQUENCY, BaselineComponent.FIRST, DefaultNamedUnit.INSTANCE);

  public static final NamedRegistryItem presetFrequencyFirst2 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.FREQUENCY, BaselineComponent.FIRST, SeismicMarker.INSTANCE);

  public static final NamedRegistryItem presetFrequencySecond1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.FREQUENCY, BaselineComponent.SECOND, DefaultNamedUnit.INSTANCE);

  public static final NamedRegistryItem presetFrequencySecond2 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.FREQUENCY, BaselineComponent.SECOND, SeismicMarker.INSTANCE);

  public static final NamedRegistryItem presetFrequencyThird1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.FREQUENCY, BaselineComponent.THIRD, DefaultNamedUnit.INSTANCE);

  public static final NamedRegistryItem presetFrequencyThird2 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.FREQUENCY, BaselineComponent.THIRD, SeismicMarker.INSTANCE);

  public static final NamedRegistryItem presetSaturation1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.SATURATION, DefaultUnit.INSTANCE);

  /**
   * Same quantity and parameter as the saturation presets around it, but with
   * BaselineComponent.SECOND as extra.
   */
  public static final NamedRegistryItem presetSaturationSecond = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.SATURATION, BaselineComponent.SECOND, DefaultUnit.INSTANCE);

  public static final NamedRegistryItem presetSaturation2 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.SATURATION, DefaultUnit.INSTANCE);

  /**
   * The six permeability presets differ only in their parameter singleton. presetPermeability6
   * takes DistanceUnit.METRE, the same object that presetLength1 holds.
   */
  public static final NamedRegistryItem presetPermeability1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.PERMEABILITY, SpeedType.METRES_PER_SECOND_TYPE);

  public static final NamedRegistryItem presetPermeability2 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.PERMEABILITY, VelocityType2.METRES_PER_SECOND);

  public static final NamedRegistryItem presetPermeability3 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.PERMEABILITY, VelocityUnit.METRES_PER_SECOND_UNIT);

  public static final NamedRegistryItem presetPermeability4 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.PERMEABILITY, RateType.METRES_PER_SECOND_TYPE);

  public static final NamedRegistryItem presetPermeability5 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.PERMEABILITY, VelocityType.METRES_PER_SECOND_TYPE);

  public static final NamedRegistryItem presetPermeability6 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.PERMEABILITY, DistanceUnit.METRE);

  /**
   * RenderMode.MODE_THIRD and the SampleKind.KIND_THREE below are passed where a CurveProvider is
   * expected, so both types must be assignable to it.
   */
  public static final NamedRegistryItem presetAngle1 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.ANGLE, RenderMode.MODE_THIRD);

  public static final NamedRegistryItem presetAngle2 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.ANGLE, SampleKind.KIND_THREE);

  /**
   * The first two mass presets take BlankUnit and MassUnit singletons; the two volume presets
   * after them follow the same pattern.
   */
  public static final NamedRegistryItem presetMass1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS, BlankUnit.INSTANCE);

  public static final NamedRegistryItem presetMass2 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.MASS, MassUnit.INSTANCE);

  public static final NamedRegistryItem presetVolume1 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.VOLUME, DefaultSeismicType.INSTANCE);

  public static final NamedRegistryItem presetVolume2 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.VOLUME, VolumeUnit.INSTANCE);

  /**
   * presetMass3 to presetMass9 all share SharedSingleton.INSTANCE as parameter.
   */
  public static final NamedRegistryItem presetMass3 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS, SharedSingleton.INSTANCE);

  public static final NamedRegistryItem presetMass4 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS, SharedSingleton.INSTANCE);

  public static final NamedRegistryItem presetMass5 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS, SharedSingleton.INSTANCE);

  public static final NamedRegistryItem presetMass6 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS, SharedSingleton.INSTANCE);

  public static final NamedRegistryItem presetMass7 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS, SharedSingleton.INSTANCE);

  public static final NamedRegistryItem presetMass8 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS, SharedSingleton.INSTANCE);

  public static final NamedRegistryItem presetMass9 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS, SharedSingleton.INSTANCE);

  /**
   * From here to the last preset, every item uses the two-argument constructor, so extra and
   * parameter are both null and only the name and the quantity tell them apart.
   */
  public static final NamedRegistryItem presetMass10 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass11 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass12 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass13 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass14 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass15 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  /**
   * Declared among the mass presets. This position in the declaration order is what the short-name
   * lettering counts, making it the 52nd preset (Z).
   */
  public static final NamedRegistryItem presetTemperature1 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.TEMPERATURE);

  public static final NamedRegistryItem presetMass16 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass17 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass18 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass19 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetPressure = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.PRESSURE);

  public static final NamedRegistryItem presetTemperature2 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.TEMPERATURE);

  public static final NamedRegistryItem presetTime = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.TIME);

  public static final NamedRegistryItem presetPorosity = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.POROSITY);

  public static final NamedRegistryItem presetSaturationRatio = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.SATURATION_RATIO);

  public static final NamedRegistryItem presetVelocity = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.VELOCITY);

  public static final NamedRegistryItem presetMass20 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass21 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass22 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetRate = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.RATE);

  public static final NamedRegistryItem presetMass23 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass24 = new NamedRegistryItem(
    decodeString(encodeChars("")), PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetMass25 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.MASS);

  public static final NamedRegistryItem presetCount8 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.COUNT);

  public static final NamedRegistryItem presetCount9 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.COUNT);

  /**
   * Last of the presets the short names are counted over; the fields after this one add names to
   * existing objects.
   */
  public static final NamedRegistryItem presetCount10 = new NamedRegistryItem(decodeString(encodeChars("")), 
    PhysicalQuantity.COUNT);

  // The presets under their short names, which number them in the order declared above
  // (a..z, A..Z, then ab, bb, ...): presetDb is the second, presetDbb the 54th.
  public static final NamedRegistryItem presetDb = presetCount2;
  /**
   * Each alias copies the reference, so a short name and its preset are the same object and ==
   * between them holds. Example: presetDg is presetCount7, the seventh declared, letter g.
   */
  public static final NamedRegistryItem presetDg = presetCount7;
  public static final NamedRegistryItem presetDh = presetDensity;
  public static final NamedRegistryItem presetDi = presetLength1;
  public static final NamedRegistryItem presetDj = presetLength2;
  public static final NamedRegistryItem presetDp = presetRatio6;
  public static final NamedRegistryItem presetDr = presetFrequencyFirst1;
  public static final NamedRegistryItem presetDs = presetFrequencyFirst2;
  public static final NamedRegistryItem presetDx = presetSaturation1;
  public static final NamedRegistryItem presetDz = presetSaturation2;
  public static final NamedRegistryItem presetDA = presetPermeability1;
  public static final NamedRegistryItem presetDB = presetPermeability2;
  public static final NamedRegistryItem presetDC = presetPermeability3;
  public static final NamedRegistryItem presetDD = presetPermeability4;
  public static final NamedRegistryItem presetDE = presetPermeability5;
  public static final NamedRegistryItem presetDF = presetPermeability6;
  public static final NamedRegistryItem presetDG = presetAngle1;
  public static final NamedRegistryItem presetDH = presetAngle2;
  public static final NamedRegistryItem presetDI = presetMass1;
  public static final NamedRegistryItem presetDJ = presetMass2;
  public static final NamedRegistryItem presetDM = presetMass3;
  /** presetDM as the group loader names it: the data set whose group the session leaves out. */
  public static final NamedRegistryItem HIDDEN = presetDM;
  /**
   * U is the 21st capital letter, so presetDU is preset 26 + 21 = 47, and counting the
   * declarations gives presetMass11.
   */
  public static final NamedRegistryItem presetDU = presetMass11;
  public static final NamedRegistryItem presetDbb = presetMass17;
  public static final NamedRegistryItem presetDcb = presetMass18;
  public static final NamedRegistryItem presetDdb = presetMass19;
  public static final NamedRegistryItem presetDeb = presetPressure;
  public static final NamedRegistryItem presetDfb = presetTemperature2;
  public static final NamedRegistryItem presetDgb = presetTime;
  public static final NamedRegistryItem presetDhb = presetPorosity;
  public static final NamedRegistryItem presetDib = presetSaturationRatio;
  public static final NamedRegistryItem presetDjb = presetVelocity;
  public static final NamedRegistryItem presetDkb = presetMass20;
  public static final NamedRegistryItem presetDlb = presetMass21;
  public static final NamedRegistryItem presetDmb = presetMass22;
  public static final NamedRegistryItem presetDnb = presetRate;
  public static final NamedRegistryItem presetDob = presetMass23;
  public static final NamedRegistryItem presetDpb = presetMass24;

  // The presets under the names Palette keys them by. DEFAULT is the item the fallback and unknown curve
  // classes carry (presetDb). The others follow the preset groups: the six velocity presets are the inverted
  // rainbows (the sixth, in metres, the one with its own range), the seven that share one parameter the seismic
  // palettes, the six bare ones after them the solid colours; density, lengths, velocity and porosity the
  // palettes of those ranges; the rest in the order both are declared.
  public static final NamedRegistryItem DEFAULT = presetCount2;
  /**
   * All four default names, and presetDb, hold the one object built as presetCount2.
   */
  public static final NamedRegistryItem defaultItem = DEFAULT;
  public static final NamedRegistryItem defaultPreset = DEFAULT;
  public static final NamedRegistryItem presetDefault = DEFAULT;
  public static final NamedRegistryItem INVERSION_130_460 = presetLength1;
  public static final NamedRegistryItem INVERSION_328_1640 = presetLength2;
  /**
   * One object can carry names from several groups. presetDensity is also presetDh, presetTz,
   * densityPreset and gravityPreset, so any identity check against one of these names matches all
   * of them.
   */
  public static final NamedRegistryItem INVERSION_RED_A = presetDensity;
  public static final NamedRegistryItem INVERSION_2000_7000_RED = presetVelocity;
  public static final NamedRegistryItem INVERSION_0_1 = presetPorosity;
  public static final NamedRegistryItem INVERTED_RAINBOW_A = presetPermeability1;
  public static final NamedRegistryItem INVERTED_RAINBOW_B = presetPermeability2;
  public static final NamedRegistryItem INVERTED_RAINBOW_C = presetPermeability3;
  public static final NamedRegistryItem INVERTED_RAINBOW_D = presetPermeability4;
  public static final NamedRegistryItem INVERTED_RAINBOW_E = presetPermeability5;
  public static final NamedRegistryItem INVERTED_RAINBOW_F = presetPermeability6;
  public static final NamedRegistryItem SEISMIC_A = presetMass3;
  public static final NamedRegistryItem SEISMIC_B = presetMass4;
  public static final NamedRegistryItem SEISMIC_C = presetMass5;
  public static final NamedRegistryItem SEISMIC_D = presetMass6;
  public static final NamedRegistryItem SEISMIC_E = presetMass7;
  public static final NamedRegistryItem SEISMIC_F = presetMass8;
  public static final NamedRegistryItem SEISMIC_G = presetMass9;
  public static final NamedRegistryItem SOLID_RED = presetMass10;
  public static final NamedRegistryItem SOLID_BLUE = presetMass11;
  public static final NamedRegistryItem SOLID_GREEN = presetMass12;
  public static final NamedRegistryItem SOLID_YELLOW = presetMass13;
  public static final NamedRegistryItem SOLID_BROWN = presetMass14;
  public static final NamedRegistryItem SOLID_BLACK = presetMass15;
  public static final NamedRegistryItem BLUE_RED = presetCount1;
  public static final NamedRegistryItem RATIO_RANGE = presetCount3;
  public static final NamedRegistryItem RAINBOW_UNIT = presetCount4;
  public static final NamedRegistryItem SYMMETRIC_HALF = presetCount5;
  public static final NamedRegistryItem INVERSION_RED_B = presetCount6;
  /**
   * The same object as presetDg.
   */
  public static final NamedRegistryItem INVERSION_PINK = presetCount7;
  public static final NamedRegistryItem INVERSION_4000_15000 = presetRatio1;
  public static final NamedRegistryItem RAINBOW_0_10000 = presetRatio2;
  public static final NamedRegistryItem RAINBOW_0_10000_B = presetRatio3;
  public static final NamedRegistryItem RAINBOW_0_10000_C = presetRatio4;
  public static final NamedRegistryItem INVERSION_4000_15000_BLUE = presetRatio5;
  public static final NamedRegistryItem INVERSION_2000_7000_BLUE = presetRatio6;
  public static final NamedRegistryItem INVERSION_SYMMETRIC_A = presetRatio7;
  /**
   * Also reachable as presetDr and, further down, as pimpVolume.
   */
  public static final NamedRegistryItem INVERSION_SYMMETRIC_B = presetFrequencyFirst1;
  public static final NamedRegistryItem INVERSION_1_5_2_5 = presetFrequencyFirst2;
  public static final NamedRegistryItem INVERSION_0_5E7 = presetFrequencySecond1;
  public static final NamedRegistryItem INVERSION_0_2_5E7 = presetFrequencySecond2;
  public static final NamedRegistryItem SEISMIC_SMALL = presetFrequencyThird1;
  public static final NamedRegistryItem PINK_RANGE_0_10 = presetFrequencyThird2;
  public static final NamedRegistryItem GAMMA_RAY_RANGE = presetSaturation1;
  public static final NamedRegistryItem MISFIT_RANGE = presetSaturationSecond;
  public static final NamedRegistryItem RED_RANGE_100 = presetSaturation2;
  public static final NamedRegistryItem BLUE_RANGE_HALF = presetAngle1;
  public static final NamedRegistryItem OUTLINE_20 = presetAngle2;
  public static final NamedRegistryItem ORANGE_22_5 = presetMass1;
  public static final NamedRegistryItem RED_100_OUTLINE = presetMass2;
  public static final NamedRegistryItem FLUID_TYPE = presetVolume1;
  public static final NamedRegistryItem MISFIT_PINK = presetVolume2;
  public static final NamedRegistryItem GAS_PROBABILITY = presetTemperature1;
  public static final NamedRegistryItem NET_TO_GROSS_30 = presetMass16;
  public static final NamedRegistryItem NET_TO_GROSS_50 = presetMass17;
  public static final NamedRegistryItem NET_TO_GROSS_UNIT = presetMass18;
  public static final NamedRegistryItem SEISMIC_SMALL_RANGE = presetMass19;
  public static final NamedRegistryItem GREEN_RANGE_3 = presetPressure;
  public static final NamedRegistryItem GAMMA_STOPS = presetTemperature2;
  public static final NamedRegistryItem WHITE_BLACK_RANGE = presetTime;

  // The velocity-model presets by the quantity they hold: by their units, the three in m/s that describe their
  // colour map alike (see DescriptionFormatter) are Vint, Vrms, Vavg; the one in metres Z(t); the one in ms T(z).
  public static final NamedRegistryItem presetVint = presetPermeability3, intervalVelocity = presetVint;
  public static final NamedRegistryItem presetVrms = presetPermeability4, rmsVelocity = presetVrms;
  public static final NamedRegistryItem presetVavg = presetPermeability5, averageVelocity = presetVavg;
  public static final NamedRegistryItem presetZt = presetPermeability6, depth = presetZt;
  public static final NamedRegistryItem presetTz = presetDensity;
  /** The presets the density model's velocity and two density curves are read with. */
  public static final NamedRegistryItem depthPreset = presetVelocity, densityPreset = presetDensity, gravityPreset = presetDensity,
      velocityPreset = presetVelocity, porosityPreset = presetPorosity;

  // The item of seismic amplitudes, which the seismic chart, the textured viewer and the volume products show.
  public static final NamedRegistryItem preset = SEISMIC_A;
  /** The ratio items the RMO model's maps are shown with: its pick-size (Poisson ratio) map, its critical-ratio maps. */
  public static final NamedRegistryItem sizePreset = presetRatio1, attributePreset = presetRatio2;
  /** The item of RMO model entries (kriged pick surfaces), in the RMO value unit. */
  public static final NamedRegistryItem RMO = rmo(new com.valrinix.experimental.viewer.model.picks.RMOTypeName());

  /**
   * Runs during class initialisation because RMO's initialiser calls it. It registers an item
   * named by the unit's toString with quantity DIMENSIONLESS, so Units must be assignable to
   * CurveProvider for the unit to go in as parameter.
   */
  private static NamedRegistryItem rmo(com.valrinix.experimental.interpolation.Units unit) {
    return new NamedRegistryItem(unit.toString(), PhysicalQuantity.DIMENSIONLESS, unit);
  }

  // The display presets the volume importer picks by a volume's file name (VolumeImportView.classifyProduct):
  // each kind of volume its own item, so each gets its own view; presetDefault is the one the user picks for.
  public static final NamedRegistryItem presetGeneral = volumePreset(),
      presetPrimary = volumePreset(),
      presetSecondary = volumePreset(),
      presetPrimarySecondary = volumePreset(),
      presetIsolated = volumePreset(),
      presetGroupedFirst = volumePreset(),
      presetGroupedSecond = volumePreset(),
      presetGroupedThird = volumePreset(),
      presetFamily = volumePreset(),
      presetFamilyVariant = volumePreset(),
      presetFamilyAltVariant = volumePreset(),
      presetPairLeft = volumePreset(),
      presetPairRight = volumePreset(),
      presetPairLeftVariant = volumePreset(),
      presetPairRightVariant = volumePreset(),
      presetPairLeftAltVariant = volumePreset(),
      presetPairRightAltVariant = volumePreset(),
      presetMerged = volumePreset(),
      presetSolo = volumePreset(),
      presetAuxiliary = volumePreset(),
      presetAdditional = volumePreset(),
      presetSupplementary = volumePreset(),
      presetOptional = volumePreset(),
      presetAlternate = volumePreset(),
      presetSpare = volumePreset(),
      presetFinal = volumePreset();

  // Their names, like the other presets', are hidden strings: empty in this tree.
  private static NamedRegistryItem volumePreset() {
    // Uses the two-argument constructor, so extra and parameter are null. Each call builds a new
    // object, so the volume presets differ by identity even when their names are equal, while the
    // registry keeps only the last item registered under a name.
    return new NamedRegistryItem("", PhysicalQuantity.DIMENSIONLESS);
  }

  /**
   * Returns null for a name nothing was registered under, including null, since the constructor
   * refuses null names.
   */
  public static synchronized NamedRegistryItem find(String name)
  {
    return (NamedRegistryItem)registry.get(name);
  }

  /**
   * Copies the values into a new list, so callers can change it without touching the registry; the
   * order follows HashMap iteration and is unspecified. While ValueHolder.value is zero, every
   * item is copied. A nonzero value stops the loop after the first item and adds one to
   * Memento.counter.
   */
  public static synchronized List all() {
    int i = ValueHolder.value;
    List result = new ArrayList();
    for (Iterator it = registry.values().iterator(); it.hasNext(); ) {
      result.add((NamedRegistryItem)it.next());
      if (i == 0) continue; Memento.counter += 1; break;
    }

    return result;
  }

  /** The kinds of the ghost horizon layer's P-impedance, S-impedance and density volumes (the kinds of their samplers). */
  public static final NamedRegistryItem pimpVolume = presetFrequencyFirst1, simpVolume = presetFrequencyFirst2, rhoVolume = presetSaturation1;

  public NamedRegistryItem(String name, PhysicalQuantity nature, BaselineComponent extra, CurveProvider parameter) {
    // Both checks come before any assignment or registration, so a rejected call leaves the
    // registry unchanged.
    if (name == null) {
      throw new IllegalArgumentException(messages[1]);
    }
    if (nature == null) {
      throw new IllegalArgumentException(messages[0]);
    }
    this.name = name;
    this.category = nature;
    this.extra = extra;
    this.parameter = parameter;
    // Registration is the last step, after every field is set. A name already present is replaced,
    // so find then returns the newer item while the older one stays reachable through its own
    // field.
    registry.put(name, this);
  }

  public NamedRegistryItem(String name, PhysicalQuantity nature, CurveProvider parameter) {
    // Leaves extra null.
    this(name, nature, null, parameter);
  }

  public NamedRegistryItem(String name, PhysicalQuantity nature) {
    // Passes a null parameter, so both extra and parameter end up null.
    this(name, nature, null);
  }

  public String toString()
  {
    // Returns the name, so string concatenation and list displays show the registered name.
    return this.name;
  }

  public String getName() {
    return this.name;
  }

  public String getUnit() {
    // Returns the quantity's name field, not this item's name.
    return this.category.name;
  }

  public int compareNameIgnoreCase(NamedRegistryItem other) {
    // Ignores case, so names such as "Ab" and "aB" compare as 0. A null other throws
    // NullPointerException.
    return this.name.compareToIgnoreCase(other.name);
  }

  public int compareTo(Object o)
  {
    // A non-NamedRegistryItem argument throws ClassCastException. equals is still identity, so a
    // sorted set keeps only one of two items whose names differ only in case.
    return compareNameIgnoreCase((NamedRegistryItem)o);
  }

  private static char[] encodeChars(String str) {
    // toCharArray returns a fresh array, so the in-place rewrite in decodeString touches no shared
    // data.
    char[] chars = str.toCharArray();
    // Only a one-character input is changed, XORed with a fixed mask; inputs of any other length
    // come back unchanged.
    if (chars.length ==  1) {
      chars[0] = ((char)(chars[0] ^ 0x3A));
    }
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0; i < (chars = chars).length; i++) {
      // Each char is XORed in place with the key char at i % 5, so the five-character key repeats.
      // XOR is its own inverse, so applying the same key twice restores the input.
      chars[i] = ((char)(chars[i] ^ "\tx(r:".charAt(i % 5)));
    }
    // Interning makes equal names share one String instance; the registry still matches keys with
    // equals.
    return new String(chars).intern();
  }
}
