package research.ch.cern.unicos.utilities;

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
}
