package research.ch.cern.unicos.parametershandling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A Codesys PLC declaration: its Name attribute is the PLC name and its parameter lists are the PLC
 * parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "CodesysPLC")
public class CodesysPLC extends ParameterList {

  /**
   * The PLC type element of the declaration. The configuration is not read from it.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class PLCType {

  }
}
