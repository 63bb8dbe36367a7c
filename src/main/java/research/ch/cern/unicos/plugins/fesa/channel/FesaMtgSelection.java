package research.ch.cern.unicos.plugins.fesa.channel;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The FesaMtgSelection element of a FESA channel document.
 */
@XmlRootElement(name = "FesaMtgSelection")
public class FesaMtgSelection {

  /** The CTIM element inside FesaMtgSelection. */
  @XmlRootElement(name = "CTIM")
  public static class CTIM {
  }

  /** The LTIM element inside FesaMtgSelection. */
  @XmlRootElement(name = "LTIM")
  public static class LTIM {
  }

  /** The LTIMHARD element inside FesaMtgSelection. */
  @XmlRootElement(name = "LTIMHARD")
  public static class LTIMHARD {
  }
}
