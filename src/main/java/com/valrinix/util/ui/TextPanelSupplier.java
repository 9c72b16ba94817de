package com.valrinix.util.ui;

import com.valrinix.util.ValueSource;

import javax.swing.JComponent;

class TextPanelSupplier implements ValueSource
  {
  final FileChooserPanel owner;

  TextPanelSupplier(FileChooserPanel owner)
    {
    this.owner = owner;
    }


  public JComponent createComponent()
    {
    // Refresh the text area's contents and move the caret to the start.
    owner.getPreviewArea().setText(owner.textOf());
    owner.getPreviewArea().setCaretPosition(0);
    return owner.panelOf();
    }

  @Override
  public Object getValue()
    {
    return createComponent();
    }
  }
