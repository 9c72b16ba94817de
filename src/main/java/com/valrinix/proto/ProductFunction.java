/*
 * Chains three property sources into one scalar function. The input is first converted to base
 * units. It is then mapped through the first source, and the two other sources are evaluated on
 * that intermediate value. Their results are multiplied together.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;

class ProductFunction implements ScalarFunction {

    /**
     * The unit system used to convert the input.
     */
    final UnitSystem medium;

    /**
     * The first model.
     */
    final PropertySource firstModel;

    /**
     * The second model.
     */
    final PropertySource secondModel;

    /**
     * The third model.
     */
    final PropertySource thirdModel;

    ProductFunction(UnitSystem medium, PropertySource firstModel, PropertySource secondModel,
                    PropertySource thirdModel) {
        this.medium = medium;
        this.firstModel = firstModel;
        this.secondModel = secondModel;
        this.thirdModel = thirdModel;
    }

    /**
     * @see ScalarFunction#evaluate(double)
     */
    @Override
    public double evaluate(double p0) {
        // The argument is normalised as a TVDBML quantity in the stored unit system before any
        // model sees it.
        p0 = medium.convertToBase(p0, PropertyType.TVDBML);
        double v0 = firstModel.getFunction().evaluate(p0);
        // Both factors take the same intermediate v0; for example, v0 = 2, second(2) = 3 and
        // third(2) = 4 gives 12.
        return secondModel.getFunction().evaluate(v0) * thirdModel.getFunction().evaluate(v0);
    }
}
