package research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.jxpath.JXPathContext;

import research.ch.cern.unicos.utilities.IUNICOSMetaModel;

/**
 * The definition of a device type: its information and its attribute families.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "UNICOSMetaModel")
public class UNICOSMetaModel implements IUNICOSMetaModel {

  @XmlElement(name = "Information")
  protected UNICOSMetaModel.Information information;

  @XmlElement(name = "AttributeFamily")
  protected List<AttributeFamilyType> attributeFamily;

  /**
   * Returns the information on the device type.
   * 
   * @return The information, or null when the definition has none.
   */
  @Override
  public UNICOSMetaModel.Information getInformation() {
    return information;
  }

  /**
   * Returns the attribute families, in document order.
   * 
   * @return The live list of the attribute families.
   */
  @Override
  public List<AttributeFamilyType> getAttributeFamily() {
    if (attributeFamily == null) {
      attributeFamily = new ArrayList<AttributeFamilyType>();
    }
    return attributeFamily;
  }

  /**
   * Returns a JXPath context over this definition: "/attributeFamily[attributeFamilyName='F']/attribute".
   * 
   * @return A new context.
   */
  @Override
  public JXPathContext getContext() {
    return JXPathContext.newContext(this);
  }

  /**
   * Tells whether the definition has the attribute of the given path.
   * 
   * @param attribute The path "Family:Attribute[:SubAttribute...]".
   * @return True when the family has the attribute.
   */
  @Override
  public boolean doesSpecificationAttributeExist(String attribute) {
    String[] names = attribute.split(":");
    for (AttributeFamilyType family : getAttributeFamily()) {
      if (names[0].equals(family.getAttributeFamilyName())) {
        List<AttributeType> attributes = family.getAttribute();
        for (int i = 1; i < names.length; i++) {
          AttributeType found = null;
          for (AttributeType current : attributes) {
            if (names[i].equals(current.getAttributeName())) {
              found = current;
            }
          }
          if (found == null) {
            return false;
          }
          attributes = found.getAttribute();
        }
        return names.length > 1;
      }
    }
    return false;
  }

  /**
   * The general information on a device type.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class Information {

    @XmlElement(name = "ObjectTypeFamily")
    protected String objectTypeFamily;

    /**
     * Returns the object family of the type, such as "FieldObjectFamily" or "ControlObjectFamily".
     * 
     * @return The family name, or null.
     */
    public String getObjectTypeFamily() {
      return objectTypeFamily;
    }
  }
}
