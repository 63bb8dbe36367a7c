/**
 * The Excel 2003 XML spreadsheet binding of the specifications workbook, with the project's own attributes
 * (IsDeviceType, HeaderStart, HeaderEnd, IsRequired, IsCaseSensitive, PrimitiveType, DefaultValue,
 * ResourcesPackageName, ResourcesPackageVersion). What the program does not read (styles, columns, options, ...)
 * is kept as it is, so that saving the workbook loses nothing.
 */
@XmlSchema(namespace = "urn:schemas-microsoft-com:office:spreadsheet",
    elementFormDefault = XmlNsForm.QUALIFIED, attributeFormDefault = XmlNsForm.QUALIFIED,
    xmlns = {
      @XmlNs(prefix = "ss", namespaceURI = "urn:schemas-microsoft-com:office:spreadsheet"),
      @XmlNs(prefix = "o", namespaceURI = "urn:schemas-microsoft-com:office:office"),
      @XmlNs(prefix = "x", namespaceURI = "urn:schemas-microsoft-com:office:excel"),
      @XmlNs(prefix = "html", namespaceURI = "http://www.w3.org/TR/REC-html40")})
package com.microsoft.schemas.office.spreadsheet;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
