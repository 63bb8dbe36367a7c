package research.ch.cern.unicos.plugins.fesa.channel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The TransactionEventsType type of a FESA channel document.
 */
@XmlType
public class TransactionEventsType {

  /** The CommitEvent element inside TransactionEventsType. */
  @XmlRootElement(name = "CommitEvent")
  public static class CommitEvent {
  }

  /** The RollbackEvent element inside TransactionEventsType. */
  @XmlRootElement(name = "RollbackEvent")
  public static class RollbackEvent {
  }
}
