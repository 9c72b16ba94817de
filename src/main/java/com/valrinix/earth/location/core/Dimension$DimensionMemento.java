/*
 * Holds the serialised state of a Dimension2. refresh copies the dimension's type name, header,
 * unit text, name and scope name into fields. buildOriginator parses these back and gets the
 * shared dimension through Dimension2.getOrCreate. The type and category are stored as enum names
 * and resolved with valueOf.
 */
package com.valrinix.earth.location.core;

import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.math.units.CrossLine;
import com.valrinix.util.math.units.InLine;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

public class Dimension$DimensionMemento extends Memento
{
    private String standard;
    private HeaderToken header;
    private String unit, name, category;

    public Dimension$DimensionMemento(Dimension2 originator) throws SerialisationException
    {
        super(originator);
    }

    @Override
    protected Dimension2 buildOriginator()
    {
        int i = CoordinateSystem.counter;
        // A null stored standard stays null unless one of the unit checks below sets a type.
        DimensionStandard type = (standard == null) ? null : DimensionStandard.valueOf(standard);
        Unit u = Unit.valueOf(unit);
        // The parsed unit takes precedence over the stored standard: a unit equal to
        // InLine.meterAlias forces INLINE, and one equal to CrossLine.unit forces CROSSLINE.
        if ( InLine.meterAlias.equals(u) ) type = DimensionStandard.INLINE ;
        if ( CrossLine.unit.equals(u) ) type = DimensionStandard.CROSSLINE;

        if (header instanceof StandardHeader) // use the shared instance of the standard header
        	header = StandardHeader.getHeader(((StandardHeader) header).getValue());
        // The fourth argument to getOrCreate is passed as null, and the category is rebuilt from
        // its stored enum name.
        Dimension2 dimension = Dimension2.getOrCreate(type, this.name, null, u, header, DimensionCategory.valueOf(category));
        if (Memento.counter != 0) { i++; CoordinateSystem.counter = i; }
        return dimension;
    }

    @Override
    public void refresh() throws SerialisationException
    {
        Dimension2 dim = (Dimension2) this.getOriginator();
        this.standard = dim.getType().name();
        this.header = dim.getHeader();
        // The unit is stored as its toString text and read back with Unit.valueOf, so rebuilding
        // depends on that text parsing again.
        this.unit     = dim.getUnit().toString();
        this.name     = dim.getName();
        this.category = dim.getScope().name();
    }

}
