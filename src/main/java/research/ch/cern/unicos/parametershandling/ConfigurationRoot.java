package research.ch.cern.unicos.parametershandling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of an application configuration: the application parameters and the PLC declarations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "applicationData", "plcDeclarations" })
@XmlRootElement(name = "ConfigurationRoot")
public class ConfigurationRoot {

  @XmlElement(name = "ApplicationData")
  protected ApplicationDataType applicationData;
  @XmlElement(name = "PLCDeclarations")
  protected PLCDeclarations plcDeclarations;

  /**
   * Gets the application parameters.
   * 
   * @return The application data, or null when the document has none.
   */
  public ApplicationDataType getApplicationData() {
    return applicationData;
  }

  /**
   * Gets the PLC declarations.
   * 
   * @return The PLC declarations, or null when the document has none.
   */
  public PLCDeclarations getPLCDeclarations() {
    return plcDeclarations;
  }
}
