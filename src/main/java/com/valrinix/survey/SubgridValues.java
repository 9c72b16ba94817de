/*
 * Holds four Integers for EntryFormPanel, which treats only the second as optional:
 * isSecondMissing reports a null second value and decides whether the form shows that label and
 * field. The getters render each value with String.valueOf, so a null value becomes the text null.
 * Values are set once by a constructor, and no method changes them.
 */
package com.valrinix.survey;

public class SubgridValues
{
    //~ Instance variables ---------------------------------------------------------------------------------------------

    private Integer first;
    private Integer second;
    private Integer third;
    private Integer fourth;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Creates a new SubgridValues object without a second value.
     */
    public SubgridValues(Integer first, 
                         Integer third, 
                         Integer fourth)
    {
        this.first = first;
	// The three-argument form always leaves second null, so isSecondMissing returns true.
	second = null;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Creates a new SubgridValues object.
     */
    public SubgridValues(Integer first, 
                         Integer second, 
                         Integer third, 
                         Integer fourth)
    {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public boolean isSecondMissing()
    {
        return (second == null);
    }

    public String getFirstText()
    {
        // String.valueOf on an Integer gives its digits, or the text null for a missing value; for
        // 230403 the field shows 230403.
        return String.valueOf(first);
    }

    public String getSecondText()
    {
        return String.valueOf(second);
    }

    public String getThirdText()
    {
        return String.valueOf(third);
    }

    public String getFourthText()
    {
        return String.valueOf(fourth);
    }
}
