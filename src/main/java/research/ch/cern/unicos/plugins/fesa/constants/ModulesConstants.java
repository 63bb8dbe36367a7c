package research.ch.cern.unicos.plugins.fesa.constants;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The ModulesConstants element of a FESA constants document.
 */
@XmlRootElement(name = "ModulesConstants")
public class ModulesConstants {

  /** The Module element inside ModulesConstants. */
  @XmlRootElement(name = "Module")
  public static class Module {
  }
}
