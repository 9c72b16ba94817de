package com.valrinix.earth.project;

/**
 * Starts a new line in the {@link Survey2DBuilder}.
 *
 */
class NewLineField extends Property
{
  final Survey2DBuilder builder;

  /**
   * Constructs a new field.
   *
   * @param builder instance of the {@link Survey2DBuilder} for the new Survey being constructed
   * @param name of this property
   */
  NewLineField(final Survey2DBuilder builder, final String name)
  {
    super(name);
    this.builder = builder;
  }

  /**
   * {@inheritDoc}
   */
  public void setValue(final String text)
  {
    final Survey2DLineBuilder line = new Survey2DLineBuilder(builder, text);
    builder.steps.add(line);
    Survey2DBuilder.setCurrentLayer(builder, line);
  }
}
