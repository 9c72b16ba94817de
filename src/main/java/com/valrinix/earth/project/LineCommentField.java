package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;

/**
 * Passes its value to {@link Survey2DLineBuilder#beginBounds(String)} of the current line.
 *
 */
class LineCommentField extends Property
{
  final Survey2DBuilder builder;

  /**
   * Constructs a new field.
   *
   * @param builder instance of the {@link Survey2DBuilder} for the new Survey being constructed
   * @param name of this property
   */
  LineCommentField(final Survey2DBuilder builder, final String name)
  {
    super(name);
    this.builder = builder;
  }

  /**
   * {@inheritDoc}
   * @throws ValidationException if the current layer is {@code null}
   */
  public void setValue(final String text)
  {
    if (Survey2DBuilder.getCurrentLayer(builder) == null)
    {
      throw new ValidationException(errorMessage);
    }
    Survey2DBuilder.getCurrentLayer(builder).beginBounds(text);
  }
private static String errorMessage=decode(prepareKey(""));
private static char [] prepareKey(String key)
{
char [] array=key.toCharArray();
if (array.length == 1)array[0]^=0x6f;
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
case 0 :return 55;
case 1 :return 124;
case 2 :return 65;
case 3 :return 73;
default :return 111;
}

}
}
