package research.ch.cern.unicos.utilities;

/**
 * Gives the definitions of the device types.
 */
public interface IDeviceTypeFactory {

  /**
   * Returns the definition of a device type, the one named by the application parameter
   * "DeviceTypeDefinitions:&lt;type&gt;".
   * 
   * @param deviceTypeName The device type name.
   * @return The definition.
   * @throws Exception When the definition cannot be found or read.
   */
  IUNICOSMetaModel getDeviceType(String deviceTypeName) throws Exception;
}
