package com.microsoft.schemas.office.spreadsheet;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The factory JAXB uses to create the spreadsheet binding classes.
 */
@XmlRegistry
public class ObjectFactory {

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
}
