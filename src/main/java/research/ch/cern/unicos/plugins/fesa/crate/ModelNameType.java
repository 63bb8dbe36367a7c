package research.ch.cern.unicos.plugins.fesa.crate;

import javax.xml.bind.annotation.XmlType;

/**
 * The ModelNameType type of a FESA crate document.
 */
@XmlType
public class ModelNameType {
}
