/*
 * On an action event, passes the application together with its model's selection value and option
 * list to InsightApplication.accessSelectPreviousOption.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener
implements ActionListener
{

    final InsightApplication app;

    OpenActionListener(InsightApplication insightapplication)
    {
        super();
        app = insightapplication;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        InsightApplication.accessSelectPreviousOption(app, app.model.selectionValue, app.model.optionList);
    }

}
