package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.util.math.AbstractFittedFunction;
import com.valrinix.util.math.Evaluable;
import com.valrinix.util.math.FunctionKind;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;

public class ElasticPropertyModel implements PropertySource {

    /**
     * The model.
     */
    private final Evaluable model;

    /**
     * The function.
     */
    private final ScalarFunction function;

    /**
     * The scalar value.
     */
    private final double value;

    /**
     * The name.
     */
    private final String name;

    public static int instanceCount;

    /**
     * Constructor of {@link ElasticPropertyModel} class.
     *
     * @param model          the fitted model
     * @param value          the scalar value
     * @param inputProperty  the input property type
     * @param outputProperty the output property type
     */
    public ElasticPropertyModel(Evaluable model, double value,
                                PropertyType inputProperty, PropertyType outputProperty) {
        int counter = ElasticPropertyModel.instanceCount;
        this.model = model;
        ((AbstractFittedFunction) model).setLabels(new String[]{inputProperty.symbol});
        this.value = value;
        name = outputProperty.symbol + ElasticPropertyModel.label + model.getDescription();
        function = new ModelFunction(this);
        if (counter != 0) {
            ++Memento.counter;
        }
    }

    /**
     * Constructor of {@link ElasticPropertyModel} class.
     *
     * @param measuredData   the measured data
     * @param functionType   the function type
     * @param inputProperty  the input property type
     * @param outputProperty the output property type
     */
    public ElasticPropertyModel(double[][] measuredData, FunctionKind functionType,
                                PropertyType inputProperty, PropertyType outputProperty) {
        int counter = ElasticPropertyModel.instanceCount;
        measuredData = filterValidRows(measuredData);
        if (measuredData.length > 4) {
            model = AbstractFittedFunction.create(functionType, measuredData);
            ((AbstractFittedFunction) model).setLabels(new String[]{inputProperty.symbol});
            value = model.getValue();
            function = new VectorFunctionAdapter(this);
            name = outputProperty.symbol + ElasticPropertyModel.label + model.getDescription();
        } else {
            model = null;
            function = null;
            value = Double.NaN;
            name = "";
        }
        if (Memento.counter != 0) {
            ElasticPropertyModel.instanceCount = ++counter;
        }
    }

    /**
     * Filters passed vector removing all rows containing NaN values.
     *
     * @param data the array to filter
     * @return the filtered array
     */
    private double[][] filterValidRows(double[][] data) {
        int counter = ElasticPropertyModel.instanceCount;
        List<double[]> rows = new ArrayList<double[]>();
        for (double[] row : data) {
            if (!VectorMath.anyNaN(row)) {
                rows.add(row);
            }
            if (counter != 0) {
                break;
            }
        }
        return rows.toArray(new double[0][]);
    }

    /**
     * Returns a scalar function corresponding to fitted elastic model.
     */
    @Override
    public ScalarFunction getFunction() {
        return function;
    }

    /**
     * Returns a function for the given parameter, or null when no model was fitted.
     *
     * @param property the parameter value
     * @return the scalar function
     */
    @Override
    public ScalarFunction evaluate(double property) {
        return function == null ? null : new OffsetScaledFunction(this, property);
    }

    /**
     * Gets a label of the fitted property source.
     */
    @Override
    public String getLabel() {
        return name;
    }

    /**
     * Returns a name of the fitted property source.
     */
    @Override
    public String toString() {
        return getLabel();
    }

    /**
     * Gets a scalar value corresponding to this model.
     */
    @Override
    public double getScalar() {
        return value;
    }

    /**
     * Returns a formatted string corresponding to fitted elastic model.
     */
    @Override
    public String format(String property, String iteration) {
        return model == null ? null : model.translate(property, iteration);
    }

    /**
     * Gets the corresponding model.
     *
     * @return the model
     */
    public Evaluable getModel() {
        return model;
    }

    /**
     * The model.
     */
    static Evaluable modelOf(ElasticPropertyModel property) {
        return property.model;
    }

    /**
     * The function.
     */
    static ScalarFunction functionOf(ElasticPropertyModel property) {
        return property.function;
    }

    /**
     * Gets the value field.
     *
     * @param instance the object
     * @return the value
     */
    static double valueOf(ElasticPropertyModel instance) {
        return instance.value;
    }

    /**
     * The label.
     */
    private static String label = ElasticPropertyModel.fromXorChars(ElasticPropertyModel.toXorChars(""));

    /**
     * First step of decoding a masked string constant.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 52;
        }
        return chars;
    }

    /**
     * Decodes a masked string constant with a repeating five-value key.
     */
    private static String fromXorChars(char encoded[]) {
        for (int i = 0, n = encoded.length; i < n; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 52;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ key);
        }
        return new String(encoded).intern();
    }
}
