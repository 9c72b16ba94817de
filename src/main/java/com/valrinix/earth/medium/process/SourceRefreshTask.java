/*
 * Runnable that calls InterfaceSourceBuilder.refresh on the builder given at construction, so a
 * refresh can be passed to anything that runs Runnables.
 */
package com.valrinix.earth.medium.process;

class SourceRefreshTask
  implements Runnable
{
  final InterfaceSourceBuilder owner;

  SourceRefreshTask(InterfaceSourceBuilder builder)
  {
    this.owner = builder;
  }

  @Override
  public void run() {
    InterfaceSourceBuilder.refresh(this.owner);
  }
}
