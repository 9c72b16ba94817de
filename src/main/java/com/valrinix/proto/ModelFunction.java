package com.valrinix.proto;

class ModelFunction implements ScalarFunction {

    /**
     * The outer object.
     */
    final ElasticPropertyModel owner;

    /**
     * The model function.
     *
     * @param outer the outer object
     */
    ModelFunction(ElasticPropertyModel outer) {
        owner = outer;
    }

    @Override
    public double evaluate(double p0) {
        return ElasticPropertyModel.modelOf(owner).evaluate(new double[]{p0});
    }
}
