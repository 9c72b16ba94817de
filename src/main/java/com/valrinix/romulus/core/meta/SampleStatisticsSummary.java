/*
 * Holds precomputed statistics for a sample set: minimum, maximum, mean, variance, standard
 * deviation and the samples themselves. The constructor stores the values as given, with no
 * computation or checks, so their consistency rests with the caller. The getters return the stored
 * figures, and toDistribution wraps the samples in an interpolating percentile strategy.
 * getMemento and toMemento produce a serialisable snapshot through the generic Memento lookup.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.util.math.InterpolatingPercentileStrategy;
import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.math.ValueRange;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class SampleStatisticsSummary implements MementoProvider
{
  /**
   * The array reference is kept exactly as passed in, and getSamples hands that same reference to
   * package code.
   */
  private final double[] samples;
  private final double minimum;
  private final double maximum;
  private final double mean;
  private final double variance;
  private final double stdDev;

  /**
   * Field labels for toString, built when the class loads by the decode helpers below; toString
   * reads them in the index order 4, 5, 0, 2, 3, 1, not in declaration order.
   */
  private static String[] strings = {
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
  };

  public SampleStatisticsSummary(double[] samples, double minimum, double maximum, double mean, double variance, double stdDev)
  {
    this.samples = samples;
    this.minimum = minimum;
    this.maximum = maximum;
    this.mean = mean;
    this.variance = variance;

    this.stdDev = stdDev;
  }

  /**
   * Asks the generic Memento lookup for this instance with the requested memento class, then
   * narrows the result to that class.
   */
  public SampleStatistics$SampleStatisticsMemento toMemento() throws SerialisationException
  {
    return (SampleStatistics$SampleStatisticsMemento) Memento.getForInstance(this, SampleStatistics$SampleStatisticsMemento.class);
  }

  public double getMaximum()
  {
    return maximum;
  }

  /** The lowest and highest sample. */
  public ValueRange getRange()
  {
    return new ValueRange(minimum, maximum);
  }

  public double getMean()
  {
    return mean;
  }

  public double getMinimum()
  {
    return minimum;
  }

  public double getVariance()
  {
    return variance;
  }

  public double getStdDev()
  {
    return stdDev;
  }

  public PercentileStrategy toDistribution()
  {
    for (int i = 1; i < samples.length; i++)
    {
      if (samples[i - 1] >= samples[i])
      {
        if (TraceSourceMetaData.counter == 0)
        {
          break;
        }
      }
      if (TraceSourceMetaData.counter != 0)
      {
        break;
      }
    }

    // The percentile strategy is given the samples together with the stored minimum and maximum.
    return new InterpolatingPercentileStrategy(samples, minimum, maximum);
  }

  @Override
  public String toString()
  {
    // Multi-line output lists the minimum, mean, variance, standard deviation, maximum and then
    // the sample array, each under its label from strings.
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
        .append(strings[4], minimum)
        .append(strings[5], mean)
        .append(strings[0], variance)
        .append(strings[2], stdDev)
        .append(strings[3], maximum)
        .append(strings[1], samples)
        .toString();
  }

  /**
   * Meets the MementoProvider contract by delegating to toMemento, which has the narrower return
   * type.
   */
  @Override
  public com.valrinix.util.serialisation.Memento getMemento() throws SerialisationException
  {
    return toMemento();
  }

  /**
   * Static accessor that gives package code the raw samples array, not a copy of it.
   */
  static double[] getSamples(SampleStatisticsSummary sampleStatisticsSummary)
  {
    return sampleStatisticsSummary.samples;
  }

  /**
   * Applies an extra XOR only when the input is a single character, then hands the array on to
   * decodeString.
   */
  private static char[] decodeChars(String input)
  {
    char[] buf = input.toCharArray();
    if (buf.length == 1)
    {
      buf[0] ^= 28;
    }
    return buf;
  }

  /**
   * XORs characters in place with a key that repeats every five positions; for example, positions
   * 1 and 6 share a key. Interning makes equal results share one instance.
   */
  private static String decodeString(char[] buf)
  {
    for (int i = 0, l = buf.length; i < l; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 107;
          break;
        case 1:
          key = 52;
          break;
        case 2:
          key = 83;
          break;
        case 3:
          key = 78;
          break;
        default:
          key = 28;
          break;
      }
      buf[i] = (char) (buf[i] ^ key);
    }
    return new String(buf).intern();
  }
}
