/*
 * Abstract wizard page base passing the shared DataLoaderModel up to Component2.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.Component2;

public abstract class BaseDataLoaderPage extends Component2 {
    public BaseDataLoaderPage( DataLoaderModel context ) {
        super( context );
    }
}
