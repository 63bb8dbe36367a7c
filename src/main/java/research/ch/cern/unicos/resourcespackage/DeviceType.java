package research.ch.cern.unicos.resourcespackage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A device type listed in a resources package file: the element {@code <DeviceType name="..."/>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DeviceType {

  /* The device type name. */
  @XmlAttribute(name = "name", required = true)
  private String theName;

  /**
   * Returns the device type name, as the worksheet of the specifications names it.
   * 
   * @return The device type name.
   */
  public String getName() {
    return theName;
  }
}
