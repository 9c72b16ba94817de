/*
 * An Observable2 that keeps a reference to its ProportionTableEntry owner and adds no behaviour of
 * its own.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.Observable2;

class TaskWrapper extends Observable2
{
  final ProportionTableEntry owner;
  
  TaskWrapper( ProportionTableEntry owner )
  {
    this.owner = owner;
  }

}
