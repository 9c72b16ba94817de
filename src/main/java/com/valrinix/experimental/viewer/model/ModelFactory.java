package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ListenerBinder;
import com.valrinix.util.ObservableList;

import java.util.Collections;
import java.util.List;

public abstract class ModelFactory<T> extends ListenerBinder {

  /** The element as the filtered list holds it: filter's answer (null leaves it out). */
  @Override
  public Object bind(final Object element) {
    return filter((T) element);
  }

  /** The change sources of the element that refilter the list: getDataRefs'. */
  @Override
  protected List listenersOf(final Object element) {
    return getDataRefs((T) element);
  }

  /** Subclasses name filter also filterModel and filterProcessProduct: the element itself unless one leaves it out (null). */
  public Object filter(final T element) {
    return filterModel(element);
  }

  public T filterModel(final T element) {
    return filterProcessProduct(element);
  }

  public T filterProcessProduct(final T element) {
    return element;
  }

  /** Subclasses name getDataRefs also getSelectionPair and getDependencies: none unless one names some. */
  protected List getDataRefs(final T element) {
    return getSelectionPair(element);
  }

  protected List getSelectionPair(final T element) {
    return getDependencies(element);
  }

  protected List getDependencies(final T element) {
    return Collections.emptyList();
  }

  public static ObservableList wrap(final ObservableList values) {
    return values.filter(createDefault());
  }

  public static ModelFactory createDefault() {
    return new ValidItemFilter();
  }

}
