package com.valrinix.survey.dataLoader;

/**
 * An item with a display label, a description and a target value.
 */
public interface LabeledTarget<T> {

    /**
     * Description text of the item.
     *
     * @return descriptive text
     */
    String getDescription();

    /**
     * Display label of the item.
     *
     * @return display name
     */
    String getLabel();

    /**
     * Value the item stands for.
     *
     * @return the target value
     */
    T getTargetValue();
}
