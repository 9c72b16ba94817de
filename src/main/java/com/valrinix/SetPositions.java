/*
 * Holds the settings of a parameter sweep as observable values, most of them a Series of candidate
 * values, and expands them into a list of SWaveTerm objects, one per combination. getSource reads
 * every range once, multiplies their sizes with the range of each sample in the template term's
 * loader, and rejects totals of zero or above 1000. Each new term copies the template's owner
 * type, well type, title and layout, and takes one value from every range plus the current flags
 * and inputs. Each also gets a colour darkened by its position in the sweep, and a label that
 * formatAxis builds from the ranges holding two or more values.
 */
package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.SeismicDefaults;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.ConstantSeries;
import com.valrinix.experimental.seismic.SeismicMarkerType;
import com.valrinix.experimental.viewer.model.SourceModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.Colors;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class SetPositions extends SourceModel {
  /**
   * Property names and label texts, filled once at class load by passing each literal through
   * toXorChars and then xorDecode. Code below reads them only by index.
   */
  private static String[] strings = new String[] {
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")), 
      xorDecode(toXorChars("")) };

  /**
   * Only a one-character input is changed here, XORed with 0x3F; empty and longer inputs pass
   * through unchanged before xorDecode.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char)(chars[0] ^ 0x3F);
    }
    return chars;
  }
  
  // XOR with a repeating five-char key
  private static String xorDecode(char[] chars) {
    int length = chars.length;
    // Each character is replaced in place. For j = 6 the key index is 6 % 5 = 1, so key 16 is
    // used, and j = 5 starts the cycle over at 88.
    for (int j = 0; length > j; j++) {
      int key;
      switch (j % 5) {
        case 0:
          key = 88;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 52;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 63;
          break;
      }
      chars[j] = (char)(chars[j] ^ key);
    }
    // Interned, so equal texts in the table share one String instance.
    return new String(chars).intern();
  }
  /**
   * Passed to every SWaveTerm this model creates, the template term included.
   */
  private final ProcessingViewModel viewModel;
  /**
   * The viewer session given to the constructor; observed below refers to the same object.
   */
  public final SeismicViewerModel model;
  /**
   * The template term. getSource reads its sample list for the extra sample ranges and copies its
   * owner type, well type, title and layout into each term it builds.
   */
  public final SWaveTerm term;
  /**
   * Base colour, red at first. Each generated term gets it darkened by a factor that grows with
   * the term's position in the sweep.
   */
  public final ObservableValue colorProperty = new ObservableValue(strings[43], Color.RED);
  /**
   * Every axis property, like the min/max pairs further down, holds a Series of candidate values
   * that getSource iterates. This one starts as ConstantSeries(15.0) and feeds minFrequency as a
   * float.
   */
  public final ObservableValue axisOne = new ObservableValue(strings[73], new ConstantSeries(15.0D));
  /**
   * Read as a SampledAxis rather than a Series. Its values feed phaseIndex through intValue, so
   * 2.7 would become 2.
   */
  public final ObservableValue seriesProperty = new ObservableValue(strings[52], LinearAxis.create(SeismicMarkerType.DEFAULT, 10000));
  /**
   * axisTwo through axisSeven start as constant series and feed scaleValue, gainValue, topValue,
   * bottomValue, leftValue and rightValue, in that order.
   */
  public final ObservableValue axisTwo = new ObservableValue(strings[75], new ConstantSeries(3.0D));
  public final ObservableValue axisThree = new ObservableValue(strings[62], new ConstantSeries(2.0D));
  public final ObservableValue axisFour = new ObservableValue(strings[49], new ConstantSeries(1.0D));
  public final ObservableValue axisFive = new ObservableValue(strings[69], new ConstantSeries(2.0D));
  public final ObservableValue axisSix = new ObservableValue(strings[53], new ConstantSeries(1.0D));
  public final ObservableValue axisSeven = new ObservableValue(strings[38], new ConstantSeries(10.0D));
  /**
   * Boolean flags are not swept: each term receives whatever value the flag holds when that term
   * is built. flagOne goes to colorMode.
   */
  public final ObservableValue flagOne = new ObservableValue(strings[70], Boolean.valueOf(false));
  /**
   * flagTwo goes to each term's verboseFlag.
   */
  public final ObservableValue flagTwo = new ObservableValue(strings[50], Boolean.valueOf(true));
  /**
   * axisEight feeds iterations, axisNine offsetValue, axisTen scaleFactor, axisEleven biasValue,
   * axisTwelve angleStep, axisThirteen windowSize and axisFourteen gridStep, all as floats.
   */
  public final ObservableValue axisEight = new ObservableValue(strings[71], new ConstantSeries(45.0D));
  public final ObservableValue axisNine = new ObservableValue(strings[39], new ConstantSeries(100.0D));
  public final ObservableValue axisTen = new ObservableValue(strings[57], new ConstantSeries(100.0D));
  public final ObservableValue axisEleven = new ObservableValue(strings[55], new ConstantSeries(100.0D));
  public final ObservableValue axisTwelve = new ObservableValue(strings[13], new ConstantSeries(100.0D));
  public final ObservableValue axisThirteen = new ObservableValue(strings[30], new ConstantSeries(100.0D));
  public final ObservableValue axisFourteen = new ObservableValue(strings[11], new ConstantSeries(100.0D));
  public final ObservableValue defaultsProperty = new ObservableValue(strings[56], SeismicDefaults.defaultWeights);
  /**
   * flagThree goes to useDefaults on each term.
   */
  public final ObservableValue flagThree = new ObservableValue(strings[68], Boolean.valueOf(false));
  /**
   * axisFifteen feeds highCut, axisSixteen lowCut and axisSeventeen upperLimit, each as a float.
   */
  public final ObservableValue axisFifteen = new ObservableValue(strings[17], new ConstantSeries(100.0D));
  public final ObservableValue axisSixteen = new ObservableValue(strings[48], new ConstantSeries(10.0D));
  public final ObservableValue axisSeventeen = new ObservableValue(strings[9], new ConstantSeries(100.0D));
  /**
   * axisEighteen and axisNineteen reach firstIndex and secondIndex through intValue, so fractional
   * values are cut toward zero.
   */
  public final ObservableValue axisEighteen = new ObservableValue(strings[58], new ConstantSeries(1000.0D));
  public final ObservableValue axisNineteen = new ObservableValue(strings[5], new ConstantSeries(5.0D));
  /**
   * flagFour goes to normalizeFlag and flagFive to trimFlag.
   */
  public final ObservableValue flagFour = new ObservableValue(strings[41], Boolean.valueOf(true));
  public final ObservableValue flagFive = new ObservableValue(strings[45], Boolean.valueOf(false));
  /**
   * axisTwenty feeds startIndex, axisTwentyOne endIndex, axisTwentyTwo restValue, axisTwentyThree
   * finalValue, axisTwentyFour stopValue and axisTwentyFive stepValue. The axisTwentyFive loop is
   * the innermost range loop in getSource.
   */
  public final ObservableValue axisTwenty = new ObservableValue(strings[65], new ConstantSeries(100.0D));
  public final ObservableValue axisTwentyOne = new ObservableValue(strings[46], new ConstantSeries(100.0D));
  public final ObservableValue axisTwentyTwo = new ObservableValue(strings[74], new ConstantSeries(0.0D));
  public final ObservableValue axisTwentyThree = new ObservableValue(strings[44], new ConstantSeries(0.0D));
  public final ObservableValue axisTwentyFour = new ObservableValue(strings[64], new ConstantSeries(0.0D));
  public final ObservableValue axisTwentyFive = new ObservableValue(strings[47], new ConstantSeries(0.0D));
  /**
   * Starts with no value. Each term's firstInput receives its current value, unswept.
   */
  public final ObservableValue inputProperty = new ObservableValue(strings[54]);
  /**
   * Derived from inputProperty through map, with a ValueExtractor3 built over this model.
   */
  public final ValueWrapper derivedProperty = this.inputProperty.map(new ValueExtractor3(this));
  /**
   * Also starts with no value; copied unswept into each term's secondInput.
   */
  public final ObservableValue outputProperty = new ObservableValue(strings[59]);
  /**
   * flagSix goes to lowerLimit. flagSeven, flagEight, flagNine, flagTen and flagEleven go to
   * maxEnabled, minEnabled, minDisabled, the term's own flagSeven and maxDisabled.
   */
  public final ObservableValue flagSix = new ObservableValue(strings[40], Boolean.valueOf(false));
  /**
   * Each elastic property has a min range and a max range, starting as constant series at the
   * bounds ElasticProperty gives. The two are swept in separate loops, so every min value meets
   * every max value.
   */
  public final ObservableValue pimpMin = new ObservableValue(strings[26], new ConstantSeries(ElasticProperty.PIMP.getMinimum()));
  /**
   * PIMP's pair goes to minDouble and maxDouble as doubles.
   */
  public final ObservableValue pimpMax = new ObservableValue(strings[33], new ConstantSeries(ElasticProperty.PIMP.getMaximum()));
  public final ObservableValue flagSeven = new ObservableValue(strings[66], Boolean.valueOf(false));
  /**
   * SIMP's pair goes to minCount and maxCount.
   */
  public final ObservableValue simpMin = new ObservableValue(strings[27], new ConstantSeries(ElasticProperty.SIMP.getMinimum()));
  public final ObservableValue simpMax = new ObservableValue(strings[2], new ConstantSeries(ElasticProperty.SIMP.getMaximum()));
  public final ObservableValue flagEight = new ObservableValue(strings[61], Boolean.valueOf(false));
  /**
   * RHO's pair goes to minRange and maxRange.
   */
  public final ObservableValue rhoMin = new ObservableValue(strings[67], new ConstantSeries(ElasticProperty.RHO.getMinimum()));
  public final ObservableValue rhoMax = new ObservableValue(strings[51], new ConstantSeries(ElasticProperty.RHO.getMaximum()));
  public final ObservableValue flagNine = new ObservableValue(strings[60], Boolean.valueOf(false));
  /**
   * Vp's pair goes to minOffset and maxOffset.
   */
  public final ObservableValue vpMin = new ObservableValue(strings[14], new ConstantSeries(ElasticProperty.Vp.getMinimum()));
  public final ObservableValue vpMax = new ObservableValue(strings[18], new ConstantSeries(ElasticProperty.Vp.getMaximum()));
  public final ObservableValue flagTen = new ObservableValue(strings[72], Boolean.valueOf(false));
  /**
   * Vs's pair goes to minAngle and maxAngle.
   */
  public final ObservableValue vsMin = new ObservableValue(strings[12], new ConstantSeries(ElasticProperty.Vs.getMinimum()));
  public final ObservableValue vsMax = new ObservableValue(strings[3], new ConstantSeries(ElasticProperty.Vs.getMaximum()));
  public final ObservableValue flagEleven = new ObservableValue(strings[42], Boolean.valueOf(false));
  /**
   * VPVS's pair goes to minSteps and maxSteps.
   */
  public final ObservableValue vpvsMin = new ObservableValue(strings[8], new ConstantSeries(ElasticProperty.VPVS.getMinimum()));
  public final ObservableValue vpvsMax = new ObservableValue(strings[0], new ConstantSeries(ElasticProperty.VPVS.getMaximum()));
  /*
   * The names the rock panel (RockPropertiesPanel) reads these by: its rows are those of a data set's settings panel
   * (ParameterPanel2), each the range of the setting the sweep sets from it (getSource, SweepSettings).
   */
  public final ObservableValue vpDouble = axisFour, rhoDouble = axisFive, pimpDouble = axisOne, vsDouble = axisSeven,
      vpvsDouble = axisTwo, simpDouble = axisSix, vpMean = seriesProperty, rhoMean = axisThree, vsMean = flagOne,
      vpFormattedValue = flagTwo, vpLowFlag = colorProperty, rhoLowLimit = axisEight, rhoHighLimit = axisNine,
      pimpRange = axisTen, simpRange = axisEleven, pimpLowLimit = axisFourteen, pimpHighLimit = axisThirteen,
      vpLower = axisTwelve, qHat = axisFifteen, qTilde = axisSixteen, scaleUpperLimit = axisNineteen,
      scaleLowerLimit = axisEighteen, pimpValue = flagSix, pimpLow = pimpMin, pimpHigh = pimpMax,
      vpvsValue = flagEleven, vpvsLow = vpvsMin, vpvsHigh = vpvsMax, rhoValue = flagEight, rhoLow = rhoMin,
      rhoHigh = rhoMax, simpValue = flagSeven, simpLow = simpMin, simpHigh = simpMax, vpValue = flagNine,
      vpLow = vpMin, vpHigh = vpMax, vsValue = flagTen, vsLow = vsMin, vsHigh = vsMax, scaleCollection = inputProperty,
      pimpMean = outputProperty;
  /** The presets to choose from (derivedProperty), beside the chosen one (pimpMean). */
  public final ValueWrapper pimpMedian = derivedProperty;
  /** The session (model), as the rock panel offers volumes and lists samples with it. */
  public final SeismicViewerModel observed;
  
  /**
   * Sets fields and the inherited name. The template term is created here once and serves as the
   * source of shared settings for every getSource call.
   */
  public SetPositions(ProcessingViewModel viewModel, SeismicViewerModel model) {
    int debugFlag = SWaveTerm.debugFlag;
    this.viewModel = viewModel;
    this.model = model;
    this.observed = model;
    nameProperty.setValueNotify(strings[63]);
    this.term = new SWaveTerm(viewModel);
    if (debugFlag != 0) {
      Memento.counter++;
    }
  }

  /**
   * Each call builds a new list of new terms; nothing is cached, and this model's own properties
   * are only read.
   */
  public List getSource()
  {
    // With debugFlag nonzero, each sample loop and each range loop stops after its first pass, so
    // at most one term comes back.
    int debugFlag = SWaveTerm.debugFlag;
    // Ranges are read once here and stay fixed for the whole sweep, while the flags and the two
    // inputs are read again for every term.
    Color color = (Color)this.colorProperty.getValue();
    Series axisOneRange = (Series) this.axisOne.getValue();
    SampledAxis seriesRange = (SampledAxis) this.seriesProperty.getValue();
    Series axisTwoRange = (Series) this.axisTwo.getValue();
    Series axisThreeRange = (Series) this.axisThree.getValue();
    Series axisFourRange = (Series) this.axisFour.getValue();
    Series axisFiveRange = (Series) this.axisFive.getValue();
    Series axisSixRange = (Series) this.axisSix.getValue();
    Series axisSevenRange = (Series) this.axisSeven.getValue();
    Series axisEightRange = (Series) this.axisEight.getValue();
    Series axisNineRange = (Series) this.axisNine.getValue();
    Series axisTenRange = (Series) this.axisTen.getValue();
    Series axisElevenRange = (Series) this.axisEleven.getValue();
    Series axisTwelveRange = (Series) this.axisTwelve.getValue();
    Series axisFourteenRange = (Series) this.axisFourteen.getValue();
    Series axisThirteenRange = (Series) this.axisThirteen.getValue();
    Series axisFifteenRange = (Series) this.axisFifteen.getValue();
    Series axisSixteenRange = (Series) this.axisSixteen.getValue();
    Series axisEighteenRange = (Series) this.axisEighteen.getValue();
    Series axisNineteenRange = (Series) this.axisNineteen.getValue();
    Series axisSeventeenRange = (Series) this.axisSeventeen.getValue();
    Series pimpMinRange = (Series) this.pimpMin.getValue();
    Series pimpMaxRange = (Series) this.pimpMax.getValue();
    Series vpvsMinRange = (Series) this.vpvsMin.getValue();
    Series vpvsMaxRange = (Series) this.vpvsMax.getValue();
    Series simpMinRange = (Series) this.simpMin.getValue();
    Series simpMaxRange = (Series) this.simpMax.getValue();
    Series vpMinRange = (Series) this.vpMin.getValue();
    Series vpMaxRange = (Series) this.vpMax.getValue();
    Series rhoMinRange = (Series) this.rhoMin.getValue();
    Series rhoMaxRange = (Series) this.rhoMax.getValue();
    Series vsMinRange = (Series) this.vsMin.getValue();
    Series vsMaxRange = (Series) this.vsMax.getValue();
    Series axisTwentyRange = (Series) this.axisTwenty.getValue();
    Series axisTwentyOneRange = (Series) this.axisTwentyOne.getValue();
    Series axisTwentyFourRange = (Series) this.axisTwentyFour.getValue();
    Series axisTwentyFiveRange = (Series) this.axisTwentyFive.getValue();
    Series axisTwentyTwoRange = (Series) this.axisTwentyTwo.getValue();
    Series axisTwentyThreeRange = (Series) this.axisTwentyThree.getValue();
    
    // Number of terms: the product of all range sizes. With axisOne holding 3 values,
    // seriesProperty 2 and every other range 1, this is 6 before the sample ranges are added.
    double combinations = (double) (axisOneRange.size() * seriesRange.size() * axisTwoRange.size() * axisThreeRange.size() * axisFourRange.size() * axisFiveRange.size() * axisSixRange.size() * axisSevenRange.size()) * axisEightRange.size() * axisNineRange.size() * axisTenRange.size() * axisElevenRange.size() * axisTwelveRange.size() * axisFourteenRange.size() * axisThirteenRange.size() * axisFifteenRange.size() * axisSixteenRange.size() * axisSeventeenRange.size() * pimpMinRange.size() * pimpMaxRange.size() * vpvsMinRange.size() * vpvsMaxRange.size() * simpMinRange.size() * simpMaxRange.size() * vpMinRange.size() * vpMaxRange.size() * rhoMinRange.size() * rhoMaxRange.size() * vsMinRange.size() * vsMaxRange.size() * axisNineteenRange.size() * axisEighteenRange.size() * axisTwentyRange.size() * axisTwentyOneRange.size() * axisTwentyTwoRange.size() * axisTwentyThreeRange.size() * axisTwentyFourRange.size() * axisTwentyFiveRange.size();
    
    List sampleRanges = new ArrayList();
    // Sample ranges come from the template term's loader, in list order. A loader with no samples
    // leaves the product unchanged and the odometer below empty.
    List samples = (List) this.term.loader.getValue();
    for (SampleModel sample : (List<SampleModel>) samples) {
      // rangeParam holds the candidate values for one sample; each value is later written to that
      // sample's scaleParam on a new term.
      Series sampleRange = (Series) sample.rangeParam.getValue();
      sampleRanges.add(sampleRange);
      // Each sample multiplies the count: with 6 from the ranges and samples of 2 and 3 values,
      // the total is 36.
      combinations *= (double) sampleRange.size();
      if (debugFlag != 0) {
        break;
      }
    }
    // Sizes are whole numbers, so the product rounds to 0 only when some range or sample range is
    // empty.
    long total = Math.round(combinations);
    // An empty range would give no terms at all, and this is reported as a ValidationException
    // rather than as an empty list.
    if (total == 0L) throw new ValidationException(strings[25]);
    // At most 1000 terms: 1000 passes, and 1001 throws with the total appended to the message. For
    // example, three samples of 11 values each give 1331 and are rejected.
    if (total > 1000L) { throw new ValidationException(strings[31] + total);
    }

    // Terms built so far. It is kept as a float so the darkening factor below is computed in
    // floating point.
    float count = 0.0F;
    // Result list in loop order: axisOne changes slowest, then each nested range, and the sample
    // odometer fastest.
    List terms = new ArrayList();
    
    // One loop per range, nested in this fixed order. Only axisTwentyFive's loop is labelled,
    // because the odometer must jump back to it once every sample combination for the current
    // values is done.
    for (Number axisOneValue : (Iterable<Number>) axisOneRange) {
      for (Number seriesValue : (Iterable<Number>) seriesRange) {
        for (Number axisTwoValue : (Iterable<Number>) axisTwoRange) {
          for (Number axisThreeValue : (Iterable<Number>) axisThreeRange) {
            for (Number axisFourValue : (Iterable<Number>) axisFourRange) {
              for (Number axisFiveValue : (Iterable<Number>) axisFiveRange) {
                for (Number axisSixValue : (Iterable<Number>) axisSixRange) {
                  for (Number axisSevenValue : (Iterable<Number>) axisSevenRange) {
                    for (Number axisEightValue : (Iterable<Number>) axisEightRange) {
                      for (Number axisNineValue : (Iterable<Number>) axisNineRange) {
                        for (Number axisTenValue : (Iterable<Number>) axisTenRange) {
                          for (Number axisElevenValue : (Iterable<Number>) axisElevenRange) {
                            for (Number axisTwelveValue : (Iterable<Number>) axisTwelveRange) {
                              for (Number axisFourteenValue : (Iterable<Number>) axisFourteenRange) {
                                for (Number axisThirteenValue : (Iterable<Number>) axisThirteenRange) {
                                  for (Number axisFifteenValue : (Iterable<Number>) axisFifteenRange) {
                                    for (Number axisSixteenValue : (Iterable<Number>) axisSixteenRange) {
                                      for (Number axisSeventeenValue : (Iterable<Number>) axisSeventeenRange) {
                                        for (Number pimpMinValue : (Iterable<Number>) pimpMinRange) {
                                          for (Number pimpMaxValue : (Iterable<Number>) pimpMaxRange) {
                                            for (Number vpvsMinValue : (Iterable<Number>) vpvsMinRange) {
                                              for (Number vpvsMaxValue : (Iterable<Number>) vpvsMaxRange) {
                                                for (Number simpMinValue : (Iterable<Number>) simpMinRange) {
                                                  for (Number simpMaxValue : (Iterable<Number>) simpMaxRange) {
                                                    for (Number vpMinValue : (Iterable<Number>) vpMinRange) {
                                                      for (Number vpMaxValue : (Iterable<Number>) vpMaxRange) {
                                                        for (Number rhoMinValue : (Iterable<Number>) rhoMinRange) {
                                                          for (Number rhoMaxValue : (Iterable<Number>) rhoMaxRange) {
                                                            for (Number vsMinValue : (Iterable<Number>) vsMinRange) {
                                                              for (Number vsMaxValue : (Iterable<Number>) vsMaxRange) {
                                                                for (Number axisNineteenValue : (Iterable<Number>) axisNineteenRange) {
                                                                  for (Number axisEighteenValue : (Iterable<Number>) axisEighteenRange) {
                                                                    for (Number axisTwentyValue : (Iterable<Number>) axisTwentyRange) {
                                                                      for (Number axisTwentyOneValue : (Iterable<Number>) axisTwentyOneRange) {
                                                                        for (Number axisTwentyTwoValue : (Iterable<Number>) axisTwentyTwoRange) {
                                                                          for (Number axisTwentyThreeValue : (Iterable<Number>) axisTwentyThreeRange) {
                                                                            for (Number axisTwentyFourValue : (Iterable<Number>) axisTwentyFourRange) {
                                                                              lastAxisLoop: for (Number axisTwentyFiveValue : (Iterable<Number>) axisTwentyFiveRange) {
                                                                                // Fresh all-zero indices for each combination of
                                                                                // range values, so the sample odometer restarts at
                                                                                // the first value of every sample range.
                                                                                int[] indices = new int[sampleRanges.size()];
                                                                                // Each pass builds one term for the current range
                                                                                // values and sample indices, then advances the
                                                                                // odometer.
                                                                                combinationLoop: while (true) {
                                                                                  // A new term per combination, made from the same
                                                                                  // view model as the template. It joins the result
                                                                                  // list before its values are set.
                                                                                  SWaveTerm newTerm = new SWaveTerm(this.viewModel);
                                                                                  
                                                                                  terms.add(newTerm);
                                                                                  // Owner type, well type, title and layout are copied
                                                                                  // as the template holds them now, so all terms from
                                                                                  // one call share them.
                                                                                  newTerm.ownerType.setValueNotify(this.term.ownerType
                                                                                    .getValue());
                                                                                  newTerm.wellType.setValueNotify(this.term.wellType
                                                                                    .getValue());
                                                                                  newTerm.title.setValueNotify(this.term.title
                                                                                    .getValue());
                                                                                  newTerm.layout.setValueNotify(this.term.layout
                                                                                    .getValue());
                                                                                  
                                                                                  // Each range value is converted to the type its
                                                                                  // target property takes: Float here, and Integer or
                                                                                  // Double for some below.
                                                                                  newTerm.changeSupport.minFrequency
                                                                                    .setValueNotify(Float.valueOf(axisOneValue
                                                                                    .floatValue()));
                                                                                  // intValue truncates, so a seriesProperty value of
                                                                                  // 2.7 sets phaseIndex to 2.
                                                                                  newTerm.changeSupport.phaseIndex
                                                                                    .setValueNotify(Integer.valueOf(seriesValue
                                                                                    .intValue()));
                                                                                  newTerm.changeSupport.scaleValue
                                                                                    .setValueNotify(Float.valueOf(axisTwoValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.gainValue
                                                                                    .setValueNotify(Float.valueOf(axisThreeValue
                                                                                    .floatValue()));
                                                                                  
                                                                                  newTerm.changeSupport.topValue
                                                                                    .setValueNotify(Float.valueOf(axisFourValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.bottomValue
                                                                                    .setValueNotify(Float.valueOf(axisFiveValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.leftValue
                                                                                    .setValueNotify(Float.valueOf(axisSixValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.rightValue
                                                                                    .setValueNotify(Float.valueOf(axisSevenValue
                                                                                    .floatValue()));
                                                                                  // Flags pass through unchanged, read from this model
                                                                                  // for each term.
                                                                                  newTerm.changeSupport.colorMode
                                                                                    .setValueNotify(this.flagOne.getValue());
                                                                                  // Every generated term is put in Custom mode.
                                                                                  newTerm.mode.setValueNotify(DisplayMode.Custom);
                                                                                  // A new array for each term, because this array
                                                                                  // object itself becomes the term's weights further
                                                                                  // down.
                                                                                  double[] sampleValues = new double[sampleRanges.size()];
                                                                                  // Sample i of the new term is matched by position to
                                                                                  // sample i of the template, so the new term's loader
                                                                                  // must hold at least as many samples as
                                                                                  // sampleRanges.
                                                                                  List termSamples = (List) newTerm.loader.getValue();
                                                                                  
                                                                                  for (int i = 0; i < sampleValues.length; i++) {
                                                                                    // The current odometer index picks the value. With
                                                                                    // indices [1, 2], the term gets the second value of
                                                                                    // sample 0 and the third of sample 1, stored both in
                                                                                    // sampleValues and as each sample's scaleParam.
                                                                                    sampleValues[i] = ((Series)sampleRanges.get(i))
                                                                                      .valueAt(indices[i]);
                                                                                    
                                                                                    ((SampleModel)termSamples.get(i)).scaleParam
                                                                                      .setValueNotify(Float.valueOf((float)sampleValues[i]));
                                                                                    if (debugFlag != 0) {
                                                                                      break;
                                                                                    }
                                                                                  }
                                                                                  

                                                                                  // From here on, range values map onto change-support
                                                                                  // properties in an order unlike the loop order; the
                                                                                  // field comments above give each pairing.
                                                                                  newTerm.changeSupport.upperLimit
                                                                                    .setValueNotify(Float.valueOf(axisSeventeenValue
                                                                                    .floatValue()));
                                                                                  // lowerLimit and the four enable/disable targets
                                                                                  // receive flag values, not range values.
                                                                                  newTerm.changeSupport.lowerLimit
                                                                                    .setValueNotify(this.flagSix.getValue());
                                                                                  newTerm.changeSupport.minEnabled
                                                                                    .setValueNotify(this.flagEight.getValue());
                                                                                  newTerm.changeSupport.maxEnabled
                                                                                    .setValueNotify(this.flagSeven.getValue());
                                                                                  newTerm.changeSupport.minDisabled
                                                                                    .setValueNotify(this.flagNine.getValue());
                                                                                  newTerm.changeSupport.maxDisabled
                                                                                    .setValueNotify(this.flagEleven.getValue());
                                                                                  
                                                                                  newTerm.changeSupport.flagSeven
                                                                                    .setValueNotify(this.flagTen.getValue());
                                                                                  // axisTen and axisNine go to scaleFactor and
                                                                                  // offsetValue, in that order.
                                                                                  newTerm.changeSupport.scaleFactor
                                                                                    .setValueNotify(Float.valueOf(axisTenValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.offsetValue
                                                                                    .setValueNotify(Float.valueOf(axisNineValue
                                                                                    .floatValue()));
                                                                                  
                                                                                  // Min and max come from separate loops, so two
                                                                                  // values in each of a pair's ranges give all four
                                                                                  // min/max pairings across the sweep.
                                                                                  newTerm.changeSupport.maxDouble
                                                                                    .setValueNotify(Double.valueOf(pimpMaxValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.minDouble
                                                                                    .setValueNotify(Double.valueOf(pimpMinValue
                                                                                    .doubleValue()));
                                                                                  // axisFourteen and axisSixteen come before
                                                                                  // axisFifteen here, for gridStep, lowCut and
                                                                                  // highCut.
                                                                                  newTerm.changeSupport.gridStep
                                                                                    .setValueNotify(Float.valueOf(axisFourteenValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.lowCut
                                                                                    .setValueNotify(Float.valueOf(axisSixteenValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.highCut
                                                                                    .setValueNotify(Float.valueOf(axisFifteenValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.maxRange
                                                                                    .setValueNotify(Double.valueOf(rhoMaxValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.minRange
                                                                                    .setValueNotify(Double.valueOf(rhoMinValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.angleStep
                                                                                    .setValueNotify(Float.valueOf(axisTwelveValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.biasValue
                                                                                    .setValueNotify(Float.valueOf(axisElevenValue
                                                                                    .floatValue()));
                                                                                  
                                                                                  // Three more flags: flagFive to trimFlag, flagFour
                                                                                  // to normalizeFlag and flagTwo to verboseFlag.
                                                                                  newTerm.changeSupport.trimFlag
                                                                                    .setValueNotify(this.flagFive.getValue());
                                                                                  newTerm.changeSupport.normalizeFlag
                                                                                    .setValueNotify(this.flagFour.getValue());
                                                                                  newTerm.changeSupport.verboseFlag
                                                                                    .setValueNotify(this.flagTwo.getValue());
                                                                                  
                                                                                  newTerm.changeSupport.maxCount
                                                                                    .setValueNotify(Double.valueOf(simpMaxValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.minCount
                                                                                    .setValueNotify(Double.valueOf(simpMinValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.windowSize
                                                                                    .setValueNotify(Float.valueOf(axisThirteenValue
                                                                                    .floatValue()));
                                                                                  // The doubles chosen for the samples, in loader
                                                                                  // order.
                                                                                  newTerm.changeSupport.weights
                                                                                    .setValueNotify(sampleValues);
                                                                                  newTerm.changeSupport.iterations
                                                                                    .setValueNotify(Float.valueOf(axisEightValue
                                                                                    .floatValue()));
                                                                                  
                                                                                  newTerm.changeSupport.maxOffset
                                                                                    .setValueNotify(Double.valueOf(vpMaxValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.minOffset
                                                                                    .setValueNotify(Double.valueOf(vpMinValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.maxAngle
                                                                                    .setValueNotify(Double.valueOf(vsMaxValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.minAngle
                                                                                    .setValueNotify(Double.valueOf(vsMinValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.maxSteps
                                                                                    .setValueNotify(Double.valueOf(vpvsMaxValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.minSteps
                                                                                    .setValueNotify(Double.valueOf(vpvsMinValue
                                                                                    .doubleValue()));
                                                                                  newTerm.changeSupport.useDefaults
                                                                                    .setValueNotify(this.flagThree.getValue());
                                                                                  
                                                                                  // The last six ranges fill startIndex through
                                                                                  // finalValue; their loops are the six innermost
                                                                                  // range loops.
                                                                                  newTerm.changeSupport.startIndex
                                                                                    .setValueNotify(Float.valueOf(axisTwentyValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.endIndex
                                                                                    .setValueNotify(Float.valueOf(axisTwentyOneValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.stopValue
                                                                                    .setValueNotify(Float.valueOf(axisTwentyFourValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.stepValue
                                                                                    .setValueNotify(Float.valueOf(axisTwentyFiveValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.restValue
                                                                                    .setValueNotify(Float.valueOf(axisTwentyTwoValue
                                                                                    .floatValue()));
                                                                                  newTerm.changeSupport.finalValue
                                                                                    .setValueNotify(Float.valueOf(axisTwentyThreeValue
                                                                                    .floatValue()));
                                                                                  
                                                                                  // Two more integer targets. Fractional values are
                                                                                  // truncated, so 1000.9 gives firstIndex 1000.
                                                                                  newTerm.changeSupport.firstIndex
                                                                                    .setValueNotify(Integer.valueOf(axisEighteenValue
                                                                                    .intValue()));
                                                                                  newTerm.changeSupport.secondIndex
                                                                                    .setValueNotify(Integer.valueOf(axisNineteenValue
                                                                                    .intValue()));
                                                                                  // The inputs are not swept: each term gets the
                                                                                  // current value of inputProperty and outputProperty.
                                                                                  newTerm.changeSupport.firstInput
                                                                                    .setValueNotify(this.inputProperty.getValue());
                                                                                  newTerm.changeSupport.secondInput
                                                                                    .setValueNotify(this.outputProperty.getValue());
                                                                                  
                                                                                  // The darkening factor is 1 - (total - count) /
                                                                                  // total * 0.9. With 4 terms it is 0.1, 0.325, 0.55
                                                                                  // and 0.775 for terms 0 to 3, so it runs from 0.1
                                                                                  // towards 1.0.
                                                                                  newTerm.colorProperty
                                                                                    .setValueNotify(Colors.darken(color, 
                                                                                    1.0F - (total - count) / total * 0.9F));
                                                                                  
                                                                                  // The label lists only ranges holding two or more
                                                                                  // values, each as a space, a label and the formatted
                                                                                  // value. axisOne, axisTwo, axisFour and axisFive
                                                                                  // have an empty label, so only their number appears.
                                                                                  String text = "" + formatAxis("", axisOneRange, axisOneValue);
                                                                                  text = text + formatAxis(strings[4], seriesRange, seriesValue);
                                                                                  text = text + formatAxis("", axisTwoRange, axisTwoValue);
                                                                                  text = text + formatAxis(strings[7], axisThreeRange, axisThreeValue);
                                                                                  text = text + formatAxis("", axisFourRange, axisFourValue);
                                                                                  text = text + 
                                                                                    formatAxis("", axisFiveRange, axisFiveValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[29], axisSixRange, axisSixValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[35], axisSevenRange, axisSevenValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[20], axisEightRange, axisEightValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[24], axisNineRange, axisNineValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[37], axisTenRange, axisTenValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[36], axisElevenRange, axisElevenValue);
                                                                                  // Several labels are the same strings their
                                                                                  // properties are named with, for example strings[13]
                                                                                  // for axisTwelve and strings[26] for pimpMin.
                                                                                  text = text + 
                                                                                    formatAxis(strings[13], axisTwelveRange, axisTwelveValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[11], axisFourteenRange, axisFourteenValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[30], axisThirteenRange, axisThirteenValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[17], axisFifteenRange, axisFifteenValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[28], axisSixteenRange, axisSixteenValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[9], axisSeventeenRange, axisSeventeenValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[10], axisTwentyRange, axisTwentyValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[32], axisTwentyOneRange, axisTwentyOneValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[19], axisTwentyTwoRange, axisTwentyTwoValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[21], axisTwentyThreeRange, axisTwentyThreeValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[6], axisTwentyFourRange, axisTwentyFourValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[22], axisTwentyFiveRange, axisTwentyFiveValue);
                                                                                  // Labels follow their own order, not the loop order:
                                                                                  // axisEighteen comes before axisNineteen here.
                                                                                  text = text + 
                                                                                    formatAxis(strings[1], axisEighteenRange, axisEighteenValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[5], axisNineteenRange, axisNineteenValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[26], pimpMinRange, pimpMinValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[33], pimpMaxRange, pimpMaxValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[27], simpMinRange, simpMinValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[2], simpMaxRange, simpMaxValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[8], vpvsMinRange, vpvsMinValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[0], vpvsMaxRange, vpvsMaxValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[14], vpMinRange, vpMinValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[18], vpMaxRange, vpMaxValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[12], vsMinRange, vsMinValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[3], vsMaxRange, vsMaxValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[15], rhoMinRange, rhoMinValue);
                                                                                  text = text + 
                                                                                    formatAxis(strings[23], rhoMaxRange, rhoMaxValue);
                                                                                  
                                                                                  // Each sample adds its name from the template's
                                                                                  // sample plus strings[16] as the label, with its
                                                                                  // value from sampleValues. This also happens only
                                                                                  // when that sample's range has two or more values.
                                                                                  for (int j = 0; j < sampleValues.length; j++) {
                                                                                    text = text + 
                                                                                      formatAxis((String)((SampleModel)samples.get(j)).state.name
                                                                                      .getValue() + strings[16], (Series)sampleRanges
                                                                                      .get(j), Double.valueOf(sampleValues[j]));
                                                                                    if (debugFlag != 0) {
                                                                                      break;
                                                                                    }
                                                                                  }
                                                                                  // Every part that formatAxis returns starts with a
                                                                                  // space, so this removes the one before the first
                                                                                  // part.
                                                                                  if (text.startsWith(" ")) {
                                                                                    text = text.substring(1);
                                                                                  }
                                                                                  // When no range varies, as in a one-term sweep,
                                                                                  // every part is empty and the fixed text strings[34]
                                                                                  // is used.
                                                                                  if (text.trim().length() == 0) {
                                                                                    text = strings[34];
                                                                                  }
                                                                                  newTerm.setText(text);
                                                                                  
                                                                                  // Counted after the term is finished, so the next
                                                                                  // term's colour factor uses the new value.
                                                                                  count += 1.0F;
                                                                                  
                                                                                  // advance the sample indices like an odometer, last index fastest
                                                                                  int n = indices.length - 1;
                                                                                  // Bumps the last index; when it passes its range
                                                                                  // size, it is reset to 0 and carries into the index
                                                                                  // before it. With sizes 2 and 3, indices run [0,0]
                                                                                  // [0,1] [0,2] [1,0] [1,1] [1,2], and the carry out
                                                                                  // of index 0 ends the run.
                                                                                  while (n >= 0) {
                                                                                    indices[n]++;
                                                                                    if (indices[n] >= ((Series)sampleRanges.get(n)).size() || debugFlag != 0) {
                                                                                      // Overflow of index 0 means every sample combination
                                                                                      // is done, so the loop stops here without resetting
                                                                                      // that index.
                                                                                      if (n == 0 && debugFlag == 0) {
                                                                                        break;
                                                                                      }
                                                                                      indices[n] = 0;
                                                                                      n--;
                                                                                      if (debugFlag == 0) {
                                                                                        continue;
                                                                                      }
                                                                                    }
                                                                                    if (debugFlag == 0) {
                                                                                      // No carry is left, so the next term is built with
                                                                                      // the new indices.
                                                                                      continue combinationLoop;
                                                                                    }
                                                                                    break;
                                                                                  }
                                                                                  if (debugFlag != 0) {
                                                                                    break;
                                                                                  }
                                                                                  // All sample combinations for these range values are
                                                                                  // done, including the no-sample case where the while
                                                                                  // loop is skipped, so the sweep moves to the next
                                                                                  // axisTwentyFive value.
                                                                                  continue lastAxisLoop;
                                                                                }
                                                                                break;
                                                                              }
                                                                              if (debugFlag != 0) {
                                                                                break;
                                                                              }
                                                                            }
                                                                            if (debugFlag != 0) {
                                                                              break;
                                                                            }
                                                                          }
                                                                          if (debugFlag != 0) {
                                                                            break;
                                                                          }
                                                                        }
                                                                        if (debugFlag != 0) {
                                                                          break;
                                                                        }
                                                                      }
                                                                      if (debugFlag != 0) {
                                                                        break;
                                                                      }
                                                                    }
                                                                    if (debugFlag != 0) {
                                                                      break;
                                                                    }
                                                                  }
                                                                  if (debugFlag != 0) {
                                                                    break;
                                                                  }
                                                                }
                                                                if (debugFlag != 0) {
                                                                  break;
                                                                }
                                                              }
                                                              if (debugFlag != 0) {
                                                                break;
                                                              }
                                                            }
                                                            if (debugFlag != 0) {
                                                              break;
                                                            }
                                                          }
                                                          if (debugFlag != 0) {
                                                            break;
                                                          }
                                                        }
                                                        if (debugFlag != 0) {
                                                          break;
                                                        }
                                                      }
                                                      if (debugFlag != 0) {
                                                        break;
                                                      }
                                                    }
                                                    if (debugFlag != 0) {
                                                      break;
                                                    }
                                                  }
                                                  if (debugFlag != 0) {
                                                    break;
                                                  }
                                                }
                                                if (debugFlag != 0) {
                                                  break;
                                                }
                                              }
                                              if (debugFlag != 0) {
                                                break;
                                              }
                                            }
                                            if (debugFlag != 0) {
                                              break;
                                            }
                                          }
                                          if (debugFlag != 0) {
                                            break;
                                          }
                                        }
                                        if (debugFlag != 0) {
                                          break;
                                        }
                                      }
                                      if (debugFlag != 0) {
                                        break;
                                      }
                                    }
                                    if (debugFlag != 0) {
                                      break;
                                    }
                                  }
                                  if (debugFlag != 0) {
                                    break;
                                  }
                                }
                                if (debugFlag != 0) {
                                  break;
                                }
                              }
                              if (debugFlag != 0) {
                                break;
                              }
                            }
                            if (debugFlag != 0) {
                              break;
                            }
                          }
                          if (debugFlag != 0) {
                            break;
                          }
                        }
                        if (debugFlag != 0) {
                          break;
                        }
                      }
                      if (debugFlag != 0) {
                        break;
                      }
                    }
                    if (debugFlag != 0) {
                      break;
                    }
                  }
                  if (debugFlag != 0) {
                    break;
                  }
                }
                if (debugFlag != 0) {
                  break;
                }
              }
              if (debugFlag != 0) {
                break;
              }
            }
            if (debugFlag != 0) {
              break;
            }
          }
          if (debugFlag != 0)
            break;
        }
        if (debugFlag != 0) break;
      }
      if (debugFlag != 0) break;
    }
    if (Memento.counter != 0) {
      debugFlag++;
      SWaveTerm.debugFlag = debugFlag;
    }
    // With debugFlag zero, the list holds exactly total terms, one per combination counted above.
    return terms;
  }
  
  /**
   * Returns the empty string for ranges with fewer than two values, so fixed settings stay out of
   * the label. Otherwise it returns a leading space, the label and the value formatted as a float
   * by TextFormats.formatNumber.
   */
  private String formatAxis(String label, SampledAxis range, Number value) {
    boolean bool = range.size() < 2;
    return bool ? "" : " " + label + "" + TextFormats.formatNumber(value.floatValue());
  }
}
