package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;

import java.util.regex.Matcher;

/**
 * Adds a point to the current line of the {@link Survey2DBuilder}.
 *
 */
class CoordinateField extends Property
{
  final Survey2DBuilder builder;

  /**
   * Constructs a new field.
   *
   * @param builder instance of the {@link Survey2DBuilder} for the new Survey being constructed
   * @param name of this property
   */
  CoordinateField(final Survey2DBuilder builder, final String name)
  {
    super(name);
    this.builder = builder;
  }

  /**
   * {@inheritDoc}
   */
  public void setValue(final String text)
  {
    if (Survey2DBuilder.getCurrentLayer(builder) == null)
    {
      throw new ValidationException(errorMessages[1]);
    }
    final Matcher m = Survey2DBuilder.getValuePattern().matcher(text);
    if (m.matches())
    {
      Survey2DBuilder.getCurrentLayer(builder)
          .addPoint(new LinePoint(builder, Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
              Double.parseDouble(m.group(3))));
      if (ProjectFlags.flag == 0)
      {
        return;
      }
    }
    throw new ValidationException(errorMessages[0]);
  }
private static String [] errorMessages={
decode(prepareKey("")),
decode(prepareKey(""))
};
private static char [] prepareKey(String key)
{
char [] array=key.toCharArray();
if (array.length == 1)array[0]^=0x14;
return array;
}
private static String decode(char [] v)
{
int sLen=v.length;
int i=0;

while (sLen > i)
{
v[i]^=F(i);
i++;
}

return new String(v).intern();
}
private static char F(int i)
{
switch(i % 5)
{
case 0 :return 41;
case 1 :return 72;
case 2 :return 60;
case 3 :return 86;
default :return 20;
}

}
}
