package research.ch.cern.unicos.utilities;

import java.util.logging.Level;

/**
 * Gives the PLC memory addresses of the communicated pins of the device instances.
 */
public interface IPLCMemoryMapper {

  /**
   * Computes the address of a pin.
   * 
   * @param alias The pin alias: "instance_pin".
   * @return The formatted address, or the formatted empty string when the pin is unknown.
   * @throws Exception When the address cannot be computed.
   */
  String computeAddress(String alias) throws Exception;

  /**
   * Sets the formatter the addresses are given through.
   * 
   * @param theAddressFormatter The formatter; null leaves the addresses unchanged.
   */
  void setAddressFormatter(IPLCAddressFormatter theAddressFormatter);

  /**
   * Logs a summary of the memory used.
   * 
   * @param level The level of the messages.
   */
  void writeMappingStatus(Level level);
}
