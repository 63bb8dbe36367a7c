package research.ch.cern.unicos.plugins.cpc.touchpanel.formatters;

import research.ch.cern.unicos.utilities.IPLCAddressFormatter;

/**
 * IPLCAddressFormatter implementation for Schneider PLC Addresses (every Touch Panel platform), eg. %MW64
 * 
 */
public class SchneiderAddressFormatter implements IPLCAddressFormatter {

  /**
   * Returns the address as it is: the Schneider memory mapper already gives the %MW notation the
   * touch panels use.
   */
  @Override
  public String format(String address) {
    return address;
  }
}
