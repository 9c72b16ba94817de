package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.WorkflowClass;
import com.valrinix.workflow.WorkflowResultSource;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Quantity;

/**
 * Stretches or squeezes the listed curves within the given depth intervals,
 * each interval with its own weight.
 */
public class StretchSqueezeProcess implements Process {
	static Logger logger = Logger.getLogger(StretchSqueezeProcess.class.toString());
	final static String idSuffix = toXorChars(toXorChars(""));
	private final List curves;
	private final List intervals;
	private static String[] strings = {
			toXorChars(toXorChars("")),
			toXorChars(toXorChars("")),
			toXorChars(toXorChars("")),
			toXorChars(toXorChars("")),
			toXorChars(toXorChars("")),
			toXorChars(toXorChars("")),
			toXorChars(toXorChars("")),
			toXorChars(toXorChars("")),
			toXorChars(toXorChars(""))
		  };


  /**
   * Create a stretch/squeeze process for the listed curves in the given depth
   * ranges.
   *
   * @param curves sources of the curves to correct
   * @param intervals depth ranges and the corresponding weight.
   * @throws ValidationException if two of the intervals overlap
   */
  public StretchSqueezeProcess(List curves, List intervals) {
	int looper = LogBlockingConfig.loopBreak;
    this.curves = curves;
    this.intervals = intervals;
    Iterator allIntervals = intervals.iterator();
    while (allIntervals.hasNext()) {
      DepthRangePair intervalA = (DepthRangePair) allIntervals.next();
      Iterator allIntervals1 = intervals.iterator();
      while (true)
      {
        if (allIntervals1.hasNext()) {
        	DepthRangePair intervalB = (DepthRangePair) allIntervals1.next();
        	// each interval is only checked against the ones listed before it
            if (intervalA == intervalB && looper == 0) {
            	break;
            }
            Quantity lowLower = (Quantity) intervalA.lower.getValue();
            Quantity upLower = (Quantity) intervalA.upper.getValue();
            Quantity lowUpper = (Quantity) intervalB.lower.getValue();
            Quantity upUpper = (Quantity) intervalB.upper.getValue();
            if ((lowLower.compareTo(lowUpper) >= 0 && lowLower.compareTo(upUpper) < 0) ||
                (upLower.compareTo(lowUpper) >= 0 && upLower.compareTo(upUpper) < 0) ||
                (lowUpper.compareTo(lowLower) >= 0 && lowUpper.compareTo(upLower) < 0)) {
              throw new ValidationException(strings[3]);
            }
            if (looper == 0) {
            	continue;
            }
        }
        if (looper != 0) {
        	return;
        }
        break;
      }
    }
  }

  /**
   * Apply the stretch/squeeze defined in the constructor to each of the
   * listed curves in the given config.
   *
   * @param context the current blocking config, holding the curves to correct.
   * @return the {@code BlockingConfig} with the corrected curves added.
   */
  public LogBlockingConfig process(LogBlockingConfig context) {
	int looper = LogBlockingConfig.loopBreak;
    Iterator allSourceKeys = this.curves.iterator();
    while (allSourceKeys.hasNext()) {
    	  // assume that the log has a source.
    	  WorkflowResultSource pointsKey = (WorkflowResultSource) allSourceKeys.next();
    	  LogCurve logCurve = (LogCurve) pointsKey.getResult(context);
    	  applyToCurve(logCurve, pointsKey.getKey(), context, logCurve.getSourceCurve());
        if(looper != 0) {
        	break;
        }
    }
    return context;
  }

