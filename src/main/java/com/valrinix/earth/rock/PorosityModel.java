package com.valrinix.earth.rock;

import com.valrinix.earth.medium.ReservoirRock;
import com.valrinix.util.math.units.PorosityRatio;

/**
 * Базовая модель пористости породы.
 *
 */
public abstract class PorosityModel {

	public static int callCount;
	
    /**
     * Применяет модель пористости к породе; возвращает полученную породу
     */
    abstract public ReservoirRock applyPorosity(ReservoirRock rock, PorosityRatio ratio);
}
