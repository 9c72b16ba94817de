/*
 * Supplies two components for a ValueSource, a caption label showing a QueryResult's name and a
 * value label showing its itemsText, and returns the QueryResult itself as the value. Both labels
 * are built lazily on first request. With a null source, as from createEmpty, both labels stay
 * blank and createValue returns null.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JLabel;

public class LabelPairComponent implements ValueSource
{
  private final QueryResult source;

  private JLabel valueLabel;
  private JLabel captionLabel;

  private JLabel getValueLabel()
  {
    if (valueLabel == null)
    {
      valueLabel = new JLabel();
      if (source != null)
      {
        valueLabel.setText(source.itemsText());
      }
    }
    return valueLabel;
  }

  public LabelPairComponent(QueryResult source)
  {
    this.source = source;
  }

  public static ValueSource createEmpty()
  {
    return new LabelPairComponent(null);
  }

  public static ValueSource create(QueryResult source)
  {
    return new LabelPairComponent(source);
  }

  @Override
  public Component[] getComponents()
  {
    // The caption comes first, then the value; each call returns the same two cached labels.
    return new Component[]{getCaptionLabel(), getValueLabel()};
  }

  private Component getCaptionLabel()
  {
    if (captionLabel == null)
    {
      captionLabel = new JLabel();
      if (source != null)
      {
        captionLabel.setText(source.getName());
      }
    }
    return captionLabel;
  }

  public QueryResult getSource() throws ValidationException2
  {
    return source;
  }

  @Override
  public Object createValue() throws ValidationException2
  {
    return getSource();
  }
}
