package research.ch.cern.unicos.plugins.cpc.touchpanel.formatters;

import research.ch.cern.unicos.utilities.IPLCAddressFormatter;

/**
 * IPLCAddressFormatter implementation for Siemens PLC Addresses (Win-CC Flexible Touch Panels), eg. DB 10 DBW
 * 64
 * 
 */
public class WinCCFlexibleSiemensAddressFormatter implements IPLCAddressFormatter {

  private final String pattern = "DB(\\d+)\\.DB([WD])(\\d+)(F?)$";

  @Override
  public String format(String address) {
    // "DB10.DBW64F" gives "DB 10 DBW 64". Input that does not match is returned unchanged.
    return address.replaceAll(pattern, "DB $1 DB$2 $3");
  }
}
