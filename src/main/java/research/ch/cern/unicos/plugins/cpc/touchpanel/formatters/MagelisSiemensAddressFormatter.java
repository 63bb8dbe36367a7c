package research.ch.cern.unicos.plugins.cpc.touchpanel.formatters;

import research.ch.cern.unicos.utilities.IPLCAddressFormatter;

/**
 * IPLCAddressFormatter implementation for Siemens PLC Addresses (Magelis Touch Panels), eg. DB10.DBW64
 * 
 */
public class MagelisSiemensAddressFormatter implements IPLCAddressFormatter {
  /**
   * Only the end is anchored, so any text before "DB" is kept.
   */
  private final String pattern = "DB(\\d+)\\.DB([WD])(\\d+)(F?)$";

  @Override
  public String format(String address) {
    // Both W and D become DBW and a trailing F is dropped, e.g. "DB10.DBD64F" gives "DB10.DBW64".
    return address.replaceAll(pattern, "DB$1.DBW$3");
  }
}
