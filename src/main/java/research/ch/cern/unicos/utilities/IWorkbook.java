package research.ch.cern.unicos.utilities;

import com.microsoft.schemas.office.spreadsheet.Worksheet;

/**
 * A workbook whose worksheets can be added and which can be saved.
 */
public interface IWorkbook {

  /**
   * Adds an empty worksheet at the end of the workbook.
   * 
   * @param name The worksheet name.
   * @return The new worksheet.
   * @throws Exception When the name is empty, too long, has a character Excel rejects, or is already used
   *         (whatever the case).
   */
  Worksheet newWorksheet(String name) throws Exception;

  /**
   * Returns the worksheet of the given name, whatever the case.
   * 
   * @param name The worksheet name.
   * @return The worksheet, or null when there is none.
   */
  Worksheet getWorksheet(String name);

  /**
   * Saves the workbook into its file.
   * 
   * @throws Exception When the workbook cannot be saved.
   */
  void save() throws Exception;

  /**
   * Saves the workbook into another file, which becomes its file.
   * 
   * @param filePath The new file path.
   * @throws Exception When the workbook cannot be saved.
   */
  void saveAs(String filePath) throws Exception;
}
