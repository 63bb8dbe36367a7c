package research.ch.cern.unicos.parametershandling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <choice maxOccurs="unbounded" minOccurs="0">
 *         <element ref="{}PositiveIntegerParameter"/>
 *         <element ref="{}HexParameter"/>
 *         <element ref="{}IntegerParameter"/>
 *         <element ref="{}OptionalPathParameter"/>
 *         <element ref="{}DateTimeParameter"/>
 *         <element ref="{}IPAddress"/>
 *         <element ref="{}ParameterList"/>
 *         <element ref="{}BooleanParameter"/>
 *         <element ref="{}ApplicationNameParameter"/>
 *         <element ref="{}ClassParameter"/>
 *         <element ref="{}PathParameter"/>
 *         <element ref="{}StringParameter"/>
 *       </choice>
 *       <attribute name="isExpertField" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       <attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="Name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "items" })
@XmlRootElement(name = "ParameterList")
public class ParameterList {

  // Each entry is written under the element name listed here for its runtime class. An element
  // read back becomes that class. An entry of any other class has no element name and cannot be
  // marshalled. Because all kinds share one list, their document order is kept. ParameterList
  // appears in its own table, so lists can nest to any depth.
  @XmlElements({ @XmlElement(name = "PositiveIntegerParameter", type = PositiveIntegerParameter.class),
                 @XmlElement(name = "HexParameter", type = HexParameter.class),
                 @XmlElement(name = "IntegerParameter", type = IntegerParameter.class),
                 @XmlElement(name = "OptionalPathParameter", type = OptionalPathParameter.class),
                 @XmlElement(name = "DateTimeParameter", type = DateTimeParameter.class),
                 @XmlElement(name = "IPAddress", type = IPAddress.class),
                 @XmlElement(name = "ParameterList", type = ParameterList.class),
                 @XmlElement(name = "BooleanParameter", type = BooleanParameter.class),
                 @XmlElement(name = "ApplicationNameParameter", type = ApplicationNameParameter.class),
                 @XmlElement(name = "ClassParameter", type = ClassParameter.class),
                 @XmlElement(name = "PathParameter", type = PathParameter.class),
                 @XmlElement(name = "StringParameter", type = StringParameter.class) })
  protected List<Object> items;
  // With no name given, the attribute takes the field name, isExpertField. A Boolean rather than a
  // boolean keeps an absent attribute as null, which is distinct from false.
  @XmlAttribute
  protected Boolean isExpertField;
  // The XML attribute is spelled Description with a capital letter, so the explicit name is
  // needed. The default would be the field name, description.
  @XmlAttribute(name = "Description")
  protected String   description;
  // The explicit name is needed for the same reason: the XML attribute is Name, while the field is
  // name.
  @XmlAttribute(name = "Name")
  protected String   name;

  /**
   * Gets the value of the items property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the items property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getItems().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link HexParameter
   * } {@link OptionalPathParameter } {@link ApplicationNameParameter } {@link
   * BooleanParameter } {@link StringParameter } {@link IPAddress } {@link
   * IntegerParameter } {@link PathParameter } {@link ParameterList }
   * {@link ClassParameter } {@link DateTimeParameter }
   * {@link PositiveIntegerParameter }
   * 
   * 
   */
  public List<Object> getItems() {
    // With field access, JAXB fills the field directly and leaves it null when no child element
    // was read. Creating the list here means callers never receive null.
    if (items == null) {
      items = new ArrayList<Object>();
    }
    // The same list instance is returned on every call after the first. Changes made through it
    // are what gets marshalled.
    return this.items;
  }

  /**
   * Gets the value of the isExpertField property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean getIsExpertField() {
    return isExpertField;
  }

  /**
   * Sets the value of the isExpertField property.
   * 
   * @param value
   *          allowed object is {@link Boolean }
   * 
   */
  public void setIsExpertField(Boolean value) {
    // Passing null removes the attribute from marshalled output rather than writing false.
    this.isExpertField = value;
  }

  /**
   * Gets the value of the description property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the value of the description property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setDescription(String value) {
    // No check is made on the value. Null leaves the Description attribute out when marshalled.
    this.description = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setName(String value) {
    this.name = value;
  }

}
