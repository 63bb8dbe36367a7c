package research.ch.cern.unicos.utilities;

import java.util.List;
import java.util.Vector;

/**
 * One instance (one row) of a device type of the specifications.
 */
public interface IDeviceInstance {

  /**
   * Returns the value of an attribute of the instance.
   * 
   * @param theAttributeIdentifier The attribute path, for example "Family:SubFamily:Attribute".
   * @return The value, never null.
   */
  String getAttributeData(String theAttributeIdentifier);

  /**
   * Returns the device type of the instance.
   * 
   * @return The device type.
   */
  IDeviceType getDeviceType();

  /**
   * Returns the 1-based number of the instance in its type.
   * 
   * @return The instance number.
   */
  int getInstanceNumber();

  /**
   * Tells whether the given attribute path ends on an attribute of the instance's type.
   * 
   * @param attribute The attribute path.
   * @return True when the attribute exists.
   */
  boolean doesSpecificationAttributeExist(String attribute);

  /**
   * Returns the name of the instance's device type.
   * 
   * @return The device type name.
   */
  String getDeviceTypeName();

  /**
   * Sets all the values of the instance, one per column, in column order.
   * 
   * @param data The values.
   * @throws Exception When the number of values is not the number of columns.
   */
  void setData(List<String> data) throws Exception;

  /**
   * Sets the value of an attribute of the instance; the value is trimmed and null is stored as "".
   * 
   * @param theAttributeIdentifier The attribute path, for example "Family:SubFamily:Attribute".
   * @param data The value.
   * @throws Exception When the value cannot be set.
   */
  void setAttributeData(String theAttributeIdentifier, String data) throws Exception;

  /**
   * Returns the values of all the attributes under a family, depth first.
   * 
   * @param theAttributeIdentifier The family path, for example "Family" or "Family:SubFamily".
   * @return The values, or null when the type has no such family.
   */
  Vector<String> getAllAttributeFamilyData(String theAttributeIdentifier);
}
