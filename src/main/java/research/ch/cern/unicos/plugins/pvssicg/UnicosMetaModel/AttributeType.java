package research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An attribute of a device type definition; a STRUCT or a group holds its members as attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeType")
public class AttributeType {

  @XmlElement(name = "AttributeName")
  protected String attributeName;

  @XmlElement(name = "PrimitiveType")
  protected String primitiveType;

  @XmlElement(name = "DefaultValue")
  protected String defaultValue;

  @XmlElement(name = "IsCommunicated")
  protected Boolean isCommunicated;

  @XmlElement(name = "IsEventAttribute")
  protected Boolean isEventAttribute;

  @XmlElement(name = "Attribute")
  protected List<AttributeType> attribute;

  /**
   * Returns the attribute name.
   * 
   * @return The name.
   */
  public String getAttributeName() {
    return attributeName;
  }

  /**
   * Returns the primitive type, such as "WORD", "REAL" or "STRUCT".
   * 
   * @return The type, or null.
   */
  public String getPrimitiveType() {
    return primitiveType;
  }

  /**
   * Returns the default value.
   * 
   * @return The value, or null.
   */
  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * Tells whether the attribute is exchanged with the PLC.
   * 
   * @return The flag, or null when the definition does not say.
   */
  public Boolean getIsCommunicated() {
    return isCommunicated;
  }

  /**
   * Tells whether the attribute is an event (binary status) attribute.
   * 
   * @return The flag, or null when the definition does not say.
   */
  public Boolean getIsEventAttribute() {
    return isEventAttribute;
  }

  /**
   * Returns the member attributes, in document order.
   * 
   * @return The live list of the members.
   */
  public List<AttributeType> getAttribute() {
    if (attribute == null) {
      attribute = new ArrayList<AttributeType>();
    }
    return attribute;
  }
}
