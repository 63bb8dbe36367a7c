package research.ch.cern.unicos.utilities;

import java.util.Vector;

/**
 * The specifications of an application: its device types and their instances.
 */
public interface IInstancesFacade {

  /**
   * Returns the device type of the given name.
   * 
   * @param theDeviceTypeName The device type name (case sensitive).
   * @return The device type or null when the specifications have no such type.
   */
  IDeviceType getDeviceType(String theDeviceTypeName);

  /**
   * Returns all the device types, in the order of the worksheets.
   * 
   * @return The device types.
   */
  Vector<IDeviceType> getAllDeviceTypes();
}
