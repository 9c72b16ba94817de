package com.valrinix.experimental.viewer;


import com.valrinix.experimental.GeoModel2;
/**
 * State that can be copied from another instance.
 */
public class ViewState
{
    /** Title, also used as the text of this state. */
    public final com.valrinix.util.ObservableValue title = new com.valrinix.util.ObservableValue();

    public final com.valrinix.util.ObservableValue scaleSettings = new com.valrinix.util.ObservableValue(null, com.valrinix.earth.geomodel.GeoModel2.Proportional);

    public final SettingsHolder firstRange = new SettingsHolder();

    public final SettingsHolder secondRange = new SettingsHolder();

    public final com.valrinix.util.ItemList2 firstList = new com.valrinix.util.ItemList2();

    public final com.valrinix.util.ItemList2 secondList = new com.valrinix.util.ItemList2();

    /** The layer's name, geological model, top and bottom surfaces and their overrides, as the volume layers read them. */
    public final com.valrinix.util.ObservableValue name = title;

    public final com.valrinix.util.ObservableValue geoModel = scaleSettings, well = scaleSettings;

    public SettingsHolder getTopSettings() { return firstRange; }

    public SettingsHolder getBottomSettings() { return secondRange; }

    /** Callers name getTopSettings also getFirstSide, and getBottomSettings getSecondSide. */
    public SettingsHolder getFirstSide() { return firstRange; }

    public SettingsHolder getSecondSide() { return secondRange; }

    public com.valrinix.util.ObservableList getTopOverrides() { return firstList; }

    public com.valrinix.util.ObservableList getBottomOverrides() { return secondList; }

    public ViewState()
    {
    }

    /**
     * Creates a copy of another view state.
     * @param other another state
     */
    public ViewState(ViewState other)
    {
        copyFrom(other);
    }

    protected void copyFrom(ViewState other)
    {
        title.bindTo(other.title);
        scaleSettings.bindTo(other.scaleSettings);
        firstRange.copyFrom(other.firstRange);
        secondRange.copyFrom(other.secondRange);
        firstList.clearAll();
        for (SettingsHolder s : ((Iterable<SettingsHolder>) other.firstList))
            firstList.addItem(new SettingsHolder(s));
        secondList.clearAll();
        for (SettingsHolder s : ((Iterable<SettingsHolder>) other.secondList))
            secondList.addItem(new SettingsHolder(s));
    }

    /**
     * @return the title
     */
    @Override
    public String toString()
    {
        return (String) title.getValue();
    }

    /** Get the first range settings. */
	public SettingsHolder getFirstRange() 
	{
		return firstRange;
	}

	/** Get the second range settings. */
	public SettingsHolder getSecondRange()
	{
		return secondRange;
	}
	
	/** Get the second list. */
	public com.valrinix.util.ItemList2 getSecondList()
	{
		return secondList;
	}
	
	/** Get the first list. */
	public com.valrinix.util.ItemList2 getFirstList()
	{
		return firstList;
	}	
}
