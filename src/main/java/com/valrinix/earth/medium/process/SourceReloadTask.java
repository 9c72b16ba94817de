/*
 * Runnable that calls LithoFluidCombinationSourceBuilder.reload on the builder given at
 * construction, so a reload can be passed to anything that runs Runnables.
 */
package com.valrinix.earth.medium.process;

class SourceReloadTask
  implements Runnable
{
  final LithoFluidCombinationSourceBuilder owner;

  SourceReloadTask(LithoFluidCombinationSourceBuilder builder)
  {
    this.owner = builder;
  }

  @Override
  public void run() {
    LithoFluidCombinationSourceBuilder.reload(this.owner);
  }
}
