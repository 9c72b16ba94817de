/*
 * Runnable that calls SimpleFluidMixSourceBuilder.sync on the builder given at construction, so a
 * sync can be passed to anything that runs Runnables.
 */
package com.valrinix.earth.medium.process;

class SourceSyncTask
  implements Runnable
{
  final SimpleFluidMixSourceBuilder owner;

  SourceSyncTask(SimpleFluidMixSourceBuilder builder)
  {
    this.owner = builder;
  }

  @Override
  public void run() {
    SimpleFluidMixSourceBuilder.sync(this.owner);
  }
}
