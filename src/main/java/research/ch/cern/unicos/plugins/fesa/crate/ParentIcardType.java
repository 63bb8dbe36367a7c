package research.ch.cern.unicos.plugins.fesa.crate;

import javax.xml.bind.annotation.XmlType;

/**
 * The ParentIcardType type of a FESA crate document.
 */
@XmlType
public class ParentIcardType {
}
