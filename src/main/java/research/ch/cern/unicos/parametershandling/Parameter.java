package research.ch.cern.unicos.parametershandling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A named parameter: the Name attribute and the text of the element. The parameter kinds of a
 * ParameterList extend it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Parameter")
public class Parameter {

  @XmlValue
  protected String value;
  @XmlAttribute(name = "Name")
  protected String name;

  /**
   * Gets the text of the parameter.
   * 
   * @return The value, or null when the element is empty.
   */
  public String getValue() {
    return value;
  }

  /**
   * Gets the name of the parameter.
   * 
   * @return The Name attribute.
   */
  public String getName() {
    return name;
  }
}