  private void applyToCurve(
          LogCurve curve, WorkflowClass task, LogBlockingConfig context, LogCurve source) {
	  int looper = LogBlockingConfig.loopBreak;
    logger.info(strings[1] + curve + strings[0] + task);
    DepthRangePair[] arr = ((DepthRangePair[]) intervals.toArray(new DepthRangePair[0]));
    Arrays.sort(arr);
    LogCurve correctedCurve = new DerivedLogCurve(
            new Mnemonic(curve.getMnemonic() + idSuffix,
                   curve.getMnemonic().getDescription() + strings[2]));
    int index = 0;
    DepthRangePair worktodo = null;
    if (arr.length > 0) {
      worktodo = arr[index];
    }
    float rel = 0f;
    LinearInterpolator interpolator = new LinearInterpolator();
    double[] originalVals = curve.toArray();
    double[] newVals = new double[originalVals.length];
    for (int i = 0; i < source.getSize(); i++) {
      if (rel >= originalVals.length) {
        newVals[i] = Double.NaN;
        if(looper == 0) {
        	continue;
        }
      }
      newVals[i] = interpolator.interpolate(originalVals, rel);
      Quantity srcDepth = source.getDisplayQuantity((int) rel);
      if (worktodo != null
              && srcDepth.compareTo(
              (Quantity) worktodo.upper.getValue()) >= 0) {
        index++;
        if (arr.length > index) {
          worktodo = arr[index];
          if(looper != 0) {
        	  worktodo = null;
          }
        } else {
          worktodo = null;
        }
      }
      // past all intervals or before the current one: step a single sample
      if (worktodo == null) {
        rel += 1;
        if(looper == 0) {
        	continue;
        }
      }
      if (srcDepth.isLessThan(
              (Quantity) worktodo.lower.getValue())) {
        rel += 1;
        if(looper == 0) {
        	continue;
        }
      }
      if (((Float) worktodo.weight.getValue()).floatValue() != 0) {
        rel += 1 / ((Float) worktodo.weight.getValue()).floatValue();
      }
      if(looper != 0) {
    	  break;
      }
    }
    correctedCurve.setValues(newVals);
    correctedCurve.setUnit(curve.getUnit());
    if (curve.getSourceCurve().equals(curve)) {
      correctedCurve.setSourceCurve(correctedCurve);
      if(looper != 0) {
    	  correctedCurve.setSourceCurve(source);
      }
    } else {
      correctedCurve.setSourceCurve(source);
    }
    context.addSeismicSource(task, correctedCurve);
  }

  @Override
  public FormattedNode getHistory() {
	  int looper = LogBlockingConfig.loopBreak;
    String[][] args = new String[curves.size() + intervals.size()][2];
    int index = 0;
    Iterator allKeys = curves.iterator();
    while (allKeys.hasNext()) {
		WorkflowResultSource key = (WorkflowResultSource) allKeys.next();
		args[index++] = new String[]{strings[4],
          key.toString()};
        if(looper != 0) {
        	break;
        }
    }
    Iterator names = intervals.iterator();
    while (names.hasNext()) {
		DepthRangePair elem = (DepthRangePair) names.next();
		float weight = ((Float) elem.weight.getValue()).floatValue();
		String lower = NumberFormatter2.formatWithUnit(
                (Quantity) elem.lower.getValue(), 2);
		String upper = NumberFormatter2.formatWithUnit(
                (Quantity) elem.upper.getValue(), 2);
		args[index++] = new String[]{(weight <= 1 ? strings[5] :
                 strings[7]) + strings[8] + weight, lower + "" +
          upper
        };
        if(looper != 0) {
        	break;
        }
    }

    return new FormattedNode(strings[6], args);
  }

  /**
   * Delegates to {@link #process(LogBlockingConfig)}.
   *
   * @param t the {@code LogBlockingConfig} to alter.
   * @return the altered {@code LogBlockingConfig}
   *
   * @throws ValidationException2
   */
  @Override
  public Object process(Object t) throws ValidationException2 {
    return process((LogBlockingConfig) t);
  }

  /**
   * Convert the string into a char-array, xor-ing the first char with 0xC
   * when the string is shorter than two chars.
   */
  private static char[] toXorChars(String s)
  {
      char[] cs = s.toCharArray();
      if (cs.length ==  1) {
          char c = cs[0];
          c ^= 0xC;
          cs[0] = c;
      }
      return cs;
  }

  /**
   * Xor each char with a key chosen by its index modulo 5 and intern the
   * resulting string.
   */
  private static String toXorChars(char[] cs)
  {
      char[] local = cs;
      final int length = local.length;
      for (int i = 0; length > i; i++) {
          char c = local[i];
          int bits;
          switch (i % 5) {
              case 0:
                  bits = 'R';
                  break;
              case 1:
                  bits = 'A';
                  break;
              case 2:
                  bits = 6;
                  break;
              case 3:
                  bits = '.';
                  break;
              default:
                  bits = 12;
          }
          c ^= bits;
          local[i] = c;
      }
      return ("" + new String(local)).intern();
  }
}
