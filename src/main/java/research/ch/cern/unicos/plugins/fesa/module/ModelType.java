package research.ch.cern.unicos.plugins.fesa.module;

import javax.xml.bind.annotation.XmlType;

/**
 * The ModelType type of a FESA module document.
 */
@XmlType
public class ModelType {
}
