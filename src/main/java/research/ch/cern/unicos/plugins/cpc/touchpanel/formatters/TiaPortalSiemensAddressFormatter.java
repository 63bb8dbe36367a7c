package research.ch.cern.unicos.plugins.cpc.touchpanel.formatters;

import research.ch.cern.unicos.utilities.IPLCAddressFormatter;

/**
 * IPLCAddressFormatter implementation for Siemens PLC Addresses (TIA-Portal Touch Panels), eg. %DB10.DBW64
 * 
 */
public class TiaPortalSiemensAddressFormatter implements IPLCAddressFormatter {
  private final String pattern = "DB(\\d+)\\.DB([WD])(\\d+)(F?)$";

  @Override
  public String format(String address) {
    // The W/D letter is kept and a trailing F is dropped, e.g. "DB10.DBD64F" gives "%DB10.DBD64".
    return address.replaceAll(pattern, "%DB$1.DB$2$3");
  }
}
