/*
 * Handles an action by saving the well entered in a VelocityEntryForm, then wrapping the resulting
 * DerivedModelList in a new ModelNode that is added as a child of the parent
 * DialogActionListener's tree node.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.DerivedModelList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener
{
    final VelocityEntryForm task;
    final DialogActionListener parent;

    OpenDialogListener(DialogActionListener parent, VelocityEntryForm task)
    {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        try {
            task.saveWell();
            DerivedModelList dm = task.getWell();
            ModelNode node = new ModelNode(RockGroup.factoryOf(parent.treeNode), dm, true, RockGroup.defaultStyle.nextColor());
            parent.treeNode.addChild(node);

        } catch (Exception e) {
            // Any failure is rethrown wrapped in a RuntimeException, because actionPerformed
            // cannot declare checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
