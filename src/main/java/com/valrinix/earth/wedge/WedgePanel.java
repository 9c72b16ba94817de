package com.valrinix.earth.wedge;

import com.valrinix.earth.seismic.WaveType;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.swing.SlidingRangePanel;
import com.valrinix.util.ui.components.QuantityField2;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.EventQueue;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.units.NonSI;

/**
 * Entry panel for editing {@link WedgeInversionParameters}.
 */
public class WedgePanel extends JPanel implements WedgeListener {
    public static boolean instrumented;

  /** Offset range selector. */
  private final SlidingRangePanel layers = SlidingRangePanel.createForScale(new IntSequence(0, 15, 1));

  /** Start angle, shown in degrees. */
  private final QuantityField2 strike = new QuantityField2(Angle.ZERO, 1, GeophysicsUnits.ANGLE_UNIT);

  /** Mid angle, shown in degrees. */
  private final QuantityField2 dip = new QuantityField2(Angle.ZERO, 1, GeophysicsUnits.ANGLE_UNIT);

  /** End angle, shown in degrees. */
  private final QuantityField2 rake = new QuantityField2(Angle.ZERO, 1, GeophysicsUnits.ANGLE_UNIT);

  /** Number of samples of the parameters. */
  private final NumericTextField resolution = NumericTextField.createInteger(1, 50000, false);

  /** Gain factor. */
  private final NumericTextField thickness = NumericTextField.createDecimal(0.1, 10.0, 2, false);

  /** Scale. */
  private final NumericTextField ratio = NumericTextField.createDecimal(1.0, 2.0, 2, false);

  /** Sigma. */
  private final NumericTextField distance = NumericTextField.createDecimal(0.0, 100000.0, 2, false);

  /** P impedance. */
  private final NumericTextField pWaveVelocity = NumericTextField.createDecimal(0.001, 100000.0, 2, false);

  /** S impedance. */
  private final NumericTextField sWaveVelocity = NumericTextField.createDecimal(0.001, 100000.0, 2, false);

  /** Density. */
  private final NumericTextField density = NumericTextField.createDecimal(0.001, 100000.0, 2, false);

  /** Sample count shown next to the bottom action. */
  private final NumericTextField sampleCount = NumericTextField.createInteger(1, 10000, false);

  /** Optional action shown above the offset range. */
  private AbstractAction topAction;

  /** Optional action shown after the sample count. */
  private AbstractAction bottomAction;

  /** False while the fields are being loaded from the parameters. */
  private Boolean updating = true;

  /** Parameters edited by this panel. */
  private final WedgeInversionParameters parameters = new WedgeInversionParameters();

  /**
   * Builds the fields and layout and registers with <code>model</code>.
   * 
   * @param model model to listen to, may be <code>null</code>
   */
  public WedgePanel(final WedgeModel model) {

    super();

    final boolean initDebugEnabled = debug;

    if(model != null)
      model.addListener(this);

    sampleCount.setValue(50);

    loadParameters(parameters);
    bindListeners(parameters);

    rebuildLayout();

    if(initDebugEnabled)
      Memento.counter++;
  }

  /**
   * Registers the listeners that pass field changes on to <code>parameters</code>.
   * 
   * @param parameters parameters to update
   */
  private void bindListeners(final WedgeInversionParameters parameters) {

    this.layers.addValueListener(new SampleCountListener(this, parameters));

    this.strike.addValueChangeListener(new TopAngleListener(this, parameters));
    this.dip.addValueChangeListener(new BottomAngleListener(this, parameters));
    this.rake.addValueChangeListener(new MidAngleListener(this, parameters));

    this.sWaveVelocity.addValueListener(new ShearVelocityListener(this, parameters));
    this.pWaveVelocity.addValueListener(new CompressionalVelocityListener(this, parameters));
    this.density.addValueListener(new WedgeRhoListener(this, parameters));

    this.resolution.addValueListener(new WedgeVelocityListener(this, parameters));
    this.thickness.addValueListener(new WedgeDensityListener(this, parameters));
    this.distance.addValueListener(new SVelocityListener(this, parameters));
    this.ratio.addValueListener(new DensityListener(this, parameters));
  }

  /** Lays out all fields and the optional actions again. */
  private void rebuildLayout() {

    removeAll();

    final FormLayout layout = new FormLayout(strings[15]);

    final DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);

    builder.appendSeparator(strings[2]);
    builder.append(strings[4], strike);
    builder.append(strings[14], dip);
    builder.append(strings[16], rake);
    builder.nextLine();

    builder.appendSeparator(strings[5]);
    builder.append(strings[3], pWaveVelocity);

    builder.append(strings[10], sWaveVelocity);

    builder.append(strings[7], density);

    builder.nextLine();

    builder.appendSeparator(strings[1]);

    builder.append(strings[12], distance);
    builder.append(strings[9], ratio);
    builder.append(strings[6], resolution);
    builder.append(strings[8], thickness);

    builder.nextLine();

    if(topAction != null)
      builder.append(new JButton(topAction), 7);

    builder.appendSeparator();

    builder.append(strings[13], layers, 5);

