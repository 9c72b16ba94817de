/*
 * Saves and restores the settings of an AVO modelling builder. refresh copies the depth limits,
 * offset range and count, the three input-parameter sources, the wavelet settings and the layer
 * list from the builder into plain fields. buildOriginator creates a new builder for a caretaker
 * and pushes those fields back into it, reading dt, dts, rho and layers without null checks.
 * Wavelet phase and time shift are stored in converted units and passed back in those same units.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.seismic.ui.WaveletType;
import com.valrinix.util.VfsUtils;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

public class AVOModellingProcessBuilderMemento extends WorkflowCaretakerAwareMemento {

  /**
   * Optional quantity mementos; when one is present, buildOriginator takes the value and unit text
   * from it in place of the matching plain fields.
   */
  private QuantityOriginator$QuantityMemento topDepth;

  private QuantityOriginator$QuantityMemento bottomDepth;

  private double bottomDepthValue;

  private String bottomDepthUnit;

  private double topDepthValue;

  private String topDepthUnit;

  private double minOffsetValue;

  private String minOffsetUnit;

  private double maxOffsetValue;

  private String maxOffsetUnit;

  /**
   * Unit text for the offset step; buildOriginator uses the metre unit text when it is null.
   */
  private String incrementUnit;

  /**
   * Latest-result mementos of the builder's start-depth, end-depth and curve parameter sources,
   * used to rebuild each parameter's originator.
   */
  private WorkflowLatestResultMemento dt;

  private WorkflowLatestResultMemento dts;

  private WorkflowLatestResultMemento rho;

  private QuantityOriginator$QuantityMemento minOffset;

  private QuantityOriginator$QuantityMemento maxOffset;

  private int numberOfOffset;

  private SurfaceLayersEntryPanel$LayerListMemento layers;

  private WaveletType waveletType;

  private String wavelet;

  private double waveletFreq;

  /**
   * Held in degrees and in the panel's time shift times 1000, as refresh converts them.
   */
  private double waveletPhase;

  private double waveletLag;

  private double waveletScale;

  private static String[] strings = { decode(prepare("")), decode(prepare("")) };

  public AVOModellingProcessBuilderMemento(final AvoModellingProcessBuilder originator)
      throws SerialisationException {
    super(originator);
  }

  /**
   *
   * {@inheritDoc}
   */
  @Override
  public AvoModellingProcessBuilder buildOriginator(final WorkflowCaretaker caretaker) {
    final AvoModellingProcessBuilder originator = new AvoModellingProcessBuilder(caretaker);

    // When a quantity memento exists, its value and unit text replace the plain fields; if its
    // unit is foot, the number is then passed through the metre-to-foot converter, so 1 becomes
    // about 3.28.
    if (topDepth != null) {
      topDepthValue = ((Length) ((QuantityOriginator) topDepth.getOriginator()).getQuantity())
          .doubleValue();
      topDepthUnit = ((Length) ((QuantityOriginator) topDepth.getOriginator())
          .getQuantity()).getUnit().toString();
      if (((Length) ((QuantityOriginator) topDepth.getOriginator()).getQuantity()).getUnit()
          .equals(NonSI.FOOT)) {
        topDepthValue = SI.METER.getConverterTo(NonSI.FOOT).convert(topDepthValue);
      }
    }
    // The same replacement and foot handling applies to the bottom depth and to the minimum and
    // maximum offset below.
    if (bottomDepth != null) {
      bottomDepthValue = ((Length) ((QuantityOriginator) bottomDepth.getOriginator())
          .getQuantity()).doubleValue();
      bottomDepthUnit = ((Length) ((QuantityOriginator) bottomDepth.getOriginator())
          .getQuantity()).getUnit().toString();
      if (((Length) ((QuantityOriginator) bottomDepth.getOriginator()).getQuantity())
          .getUnit().equals(NonSI.FOOT)) {
        bottomDepthValue = SI.METER.getConverterTo(NonSI.FOOT).convert(
            bottomDepthValue);
      }
    }

    if (minOffset != null) {
      minOffsetValue = ((Length) ((QuantityOriginator) minOffset.getOriginator())
          .getQuantity()).doubleValue();
      minOffsetUnit = ((Length) ((QuantityOriginator) minOffset.getOriginator())
          .getQuantity()).getUnit().toString();
      if (((Length) ((QuantityOriginator) minOffset.getOriginator()).getQuantity())
          .getUnit().equals(NonSI.FOOT)) {
        minOffsetValue = SI.METER.getConverterTo(NonSI.FOOT).convert(minOffsetValue);
      }
    }

    if (maxOffset != null) {
      maxOffsetValue = ((Length) ((QuantityOriginator) maxOffset.getOriginator())
          .getQuantity()).doubleValue();
      maxOffsetUnit = ((Length) ((QuantityOriginator) maxOffset.getOriginator())
          .getQuantity()).getUnit().toString();
      if (((Length) ((QuantityOriginator) maxOffset.getOriginator()).getQuantity())
          .getUnit().equals(NonSI.FOOT)) {
        maxOffsetValue = SI.METER.getConverterTo(NonSI.FOOT).convert(maxOffsetValue);
      }
    }

    if (incrementUnit == null) {
      incrementUnit = SI.METER.toString();
    }

    // Both overloads are called for each limit: first the number, then the unit text.
    originator.setEndDepth(bottomDepthValue);
    originator.setEndDepth(bottomDepthUnit);
    originator.setStartDepth(topDepthValue);
    originator.setStartDepth(topDepthUnit);
    // Each input parameter gets an originator rebuilt from its latest-result memento, so dt, dts
    // and rho must be non-null here.
    originator.startDepthParam.setOriginator(dt.buildOriginator(caretaker));
    originator.endDepthParam.setOriginator(dts.buildOriginator(caretaker));
    originator.curveParam.setOriginator(rho.buildOriginator(caretaker));

    originator.setMinOffset(minOffsetValue);
    originator.setMaxOffset(maxOffsetValue);
    originator.setMinOffset(minOffsetUnit);
    originator.setMaxOffset(maxOffsetUnit);
    originator.setOffsetStep(incrementUnit);
    originator.setCount(numberOfOffset);

    // For a file wavelet the Ricker parameters are set before the file is loaded; for other types
    // the file step, which clears the file when no path is stored, runs first and the parameters
    // follow. In single-layer mode a file wavelet runs both steps again in the opposite order.
    if (waveletType == WaveletType.FROM_FILE) {
      setWaveletRickerParms(originator);
      setWaveletFileParms(originator);
      if (WorkflowFlags.singleLayerMode) {
        setWaveletFileParms(originator);
        setWaveletRickerParms(originator);
      }
    }
    else {
      setWaveletFileParms(originator);
      setWaveletRickerParms(originator);
    }
    // The wavelet type is set after both parameter steps, and the layers come from the originator
    // of the stored layer memento.
    originator.waveletPanel.setWaveletType(waveletType);
    originator.layersPanel.setLayers(((LayerListOriginator) layers.getOriginator()).layers);
    return originator;

  }

  /**
   *
   * {@inheritDoc}
   */
  @Override
  public void refresh() throws SerialisationException {
    // Copies the builder's state into the fields; a validation failure in any getter becomes a
    // SerialisationException, and the fields stay as updated up to that point.
    try {

      bottomDepthValue = ((AvoModellingProcessBuilder) getOriginator()).getEndDepth();
      bottomDepthUnit = ((AvoModellingProcessBuilder) getOriginator()).getEndDepthText();
      topDepthValue = ((AvoModellingProcessBuilder) getOriginator()).getStartDepth();
      topDepthUnit = ((AvoModellingProcessBuilder) getOriginator()).getStartDepthText();

      minOffsetValue = ((AvoModellingProcessBuilder) getOriginator()).getMinOffset();
      minOffsetUnit = ((AvoModellingProcessBuilder) getOriginator()).getMinOffsetText();
      maxOffsetValue = ((AvoModellingProcessBuilder) getOriginator()).getMaxOffset();
      maxOffsetUnit = ((AvoModellingProcessBuilder) getOriginator()).getMaxOffsetText();
      incrementUnit = ((AvoModellingProcessBuilder) getOriginator()).getOffsetStepText();
      numberOfOffset = ((AvoModellingProcessBuilder) getOriginator()).getCount();
      dt = ((AvoModellingProcessBuilder) getOriginator()).startDepthParam.getSource()
          .toReference().getLatestResultMemento();
      dts = ((AvoModellingProcessBuilder) getOriginator()).endDepthParam
          .getSource().toReference().getLatestResultMemento();
      rho = ((AvoModellingProcessBuilder) getOriginator()).curveParam.getSource()
          .toReference().getLatestResultMemento();
      // The path is cleared first, so it stays null when the panel has no file.
      wavelet = null;
      waveletType = ((AvoModellingProcessBuilder) getOriginator()).waveletPanel.getType();
      if (((AvoModellingProcessBuilder) getOriginator()).waveletPanel.getFile() != null) {
        wavelet = ((AvoModellingProcessBuilder) getOriginator()).waveletPanel
            .getFile().getAbsolutePath();
      }
      waveletFreq = ((AvoModellingProcessBuilder) getOriginator()).waveletPanel
          .getFrequency();
      // The phase is stored in degrees, so a panel phase of PI/2 is saved as 90.
      waveletPhase = ((AvoModellingProcessBuilder) getOriginator()).waveletPanel
          .getPhase()
          * 180 / Math.PI;
      // The time shift is multiplied by 1000, so 0.004 is saved as 4.
      waveletLag = ((AvoModellingProcessBuilder) getOriginator()).waveletPanel
          .getTimeShift() * 1000;
      waveletScale = ((AvoModellingProcessBuilder) getOriginator()).waveletPanel
          .getScale();
      // The layers collected from the panel are wrapped in a new originator, and only its memento
      // is kept.
      layers = new LayerListOriginator(
          ((AvoModellingProcessBuilder) getOriginator()).layersPanel
              .collectLayers()).getMemento();
    }
    catch (final ValidationException | com.valrinix.util.ValidationException2 e) {
      throw new SerialisationException(e);
    }
  }

  /**
   * @param originator
   */
  private void setWaveletFileParms(final AvoModellingProcessBuilder originator) {
    String file;
    // A stored path is resolved to a URL; when its protocol differs from strings[0], the content
    // is copied into a temporary file that is deleted at exit, and that file is loaded instead.
    if (wavelet != null) {
      file = wavelet;
      final URL url = VfsUtils.resolveUrl(file);
      // A path that resolves to no URL is skipped without loading anything.
      if (url != null) {
        try {
          if (!url.getProtocol().equals(strings[0])) {
            final File temp = File.createTempFile(file, strings[1]);
            temp.deleteOnExit();
            VfsUtils.copyStream(url.openStream(), new FileOutputStream(temp));
            file = temp.getAbsolutePath();

          }
          originator.waveletPanel.loadFile(file);
        }
        catch (final IOException e) {
          // the wavelet file stays unset when it cannot be copied
        }
      }
      // Outside single-layer mode a stored path ends here; with no stored path, or in single-layer
      // mode, the panel's file is cleared and only the scale is applied.
      if (!WorkflowFlags.singleLayerMode) {
        return;
      }
    }
    originator.waveletPanel.setFileAndScale((String) null, waveletScale);
  }

  /**
   * @param originator
   */
  private void setWaveletRickerParms(final AvoModellingProcessBuilder originator) {
    // Passes the type, frequency, phase, lag and scale in the units that refresh saved.
    originator.waveletPanel.setWaveletParams(waveletType, waveletFreq,
        waveletPhase, waveletLag, waveletScale);
  }

  // the masked string constants are stored as char arrays before decoding
  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x2d;
    }
    return chars;
  }

  private static String decode(final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 41;
          break;
        case 1:
          key = 66;
          break;
        case 2:
          key = 67;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 45;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
