package research.ch.cern.unicos.parametershandling;

import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * Gives access to the application configuration.
 */
public interface ITechnicalParameters {

  /**
   * Returns the configuration mapper.
   * 
   * @return The configuration mapper.
   */
  XMLConfigMapper getXMLConfigMapper();
}
