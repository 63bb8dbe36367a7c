package research.ch.cern.unicos.plugins.fesa.crate;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The InstantiationUnit element of a FESA crate document.
 */
@XmlRootElement(name = "InstantiationUnit")
public class InstantiationUnit {

  /** The GlobalInstance element inside InstantiationUnit. */
  @XmlRootElement(name = "GlobalInstance")
  public static class GlobalInstance {
  }
}
