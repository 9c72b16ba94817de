/*
 * Callback contract for reporting progress and messages: counters through reset, setCount,
 * increment, setValue2 and setLimit, plus plain, warning, error and formatted text messages.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.Message;

public interface StatusSink {

    void reset();

    void setCount(final int count);

    void increment();

    void setStates(final Message[] messages);

    void setValue2(final int value);

    void setLimit(final int limit);

    void addMessage(final String message);

    void addWarning(final String message);

    void addError(final String message);

    void addFormatted(String format, Object[] objects);
}
