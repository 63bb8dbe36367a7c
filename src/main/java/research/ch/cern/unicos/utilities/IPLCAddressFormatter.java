package research.ch.cern.unicos.utilities;

/**
 * Turns a PLC address into the notation of a target platform.
 */
public interface IPLCAddressFormatter {

  /**
   * Formats an address.
   * 
   * @param address The address as the memory mapper computed it.
   * @return The address in the target notation; an address the formatter does not know is returned unchanged.
   */
  String format(String address);
}
