package research.ch.cern.unicos.plugins.fesa.constants;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The ChannelsConstants element of a FESA constants document.
 */
@XmlRootElement(name = "ChannelsConstants")
public class ChannelsConstants {

  /** The Channel element inside ChannelsConstants. */
  @XmlRootElement(name = "Channel")
  public static class Channel {
  }
}
