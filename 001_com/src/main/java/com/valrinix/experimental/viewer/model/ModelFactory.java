package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ListenerBinder;
import com.valrinix.util.ObservableList;

import java.util.Collections;
import java.util.List;

public abstract class ModelFactory<T> extends ListenerBinder {

  /** The element as the filtered list holds it: filterModel's answer (null leaves it out). */
  @Override
  public Object bind(final Object element) {
    return filterModel((T) element);
  }

  /** The change sources of the element that refilter the list: getSelectionPair's. */
  @Override
  protected List listenersOf(final Object element) {
    return getSelectionPair((T) element);
  }

  /** The element itself unless a subclass leaves it out (null) or maps it. */
  public T filterModel(final T element) {
    return element;
  }

  protected List getSelectionPair(final T element) {
    return Collections.emptyList();
  }

  public static ObservableList wrap(final ObservableList values) {
    return values.filter(createDefault());
  }

  public static ModelFactory createDefault() {
    return new ValidItemFilter();
  }

}
