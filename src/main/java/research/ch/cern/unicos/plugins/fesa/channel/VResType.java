package research.ch.cern.unicos.plugins.fesa.channel;

import javax.xml.bind.annotation.XmlType;

/**
 * The VResType type of a FESA channel document.
 */
@XmlType
public class VResType {
}
