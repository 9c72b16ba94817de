/*
 * Describes what a UNO object offers as arrays of interface type names, supported and creatable
 * service names, property descriptors and dispatch commands, plus an implementation id.
 * newInstance fills these from the given types and XServiceInfo, then by querying the instance for
 * a service factory, property set and dispatch information provider. Instances act as comparable
 * keys: equals, hashCode and the subset test in includes use the implementation name alone when
 * the static wrapper flag is set, and interfaces, creatable services and properties otherwise. The
 * hash code is cached and recomputed only after setStaticWrapper changes that flag.
 */
package de.lannovan.uno.wrapper;

import com.sun.star.beans.Property;
import com.sun.star.beans.PropertyAttribute;
import com.sun.star.beans.XPropertySet;
import com.sun.star.beans.XPropertySetInfo;
import com.sun.star.frame.DispatchInformation;
import com.sun.star.frame.XDispatchInformationProvider;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.uno.Type;
import com.sun.star.uno.UnoRuntime;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class WrapperClassInfo implements Serializable {
  public static final String version = "$Id: WrapperClassInfo.java 7323 2007-11-28 10:48:31Z devuser $";

  @SuppressWarnings("hiding")
  static final long serialVersionUID = 6757592345575500123L;

  /**
   * Describes one property by name, type and access; it is kept in hash and tree sets, so
   * hashCode, equals and compareTo all read the same four fields.
   */
  public static final class PropertyDescriptor implements Comparable, Serializable {

    @SuppressWarnings("hiding")
    static final long serialVersionUID = -3083480046787464799L;

    public final String name;
    public final boolean readable;
    public final boolean writable;
    public final Class type;

    /**
     * Lazily cached hash; caching holds because every field the hash reads is final.
     */
    private int hashCode = 0;
    private boolean hashCodeCalculated = false;

    public PropertyDescriptor(final String name, final boolean readable, final boolean writable, final Class type) {
      this.name = name;
      this.readable = readable;
      this.writable = writable;
      this.type = type;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public synchronized int hashCode() {
      // Folds name, the two access flags as 0 or 1, and the type's class name with the 31
      // multiplier; the flag stops the fold from running on each call.
      if (!hashCodeCalculated) {
        hashCode = 1;
        hashCode = hashCode * 31 + name.hashCode();
        hashCode = hashCode * 31 + (readable ? 1 : 0);
        hashCode = hashCode * 31 + (writable ? 1 : 0);
        hashCode = hashCode * 31 + type.getName().hashCode();
        hashCodeCalculated = true;
      }
      return hashCode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
      // Gives type name, property name and access letters, e.g. a read-only String property Title
      // prints as "java.lang.String Title r" and a writable one as "java.lang.String Title rw".
      return new StringBuilder(type.getName()).append(" ").append(name).append(" ").append(
          readable ? "r" : "").append(writable ? "w" : "").toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
      if (obj == null)
        return false;
      if (this == obj)
        return true;
      PropertyDescriptor other = (PropertyDescriptor) obj;
      // Compares the same fields the hash uses, so equal descriptors hash alike.
      if (!name.equals(other.name))
        return false;
      if (readable != other.readable)
        return false;
      if (writable != other.writable)
        return false;
      if (!type.equals(other.type))
        return false;
      return true;
    }

    public int compareTo(Object o) {
      PropertyDescriptor other = (PropertyDescriptor) o;
      if (this == other)
        return 0;
      // Orders by name, then type class name, then access; with the same name and type a
      // non-readable descriptor sorts before a readable one, and when readability matches a
      // read-only one sorts before a writable one, e.g. "Title r" before "Title rw".
      int result = name.compareTo(other.name);
      if (result == 0) {
        result = type.getName().compareTo(other.type.getName());
        if (result == 0) {
          if (readable != other.readable)
            result = readable ? 1 : -1;
          else if (writable != other.writable)
            result = writable ? 1 : -1;
        }
      }
      return result;
    }

  }

  /**
   * Set only through setUpdated; nothing in this class reads it besides isUpdated.
   */
  private boolean updated = false;
  /**
   * Implementation name from XServiceInfo, or null from the constructors that take none; for a
   * static wrapper it is the whole identity.
   */
  public final String fullQualifiedServiceName;
  /**
   * Not final because setStaticWrapper may flip it after construction, which switches how equals,
   * hashCode and includes compare.
   */
  private boolean staticWrapper;

  public final String[] supportedInterfaces;

  // service instance only info

  public final String[] creatableServices;
  public final String[] supportedServices;

  public final PropertyDescriptor[] propertyDescriptors;

  // object capabilities

  public final String[] supportedDispatchCommands;

  /**
   * Stays an empty array when built through the shorter constructors.
   */
  public final byte[] implementationId;

  public WrapperClassInfo(String[] supportedInterfaces, String[] creatableServices,
      PropertyDescriptor[] propertyDescriptors) {
    // Builds a non-static info with no implementation name, so staticWrapper stays false;
    // supported services and dispatch commands start empty.
    this(new byte[] {}, supportedInterfaces, creatableServices, new String[] {}, propertyDescriptors, new String[] {});
  }

  public WrapperClassInfo(byte[] implementationId, String[] supportedInterfaces, String[] creatableServices,
      String[] supportedServices, PropertyDescriptor[] propertyDescriptors, String[] supportedDispatchCommands) {
    this.implementationId = implementationId;
    // Left null; the static-wrapper branches of equals, hashCode and includes are the only readers
    // of this name.
    this.fullQualifiedServiceName = null;
    this.supportedInterfaces = supportedInterfaces;
    this.creatableServices = creatableServices;
    this.supportedServices = supportedServices;
    this.propertyDescriptors = propertyDescriptors;
    this.supportedDispatchCommands = supportedDispatchCommands;
  }

  public WrapperClassInfo(String fullQualifiedServiceName, boolean staticWrapper, String[] supportedInterfaces,
      String[] creatableServices, PropertyDescriptor[] propertyDescriptors) {
    this(new byte[] {}, fullQualifiedServiceName, staticWrapper, supportedInterfaces, creatableServices, new String[] {},
        propertyDescriptors, new String[] {});
  }

  public WrapperClassInfo(byte[] implementationId, String fullQualifiedServiceName, boolean staticWrapper,
      String[] supportedInterfaces, String[] creatableServices, String[] supportedServices,
      PropertyDescriptor[] propertyDescriptors, String[] supportedDispatchCommands) {
    this.implementationId = implementationId;
    this.fullQualifiedServiceName = fullQualifiedServiceName;
    this.staticWrapper = staticWrapper;
    this.supportedInterfaces = supportedInterfaces;
    this.creatableServices = creatableServices;
    this.supportedServices = supportedServices;
    this.propertyDescriptors = propertyDescriptors;
    this.supportedDispatchCommands = supportedDispatchCommands;
  }

  /**
   * Cache for this object's hash; setStaticWrapper clears it because the flag selects which fields
   * feed the hash.
   */
  private boolean hashCodeCalculated = false;
  private int hashCode = 0;

  public synchronized int hashCode() {
    if (!hashCodeCalculated) {
      // Folds interfaces, creatable services and properties in array order, so the same contents
      // in another order hash differently; supported services, dispatch commands and
      // implementation id are left out, as in equals.
      if (!staticWrapper) {
        hashCode = 1;
        int i;
        for (i = 0; i < supportedInterfaces.length; i++)
          hashCode = hashCode * 31 + supportedInterfaces[i].hashCode();
        for (i = 0; i < creatableServices.length; i++)
          hashCode = hashCode * 31 + creatableServices[i].hashCode();
        for (i = 0; i < propertyDescriptors.length; i++)
          hashCode = hashCode * 31 + propertyDescriptors[i].hashCode();
      } else
        hashCode = fullQualifiedServiceName.hashCode();
      hashCodeCalculated = true;
    }
    return hashCode;
  }

  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    WrapperClassInfo other = (WrapperClassInfo) obj;
    // A static and a non-static info are never equal.
    if (staticWrapper != other.staticWrapper)
      return false;
    if (staticWrapper)
      return fullQualifiedServiceName.equals(other.fullQualifiedServiceName);
    // Length checks first, then element-by-element comparison in array order; arrays built by
    // newInstance come from TreeSets and are therefore sorted.
    if (supportedInterfaces.length != other.supportedInterfaces.length)
      return false;
    if (creatableServices.length != other.creatableServices.length)
      return false;
    if (propertyDescriptors.length != other.propertyDescriptors.length)
      return false;
    int i;
    for (i = 0; i < supportedInterfaces.length; i++)
      if (!supportedInterfaces[i].equals(other.supportedInterfaces[i]))
        return false;
    for (i = 0; i < creatableServices.length; i++)
      if (!creatableServices[i].equals(other.creatableServices[i]))
        return false;
    for (i = 0; i < propertyDescriptors.length; i++)
      if (!propertyDescriptors[i].equals(other.propertyDescriptors[i]))
        return false;
    return true;
  }

  /**
   * Supported service names are ignored by default.
   */
  public boolean includes(WrapperClassInfo other) {
    return includes(other, false);
  }

  /**
   * True when every interface, creatable service and property descriptor of other also appears
   * here, and with considerServiceNames every supported service too; a null other counts as
   * included, and unlike equals the order of entries doesn't matter.
   */
  public boolean includes(WrapperClassInfo other, boolean considerServiceNames) {
    if (other == null)
      return true;
    if (this == other)
      return true;
    if (staticWrapper != other.staticWrapper)
      return false;
    if (staticWrapper)
      return fullQualifiedServiceName.equals(other.fullQualifiedServiceName);
    // A shorter array here rejects early before any set lookups.
    if (supportedInterfaces.length < other.supportedInterfaces.length)
      return false;
    if (creatableServices.length < other.creatableServices.length)
      return false;
    if (considerServiceNames && supportedServices.length < other.supportedServices.length)
      return false;
    if (propertyDescriptors.length < other.propertyDescriptors.length)
      return false;
    Set set = new HashSet(Arrays.asList(supportedInterfaces));
    int i;
    for (i = 0; i < other.supportedInterfaces.length; i++)
      if (!set.contains(other.supportedInterfaces[i]))
        return false;
    set = new HashSet(Arrays.asList(creatableServices));
    for (i = 0; i < other.creatableServices.length; i++)
      if (!set.contains(other.creatableServices[i]))
        return false;
    if (considerServiceNames) {
      set = new HashSet(Arrays.asList(supportedServices));
      for (i = 0; i < other.supportedServices.length; i++)
        if (!set.contains(other.supportedServices[i]))
          return false;
    }
    // Matching relies on PropertyDescriptor.equals and hashCode, so a property with the same name
    // but other access or type counts as missing.
    set = new HashSet(Arrays.asList(propertyDescriptors));
    for (i = 0; i < other.propertyDescriptors.length; i++)
      if (!set.contains(other.propertyDescriptors[i]))
        return false;
    return true;
  }

  /**
   * Builds an info from whatever sources are present; any of serviceInfo and serviceInstance may
   * be null, and types must not be.
   */
  public static final WrapperClassInfo newInstance(XServiceInfo serviceInfo, Object serviceInstance, Type[] types,
      final byte[] implementationId) {

    String implementationName = null;
    boolean staticWrapper = false;

    // Empty defaults stand in when a source is absent; they are never added to, only replaced by
    // fresh TreeSets.
    Set creatableServices = Collections.EMPTY_SET;
    Set propertyDescriptors = Collections.EMPTY_SET;

    // TreeSet sorts interface names and drops repeated types, so the resulting array order is
    // deterministic.
    Set supportedInterfaces = new TreeSet();
    Set supportedServices = Collections.EMPTY_SET;
    Set supportedDispatchCommands = Collections.EMPTY_SET;

    int i;

    // Interfaces from the given types, services from XServiceInfo

    for (i = 0; i < types.length; i++)
      supportedInterfaces.add(types[i].getTypeName());

    if (serviceInfo != null) {
      implementationName = serviceInfo.getImplementationName();
      // Whether the info is a static wrapper is decided from the implementation name alone.
      staticWrapper = JavaUnoWrapperImpl.isFullQualifiedImplementationName(implementationName);
      supportedServices = new TreeSet(Arrays.asList(serviceInfo.getSupportedServiceNames()));
    }

    // Service instance only info

    if (serviceInstance != null) {

      // Creatable services

      XMultiServiceFactory serviceFactory = (XMultiServiceFactory) UnoRuntime.queryInterface(XMultiServiceFactory.class,
          serviceInstance);
      // Without XMultiServiceFactory creatable services stay empty.
      if (serviceFactory != null)
        creatableServices = new TreeSet(Arrays.asList(serviceFactory.getAvailableServiceNames()));

      // Properties

      {
        XPropertySet propertySet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, serviceInstance);
        if (propertySet != null) {
          propertyDescriptors = new TreeSet();
          XPropertySetInfo propertySetInfo = null;
          try {
            // If this throws, the message is printed and properties remain an empty set rather
            // than failing the whole call.
            propertySetInfo = propertySet.getPropertySetInfo();
          } catch (com.sun.star.uno.RuntimeException e) {
            System.err.println("Normally impossible Exception while accessing XPropertySetInfo: " + e.getMessage());
          }
          if (propertySetInfo != null) {
            Property[] properties = propertySetInfo.getProperties();
            // Every property is marked readable; it is writable unless the READONLY bit is set in
            // Attributes, and its type is the Java class of the UNO type.
            for (i = 0; i < properties.length; i++)
              propertyDescriptors.add(new PropertyDescriptor(properties[i].Name, true,
                  (properties[i].Attributes & PropertyAttribute.READONLY) == 0, properties[i].Type.getZClass()));
          }
        }
      }

      // Dispatches

      XDispatchInformationProvider dispatchInformationProvider = (XDispatchInformationProvider) UnoRuntime.queryInterface(
          XDispatchInformationProvider.class, serviceInstance);
      if (dispatchInformationProvider != null) {
        // Commands from all groups go into one sorted set, so a command listed under several
        // groups appears once.
        short[] dispatchCommandGroups = dispatchInformationProvider.getSupportedCommandGroups();
        supportedDispatchCommands = new TreeSet();
        for (i = 0; i < dispatchCommandGroups.length; i++) {
          DispatchInformation[] dispatchInformation = dispatchInformationProvider.getConfigurableDispatchInformation(dispatchCommandGroups[i]);
          for (int j = 0; j < dispatchInformation.length; j++)
            supportedDispatchCommands.add(dispatchInformation[j].Command);
        }
      }
    }

    // Each set becomes an array in its TreeSet order; empty defaults give zero-length arrays.
    return new WrapperClassInfo(implementationId, implementationName, staticWrapper, (String[]) supportedInterfaces
        .toArray(new String[supportedInterfaces.size()]),
        (String[]) creatableServices.toArray(new String[creatableServices.size()]), (String[]) supportedServices
            .toArray(new String[supportedServices.size()]), (PropertyDescriptor[]) propertyDescriptors
            .toArray(new PropertyDescriptor[propertyDescriptors.size()]), (String[]) supportedDispatchCommands
            .toArray(new String[supportedDispatchCommands.size()]));
  }

  public boolean isStaticWrapper() {
    return staticWrapper;
  }

  public void setStaticWrapper(final boolean staticWrapper) {
    // Flipping the flag changes which fields feed the hash, so the cached value is discarded.
    if (this.staticWrapper != staticWrapper)
      hashCodeCalculated = false;
    this.staticWrapper = staticWrapper;
  }

  /**
   * @return Returns the updated.
   */
  public boolean isUpdated() {
    return updated;
  }

  /**
   * @param updated The updated to set.
   */
  public void setUpdated(boolean updated) {
    this.updated = updated;
  }

}
