package research.ch.cern.unicos.plugins.fesa.crate;

import javax.xml.bind.annotation.XmlType;

/**
 * The TimingMappingType type of a FESA crate document.
 */
@XmlType
public class TimingMappingType {
}
