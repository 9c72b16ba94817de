package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;
import com.valrinix.util.math.DoubleRange;

/**
 * Sets the bounds of the current line of the {@link Survey2DBuilder}.
 *
 */
class ScaleFactorField extends Property
{
  final Survey2DBuilder builder;

  /**
   * Constructs a new field.
   *
   * @param builder instance of the {@link Survey2DBuilder} for the new Survey being constructed
   * @param name of this property
   */
  ScaleFactorField(final Survey2DBuilder builder, final String name)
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
      throw new ValidationException(errorMessages[2]);
    }
    if (Survey2DBuilder.getCurrentLayer(builder).getBounds() != null)
    {
      throw new ValidationException(errorMessages[1] + Survey2DBuilder.getCurrentLayer(builder).getName());
    }
    DoubleRange o = DoubleRange.parse(text);
        if (o.getStep() != 1) {
            throw new ValidationException(errorMessages[0]);
        }
    Survey2DBuilder.getCurrentLayer(builder).setBounds(o);
  }
private static String [] errorMessages={
decode(prepareKey("")),
decode(prepareKey(""))
,decode(prepareKey(""))
};
private static char [] prepareKey(String key)
{
char [] array=key.toCharArray();
if (array.length == 1)array[0]^=0x51;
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
case 0 :return 112;
case 1 :return 91;
case 2 :return 61;
case 3 :return 37;
default :return 81;
}

}
}
