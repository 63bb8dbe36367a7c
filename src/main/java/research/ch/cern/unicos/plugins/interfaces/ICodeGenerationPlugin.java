package research.ch.cern.unicos.plugins.interfaces;

import research.ch.cern.unicos.utilities.IDeviceType;

/**
 * A plugin that generates code.
 */
public interface ICodeGenerationPlugin extends IPlugin {

  /**
   * Returns how far the generation is.
   * 
   * @return The progress in percent.
   */
  double getGenerationPercentage();

  /**
   * Sets how far the generation is.
   * 
   * @param percentage The progress in percent.
   */
  void setGenerationPercentage(double percentage);

  /**
   * Sets the device type whose template is running.
   * 
   * @param deviceType The device type.
   */
  void setCurrentDeviceType(IDeviceType deviceType);
}
