package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;

/**
 * Adds an increment in metres to the {@link Survey2DBuilder}.
 *
 */
class MetresIncrementField extends Property
{
  final Survey2DBuilder builder;

  /**
   * Constructs a new field.
   *
   * @param builder instance of the {@link Survey2DBuilder} for the new Survey being constructed
   * @param name of this property
   */
  MetresIncrementField(final Survey2DBuilder builder, final String name)
  {
    super(name);
    this.builder = builder;
  }

  /**
   * {@inheritDoc}
   */
  public void setValue(final String text)
  {
    final LengthSpec spec = new LengthSpec(Double.parseDouble(text), SortOrder.metres);
    if (!Survey2DBuilder.getValues(builder).add(spec))
    {
      throw new ValidationException(errorMessage);
    }
  }
private static String errorMessage=decode(prepareKey(""));
private static char [] prepareKey(String key)
{
char [] array=key.toCharArray();
if (array.length == 1)array[0]^=0x47;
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
case 0 :return 6;
case 1 :return 78;
case 2 :return 12;
case 3 :return 124;
default :return 71;
}

}
}
