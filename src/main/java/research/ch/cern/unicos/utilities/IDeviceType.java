package research.ch.cern.unicos.utilities;

import java.util.List;
import java.util.Vector;

/**
 * A device type of the specifications and its instances.
 */
public interface IDeviceType {

  /**
   * Returns the device type name (the worksheet name).
   * 
   * @return The device type name.
   */
  String getDeviceTypeName();

  /**
   * Returns all the instances of the type, in row order.
   * 
   * @return The instances.
   */
  Vector<IDeviceInstance> getAllDeviceTypeInstances();

  /**
   * Returns the value of an attribute for every instance, in row order.
   * 
   * @param theAttributesFamilyName The attribute path, for example "Family:SubFamily:Attribute".
   * @return The values or null when the type has no instance.
   */
  Vector<String> getAttributeDataVector(String theAttributesFamilyName);

  /**
   * Returns the instance of the given 0-based position.
   * 
   * @param instanceID The 0-based position.
   * @return The instance or null when out of range.
   */
  IDeviceInstance getDeviceTypeInstance(int instanceID);

  /**
   * Tells whether the given attribute path ends on an attribute of the type.
   * 
   * @param attribute The attribute path, for example "Family:SubFamily:Attribute".
   * @return True when the attribute exists.
   */
  boolean doesSpecificationAttributeExist(String attribute);

  /**
   * Adds an empty instance at the end of the type.
   * 
   * @return The new instance.
   */
  IDeviceInstance newDeviceInstance();

  /**
   * Tells whether the type has an instance of the given name.
   * 
   * @param theDeviceName The instance name.
   * @return True when found.
   */
  boolean doesInstanceExist(String theDeviceName);

  /**
   * Returns the object type family of the type (the cell after "Object Type Family" on its sheet).
   * 
   * @return The object type family, or null when the sheet does not give it.
   */
  String getObjectType();

  /**
   * Returns the description of the type (the cell after "Description" on its sheet).
   * 
   * @return The description, or "" when the sheet does not give it.
   */
  String getDescription();

  /**
   * Returns the attributes (columns) of the type, left to right.
   * 
   * @return The attributes.
   */
  List<ISpecificationAttribute> getSpecificationAttributes();

  /**
   * Removes all the instances of the type.
   */
  void clear();
}
