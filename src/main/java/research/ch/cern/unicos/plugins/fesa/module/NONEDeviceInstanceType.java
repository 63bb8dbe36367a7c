package research.ch.cern.unicos.plugins.fesa.module;

import javax.xml.bind.annotation.XmlType;

/**
 * The NONEDeviceInstanceType type of a FESA module document.
 */
@XmlType
public class NONEDeviceInstanceType {
}
