package com.valrinix.earth.rock.io.data;

import org.jscience.physics.units.Unit;

/**
 * Selects one of the units of a {@link UnitSystem}.
 */
public enum UnitSelector {
	LENGTH {
		@Override
		Unit getUnit(UnitSystem system) {
			return system.getLengthUnit();
		}
	},
	TIME {
		@Override
		Unit getUnit(UnitSystem system) {
			return system.getTimeUnit();
		}
	},
	VELOCITY {
		@Override
		Unit getUnit(UnitSystem system) {
			return system.getVelocityUnit();
		}
	},
	POROSITY {
		@Override
		Unit getUnit(UnitSystem system) {
			return system.getPorosityUnit();
		}
	},
	DENSITY {
		@Override
		Unit getUnit(UnitSystem system) {
			return system.getDensityUnit();
		}
	},
	SLOWNESS {
		@Override
		Unit getUnit(UnitSystem system) {
			return system.getSlownessUnit();
		}
	};

	/** Set to stop the loops after their first pass. */
	public static boolean stateFlag;

	/**
	 * Abstract, so every new constant must say which unit of the system it reads.
	 */
	abstract Unit getUnit(UnitSystem system);
}
