/*
 * Serialises the owner's model memento to XML with ReportingSerializer's XStream, prints it to
 * standard output and writes it to the file given by the owner's key. Any exception is printed and
 * then swallowed.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.serialisation.ReportingSerializer;

import java.io.FileWriter;
import java.io.Writer;

class MementoSaver implements Runnable {

  final EntryActionListener owner;


  MementoSaver(final EntryActionListener owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    try {
      final ReportingSerializer service = new ReportingSerializer();
      final String xml = service.getXStream().toXML(owner.memento.getModel().getMemento_2());

      System.out.println(xml);
      final Writer w = new FileWriter(owner.key);
      w.write(xml);
      w.close();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
