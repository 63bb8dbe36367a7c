package research.ch.cern.unicos.parametershandling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The PLCs of the application: SiemensPLC, SchneiderPLC and CodesysPLC elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "declarations" })
@XmlRootElement(name = "PLCDeclarations")
public class PLCDeclarations {

  @XmlElements({ @XmlElement(name = "SiemensPLC", type = SiemensPLC.class),
                 @XmlElement(name = "SchneiderPLC", type = SchneiderPLC.class),
                 @XmlElement(name = "CodesysPLC", type = CodesysPLC.class) })
  protected List<ParameterList> declarations;

  /**
   * Gets the PLC declarations in document order (the live list).
   * 
   * @return The declarations, never null.
   */
  public List<ParameterList> getDeclarations() {
    if (declarations == null) {
      declarations = new ArrayList<ParameterList>();
    }
    return this.declarations;
  }
}
