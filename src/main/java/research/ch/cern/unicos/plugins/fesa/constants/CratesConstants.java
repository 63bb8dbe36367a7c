package research.ch.cern.unicos.plugins.fesa.constants;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The CratesConstants element of a FESA constants document.
 */
@XmlRootElement(name = "CratesConstants")
public class CratesConstants {

  /** The Crate element inside CratesConstants. */
  @XmlRootElement(name = "Crate")
  public static class Crate {
  }
}
