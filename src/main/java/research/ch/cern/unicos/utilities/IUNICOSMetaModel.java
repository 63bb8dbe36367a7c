package research.ch.cern.unicos.utilities;

import java.util.List;

import org.apache.commons.jxpath.JXPathContext;

import research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel.AttributeFamilyType;
import research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel.UNICOSMetaModel;

/**
 * The definition of a device type: its information and its attribute families.
 */
public interface IUNICOSMetaModel {

  /**
   * Returns a JXPath context over the definition, with the bean properties attributeFamily, attributeFamilyName,
   * attribute, attributeName and defaultValue.
   * 
   * @return The context.
   */
  JXPathContext getContext();

  /**
   * Returns the attribute families, in document order.
   * 
   * @return The attribute families.
   */
  List<AttributeFamilyType> getAttributeFamily();

  /**
   * Returns the information on the device type (its object family).
   * 
   * @return The information.
   */
  UNICOSMetaModel.Information getInformation();

  /**
   * Tells whether the definition has the attribute of the given path.
   * 
   * @param attribute The path "Family:Attribute".
   * @return True when it exists.
   */
  boolean doesSpecificationAttributeExist(String attribute);
}
