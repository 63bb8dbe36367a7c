package research.ch.cern.unicos.plugins.fesa.module;

import javax.xml.bind.annotation.XmlType;

/**
 * The NoofChannelsType type of a FESA module document.
 */
@XmlType
public class NoofChannelsType {
}
