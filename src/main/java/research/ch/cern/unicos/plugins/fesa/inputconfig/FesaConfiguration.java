package research.ch.cern.unicos.plugins.fesa.inputconfig;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The FesaConfiguration element of a FESA inputconfig document.
 */
@XmlRootElement(name = "FesaConfiguration")
public class FesaConfiguration {

  /** The InterfaceCards element inside FesaConfiguration. */
  @XmlRootElement(name = "InterfaceCards")
  public static class InterfaceCards {

    /** The Card element inside InterfaceCards. */
    @XmlRootElement(name = "Card")
    public static class Card {

      /** The Crates element inside Card. */
      @XmlRootElement(name = "Crates")
      public static class Crates {

        /** The Crate element inside Crates. */
        @XmlRootElement(name = "Crate")
        public static class Crate {

          /** The Modules element inside Crate. */
          @XmlRootElement(name = "Modules")
          public static class Modules {

            /** The Module element inside Modules. */
            @XmlRootElement(name = "Module")
            public static class Module {
            }
          }
        }
      }
    }
  }

  /** The ProjectInfo element inside FesaConfiguration. */
  @XmlRootElement(name = "ProjectInfo")
  public static class ProjectInfo {
  }

  /** The ServerConfiguration element inside FesaConfiguration. */
  @XmlRootElement(name = "ServerConfiguration")
  public static class ServerConfiguration {

    /** The ReadTimePeriods element inside ServerConfiguration. */
    @XmlRootElement(name = "ReadTimePeriods")
    public static class ReadTimePeriods {
    }
  }
}
