package research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An attribute family of a device type definition and its attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeFamilyType")
public class AttributeFamilyType {

  @XmlElement(name = "AttributeFamilyName")
  protected String attributeFamilyName;

  @XmlElement(name = "Attribute")
  protected List<AttributeType> attribute;

  /**
   * Returns the family name, such as "FEDeviceParameters".
   * 
   * @return The family name.
   */
  public String getAttributeFamilyName() {
    return attributeFamilyName;
  }

  /**
   * Returns the attributes of the family, in document order.
   * 
   * @return The live list of the attributes.
   */
  public List<AttributeType> getAttribute() {
    if (attribute == null) {
      attribute = new ArrayList<AttributeType>();
    }
    return attribute;
  }
}
