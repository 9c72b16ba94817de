package com.valrinix.nostradamus;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/**
 * A cell with a result that will be computed lazily. 
 */
class ResultsSource extends Thunk {

    protected LithologyBinding fetchResult() {
        return ResultsPanel3.resultOf(owner);
    }

    final ResultsPanel3 owner;

    /**
     * @param owner The results panel.
     * @param dependents The sources this result depends on.
     */
    ResultsSource(ResultsPanel3 owner, ChangeSource[] dependents) {
        super(dependents);
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.valrinix.util.Thunk#compute()
     */
    @Override
    protected Object compute() {
        return fetchResult();
    }
}
