/*
 * Immutable bundle of wrapper options: static wrapping, updating static and other wrappers,
 * logging missing IDLs, late queryInterface generation, a pipe name and V3 features. Shorter
 * constructors chain to the seven-argument one with defaults.
 */
package de.lannovan.uno.wrapper;

public final class WrapperConfiguration {

  private final boolean staticWrapping;
  final boolean updateStaticWrapper;
  final boolean updateOtherWrapper;
  final boolean logMissingIdls;
  final String pipeName;
  final boolean generateLateQueryInterface;
  final boolean useV3Features;

  public WrapperConfiguration(final boolean staticWrapping, final boolean updateStaticWrapper,
      final boolean logMissingIdls) {
    // Defaults: updateOtherWrapper false, late queryInterface true, pipe name null, V3 features
    // off.
    this(staticWrapping, updateStaticWrapper, false, logMissingIdls, true, null, false);
  }

  public WrapperConfiguration(final boolean staticWrapping, final boolean updateStaticWrapper,
      final boolean updateOtherWrapper, final boolean logMissingIdls) {
    this(staticWrapping, updateStaticWrapper, updateOtherWrapper, logMissingIdls, true, null, false);
  }

  public WrapperConfiguration(final boolean staticWrapping, final boolean updateStaticWrapper,
      final boolean updateOtherWrapper, final boolean logMissingIdls, final boolean generateLateQueryInterface,
      final String pipeName, final boolean useV3Features) {
    this.staticWrapping = staticWrapping;
    this.updateStaticWrapper = updateStaticWrapper;
    this.updateOtherWrapper = updateOtherWrapper;
    this.logMissingIdls = logMissingIdls;
    this.pipeName = pipeName;
    this.generateLateQueryInterface = generateLateQueryInterface;
    this.useV3Features = useV3Features;
  }

  public WrapperConfiguration(final boolean staticWrapping, final boolean updateStaticWrapper,
      final boolean updateOtherWrapper, final boolean logMissingIdls, final String pipeName, final boolean useV3Features) {
    // Keeps the given pipe name and V3 setting but always enables late queryInterface generation.
    this(staticWrapping, updateStaticWrapper, updateOtherWrapper, logMissingIdls, true, pipeName, useV3Features);
  }

  public boolean isGenerateLateQueryInterface() {
    return generateLateQueryInterface;
  }

  public boolean isLogMissingIdls() {
    return logMissingIdls;
  }

  public String getPipeName() {
    return pipeName;
  }

  public boolean isStaticWrapping() {
    return staticWrapping;
  }

  public boolean isUpdateOtherWrapper() {
    return updateOtherWrapper;
  }

  public boolean isUpdateStaticWrapper() {
    return updateStaticWrapper;
  }

  public boolean isUseV3Features() {
    return useV3Features;
  }

  public boolean isUpdatingWrappers() {
    // True when either update flag is set, e.g. updateStaticWrapper true and updateOtherWrapper
    // false gives true.
    return updateOtherWrapper || updateStaticWrapper;
  }

}
