package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;

/**
 * Sets the title of the current line of the {@link Survey2DBuilder}.
 *
 */
class LineNameField extends Property
{
  final Survey2DBuilder builder;

  /**
   * Constructs a new field.
   *
   * @param builder instance of the {@link Survey2DBuilder} for the new Survey being constructed
   * @param name of this property
   */
  LineNameField(final Survey2DBuilder builder, final String name)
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
      throw new ValidationException(errorMessages[0]);
    }
    if (Survey2DBuilder.getCurrentLayer(builder).getTitle() != null)
    {
      throw new ValidationException(errorMessages[1] + Survey2DBuilder.getCurrentLayer(builder)
          .getName());
    }
    Survey2DBuilder.getCurrentLayer(builder).setTitle(text);
  }
private static String [] errorMessages={
decode(prepareKey("")),
decode(prepareKey(""))
};
private static char [] prepareKey(String key)
{
char [] array=key.toCharArray();
if (array.length == 1)array[0]^=0x43;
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
case 0 :return 60;
case 1 :return 97;
case 2 :return 90;
case 3 :return 106;
default :return 67;
}

}
}
