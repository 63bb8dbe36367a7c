/**
 * The Excel elements of the specifications workbook that the program reads (x:DataValidation).
 */
@XmlSchema(namespace = "urn:schemas-microsoft-com:office:excel",
    elementFormDefault = XmlNsForm.QUALIFIED, attributeFormDefault = XmlNsForm.QUALIFIED)
package com.microsoft.schemas.office.excel;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
