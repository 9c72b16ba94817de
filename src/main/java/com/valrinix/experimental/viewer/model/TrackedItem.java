package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

/**
 * A rock-physics data set of the viewer: the file it is read from, the rocks it holds by name, and their
 * sorted names.
 */
public class TrackedItem extends NamedModelItem
{
    public static int debugFlag;

    /** The rock file. */
    public final ObservableValue nameHolder = new ObservableValue("file");

    /** The rocks of the file, by name. */
    public final Thunk valueProperty = nameHolder.flatMap(new RockMapLoader(this));

    /** The names of the rocks, sorted. */
    public final Thunk derivedProperty = valueProperty.flatMap(new SortedKeysFunction(this));

    public TrackedItem(String title)
    {
        // The title and the name are one value: getTitle reads getName, so a rename changes the
        // title too.
        setName(title);
    }

    public String getTitle()
    {
        return getName();
    }
}
