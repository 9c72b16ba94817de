/*
 * Runnable that calls SimpleLithologyMixSourceBuilder.update on the builder given at construction,
 * so an update can be passed to anything that runs Runnables.
 */
package com.valrinix.earth.medium.process;

class SourceUpdateTask
  implements Runnable
{
  final SimpleLithologyMixSourceBuilder owner;

  SourceUpdateTask(SimpleLithologyMixSourceBuilder builder)
  {
    this.owner = builder;
  }

  @Override
  public void run() {
    SimpleLithologyMixSourceBuilder.update(this.owner);
  }
}