    if(bottomAction != null) {

      builder.append(strings[11], sampleCount);

      builder.append(new JButton(bottomAction), 3);
    }

  }

  /**
   * @return value of {@link #sampleCount}, or 50 when it does not validate.
   */
  public int getSampleCount() {

    try {
      return sampleCount.getIntValue(strings[0]);
    } catch (final ValidationException2 ex) {
      return 50;
    }
  }

  /**
   * @return current parameters.
   */
  public WedgeInversionParameters getParameters() {
    return parameters;
  }

  /**
   * Shows the contents of <code>params</code> in the fields.
   * 
   * @param params parameters to show
   */
  private synchronized void loadParameters(final WedgeInversionParameters params) {

    this.updating = false;

    this.strike.setQuantity(params.getStartAngle().to(NonSI.DEGREE_ANGLE));
    this.dip.setQuantity(params.getMidAngle().to(NonSI.DEGREE_ANGLE));
    this.rake.setQuantity(params.getEndAngle().to(NonSI.DEGREE_ANGLE));

    this.resolution.setValue(params.getSamples());
    this.thickness.setValue(params.getGainFactor());

    this.ratio.setValue(params.getScale());

    this.distance.setValue(params.getSigma());
    this.pWaveVelocity.setValue(params.getParameter(WaveType.PImp));
    this.sWaveVelocity.setValue(params.getParameter(WaveType.SImp));
    this.density.setValue(params.getParameter(WaveType.Rho));

    this.layers.setValue(params.getOffset());
    this.updating = true;
  }

  /**
   * Applies <code>source</code> on the event dispatch thread.
   * 
   * @param source range to apply
   */
  public void updateMedium(final DoubleRange source) {

    EventQueue.invokeLater(new ModelUpdateTask(this, source));
  }

  @Override
  public void onModelChanged(final WedgeModel model) {

    parameters.applySpec(model);
    EventQueue.invokeLater(new ModelRefreshTask(this, model));
  }

  public static void main(final String[] args) {
    EventQueue.invokeLater(new WedgeApp());
  }

  /**
   * @param topAction action shown above the offset range, may be <code>null</code>
   */
  public void setTopAction(final AbstractAction topAction) {

    this.topAction = topAction;

    rebuildLayout();
  }

  /**
   * @param action action shown after the sample count, may be <code>null</code>
   */
  public void setBottomAction(final AbstractAction action) {

    this.bottomAction = action;

    rebuildLayout();
  }

  /**
   * @param sampleResolution number of samples, rounded to the nearest integer
   */
  public void setSampleCount(final double sampleResolution) {

    parameters.setSamples((int) Math.round(sampleResolution));

    loadParameters(parameters);
  }

  /**
   * @param parametersParameter parameters to copy into this panel
   */
  public void setParameters(final WedgeInversionParameters parametersParameter) {

    this.parameters.copyFrom(parametersParameter);
    loadParameters(parameters);
  }

  // The listeners call these accessors on the panel itself.
  Boolean getUpdating() {
    return updating;
  }

  SlidingRangePanel getLayers() {
    return layers;
  }

  NumericTextField getSWaveVelocity() {
    return sWaveVelocity;
  }

  NumericTextField getPWaveVelocity() {
    return pWaveVelocity;
  }

  NumericTextField getDistance() {
    return distance;
  }

  NumericTextField getRatio() {
    return ratio;
  }

  static Boolean getUpdating(final WedgePanel self) {
    return self.updating;
  }

  static SlidingRangePanel getLayers(final WedgePanel self) {
    return self.layers;
  }

  static NumericTextField getSWaveVelocity(final WedgePanel self) {
    return self.sWaveVelocity;
  }

  static NumericTextField getPWaveVelocity(final WedgePanel self) {
    return self.pWaveVelocity;
  }

  static NumericTextField getDensity(final WedgePanel self) {
    return self.density;
  }

  static NumericTextField getResolution(final WedgePanel self) {
    return self.resolution;
  }

  static NumericTextField getThickness(final WedgePanel self) {
    return self.thickness;
  }

  static NumericTextField getDistance(final WedgePanel self) {
    return self.distance;
  }

  static NumericTextField getRatio(final WedgePanel self) {
    return self.ratio;
  }

  /**
   * The XOR encoded strings
   */
  private static String[] strings = { WedgePanel.decode(WedgePanel.toXorChars("")),
      WedgePanel.decode(WedgePanel.toXorChars("")), WedgePanel.decode(WedgePanel.toXorChars("")),
      WedgePanel.decode(WedgePanel.toXorChars("")), WedgePanel.decode(WedgePanel.toXorChars("")),
      WedgePanel.decode(WedgePanel.toXorChars("")), WedgePanel.decode(WedgePanel.toXorChars("")),
      WedgePanel.decode(WedgePanel.toXorChars("")), WedgePanel.decode(WedgePanel.toXorChars("")),
      WedgePanel.decode(WedgePanel.toXorChars("")), WedgePanel.decode(WedgePanel.toXorChars("")),
      WedgePanel.decode(WedgePanel.toXorChars("")), WedgePanel.decode(WedgePanel.toXorChars("")),
      WedgePanel.decode(WedgePanel.toXorChars("")), WedgePanel.decode(WedgePanel.toXorChars("")),
      WedgePanel.decode(WedgePanel.toXorChars("")), WedgePanel.decode(WedgePanel.toXorChars("")), };

  /**
   * @param input encoded string
   * @return its characters, with the single-character XOR step applied
   */
  private static char[] toXorChars(final String input) {

    final char[] chars = input.toCharArray();

    if(chars.length == 1)
      chars[0] ^= 'Z';

    return chars;
  }

  /**
   * @param input characters to XOR decode in place
   * @return result string
   */
  private static String decode(final char[] input) {

    final char[] buffer = input;

    int i = 0;

    final int dynamicLength = buffer.length;

    // XOR with a repeating five-value key
    while(dynamicLength > i) {

      final char[] value = buffer;

      buffer[i] = (char) (value[i] ^ ((i % 5) == 0 ? 103 : (i % 5) == 1 ? 87 : (i % 5) == 2 ? 36 : (i % 5) == 3 ? 32 : 90));

      i += 1;
    }

    return new String(buffer).intern();
  }

  /**
   * When set, each constructed panel increments {@link Memento#counter}.
   */
  public static boolean debug = false;
}
