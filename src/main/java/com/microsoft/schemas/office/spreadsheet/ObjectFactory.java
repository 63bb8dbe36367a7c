package com.microsoft.schemas.office.spreadsheet;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The factory JAXB uses to create the spreadsheet binding classes.
 */
@XmlRegistry
public class ObjectFactory {

  /** The namespace of the formatting elements of rich text. */
  public static final String HTML = "http://www.w3.org/TR/REC-html40";

  /**
   * Creates a workbook.
   * 
   * @return The workbook.
   */
  public Workbook createWorkbook() {
    return new Workbook();
  }

  /**
   * Creates a worksheet.
   * 
   * @return The worksheet.
   */
  public Worksheet createWorksheet() {
    return new Worksheet();
  }

  /**
   * Creates a table.
   * 
   * @return The table.
   */
  public Table createTable() {
    return new Table();
  }

  /**
   * Creates a row.
   * 
   * @return The row.
   */
  public Row createRow() {
    return new Row();
  }

  /**
   * Creates a cell.
   * 
   * @return The cell.
   */
  public Cell createCell() {
    return new Cell();
  }

  /**
   * Creates a cell data.
   * 
   * @return The data.
   */
  public Data createData() {
    return new Data();
  }

  /**
   * Creates a comment.
   * 
   * @return The comment.
   */
  public Comment createComment() {
    return new Comment();
  }

  /**
   * Creates bold text (html:B).
   * 
   * @param value The text.
   * @return The element.
   */
  @XmlElementDecl(namespace = HTML, name = "B")
  public JAXBElement<FormattedText> createB(FormattedText value) {
    return new JAXBElement<FormattedText>(new QName(HTML, "B"), FormattedText.class, value);
  }

  /**
   * Creates italic text (html:I).
   * 
   * @param value The text.
   * @return The element.
   */
  @XmlElementDecl(namespace = HTML, name = "I")
  public JAXBElement<FormattedText> createI(FormattedText value) {
    return new JAXBElement<FormattedText>(new QName(HTML, "I"), FormattedText.class, value);
  }

  /**
   * Creates underlined text (html:U).
   * 
   * @param value The text.
   * @return The element.
   */
  @XmlElementDecl(namespace = HTML, name = "U")
  public JAXBElement<FormattedText> createU(FormattedText value) {
    return new JAXBElement<FormattedText>(new QName(HTML, "U"), FormattedText.class, value);
  }

  /**
   * Creates struck through text (html:S).
   * 
   * @param value The text.
   * @return The element.
   */
  @XmlElementDecl(namespace = HTML, name = "S")
  public JAXBElement<FormattedText> createS(FormattedText value) {
    return new JAXBElement<FormattedText>(new QName(HTML, "S"), FormattedText.class, value);
  }

  /**
   * Creates subscript text (html:Sub).
   * 
   * @param value The text.
   * @return The element.
   */
  @XmlElementDecl(namespace = HTML, name = "Sub")
  public JAXBElement<FormattedText> createSub(FormattedText value) {
    return new JAXBElement<FormattedText>(new QName(HTML, "Sub"), FormattedText.class, value);
  }

  /**
   * Creates superscript text (html:Sup).
   * 
   * @param value The text.
   * @return The element.
   */
  @XmlElementDecl(namespace = HTML, name = "Sup")
  public JAXBElement<FormattedText> createSup(FormattedText value) {
    return new JAXBElement<FormattedText>(new QName(HTML, "Sup"), FormattedText.class, value);
  }

  /**
   * Creates text in a font text (html:Font).
   * 
   * @param value The text.
   * @return The element.
   */
  @XmlElementDecl(namespace = HTML, name = "Font")
  public JAXBElement<FormattedText> createFont(FormattedText value) {
    return new JAXBElement<FormattedText>(new QName(HTML, "Font"), FormattedText.class, value);
  }
}
