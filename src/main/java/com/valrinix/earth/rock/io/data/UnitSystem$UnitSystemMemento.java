/*
 * Saves a UnitSystem as the text form of each of its six units and rebuilds a UnitSystem from that
 * text. The constructor takes the UnitSystem whose units are saved, and refresh later casts
 * getOriginator() back to UnitSystem. refresh stores each unit's toString, and buildOriginator
 * parses each string again with Unit.valueOf. So every stored string must be one that Unit.valueOf
 * accepts.
 */
package com.valrinix.earth.rock.io.data;

import com.valrinix.util.math.units.Slowness;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

/**
 * Memento of {@link UnitSystem} objects.
 * For this, correct units have to be restored from saved
 * {@link Unit} strings.
 */
public class UnitSystem$UnitSystemMemento extends Memento {

    /**
     * Each of these fields holds the toString text of one unit and is written by refresh.
     */
    private String unitLength;
    private String unitTime;
    private String unitVelocity;
    private String unitDensity;
    private String unitPorosity;
    private String unitSlowness;
	
	public UnitSystem$UnitSystemMemento(UnitSystem unitSystem) throws SerialisationException
	{
		super(unitSystem);
	}
    
	@Override
	public void refresh() throws SerialisationException {
        boolean flag = UnitSelector.stateFlag;
        unitLength = ((UnitSystem) getOriginator()).getLengthUnit().toString();
        unitTime = ((UnitSystem) getOriginator()).getTimeUnit().toString();
        unitVelocity = ((UnitSystem) getOriginator()).getVelocityUnit().toString();
        unitDensity = ((UnitSystem) getOriginator()).getDensityUnit().toString();
        unitPorosity = ((UnitSystem) getOriginator()).getPorosityUnit().toString();
        unitSlowness = ((UnitSystem) getOriginator()).getSlownessUnit().toString();
        if (flag) {
            Memento.counter++;
        }
	}
    
    public UnitSystem buildOriginator() {
        // Only the slowness string gets a default when it is missing. The other five strings go to
        // Unit.valueOf exactly as they were stored.
        if( unitSlowness==null ) {
          unitSlowness = Slowness.microsecondPerFoot.toString();
        }
        // The arguments follow the UnitSystem constructor order of length, time, velocity,
        // porosity, density and slowness. Porosity comes before density here, which is the reverse
        // of the field order above.
        return new UnitSystem(Unit.valueOf(unitLength), Unit.valueOf(unitTime), Unit.valueOf(unitVelocity),
        Unit.valueOf(unitPorosity), Unit.valueOf(unitDensity), Unit.valueOf(unitSlowness));
    }

	@Override
	public MementoProvider buildOriginator_2() {
		return this.buildOriginator();
	}

}
