package research.ch.cern.unicos.utilities;

import com.microsoft.schemas.office.excel.DataValidation;
import com.microsoft.schemas.office.spreadsheet.Cell;
import com.microsoft.schemas.office.spreadsheet.Data;
import com.microsoft.schemas.office.spreadsheet.Row;
import com.microsoft.schemas.office.spreadsheet.Table;
import com.microsoft.schemas.office.spreadsheet.Workbook;
import com.microsoft.schemas.office.spreadsheet.Worksheet;
import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.python.core.PyBoolean;
import org.python.util.PythonInterpreter;
import org.springframework.core.io.Resource;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.parametershandling.ITechnicalParameters;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.resources.ResourcesPackageConfig;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;

/**
 *
 * Specs facade
 */
public class XMLInstancesFacade implements IInstancesFacade,
												  IWorkbook {
	
	/**
	 * The Workbook reference to the generated java code from the Excel XML file.
	 */
	protected Workbook theWorkbook;

	/**
	 * The package path of the comExcelXMLCodeGen generated java code
	 */
	private final static String theXMLtoJavaPath = "com.microsoft.schemas.office.spreadsheet";
	
	/**
	 * The Device Name field tag
	 */
	protected final String theDeviceNameTag; 
	
	/**
	 * The Description field tag
	 */
	protected final String theDeviceDescriptionTag;
	
	/**
	 * Master field
	 */
	private final String masterField;	
	
	/**
	 * Master device type name
	 */
	private final String masterDeviceType;
	
	/**
	 *  A map containing all UNICOS device types found in the XML input file
	 */
	private Map<String, DeviceType> theDeviceTypesMap;

	/**
	 * A map containing all UNICOS device instances: key = DeviceName.
	 * 
	 * This map is synchronized with the instances from theDeviceTypesMap in order to avoid a full cycle when 
	 * trying to find a specific device instance by its name.
	 */
	protected Map<String, IDeviceInstance> deviceInstanceMap;
	
	/**
	 * A map containing the mocs device types, but designed for the Extra Configurations (e.g. OPCServer, LocalHistory)
	 * 
	 */
	private Map<String, DeviceType> extraConfigurationsMap;
	
	/**
	 * the file name of the XML input file.
	 */
	private String theXMLInputFile;

	/**
	 * Project Documentation object, functionalities to fill Project Information and Spec changes.
	 */
	private ProjectDocumentation documentation; 
	

	/**
	 *List containing the operators for the where clause in the findMatchingInstances method
	 */
	private String[] ops = {"!=", "=","contains","startsWith","endsWith","matches"};
	
	/**
	 *List containing the logical operators for the where clause in the findMatchingInstances method
	 */
	private String[] logicalOps = {"and", "or","not"};
	
	/**
	 * The operators accepted by checkSingleConditionSyntax. An operator added to ops also needs a
	 * branch in evaluateCondition, otherwise it always evaluates to false.
	 */
	private Set<String> operators = Collections.synchronizedSet(new HashSet<String>(Arrays.asList(ops)));
		
	private enum ConditionError {
		NOT_BALANCED_PARENTHESIS, NOT_BALANCED_QUOTES, BAD_SYNTAX, BAD_OPERATOR
	}
	
	/**
	 * The Python interpreter used to evaluate the expressions in the where clause
	 */
	private PythonInterpreter interpreter = new PythonInterpreter();
		
	/* *****************************************************************************
	 *                                 INNER CLASSES
	 * ****************************************************************************/
	
	/**
	 * Base class for the worksheets read from the Excel XML workbook.
	 */
	private abstract class ExcelWorksheet {
		protected Worksheet currentWorksheet; // The current worksheet to process
		protected Table currentTable;  // The current table to be processed
		protected String theCurrentDeviceType; // The name of the current device type being processed (not used in the ProjectDocumentation class)
		/**
		 * -1 until a constructor finds the worksheet, and getValidationData does nothing while it
		 * is -1.
		 */
		protected int worksheetIndex = -1;
		
		/**
		 * Map containing the validation data present in the XML file. This is a map of lists, where the key is the column index and 
		 * the value is a list of values that are allowed for that particular column. A validation range may contain several
		 * ranges separated by ','.
		 */
		protected Map<Integer, List<String>> theValidationDataMap = null;
		
		/**
		 * Writes the in-memory state back into the worksheet's table. saveInstances marshals the
		 * workbook afterwards.
		 */
		protected abstract void save();
		
		/**
		 * creates a new cell with provided format, data type and string content
		 * @param cellStyle (needed for MS office)
		 * @param dataType (see above)
		 * @param content
		 * @return the new cell
		 */
		protected Cell createCell(String cellStyle, String dataType, String content) {
			// The content is added as a single string part, and a null style leaves StyleID unset.
			Cell cell = new Cell();
			if (cellStyle != null)
				cell.setStyleID(cellStyle);
			Data data = new Data();
			data.setType(dataType);
			data.getContent().add(content);
			cell.setData(data);
			return cell;
		}
		
		/**
		 * creates a new cell with provided format, data type, string content and a link
		 * @param cellStyle (needed for MS office)
		 * @param dataType (see above)
		 * @param content
		 * @param link (added into HyperLink attribute in Cell (see createCell))
		 * @return the new cell
		 */
		protected Cell createCell(String cellStyle, String dataType, String content, String link) {
			// The visible text is the label and the link goes into HRef.
			Cell cell = createCell(cellStyle, dataType, content);
			cell.setHRef(link);
			return cell;
		}
		
		@SuppressWarnings("unchecked")
		protected String processCellData(Data data) {
			String result = "";
			if (data == null)
				return null;
			List<Object> objData = data.getContent() ;
			for (Object obj: objData) {
				try {
					result += Reflection.methodInvoker(obj, "getValue");
				} catch (Exception e) {
					result += obj.toString();
				}
			}
			return result.trim();
		}
		
		@SuppressWarnings("unchecked")
		protected String getCellComment(Cell cell) {
			String comment = "";
			List<Object> objData = null;
			try {
				objData = cell.getComment().getData().getContent();
			} catch (NullPointerException e) {
				return comment;
			}
			for (Object obj: objData) {
				try {
					comment += Reflection.methodInvoker(obj, "getValue");
				} catch (Exception e) {
					comment += obj.toString();
				}
			}
			return comment;
		}
		
		protected void getValidationData() {
			
			// In case of un-initiated worksheet index, just exit method and do nothing.
			if (worksheetIndex < 0)
				return;
			
			List<DataValidation> dataValidations = null;
			
			// Try to get the data validations for the current worksheet
			try {
				// Validations are read from the worksheet at worksheetIndex, and any failure there
				// means no validations.
				dataValidations = theWorkbook.getWorksheet().get(worksheetIndex).getDataValidation();
			} catch (Exception e) {}
			
			// exit if no data validation is present
			if (dataValidations == null || dataValidations.isEmpty())
				return;
			
			// process the data validation 
			for (DataValidation dataValidation: dataValidations) {
				if (dataValidation.getValue() == null)
					continue;
				
				// get the range and value
				String validationRange = dataValidation.getRange();
				String validationValue = dataValidation.getValue();
				
				// A validation may cover several comma-separated ranges, and each range's first
				// column gets the same value list. A later validation for the same column replaces
				// an earlier one.
				String[] validationRangeSplit = validationRange.split(",");
				
				// loop in all ranges and get the value for each range (the column is given directly, no need for row)
				for (String range: validationRangeSplit) {
					int col = getValidationColumn(range); 
					if (col > 0) {
						List<String> values = getValidationValues(validationValue);
						// Stored 0-based so the key matches AttributesFamily.cellBegin in getType.
						theValidationDataMap.put(new Integer(col-1),values);						
					}
				}
			}
		}
		
		/**
		 * Returns the 1-based column of the range's first cell. "R2C4:R100C4" and "C4" both give
		 * 4, and a range without 'C' gives -1.
		 */
		private int getValidationColumn(String range) {
			if (range == null || "".equals(range))
				return -1;
			String[] rangeSplit = range.split(":");
			String origin = rangeSplit[0];
			int pos = origin.indexOf("C");
			if (pos < 0)
				return -1;
			return Integer.parseInt(origin.substring(pos + 1));
		}
		
		private int getValueRow(String value) {
			// Reads the 1-based row after the optional sheet prefix: "Sheet1!R3C4" gives 3.
			int fromIndex = value.indexOf("!") >= 0 ? value.indexOf("!") + 1 : 0;
			int initPos = value.indexOf("R", fromIndex) + 1;
			int endPos = value.indexOf("C", fromIndex);
			if (initPos >= 0 && endPos >= 0)
				return Integer.parseInt(value.substring(initPos, endPos));
			return -1;
		}
		
		private int getValueCol(String value) {
			// Reads the 1-based column after 'C': "R3C6" gives 6.
			int fromIndex = value.indexOf("!") >= 0 ? value.indexOf("!") + 1 : 0;
			int initPos = value.indexOf("C", fromIndex) + 1;
			if (initPos < 0)
				return -1;
			
			return Integer.parseInt(value.substring(initPos));
		}
		
		/**
		 * Function parses the value part of a DataValidation object and builds the list of validation items.
		 * The data validations are limited to be one row of values.
		 * 
		 * For example: Sheet1!R3C4:R3C6 will be parsed to build a list of 
		 * three elements. The values are fetched from the current table
		 * 
		 *   
		 * @param value
		 * @return the list of validation items in string format
		 */
		private List<String> getValidationValues(String value) {
			List<String> values = new ArrayList<String>();

			if (value == null || "".equals(value))
				return values;
			
			String[] valueSplit = value.split(":");
			
			if (valueSplit.length != 2)
				return values;
			
			// Converts to 0-based indexes. "Sheet1!R3C4:R3C6" gives row 2, colStart 3 and colEnd
			// 5. Values always come from the current table, whatever sheet is named before '!',
			// and only one row is read.
			int row = getValueRow(valueSplit[0]) - 1;
			int colStart = getValueCol(valueSplit[0]) - 1;
			int colEnd = getValueCol(valueSplit[1]) - 1;
			
			
			if (row  < 0 || colStart < 0 || colEnd < 0)
				return values;
			
			try {
				List<Cell> cells = currentTable.getRow().get(row).getCell();
				
				if (cells == null || cells.isEmpty())
					return values;
				
				int realIndex = 0;
				Cell cell;
				// realIndex follows ss:Index, so a cell with Index n sits at column n - 1 and
				// later cells follow it. Running past the last cell is caught below, which returns
				// the values gathered so far.
				for (int i = 0; i <= cells.size()  && realIndex <= colEnd; i++, realIndex++) {
					cell = cells.get(i);
					BigInteger index = cell.getIndex();				
					if (index != null)
						realIndex = index.intValue() - 1;
					if (realIndex >= colStart && realIndex <= colEnd)
						values.add(this.processCellData(cell.getData()));
				}
			} catch (NullPointerException e) {
				return values;
			} catch (IndexOutOfBoundsException e) {
				return values;
			}
			
			return values;
		}
	}
	
	/**
	 * The ProjectDocumentation worksheet: project information and spec changes.
	 */
	public class ProjectDocumentation extends ExcelWorksheet implements ISpecDocumentation {
		private String projectName;
		private String applicationName;
		private String projectDescription;
		private String projectOwner;
		private String specFaqLink;
		private String objectDescriptionsLink;
		private List<ISpecChange> specChanges = new ArrayList<ISpecChange>();
		private String changeStyleId;
		
		private class SpecChange implements ISpecChange {
			private String date;
			private String user;
			private String comments;
			private String version;
			private String htmlLabel;
			private String htmlLink;
			
			public String getComments() {
				return comments;
			}
			
			public String getDate() {
				return date;
			}
			
			public String getHtmlLink() {
				return htmlLink;
			}
			
			public String getHtmlLabel() {
				return htmlLabel;
			}
			
			public String getUser() {
				return user;
			}
			
			public String getVersion() {
				return version;
			}

			public void setComments(String comments) {
				this.comments = comments;				
			}

			public void setDate(String date) {
				this.date = date;				
			}

			public void setHtmlLink(String ticket, String link) {
				htmlLabel = ticket;
				htmlLink = link;
			}

			public void setUser(String user) {
				this.user = user;				
			}
			
			public void setVersion(String version) {
				this.version = version;
			}
		}
		
		@SuppressWarnings("unchecked")
		private ProjectDocumentation() {
			super();			
			// Matched case-insensitively. initialize only builds this object when a sheet with
			// exactly this name exists, so the search always finds it.
			for (int i=0; i < theWorkbook.getWorksheet().size(); i++) {
				if ("ProjectDocumentation".equalsIgnoreCase(theWorkbook.getWorksheet().get(i).getName())) {
					worksheetIndex = i;
					break;
				}
			}			
			currentWorksheet = theWorkbook.getWorksheet().get(worksheetIndex);
			currentTable = currentWorksheet.getTable();
			getProjectDocumentationData(); 
			getChanges();
		}
		
		/**
		 * Method to retrieve the general parameters from the Worksheet: Project Name, Application Name, Description,...
		 */
		private void getProjectDocumentationData() {
			// Get the Collection of row elements (first-level child elements of the table)
			List<Row> rows = currentTable.getRow();
			for (Row row: rows) {
				try {
					// Labels are matched by prefix in the first cell, and the value is read from
					// the second cell.
					String cellData = processCellData(row.getCell().get(0).getData());
					if (cellData.startsWith("Project Name")) {
						projectName = processCellData(row.getCell().get(1).getData());
					}
					else if (cellData.startsWith("Application Name")) {
						applicationName = processCellData(row.getCell().get(1).getData());
					}
					else if (cellData.startsWith("Project Description")) {
						projectDescription = processCellData(row.getCell().get(1).getData());
					}
					else if (cellData.startsWith("Project Owner")) {
						projectOwner = processCellData(row.getCell().get(1).getData());
					}
					else if (cellData.startsWith("Spec FAQ link")) {
						// For the links the HRef is stored, not the displayed text.
						specFaqLink = row.getCell().get(1).getHRef();
					}
					else if (cellData.startsWith("Object Descriptions link")) {
						objectDescriptionsLink = row.getCell().get(1).getHRef();
						// This is the last label, so stopping here keeps rows of the change list
						// from being read as labels.
						break;
					}
				}
				catch (NullPointerException e) {
				}
				catch (IndexOutOfBoundsException e) {
				}
			}
		}
		
		/**
		 * Method to retrieve the change list for the ProjectDocumentation: Date, User,...
		 */
		private void getChanges() {
			List<Row> rows = currentTable.getRow();
			// search for 'Spec Changes' column
			int index;
			for (index = 0; index < rows.size(); index++) {
				try {
					Row row = rows.get(index);
					String cellData = processCellData(row.getCell().get(0).getData());
					if (cellData.startsWith("Spec Changes")) {
						changeStyleId = row.getCell().get(0).getStyleID();
						// Skips the "Spec Changes" title row and the column header row under it.
						// break leaves the loop before the increment runs.
						index += 2;
						break;
					}
				} catch (NullPointerException e2) {					
				} catch (IndexOutOfBoundsException e) {
				}
			}
			// if no change was found
			if (index >= rows.size())
				return;
			// loop over the existing changes
			for (; index < rows.size(); index++) {
				String date = null;
				String user = null;
				String comments = null;
				String version = null;
				String ticket = null;
				String link = null;
				try {
					List<Cell> cells = rows.get(index).getCell();
					int cellIndex = -1;
					// loop over the cell of this row
					for (Cell cell: cells) {
						// ss:Index is the 1-based column of a cell that follows skipped cells, and
						// cells without it follow the previous one. For example, [date, Index=4 v]
						// puts the date in column 0 and v in the version column, 3.
						cellIndex = cell.getIndex() == null ? cellIndex + 1 : cell.getIndex().intValue()-1;
						switch (cellIndex) {
						case 0: date = processCellData(cell.getData());	break;
						case 1: user = processCellData(cell.getData()); break;
						case 2: comments = processCellData(cell.getData());	break;
						case 3: version = processCellData(cell.getData()); break;
						case 4: ticket = processCellData(cell.getData()); 
								link = cell.getHRef();
								break;
						}
					}
				} catch (NullPointerException e) {					
				} catch (IndexOutOfBoundsException e) {
				}
				// Rows with all six values empty are skipped, so blank rows do not become changes.
				if ((date != null && !"".equals(date)) || 
					(user != null && !"".equals(user)) ||
					(comments != null && !"".equals(comments)) ||
					(version != null && !"".equals(version)) ||
					(ticket != null && !"".equals(ticket)) ||
					(link != null && !"".equals(link))) {
					SpecChange change = new SpecChange();
					change.setDate(date);
					change.setUser(user);
					change.setComments(comments);
					change.setVersion(version);
					change.setHtmlLink(ticket, link);
					specChanges.add(change);
				}
			}
		}
		
		public void addSpecChange(ISpecChange change) {
			specChanges.add(change);
		}
		
		public String getFaqLink() {
			return specFaqLink;
		}

		public String getObjectDescriptionsLink() {
			return objectDescriptionsLink;
		}

		public String getProjectDescription() {
			return projectDescription;
		}

		public String getProjectName() {
			return projectName;
		}
		
		public String getApplicationName() {
			return applicationName;
		}
		
		public String getProjectOwner() {
			return projectOwner;
		}
		
		public List<ISpecChange> getSpecChanges() {
			return specChanges;
		}
		
		/**
		 * The change is appended before it is returned, so the caller fills it in place.
		 */
		public ISpecChange newSpecChange() {
			ISpecChange change = new SpecChange();
			specChanges.add(change);
			return change;
		}

		public void setProjectDescription(String desc) {
			this.projectDescription = desc;
		}
		
		public void setProjectName(String name) {
			this.projectName = name;
		}
		
		public void setApplicationName(String name) {
			this.applicationName = name;
		}
		
		public void setProjectOwner(String owner) {
			this.projectOwner = owner;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void save() {
			
			// Cleared because saveChanges rewrites every row below the change header, so the
			// stored row count would no longer match.
			currentWorksheet.getTable().setExpandedRowCount(null);
			// Save general data
			int index = saveDocumentationData();
			// Save the changes
			saveChanges(index);
		}
		
		@SuppressWarnings("unchecked")
		private int saveDocumentationData() {
			// Writes the facade's documentation values over the content of the second cell,
			// matching the same label prefixes used when reading.
			List<Row> rows = currentWorksheet.getTable().getRow();  
			List<Cell> cells;
			Data cellData;
			List<Object> content;
			Cell cell;
			int index = -1;
			
			for (Row row: rows) {
				String cellId;
				String data = "";
				try {
					index++;
					cellId = processCellData(row.getCell().get(0).getData());
					if (cellId.startsWith("Project Name")) {
						data = documentation.getProjectName();
						cell = row.getCell().get(1);
						content = cell.getData().getContent();
						content.clear();
						content.add(data);
					}					
					else if (cellId.startsWith("Application Name")) {
						data = documentation.getApplicationName();
						cell = row.getCell().get(1);
						content = cell.getData().getContent();
						content.clear();
						content.add(data);
					}					
					else if (cellId.startsWith("Project Description")) {
						data = documentation.getProjectDescription();
						cell = row.getCell().get(1);
						content = cell.getData().getContent();
						content.clear();
						content.add(data);
					}
					else if (cellId.startsWith("Project Owner")) {
						data = documentation.getProjectOwner();
						cell = row.getCell().get(1);
						content = cell.getData().getContent();
						content.clear();
						content.add(data);
					}
					else if (cellId.startsWith("Spec FAQ link")) {
						data = documentation.getFaqLink();
						cell = row.getCell().get(1);
						// The link is written back as the cell's HRef, and its label is kept.
						cell.setHRef(data);
					}
					else if (cellId.startsWith("Object Descriptions link")) {
						data = documentation.getObjectDescriptionsLink();
						cell = row.getCell().get(1);
						// The link is written back as the cell's HRef, and its label is kept.
						cell.setHRef(data);
						break;
					}
				} catch (Exception e) {					
					// Reached whenever the block above throws. A missing second cell or its Data
					// is created and the pending value appended. data is still "" when the label
					// itself could not be read.
					cells = row.getCell();
					if (cells.size() < 2) {
						cell = new Cell();
						cells.add(cell);
					} else {
						cell = cells.get(1);
					}
					cellData = cell.getData();
					
					if (cellData == null) {
						cellData = new Data();
						cellData.setType("String");
						cell.setData(cellData);
					}
					content = cellData.getContent();
					content.add(data);
					cell.setData(cellData);
				}
			}
			// Return the index of the last processed row ('Object Descriptions link' if found)
			return index;
		}
		
		@SuppressWarnings("unchecked")
		private void saveChanges(int index) {
			List<Row> rows = currentWorksheet.getTable().getRow();
			
			// Find the header
			while (index < rows.size()) {
				String cellId;
				try {
					cellId = processCellData(rows.get(index).getCell().get(0).getData());
					if (cellId != null && cellId.startsWith("Spec Changes")) {
						// index now points at the column header row under "Spec Changes", and its
						// first cell's style is reused for every written cell.
						index++;
						break;
					}	
				} catch (NullPointerException e) {					
					
				} catch (IndexOutOfBoundsException e) {					
					
				}
				index++;
			}
			
			if (index < rows.size()) {
				// save the style id
				String styleId = "";
				try {
					styleId = rows.get(index).getCell().get(0).getStyleID();
				} catch (Exception e) {
					styleId = "";
				}
				
				// Moves to the first change row. Every row from here down is replaced by
				// specChanges in list order.
				index++;
				// Remove the rows from the existing Document (this will be replaced by all the changes of this object)
				while (index < rows.size())	rows.remove(index);
				
				List<ISpecChange> changes = getSpecChanges();
				
				// Add the changes to the document
				for (ISpecChange change: changes) {
					Row row = new Row();
					row.setAutoFitHeight(BigInteger.ZERO);
					Cell cell = createCell(styleId, "String", change.getDate());
					
					row.getCell().add(cell);
					
					cell = createCell(styleId, "String", change.getUser());
					
					row.getCell().add(cell);
					
					cell = createCell(styleId, "String", change.getComments());
					row.getCell().add(cell);
					
					cell = createCell(styleId, "String", change.getVersion());
					row.getCell().add(cell);
					
					// The ticket label is written as the cell text with its link as HRef.
					cell = createCell(styleId, "String", change.getHtmlLabel(), change.getHtmlLink());
					row.getCell().add(cell);
					
					rows.add(row);
				}
			}
		}

		public String getSpecsVersion() {
			String version = "";
			List<ISpecChange> changes = getSpecChanges();
			if (changes.size() > 0) {
				// The version is taken from the last change in list order, which includes changes
				// appended after loading.
				ISpecChange specChange = changes.get(changes.size() - 1);
				version = specChange.getVersion();
			}
			return version;
		}
	}
	
	
	/**
	 * The DeviceType inner class represents one DeviceType: a Unicos DeviceType_Name class
	 * or Continous Controller class name. 
	 * 
	 *
	 */
	public class DeviceType extends ExcelWorksheet implements IDeviceType,
															  Comparable<IDeviceType> {
		/**
		 * theAttributesFamilyMap: This HashMap contains 
		 * all AttributesFamily under this DeviceType, but not 
		 * the AttributesFamily nested under other Attributes.
		 */
		private LinkedHashMap<String, AttributesFamily> theAttributesFamilyMap;
		/**
		 * theDataMatrix: Vector of Vectors (one vector corresponds
		 * to the whole set of instances for one Attribute)
		 * that contains the real data extracted from the Specs
		 * sheet regarding to the instances of this DeviceType.
		 */
		protected Vector<Vector<String>> theDataMatrix = null;		
		/**
		 * theDeviceInstancesVector: Vector that contains
		 * all the DeviceInstances related to this DeviceType.
		 */
		private Vector<IDeviceInstance> theDeviceInstancesVector = null;		
		/**
		 * IsValid: boolean variable used to indicate
		 * if this DeviceType has been correctly processed,
		 * and so also if the XML metadata is correctly written
		 * for this DeviceType.
		 */
		private boolean isValid = false;		
		/**
		 * thefirstFamilyRowIndex: index of the first
		 * row containing the DeviceType Attributes Families.
		 */
		private int thefirstFamilyRowIndex;
		/**
		 * thelastFamilyRowIndex: index of the last
		 * row containing the DeviceType Attributes Families.
		 */
		private int thelastFamilyRowIndex;
		
		private int totalCellNumber;
		
/**************************************************************************		 
**	                         INNER CLASS					                **
**************************************************************************/		 
		/**
		 * The DeviceInstance inner class represents
		 * one Instance of this DeviceType.
		 */
		public class DeviceInstance implements IDeviceInstance, Comparable<DeviceInstance> {
			
			/**
			 * The Instance number of this Device Instance.
			 */
			private int instanceID;
			
			/**
			 * The DeviceType of this Instance.
			 */
			protected DeviceType deviceType;
			
			/**
			 * Constructor
			 * @param id The instanceID of this Instance withing this Device Type
			 * @param type The DeviceType to which this Instance belongs
			 */
			DeviceInstance(int id, DeviceType type) {
				this.instanceID = id;
				this.deviceType = type;
				
				// Add the instance to the map for fast access by name
				addInstanceToNameMap(this);
			}
			
			public IDeviceType getDeviceType() {
				return deviceType;
			}
			
			public String getDeviceTypeName() {
				return deviceType.getDeviceTypeName();
			}

			public int getInstanceNumber() {
				// instanceID is the 0-based position in every column, and this returns it 1-based.
				return instanceID + 1;
			}
			
			public void setData(List<String> data) throws Exception {
				// Expects one value per cell of the last header row, in column order.
				if (data.size() != totalCellNumber)
					throw new Exception("The data size doesn't match with the cells number in the specs file. Required: " 
							+ totalCellNumber + ", received: " + data.size()); 
				Vector<String> currentColumn;
				for (int i = 0; i < data.size(); i++) {
					currentColumn = theDataMatrix.get(i);
					if (i == 0) {
						// replace the instance name in the name map
						replaceInstanceInNameMap(this, data.get(i).trim());
					} 
					currentColumn.set(this.instanceID, data.get(i).trim()); 
				}
			}

			public String getAttributeData(String theAttributeIdentifier) {
				
				String result = "";
				ArrayList<String> currentAttributeNames = null;
				if(null == theAttributeIdentifier || "".equals(theAttributeIdentifier))
				{
					UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The provided AttributeIdentifier is NULL or empty, skipped.", UserReportGenerator.type.DATA);
					UABLogger.getLogger("UABLogger").log(Level.INFO, "Check Typos in calling script or function.", UserReportGenerator.type.DATA);
					return result;
				}
				/*
				 * currentAttributeNames will be 
				 * used to contain all the parents AttributeFamilies
				 * names needed to reach the wanted AttributeFamily.
				 */
				currentAttributeNames = new ArrayList<String>( Arrays.asList(theAttributeIdentifier.split(":")));
				if(false == theAttributesFamilyMap.containsKey(currentAttributeNames.get(0))) // The AttributeFamily has not been found in this Device Type
				{
					result = null;
				}
				else
				{
					result = theAttributesFamilyMap.get(currentAttributeNames.get(0)).getAttributeData(currentAttributeNames, instanceID);
				}
				// Callers always receive a non-null value: an unknown attribute gives "" and a
				// SEVERE log.
				if (null == result)
				{
					result = "";

					UABLogger.getLogger("UABLogger").log(Level.SEVERE, "There is no such AttributeFamily or Attribute named :" + theAttributeIdentifier + " on device type " + theCurrentDeviceType, UserReportGenerator.type.DATA);
					UABLogger.getLogger("UABLogger").log(Level.INFO, "Check Typos in calling script or function.", UserReportGenerator.type.DATA);

				}
				return result;
			}
			
			public void setAttributeData(String theAttributeIdentifier, String data) throws Exception {
				
				// A null value is stored as an empty string.
				if (data == null) data = "";
				ArrayList<String> currentAttributeNames = null;
				if(null == theAttributeIdentifier || "".equals(theAttributeIdentifier))
				{
					UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The provided AttributeIdentifier is NULL or empty, skipped.", UserReportGenerator.type.DATA);
					UABLogger.getLogger("UABLogger").log(Level.INFO, "Check Typos is calling script or function.", UserReportGenerator.type.DATA);
					return;
				}
				currentAttributeNames = new ArrayList<String>(Arrays.asList(theAttributeIdentifier.split(":")));
				if(false == theAttributesFamilyMap.containsKey(currentAttributeNames.get(0))) // The AttributeFamily has not been found in this Device Type
				{
					// An unknown family is ignored here without the log that the getter writes.
					return;
				}
				else
				{	
					if (theAttributeIdentifier.equals(theDeviceNameTag)) {
						// replace the instance name in the name map
						replaceInstanceInNameMap(this, data.trim());
					} 
					theAttributesFamilyMap.get(currentAttributeNames.get(0)).setAttributeData(currentAttributeNames, data.trim(), this.instanceID);
				}
			}
			
			public Vector<String> getAllAttributeFamilyData(String theAttributeIdentifier) {
				Vector<String> result = null;
				ArrayList<String> currentAttributeNames = null;

				if(null == theAttributeIdentifier || "".equals(theAttributeIdentifier))
				{
					UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The provided AttributeIdentifier is NULL or empty, skipped.", UserReportGenerator.type.DATA);
					UABLogger.getLogger("UABLogger").log(Level.INFO, "Check Typos is calling script or function.", UserReportGenerator.type.DATA);
					return result;
				}

				if(null != theAttributeIdentifier)
				{
					currentAttributeNames = new ArrayList<String>( Arrays.asList(theAttributeIdentifier.split(":")));
					if(false == theAttributesFamilyMap.containsKey(currentAttributeNames.get(0))) // The AttributeFamily has not been found in this Device Type
					{
						result = null;
					}
					else
					{
						// Returns all leaf values under the named node, depth first, or null for
						// an unknown top-level family.
						result = theAttributesFamilyMap.get(currentAttributeNames.get(0)).getAllAttributeData(currentAttributeNames, this.instanceID);
					}
				}				
				return result;
			}
			
			public int compareTo(DeviceInstance o) {
				String deviceType1 = this.getDeviceType().getDeviceTypeName();
				String deviceType2 = o.getDeviceType().getDeviceTypeName();
				if (!deviceType1.equals(deviceType2))
					return deviceType1.compareTo(deviceType2);
				Integer thisId = new Integer(this.instanceID);
				Integer otherId = new Integer(o.instanceID);
				return thisId.compareTo(otherId);
			}
			
			@Override
			public boolean equals(Object o) {
				if (!(o instanceof DeviceInstance)) {
					return false;
				}
				IDeviceInstance i = (IDeviceInstance)o;
				return this.getDeviceType().getDeviceTypeName().equals(i.getDeviceType().getDeviceTypeName())
									&&
								 this.getInstanceNumber() == i.getInstanceNumber();
			}
			@Override
			public int hashCode() {
				return new HashCodeBuilder(17, 31).append(this.getDeviceType().getDeviceTypeName()).append(this.getInstanceNumber()).toHashCode();
			}
			
			@Override
			public boolean doesSpecificationAttributeExist( String attribute )
			{
				return this.getDeviceType().doesSpecificationAttributeExist(attribute);
			}
		}
		
/**************************************************************************		 
**	                         INNER CLASS					                **
**************************************************************************/
		/**
		 * class AttributesFamily: Class that 
		 * synchronizes the attributes families from Unicos, 
		 * elements that defines the structure of each ControllerObject
		 * (e.g. "AnalogInput").
		 */
		private  class AttributesFamily  implements Comparable<AttributesFamily>, ISpecificationAttribute
		{			
			/**
			 * The Name of this AttributesFamily.
			 */
			private String name;
			
			/**
			 * The path from the DeviceType name to this AttributesFamily.
			 * For example: name:inOut:inOutRange
			 */
			private String specsPath;
			
			/**
			 * The Attribute internal Attributes Families 
			 * that exists only in case that the current 
			 * Attribute is a nested attribute.
			 */
			private LinkedHashMap<String, AttributesFamily> theAttributesFamilyMap;
			
			/**
			 * The Attribute data 
			 * that exists only in case that the current 
			 * Attribute is an end-Attribute (not composed).
			 */
			Vector<String> theAttributeData;
			
			/**
			 * The absolute beginning Excel cell number of this instance
			 * BEFORE MERGING. (e.g. cellBegin = 5 = 'F')
			 */
			private int cellBegin;
			
			/**
			 * The absolute ending Excel cell number of this instance
			 * BEFORE MERGING. (e.g. cellEnd = 5 = 'F')
			 */
			private int cellEnd;
			
			/**
			 * The Comment that describes this Attribute.
			 */
			private String tooltipText;
			
			/**
			 * Flag used to indicate if this Attribute has to be fulfilled or not.
			 */
			private boolean isRequired;
			
			/**
			 * Flag used to indicate if this Attribute is case sensitive or not
			 */
			private boolean isCaseSensitive;
			
			/**
			 * The primitive type of this Attribute
			 */
			private String primitiveType;
			
			/**
			 * Default value of this Attribute
			 */
			private String defaultValue;
			
			/**
			 * Index of the top-level family. Nested families inherit it, so a whole branch shares
			 * one background colour.
			 */
			private int familyNum;
			
			private Color bgColor;
			
			private Color fgColor;
			
			private Color baseFgColor;
			
			/**
			 * Constructor over this class without Attribute Data, it 
			 * is useful for the case of composed Attributes.
			 * @param familyName 		Name of the Attribute Family
			 * @param specsPath 		The path to this attribute, for example: AnalogInput:Format
			 * @param start   			Beginning Excel cells Cell number where this Attribute is defined
			 * @param end 				Ending Excel cells Cell reference number where this Attribute is defined
			 * @param comment 			The comment/tooltip of this Attribute
			 * @param required 			Boolean flag to indicate if this Attribute is required or not
			 * @param caseSensitive     Boolean flag to indicate if this Attribute is case sensitive or not
			 * @param primitiveType     The primitive type of this Attribute
			 * @param defaultValue 		The Attribute default value
			 */
			private AttributesFamily(String familyName, int familyNum, String specsPath, int start, int end, String comment, boolean required, 
							boolean caseSensitive, String primitiveType, String defaultValue) {
				this.name = familyName;
				this.specsPath = specsPath;
				this.cellBegin = start;
				this.cellEnd = end;
				this.tooltipText = comment;
				this.isRequired = required;
				this.isCaseSensitive = caseSensitive;
				this.primitiveType = primitiveType;
				this.defaultValue = defaultValue;

				theAttributesFamilyMap =  new LinkedHashMap<String, AttributesFamily>();
				
				this.familyNum = familyNum;
				this.bgColor = getBgColor(familyNum);
				// Required attributes are drawn in red and optional ones in black. The base colour
				// is always black.
				this.fgColor = isRequired ? Color.RED : Color.BLACK;
				this.baseFgColor = Color.BLACK;
			}
			
			/**
			 * Constructor over this class with Attribute Data. 
			 * @param familyName 		Name of the Attribute Family
			 * @param specsPath 		The path to this attribute, for example: AnalogInput:Format
			 * @param start   			Beginning Excel cells Cell number where this Attribute is defined
			 * @param end 				Ending Excel cells Cell reference number where this Attribute is defined
			 * @param comment 			The comment/tooltip of this Attribute
			 * @param required 			Boolean flag to indicate if this Attribute is required or not
			 * @param caseSensitive     Boolean flag to indicate if this Attribute is case sensitive or not
			 * @param primitiveType     The primitive type of this Attribute
			 * @param defaultValue 		The Attribute default value
			 * @param theAttributeDataVector    Vector that contains the data for this Attribute
			 */
			private AttributesFamily(String familyName, int familyNum, String specsPath, int start, int end, String comment, boolean required, 
					boolean caseSensitive, String primitiveType, String defaultValue, Vector<String> theAttributeDataVector) {
				this.name = familyName;
				this.specsPath = specsPath;
				this.cellBegin = start;
				this.cellEnd = end;
				this.tooltipText = comment;
				this.isRequired = required;
				this.isCaseSensitive = caseSensitive;
				this.primitiveType = primitiveType;
				this.defaultValue = defaultValue;
				// This Vector is the same object that sits in theDataMatrix, not a copy. Writes
				// made through setAttributeData therefore land in the matrix that save() writes
				// back to the worksheet.
				this.theAttributeData = theAttributeDataVector;
				
				this.familyNum = familyNum;
				this.bgColor = getBgColor(familyNum);
				this.fgColor = isRequired ? Color.RED : Color.BLACK;
				this.baseFgColor = Color.BLACK;
			}
			
			private Color getBgColor(int num) {
				// Colours repeat every five families: family 7 gives 7 % 5 = 2, which is (204,
				// 255, 204).
				switch (num % 5) {
				case 0 : return new Color(255, 204, 153);
				case 1 : return new Color(255, 255, 153);
				case 2 : return new Color(204, 255, 204);
				case 3 : return new Color(204, 255, 255);
				case 4 : return new Color(153, 204, 255);
				default : return null;
				}
			}
			
			/**
			 * 
			 * @param currentAttributeNames
			 * @param instanceID
			 * @return
			 */
			public Vector<String> getAllAttributeData(ArrayList<String> currentAttributeNames, int instanceID) {
				
				Vector<String> result = new Vector<String>();
				AttributesFamily theRightFamily = null;
				
				// The list starts with this family's name. getChild consumes it down to the named
				// node.
				theRightFamily = this.getChild(currentAttributeNames);
				// An unknown node or a path below a leaf gives null.
				if (theRightFamily == null)
					return null;
				
				theRightFamily.getAttributesData(result , instanceID);
				
				return result;
			}
			
			/**
			 * 
			 * @param attributeIdentifier  : List that contains the names of 
			 *                               the parents Attributes, needed
			 *                               for composed Attributes.
			 * @param instanceID
			 * @return
			 */
			public String getAttributeData(ArrayList<String> attributeIdentifier, int instanceID) {
				String result = null;
				if (null != this.theAttributeData)
				{
					// A leaf reached with further path parts yields null, which the caller reports
					// as an unknown attribute.
					if(attributeIdentifier.size() > 1)
					{	
						return result;
					}
					
					// If the required instance is within the number of saved instances vector
					if(instanceID < this.theAttributeData.size()){
							result = this.theAttributeData.get(instanceID);
							if(null == result) result = "";
						}
					else{// If the instance was not set but required , return empty string !
							result = "";
						}
				}
				else
				{			
					// Consumes the first element as it descends, so callers must pass a fresh list
					// for each lookup.
					attributeIdentifier.remove(0);
					if(0 == attributeIdentifier.size() || null == attributeIdentifier.get(0) ||
							( false == this.theAttributesFamilyMap.containsKey(attributeIdentifier.get(0))))
					{
						return result;
					}
					result = this.theAttributesFamilyMap.get(attributeIdentifier.get(0)).getAttributeData(attributeIdentifier, instanceID);
				}
				return result;
			}
			
			/**
			 * 
			 * @param attributeIdentifier  : List that contains the names of the parents 
			 *                               Attributes, needed for composed Attributes.
			 * @param data                 : The data to be set for the Attribute.
			 * @param instanceID
			 */
			public void setAttributeData(List<String> attributeIdentifier, String data, int instanceID) {
				if (null != this.theAttributeData)
				{
					if(attributeIdentifier.size() > 1)
					{	
						return ;
					}
					
					// Writes beyond the column length are ignored without a log.
					if(instanceID < this.theAttributeData.size())
						this.theAttributeData.set(instanceID, data);
					
				}
				else
				{
					attributeIdentifier.remove(0);
					if(0 == attributeIdentifier.size() || null == attributeIdentifier.get(0) ||
							( false == this.theAttributesFamilyMap.containsKey(attributeIdentifier.get(0))))
					{
						return;
					}					
					this.theAttributesFamilyMap.get(attributeIdentifier.get(0)).setAttributeData(attributeIdentifier, data, instanceID);
				}
			}
			
			/**
			 * 
			 * @param dataBasket
			 * @param instanceID
			 */
			private void getAttributesData(Vector<String> dataBasket, int instanceID)
			{		
				// Collects the leaf's own value, then the children's values in insertion order,
				// depth first.
				if(null != theAttributeData)
				{
					if(instanceID < this.theAttributeData.size())
						dataBasket.add(this.theAttributeData.get(instanceID));
				}
				if (null != theAttributesFamilyMap)
				{
					Set<String> theKeyset = theAttributesFamilyMap.keySet();
					String[] thefamilyKeys = theKeyset.toArray(new String[theKeyset.size()]);
					
					for(int i=0; i<thefamilyKeys.length; i++)
					{
						AttributesFamily nextToProcess = theAttributesFamilyMap.get(thefamilyKeys[i]);
						nextToProcess.getAttributesData(dataBasket, instanceID);
					}
				}
			}
			
			/**
			 * 
			 * @param attributeIdentifier  : List that contains the names of 
			 *                               the parents Attributes, needed
			 *                               for composed Attributes.
			 * @return
			 */
			private AttributesFamily getChild(ArrayList<String> attributeIdentifier)
			{
				AttributesFamily result = null;
				
				if(attributeIdentifier.get(0).equals(name) && attributeIdentifier.size() == 1) {
					result = this;
				} else {
					attributeIdentifier.remove(0);
					AttributesFamily child = (this.theAttributesFamilyMap == null) ? null : this.theAttributesFamilyMap.get(attributeIdentifier.get(0));
					result = (child == null) ? null : child.getChild(attributeIdentifier);
				}
				
				return result;
			} 
			
			/**
			 * 
			 * @param cellData
			 * @param parentSpecsPath
			 * @param cellComment
			 * @param required
			 */
			private boolean setChild(String cellData, String parentSpecsPath, String cellComment, boolean required,
										boolean caseSensitive, String primitiveType, String defaultValue,
										int excelStartCell, int excelEndCell, Vector<String> theAttributeDataVector)
			{
				boolean result = false;

				// A header cell belongs to this family only if its column range lies inside this
				// family's range. It is offered to the children first, so it ends up under the
				// deepest family that contains it. For example, a family spanning columns 2 to 6
				// takes a cell at 3 to 4, and a later cell at 3 to 3 goes under that child
				// instead.
				if(excelStartCell >= this.cellBegin && excelEndCell <= this.cellEnd)
				{
					if(0 != this.theAttributesFamilyMap.size())
					{
						Set<String> theKeyset = theAttributesFamilyMap.keySet();
						String[] thefamilyKeys = theKeyset.toArray(new String[theKeyset.size()]);
						
						for(int i=0; i<thefamilyKeys.length; i++)
						{
							result = theAttributesFamilyMap.get(thefamilyKeys[i]).setChild(cellData, (specsPath + ":" + cellData), cellComment, required,
									caseSensitive, primitiveType, defaultValue,
									excelStartCell, excelEndCell, theAttributeDataVector);
							// The first child whose range contains the cell wins, and later
							// children are not tried.
							if(true == result) break;
						}
					}
						
					if(false == result)
					{												
						// Without a data vector the new node is an intermediate family with an
						// empty child map. With a vector it is a leaf, its child map stays null,
						// and it holds the shared matrix column.
						if(null == theAttributeDataVector) {
							theAttributesFamilyMap.put(cellData, new AttributesFamily(cellData, familyNum, (specsPath + ":" + cellData),
									excelStartCell, excelEndCell, cellComment, required, caseSensitive, primitiveType, defaultValue));						
						}
						else {
							theAttributesFamilyMap.put(cellData, new AttributesFamily(cellData, familyNum, (specsPath + ":" + cellData),
									excelStartCell, excelEndCell, cellComment, required, caseSensitive, primitiveType, defaultValue,
									theAttributeDataVector));
						}
					}
					// Returns true whenever the range fits this family, including when the cell
					// was placed in a descendant, so the caller stops searching.
					result = true;
				}
				return result;
			}
			
			/**
			 * Function that synchronizes the Specs with a new DeviceInstance instance.
			 * 
			 */
			private void addNewInstance() {
				if (theAttributesFamilyMap != null && theAttributesFamilyMap.size() > 0) {
					Collection<AttributesFamily> attributesFamilyValues = theAttributesFamilyMap.values();
					List<AttributesFamily> attributesFamilyList = new ArrayList<AttributesFamily>(attributesFamilyValues);
					// Children are sorted by start column so that new leaf columns are appended to
					// theDataMatrix in sheet order.
					Collections.sort(attributesFamilyList);		
					
					for (AttributesFamily family: attributesFamilyList) {
						family.addNewInstance();
					}
					return;
				}
				// A leaf of a type that had no data gets its column here, and the column is
				// registered in theDataMatrix.
				if (theAttributeData == null) {
					theAttributeData = new Vector<String>();
					theDataMatrix.add(theAttributeData);
				}
				// Adds one empty value per new instance so every column keeps the same length.
				theAttributeData.add(new String());
			}
			
			public int compareTo(AttributesFamily o) {
				return new Integer(cellBegin).compareTo(new Integer(o.cellBegin)); 			}
			
			@Override
			public boolean equals(Object o) {
				if (!(o instanceof ISpecificationAttribute)) {
					return false;
				}
				ISpecificationAttribute other = (ISpecificationAttribute)o;
				return this.getSpecsPath().equals(other.getSpecsPath());
			}
			@Override
			public int hashCode() {
				return new HashCodeBuilder(17, 31).append(theCurrentDeviceType).append(this.getSpecsPath()).toHashCode();
			}
			
			/**
			 * Recursively gets all the leaf-nodes belonging to this AttributesFamily. 
			 * (e.g. For the 'inOut:InOutRange:OutMax' branch the leaf-node will be 'OutMax')
			 * @return the list of leaf-node(s)
			 */
			List<AttributesFamily> getLeafNodes() {
				List<AttributesFamily> leafs = new ArrayList<AttributesFamily>();
				
				if (theAttributesFamilyMap != null && ! theAttributesFamilyMap.isEmpty()) { 
					List<AttributesFamily> attributesFamilyList = new ArrayList<AttributesFamily>(theAttributesFamilyMap.values());
					Collections.sort(attributesFamilyList);		
					for (Iterator<AttributesFamily> iterator = attributesFamilyList.iterator(); iterator.hasNext();) {
						AttributesFamily value = iterator.next();
						leafs.addAll(value.getLeafNodes());
					}
				}
				else { // there were no children, so this is a leaf
					leafs.add(this);
				}
				
				return leafs;
			}

			
			/*****************************************************************************
			 *                      SPECIFICATION ATTRIBUTE INTERFACE METHODS
			 ***************************************************************************/
			public boolean isValueRequired() {
				return isRequired;
			}

			public String getSpecsPath() {
				return specsPath;
			}

			public String getTooltipText() {
				return tooltipText;
			}

			public int getType() {
				// when there is no validation, the default is manual (without enumeration values)
				if (theValidationDataMap.containsKey(this.cellBegin)) {
					return 2;
				}
				
				return 1;
			}

			public List<String> getEnumValues() {
				if (getType() == 1) {
					return null;
				}
				else {
					return theValidationDataMap.get( this.cellBegin );
				}
			}

			@Override
			public Color getBackgroundColor() {
				return bgColor;
			}

			@Override
			public Color getForegroundColor() {
				return fgColor;
			}		
			
			@Override
			public Color getBaseForegroundColor() {
				return baseFgColor;
			}
			
			@Override
			public String getPrimitiveType() {
				return this.primitiveType;
			}
			
			@Override
			public String getDefaultValue() {
				return this.defaultValue;
			}
			
			@Override
			public boolean isDefaultValueDefined() {
				// An empty string counts as a defined default.
				return this.defaultValue != null;
			}
			
			@Override
			public boolean isCaseSensitive() {
				return this.isCaseSensitive;
			}
		}
		
/**************************************************************************		 
**	                         End of INNER CLASS					                **
**************************************************************************/
		/**
		 * Constructor for this class: reads the attribute families and the
		 * instances data from the worksheet with the given name.
		 *
		 * @param deviceTypeName The name of the worksheet (device type) to read
		 */
		@SuppressWarnings("unchecked")
		private DeviceType(String deviceTypeName) throws Exception{
			this.theCurrentDeviceType = deviceTypeName;			
			for (int i=0; i < theWorkbook.getWorksheet().size(); i++) {
				if (theWorkbook.getWorksheet().get(i).getName().equalsIgnoreCase(theCurrentDeviceType)) {
					worksheetIndex = i;
					break;
				}
			}			
			this.currentWorksheet = theWorkbook.getWorksheet().get(worksheetIndex);
			this.theAttributesFamilyMap = new LinkedHashMap<String, DeviceType.AttributesFamily>();
						
			try {
				currentTable = currentWorksheet.getTable();
				// HeaderStart and HeaderEnd are 1-based row numbers. Subtracting 1 from the start
				// gives the 0-based first header row. The end, used unchanged, is the 0-based
				// index of the first row after the headers. For example, HeaderStart = 5 and
				// HeaderEnd = 7 make rows 4 to 6 the header rows and row 7 the first instance row.
				thefirstFamilyRowIndex = currentTable.getHeaderStart().shortValue()-1;
				thelastFamilyRowIndex = currentTable.getHeaderEnd().shortValue();
				// thelastFamilyRowIndex - 1 is the 0-based index of the last header row. Its cell
				// count fixes how many values setData expects, one per data column.
				totalCellNumber = currentTable.getRow().get(thelastFamilyRowIndex - 1).getCell().size();  // -1 -> not the column header but the previous to it
			} catch (Exception e) { 
				// Raised when HeaderStart or HeaderEnd is absent or the table is shorter than
				// HeaderEnd.
				throw new SpecMetadataMissingException("Some meta-data is not defined in the worksheet named '" + deviceTypeName + "'. " +
						"Please use Specification Repair button on the first page of the Wizard to fix this issue.");
			}
			
			/*
			 * The Families are read from top to bottom and then from left to 
			 * right, so the first level families are located in the first 
			 * row.
			 */
			Row topFamiliesRow = currentTable.getRow().get(thefirstFamilyRowIndex); // Row that contains the first-level AttributeFamilies
			int numberOfCellsInRow = topFamiliesRow.getCell().size(); // Number of cells in the Row that contains the first-level AttributeFamilies (e.g. 6 for DigitalInput)
			int currentCellIndex = 0;  
			int excelStartCell = 0;
			int excelEndCell = 0; 
			Cell currentCell;
			
			// Create and process validationDataMap (empty if no data validation defined)
			theValidationDataMap = new HashMap<Integer, List<String>>();
			// Runs after the map is created, because getValidationData fills it.
			getValidationData();
			
			try {
				while(currentCellIndex < numberOfCellsInRow) { // This loop runs over all the cells of the row containing the first level families
					currentCell = topFamiliesRow.getCell().get(currentCellIndex);
					// The first empty cell ends the top-level families.
					if (currentCell == null || currentCell.getData() == null || this.processCellData(currentCell.getData()).trim().compareTo("") == 0) // In case of not having any more AttributeFamilies
						break;
					
					String familyName = processCellData(currentCell.getData());
					
					// MergeAcross counts the extra columns a merged cell covers. A cell at column
					// 0 with MergeAcross 2 spans columns 0 to 2, and the next family starts at 3.
					// Header cells are counted one after another and their ss:Index is not read,
					// so header rows are expected to have no gaps.
					if(currentCell.getMergeAcross() != null)
						excelEndCell = excelStartCell + currentCell.getMergeAcross().intValue();
					else
						excelEndCell = excelStartCell;
					
					if(null != familyName)
					{
						String cellComment = this.getCellComment(currentCell);
						boolean required = isRequiredAttribute(currentCell);
						boolean caseSensitive = isCaseSensitive(currentCell);
						String primitiveType = getPrimitiveType(currentCell);
						String defaultValue = getDefaultValue(currentCell);
						
						// familyNum is the family's order of appearance. A repeated name replaces
						// the earlier entry.
						theAttributesFamilyMap.put(familyName, new AttributesFamily(familyName, this.theAttributesFamilyMap.size(), familyName,
								excelStartCell, excelEndCell, cellComment, required, caseSensitive, primitiveType, defaultValue));	
					}
					
					/*
					 * The Excel AttributeFamily cells are separated (different
					 * beginning and end), we need also to set the beginning
					 * cell for the next AttributeFamily... 
					 */
					excelStartCell = (excelEndCell + 1);
					currentCellIndex ++;
				}				                  				
				
			} catch (Exception e) {				
				UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The formatting of the worksheet " + this.theCurrentDeviceType + " could not be processed! Skipped.", UserReportGenerator.type.DATA);
				UABLogger.getLogger("UABLogger").log(Level.INFO, "Check provided file or exclude Device Type from generation.", UserReportGenerator.type.DATA);
				e.printStackTrace();
			}
			
			/* 
			 * The child families and instances data parsing from Excel worksheet starts. 
			 * (e.g. For AnalogInput: DeviceName, DeviceDescription, InOut, Format, InputRange,	
			 *        InputSubRange1, InputSubRange2, InputSubRange3, InputSubRange4, 
			 *        InOutRange, OutRange, Propagation, Struct, Conversion, DataSource,
			 *        InputAlarms, HardAlarms, WarningAlarms, SoftAlarms...)
			 */
			int currentRowIndex = thefirstFamilyRowIndex + 1;
			int totalNumberOfInstancesRows = 0;
			Row currentRow;
			boolean notFinished = true;
			int numberOfCellsInCurrentRow = 0;
			
			// With no row after the top-level families, the type stays invalid with no instances,
			// and initialize drops it.
			if(currentRowIndex >= currentTable.getRow().size()) {
				this.isValid = false;
				UABLogger.getLogger("UABLogger").log(Level.WARNING, "The requested UNICOS Device Type " + this.theCurrentDeviceType + " contains no data! Skipped.", UserReportGenerator.type.DATA);
				UABLogger.getLogger("UABLogger").log(Level.INFO, "Check provided file or exclude Device Type from generation.", UserReportGenerator.type.DATA); 
				return;
			}
			
			currentRow = currentTable.getRow().get(currentRowIndex);

			while (true == notFinished) {
				numberOfCellsInCurrentRow = currentRow.getCell().size();
				currentCellIndex = 0;
				excelStartCell = 0;
				excelEndCell = 0;
				Cell cell;
				String cellData; 
				while(currentCellIndex < numberOfCellsInCurrentRow) 
				{
					cell = currentRow.getCell().get(currentCellIndex);
					cellData = processCellData(cell.getData());
					String cellComment = getCellComment(cell);
					boolean required = isRequiredAttribute(cell);
					boolean isCaseSensitive = isCaseSensitive(cell);
					String primitiveType = getPrimitiveType(cell);
					String defaultValue = getDefaultValue(cell);
					
					if(currentRow.getCell().get(currentCellIndex).getMergeAcross() != null)
						excelEndCell = excelStartCell + currentRow.getCell().get(currentCellIndex).getMergeAcross().intValue();
					else
						excelEndCell = excelStartCell;
					
					if(null != cellData) 
					{												
						if(currentRowIndex + 1 < currentTable.getRow().size()) 
						{
							// When the next row is outside the header range, the current row is
							// the last header row. Every named cell in it becomes a leaf bound to
							// the data column at the same position in the cell list, not to
							// excelStartCell. That row therefore needs exactly one cell per data
							// column.
							if(false == isHeaderRow(currentRowIndex + 1)) 
							{									
								// Counts the instance rows. getlastValidRow returns the current
								// row index plus the number of non-empty rows from the current row
								// to the end of the table. That count includes the last header row
								// itself, so subtracting the index of the next row leaves only the
								// non-empty rows below the headers. For example, with the last
								// header row at 6, a 10-row table and row 8 blank, rows 6, 7 and 9
								// are counted, 6 + 3 = 9, and 9 - 7 = 2 instances. Blank rows
								// anywhere below the headers are skipped rather than ending the
								// count, which matches how theDataMatrix is built.
								totalNumberOfInstancesRows = getlastValidRow(currentTable, currentRowIndex) - (currentRowIndex + 1);
								int cellsNumber = currentRow.getCell().size();
								// The first leaf call builds the whole of theDataMatrix. Every
								// call then returns the column at this cell position, which is
								// shared with the new leaf.
								Vector<String> theAttributeDataVector = getAttributeDataVector(currentRowIndex + 1, currentTable.getRow().size(), currentCellIndex, cellsNumber);
								assignToParentAttributesFamily(cellData.trim(), cellComment, required, 
										isCaseSensitive, primitiveType, defaultValue,								
										excelStartCell, excelEndCell, theAttributeDataVector);
								// The rest of this row is still processed, so every cell of the
								// last header row becomes a leaf before the loop ends.
								notFinished = false;
							}
							else
							{
								// A header row above the last one holds intermediate families
								// without data. setChild nests each family under the family whose
								// column range contains it.
								assignToParentAttributesFamily(cellData, cellComment, required, 
										isCaseSensitive, primitiveType, defaultValue,										
										excelStartCell, excelEndCell, null);
							}
						} else {
							notFinished = false;
							if (currentRowIndex + 1 == currentTable.getRow().size() && isHeaderRow(currentRowIndex) && cellData != null) {
								// we are at the last row, but we have a family not mapped yet: this can be attribute from older spec file version.
								assignToParentAttributesFamily(cellData, cellComment, required, 
										isCaseSensitive, primitiveType, defaultValue,										
										excelStartCell, excelEndCell, null);
									}
						}	
					}
					
					/*
					 * The Excel AttributeFamily cells are separated (different
					 * beginning and end), we need also to set the beginning
					 * cell for the next AttributeFamily... 
					 */
					excelStartCell = (excelEndCell + 1);
					currentCellIndex ++;
					
				}
				
				if(true == notFinished) 
				{
					currentRowIndex ++;
					currentRow = currentTable.getRow().get(currentRowIndex);
				}
			}
			/** 
			 * TODO note that empty instance are not created
			 * what should we do when there are empty instances in the specification file (options : fill the empty instances using newInstance() at the specification repair stage)
			 */
			// create a vector for instances.
			theDeviceInstancesVector = new Vector<IDeviceInstance>();
			// create instances based on the total number of instances rows
			for(int i = 0; i < totalNumberOfInstancesRows; i++) {
				// Instances are created only after theDataMatrix is filled, because each
				// DeviceInstance constructor reads its own name to register it in the name map.
				theDeviceInstancesVector.add(new DeviceInstance(i, this));
			}
			this.isValid = true;
		}
		
		/**
		 * Retrieve "isRequired" field for the provided cell
		 *
		 * @param cell: The cell to identify the isRequired flag value for
		 * @return true in case isRequired is set to 1 in the document
		 */  
		private boolean isRequiredAttribute(Cell cell) {
			try {
				// getIsRequired returns a Boolean, and unboxing a missing attribute throws the
				// NullPointerException caught below.
				return cell.getIsRequired();
			} catch (NullPointerException e) {
				return false; // no attribute = not required
			}
		}
		
		/**
		 * Retrieve "IsCaseSensitive" field for the provided cell
		 *
		 * @param cell: The cell to identify the IsCaseSensitive flag value for
		 * @return true in case IsCaseSensitive is set to 1 in the document
		 */
		private boolean isCaseSensitive(Cell cell) {
			try {
				// The same unboxing rule applies to IsCaseSensitive.
				return cell.getIsCaseSensitive();
			} catch (NullPointerException e) {
				return false; // no attribute = not case sensitive
			}
		}
		
		/**
		 * Retrieve "PrimitiveType" field for the provided cell
		 *
		 * @param cell: The cell to identify the PrimitiveType field value for
		 * @return the primitive type, or null if not defined
		 */
		private String getPrimitiveType(Cell cell) {
			try {
				return cell.getPrimitiveType();
			} catch (NullPointerException e) {
				return null; // no attribute = no primitive type
			}
		}
		
		/**
		 * Retrieve "DefaultValue" field for the provided cell
		 *
		 * @param cell: The cell to identify the DefaultValue field value for
		 * @return the default value, or null if not defined
		 */
		private String getDefaultValue(Cell cell) {
			try {
				return cell.getDefaultValue();
			} catch (NullPointerException e) {
				return null; // no attribute = no default value
			}
		}
		
	    /**
	     * 
	     * @param firstDataRowIndex
	     * @param maxNumberOfRows
	     * @param currentCellIndex
	     * @param maxNumberOfCells
	     * @return
	     */
	    @SuppressWarnings("unchecked")
	    private Vector<String> getAttributeDataVector(int firstDataRowIndex, int maxNumberOfRows, 
	    		int currentCellIndex, int maxNumberOfCells) {
	    	Vector<String> result = null;
	    	// Matrix for the temporary data, from which we will extract the columns for each attribute 
	    	Vector<Vector<String>> theTemporaryDataMatrix = new Vector<Vector<String>>(); 
			
			// The matrix is built only once per type, from every non-empty row below the headers.
			// Later calls only select a column from it.
			if(null == theDataMatrix)
			{
				theDataMatrix = new Vector<Vector<String>>();
				
				for(int rowIndex = firstDataRowIndex; rowIndex < maxNumberOfRows; rowIndex++) {
					Row currentRow = currentTable.getRow().get(rowIndex);
					
					if(  true != isEmptyDataRow(currentRow) ) {
						// Each row is widened to the cell count of the last header row. It is
						// prefilled with null so that absent cells read back as empty strings
						// through getAttributeData.
						Vector<String> theRowData = new Vector<String>( maxNumberOfCells );	
						
						for(int i = 0; i< maxNumberOfCells; i++) {
							theRowData.add(null);
						}
						
						BigInteger ExcelCellIndex = new BigInteger("-1");
						
						for(int cellIndex = 0; cellIndex < currentRow.getCell().size(); cellIndex++) {						
							// ss:Index is the 1-based column of a cell that follows a gap, and
							// cells without it follow the previous cell. For example, cells [A,
							// Index=4 B] in a 5-wide row give [A, null, null, B, null].
							if(currentRow.getCell().get(cellIndex).getIndex() != null) {
								ExcelCellIndex = currentRow.getCell().get(cellIndex).getIndex().subtract(BigInteger.ONE);
							}
							else {
								ExcelCellIndex = ExcelCellIndex.add(BigInteger.ONE);
							}
						
							// Values at or beyond the width are logged and dropped, so they are
							// also lost when the type is saved.
							if(ExcelCellIndex.intValue() < maxNumberOfCells)
								theRowData.set( ExcelCellIndex.intValue() , processCellData(currentRow.getCell().get(cellIndex).getData()));
							else {
								// in case of data put outside of the table, we trace it.
								String cellData = this.processCellData(currentRow.getCell().get(cellIndex).getData());
								if (cellData != null && !"".equals(cellData)) 
									UABLogger.getLogger("UABLogger").log(Level.WARNING, "UAB detected cells with data beyond the limits of Attributes data, Device Type = " + theCurrentDeviceType + " Row (counting from 1) = " + (rowIndex + 1) + " Column = " + (ExcelCellIndex.intValue() + 1) + ", ignored.", UserReportGenerator.type.DATA);
							}
						}
						
						theTemporaryDataMatrix.add(theRowData);
					}
				}				
				int rowIndex = 0;
				int cellIndex = 0;		
				
				int totalNumberOfRows =  theTemporaryDataMatrix.size();
				
				// When there are no non-empty data rows this returns null, and theDataMatrix stays
				// empty but non-null.
				if(totalNumberOfRows == 0)
					return result;
				
				int totalNumberOfCells;
				try 
				{
					 totalNumberOfCells =  theTemporaryDataMatrix.get(0).size();
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					UABLogger.getLogger("UABLogger").log(Level.SEVERE, "UAB could not detect the exact number of cells in your input file." , UserReportGenerator.type.DATA);
					UABLogger.getLogger("UABLogger").log(Level.INFO, "It is likely that UAB was confused by fake empty cells (containing empty characters). Please clean-up input file.", UserReportGenerator.type.DATA);
					return null;					
				}
				
				// transpose the rows into one column vector per attribute
				for( ; cellIndex < totalNumberOfCells ; cellIndex++)
				{
					Vector<String> theColumnBuffer =  new Vector<String>();
					
					for( ; rowIndex < totalNumberOfRows; rowIndex++)
					{					
						theColumnBuffer.add(theTemporaryDataMatrix.get(rowIndex).get(cellIndex));
					}
					theDataMatrix.add(theColumnBuffer);
					rowIndex = 0;
				}
			}
				
			// A header cell whose position has no matching column gets no data vector and is
			// registered as a family without data.
			if(currentCellIndex >= theDataMatrix.size()) return null;
			result = theDataMatrix.elementAt(currentCellIndex);
			return result;
	    }
	    
	    /**
	     * 
	     * @param cellData
	     * @param cellComment
	     * @param excelStartCell
	     * @param excelEndCell
	     */
	    private void assignToParentAttributesFamily(String cellData, String cellComment, boolean required, 
	    						boolean caseSensitive, String primitiveType, String defaultValue,
	    						int excelStartCell, int excelEndCell, Vector<String> theAttributeDataVector) {
	    	// Top-level families are tried in insertion order, which is left to right in the
	    	// sheet. A cell whose range fits no top-level family is not registered anywhere.
	    	Set<String> theKeyset = theAttributesFamilyMap.keySet();
			String[] thefamilyKeys = theKeyset.toArray(new String[theKeyset.size()]);
			boolean foundParent = false;
			
			for(int i=0; i<thefamilyKeys.length; i++) {
				AttributesFamily attributesFamily = theAttributesFamilyMap.get(thefamilyKeys[i]);
				String specsPath = attributesFamily.getSpecsPath();
				foundParent = attributesFamily.setChild(cellData, (specsPath + ":" + cellData), cellComment, required,
						caseSensitive, primitiveType, defaultValue, excelStartCell, excelEndCell, theAttributeDataVector);
				
				if(true == foundParent) {
					break;
				}
			}
	    }
		
		public IDeviceInstance newDeviceInstance() {
			// A type read without data has no matrix yet.
			if (theDataMatrix == null) {
				theDataMatrix = new Vector<Vector<String>>();
	        }
			
			// Every leaf gets an empty value. Top-level families are visited in sheet order.
			for (String key: theAttributesFamilyMap.keySet()) {
				AttributesFamily attributes = theAttributesFamilyMap.get(key);
				attributes.addNewInstance();
			}
			// The new ID equals the current count. The instance's name is empty, so it stays out
			// of the name map until it is set.
			IDeviceInstance theInstance = new DeviceInstance(theDeviceInstancesVector.size(), this);			
			theDeviceInstancesVector.add(theInstance);
			return theInstance;
		}
		
		public boolean doesInstanceExist(String theDeviceName) {
	    	IDeviceInstance theCurrentInstance = null;
	    	boolean isFound = false;
	    	if(null == theDeviceName || "".equals(theDeviceName)){
	    		UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The provided DeviceName is NULL or empty, skipped.", UserReportGenerator.type.DATA);
				UABLogger.getLogger("UABLogger").log(Level.INFO, "Check Typos is calling script or function.", UserReportGenerator.type.DATA);  				
	    		return isFound;
	    	}
	    	for(int j = 0 ; j < theDeviceInstancesVector.size() ; j++)
			{
				theCurrentInstance = theDeviceInstancesVector.get(j);			
				
				// Exact comparison in a linear scan. findInstanceByName(String) uses the name map
				// instead.
				if(theCurrentInstance.getAttributeData(theDeviceNameTag).equals(theDeviceName))
				{
					isFound = true;
	    			break;
				}
			}	    	
	    	return isFound;
	    }
		
		/**
		 * @param firstRowIndexToCheck The first row index
		 * @return The last valid row index to take into account in this DeviceType.
		 */
		private int getlastValidRow(Table aTable, int firstRowIndexToCheck)
		{
			// Returns the first row index plus the number of non-empty rows from it to the end of
			// the table.
			int result = 0;
		
			for(int i = firstRowIndexToCheck; i < aTable.getRow().size(); i++)
				{
					if( false == isEmptyDataRow(aTable.getRow().get(i)))
						result++;
					else
						continue;
				}
			return result + firstRowIndexToCheck;
			
		}
		
	    /**
	     * @param currentFamiliesRow
	     * @return true if no cell of the row contains data
	     */
	    private boolean isEmptyDataRow(Row currentFamiliesRow){
	    
	    	int k = 0;
	    	boolean result = true;
	       	Cell currentCell;
	    
	    	// A cell with any Data counts as content even if blank, and a row without cells is
	    	// empty.
	    	while(k < currentFamiliesRow.getCell().size())
	    	{
	    		currentCell = currentFamiliesRow.getCell().get(k);
	    		if( null == currentCell.getData())
	    			k++;
	    		else 
	    		{
	    			result = false ;
	    			break;
	    		}
	    		
	    	}
	    	return result;
	    
	    }
	    
		/**
		 * The method is used to identify if the currently processed Row contains Attribute Family name(s)
		 * or actual data. The range to identify such rows is specified in the Excel document below 
		 * the rows containing the Attribute data (e.g. InOut,...). 
		 * 
		 * @param rowIndex: The index of the row to be checked
		 * @return true in case the row is a spreadsheet header (e.g. DiInName,...) in the given range
		 * or false in case the row is a terminal line of Attribute(s)
		 */
		private boolean isHeaderRow(int rowIndex) {
			// True for the 0-based rows from HeaderStart - 1 to HeaderEnd - 1. With 5 and 7, that
			// is rows 4 to 6.
			if(rowIndex >= thefirstFamilyRowIndex  && rowIndex < thelastFamilyRowIndex)
				return true;
			else					
				return false;
		}

	    /**
	     * One value per instance, with the vector index equal to instanceID. Returns null when the
	     * type has no instances.
	     */
	    public  Vector<String> getAttributeDataVector(String theAttributesFamilyName)
		{
			Vector<String> result = null;
			
			if(null == theAttributesFamilyName || "".equals(theAttributesFamilyName))
			{
				UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The provided AttributesFamilyName is NULL or empty, skipped.", UserReportGenerator.type.DATA);
				UABLogger.getLogger("UABLogger").log(Level.INFO, "Check Typos is calling script or function.", UserReportGenerator.type.DATA);  
				return result;
			}
			
			Vector<String> tempResult = new Vector<String>();
			
			for(int i = 0; i < theDeviceInstancesVector.size(); i++)
			{
				tempResult.add(theDeviceInstancesVector.get(i).getAttributeData(theAttributesFamilyName));
			}
			
			boolean isEmpty = true;
			
			if( 0 != tempResult.size())
			{
				for (int i = 0; i < tempResult.size(); i++)
				{
					if( null != tempResult.get(i))
					{
						isEmpty = false;
						break;
					}
				}
			}
			
			if( false == isEmpty && ( false == tempResult.isEmpty() ) )
				result = tempResult;
			
			return result;
		}
		
	    /**
	     * Writes the instances data back into the worksheet table.
	     */
	    @SuppressWarnings("unchecked")
	    @Override
	    protected void save() {
	    	// Keep the header rows of the table
			int instancesFirstRow = thelastFamilyRowIndex;
			List<Row> oldRows = currentTable.getRow();
			List<Row> rows = new ArrayList<Row>();
			for (int i = 0; i < instancesFirstRow; i++) {
				rows.add(oldRows.get(i));
			}

	    	Vector<Vector<String>> dataMatrix = theDataMatrix;
	    	
	    	if(null == dataMatrix || 0 == dataMatrix.size())
	    	{
	    		currentTable.setExpandedRowCount(new BigInteger(Integer.toString(thelastFamilyRowIndex)));
				currentTable.getRow().clear();
				currentTable.getRow().addAll(rows);
				return;
	    	}
	    	
	    	// Header rows plus instances: with 7 header rows and 3 instances the count is 10.
	    	currentTable.setExpandedRowCount(new BigInteger(Integer.toString(thelastFamilyRowIndex + dataMatrix.get(0).size())));
			for (int i = 0; i < dataMatrix.get(0).size(); i++) {
				Row row = new Row();
				if (i + instancesFirstRow < oldRows.size()) {
					Row oldRow = oldRows.get(instancesFirstRow + i); 
					row.setAutoFitHeight(oldRow.getAutoFitHeight());
					row.setHeight(oldRow.getHeight());
					row.setIndex(oldRow.getIndex());
					row.setStyleID(oldRow.getStyleID());
				}
				else {
					row.setAutoFitHeight(BigInteger.ZERO);
				}
				
				List<Cell> cells = row.getCell();
				// All columns hold one value per instance, and the first column's length sets the
				// number of rows.
				for (int j = 0; j < dataMatrix.size(); j++) {
					Cell cell = new Cell();
					String data = dataMatrix.get(j).get(i);
					
					if (data != null && ! "".equals(data)) {
						Data cellData = new Data(); 
						cellData.setType("String");
						List<Object> cellDataList = cellData.getContent();
						cellDataList.add(data);
						cell.setData(cellData);
						cells.add(cell);
					}
					else {
						// Empty values are still written as empty cells so later values keep their
						// column positions without ss:Index.
						cells.add(cell);
					}	
				}
				rows.add(row);
			}
			
			currentTable.getRow().clear();
			currentTable.getRow().addAll(rows);
		}

		public String getDeviceTypeName() {
			return theCurrentDeviceType;
		}

		public Vector<IDeviceInstance> getAllDeviceTypeInstances() {
			return theDeviceInstancesVector;
		}
		
		public IDeviceInstance getDeviceTypeInstance(int instanceID) {
			IDeviceInstance result = null;
			
			if(instanceID < theDeviceInstancesVector.size() && instanceID >= 0)
				result = theDeviceInstancesVector.get(instanceID);
			else
			{
				UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The requested Instance ID : " + instanceID + " is not in range  for Device Type : " + theCurrentDeviceType , UserReportGenerator.type.DATA);
				UABLogger.getLogger("UABLogger").log(Level.INFO, "Please search and fix typo/bug in user-script.", UserReportGenerator.type.DATA);  
			}
			
			return result;
			
		}

		
		public int compareTo(IDeviceType o) {
			// Types compare by name, so sorting orders them alphabetically.
			return theCurrentDeviceType.compareTo(o.getDeviceTypeName());
		}
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof IDeviceType)) { 
				return false; 
			}
			IDeviceType other = (IDeviceType)o;
			try {
				return this.getDeviceTypeName().equals(other.getDeviceTypeName());
			} catch (NullPointerException e) {
				return false;
			}
		}
		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 31).append(theCurrentDeviceType).toHashCode();
		}
		
		/**
		 * Returns the value next to the "Object Type Family" cell of the worksheet,
		 * or null (with an error logged) if it is not found.
		 */
		public String getObjectType() {
			try {
				List<Row> rows = currentTable.getRow();
				
				for (Row row: rows) {
					List<Cell> cells = row.getCell();
					
					if (cells != null && cells.size() > 1) {
						// Only the first content part of the first two cells is compared. Any
						// failure returns null with a SEVERE log.
						if ("Object Type Family".equalsIgnoreCase(cells.get(0).getData().getContent().get(0).toString())) {
							return cells.get(1).getData().getContent().get(0).toString();
						}					
					}
				}
				
			} catch (NullPointerException e) {
				
			} catch (IndexOutOfBoundsException e) {
				
			}
			UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The header information in the specs file for the device type " + this.getDeviceTypeName() + " is wrong: Object Type Family is empty.", UserReportGenerator.type.DATA);
			UABLogger.getLogger("UABLogger").log(Level.INFO, "Please repair the specs file to fix the issue.", UserReportGenerator.type.DATA);
			return null;
		}
		
		public String getDescription() {
			try {
				List<Row> rows = currentTable.getRow();
				
				for (Row row: rows) {
					List<Cell> cells = row.getCell();
					
					if (cells != null && cells.size() > 1) {
						if ("Description".equalsIgnoreCase(cells.get(0).getData().getContent().get(0).toString())) {
							return cells.get(1).getData().getContent().get(0).toString();
						}					
					}
				}
				
			} catch (NullPointerException e) {
				
			} catch (IndexOutOfBoundsException e) {
				
			}
			return "";
		}
		
		@Override
		public boolean doesSpecificationAttributeExist( String attribute )
		{
			// True only for a path that ends on a leaf. An unknown step throws
			// NullPointerException and gives false.
			if( attribute == null || "".equals(attribute.trim()))
				return false;
			try 
			{
				String[] attributes = attribute.split(":");
				
				AttributesFamily family = this.theAttributesFamilyMap.get(attributes[0]);
				for( int i = 1 ; i < attributes.length ; i++ )
				{	
					family = family.theAttributesFamilyMap.get(attributes[i]);
				}
				return (family.theAttributesFamilyMap == null || family.theAttributesFamilyMap.size() == 0);
			}
			catch ( NullPointerException e )
			{
				return false;
			}
		}

		public List<ISpecificationAttribute> getSpecificationAttributes() {
			List<ISpecificationAttribute> attributes = new ArrayList<ISpecificationAttribute>();
			
			// Leaves are listed left to right within each top-level family.
			for (Iterator<AttributesFamily> iterator = theAttributesFamilyMap.values().iterator(); iterator.hasNext();) {
				AttributesFamily family = iterator.next();				
				attributes.addAll(family.getLeafNodes());
			}
			
			return attributes;
		}

		public void clear() {
			
			if (theDataMatrix != null) {
				for (int i = 0; i < theDataMatrix.size(); i++) {
					Vector<String> column = theDataMatrix.get(i);
					// Column 0 is taken as the name column, and its names leave the map before the
					// column is cleared. The columns are emptied, not replaced, so leaves keep
					// sharing them and new instances can still be added.
					if (i == 0) {
						// we can remove all instances from NameMap
						removeInstancesFromNameMap(column);
					}
					theDataMatrix.get(i).clear();
				}
			}
			if (theDeviceInstancesVector != null) {
				theDeviceInstancesVector.clear();
			}
		}
	}
	
/**************************************************************************
 **                          BASE CLASS FUNCTIONS                         **
 **************************************************************************/
	

	/**
	 * Exception thrown by the class when the Excel Spec has missing metadata 
	 */
	public class SpecMetadataMissingException extends Exception {
		private static final long serialVersionUID = -14224955729463849L;
		public SpecMetadataMissingException(String message) {
			super(message);
		}
	} 
	/**
	 * Loads the specifications from the given XML file.
	 * @param theXMLInputFile
	 * @throws Exception
	 */	
	public XMLInstancesFacade(String theXMLInputFile) 
					throws Exception{				
		// This path is used both for loading and for later saves.
		this.theXMLInputFile = theXMLInputFile;
    	
		XMLConfigMapper config = null;
		
    	ITechnicalParameters technicalParameters = CoreManager.getITechnicalParameters();
    	// A configuration already loaded by the core takes precedence over the file on the
    	// classpath.
    	if (technicalParameters != null && technicalParameters.getXMLConfigMapper() != null) {
    		config = CoreManager.getITechnicalParameters().getXMLConfigMapper();
    	}
    	else {
    		// load the configuration from the UnicosApplication.xml file on the classpath.
	    	Resource configResource = PathMatchingResourceLoader.loadResource("UnicosApplication.xml");
	        config = XMLConfigMapper.getXMLConfig(configResource);
    	}

        
    	// This field name identifies instance names for the name map, findInstanceByName and
    	// doesInstanceExist.
    	theDeviceNameTag = config.getApplicationParameter("FieldsDefinition:Name");
    	theDeviceDescriptionTag = config.getApplicationParameter("FieldsDefinition:Description");    	
        masterField = config.getApplicationParameter("FieldsDefinition:Master");
        // The master type name is fixed here rather than read from the configuration.
        masterDeviceType = "ProcessControlObject";
                		
        // fill the list with the registered Unicos DeviceTypes
        Set<String> deviceTypeSet = new HashSet<String>();
        // An empty list means only sheets that carry IsDeviceType are read.
        deviceTypeSet.addAll(config.getApplicationParameterStringList("DeviceTypeDefinitions"));
        	
		File file = new File (theXMLInputFile);
		if (!file.exists()) {
			throw new GenerationException("The specs file specified doesn't exist: " + file.getAbsolutePath());
		}
		InputStream is = new FileInputStream(file);
        
		try {
			initialize(deviceTypeSet, is);
		} finally {
			is.close();
		}
    }
	
	/**
	 * Creates the specifications file at the given path from the template packaged in the resource,
	 * then loads it.
	 * @param resource
	 * @param filePath
	 * @throws Exception
	 */
	public XMLInstancesFacade(UabResource resource, String filePath) throws Exception {
		this.theXMLInputFile = filePath;
		InputStream is = null; 
		
		Resource configResource = PathMatchingResourceLoader.loadResource("UnicosApplication.xml");
        XMLConfigMapper config = XMLConfigMapper.getXMLConfig(configResource);
        
    	theDeviceNameTag = config.getApplicationParameter("FieldsDefinition:Name");
    	theDeviceDescriptionTag = config.getApplicationParameter("FieldsDefinition:Description");    	
        masterField = config.getApplicationParameter("FieldsDefinition:Master");
        masterDeviceType = "ProcessControlObject";
                		
		ResourcesPackageConfig resourcesPackage = ResourcesPackageConfig.getInstance(resource);
		Set<String> deviceTypeSet = new HashSet<String>();
		for (research.ch.cern.unicos.resourcespackage.DeviceType deviceType : resourcesPackage.getDeviceTypesList()){
			deviceTypeSet.add(deviceType.getName());
		}
        		
		File f = new File(resource.getResourceFile());
		JarFile jar = new JarFile(f);
		JarEntry jarEntry = jar.getJarEntry("Specs/Spec_Template.xml");
		is = jar.getInputStream(jarEntry);
		// The template is extracted to the temporary directory and copied to filePath. The facade
		// then loads, and later saves, filePath.
		JarFileExtractor.extractFile(jar, "Specs/Spec_Template.xml", System.getProperty("java.io.tmpdir"));
		// Closing the jar also closes the entry stream opened above.
		jar.close();
		File tmpSpecs = new File(System.getProperty("java.io.tmpdir")+File.separator+"Specs/Spec_Template.xml");
		is = new FileInputStream(tmpSpecs);
		StreamCopier.copy(is, theXMLInputFile);
		is.close();
		is = new FileInputStream(theXMLInputFile);
		try {
			initialize(deviceTypeSet, is); 
		} finally {
			is.close();
		}
	}

	/**
	 * @return true if the specifications file is currently locked
	 * @throws IOException 
	 */
	public boolean isFileLocked() throws IOException {
		return isFileLocked( theXMLInputFile );
	}

	/**
	 * Checks if the file located at the specified path is locked or not (not writable)
	 * 
	 * @param specsFilePath the path to the specifications file to check
	 * 
	 * @return true if the file located at the specified path is currently locked, false otherwise
	 * 
	 * @throws IOException if something goes wrong while retrieving the information about the specified file
	 */	
	public static boolean isFileLocked(String specsFilePath) throws IOException
	{
		return FileUtils.isFileLocked(specsFilePath);
	}
	
	private void initialize( Set<String> deviceTypeSet, InputStream is) throws Exception {
		
		String content = new String(ConvertToString.getString(is).getBytes(), "UTF-8");
		StringReader reader = new StringReader(content);
		theWorkbook = (Workbook) XMLtoJavaMapper.getXMLRootElementFromReader(reader, theXMLtoJavaPath);
        
        // retrieve all the DeviceType tables from the workbook
        int worksheetIndex = 0;
        // Insertion order follows the worksheet order, which fixes the order of getAllDeviceTypes
        // and of the "*" expansion.
        theDeviceTypesMap = new LinkedHashMap<String, DeviceType>();              
		this.extraConfigurationsMap = new LinkedHashMap<String, DeviceType>();
        // Created before any DeviceType, because DeviceInstance constructors register their names
        // into it.
        this.deviceInstanceMap = new HashMap<String, IDeviceInstance>(); // Map for keeping track of each Instance by name (for fast access via findInstanceByName )
        
        if(null != this.theWorkbook) {
	        while (worksheetIndex < theWorkbook.getWorksheet().size()) {			
	        	Worksheet currentWorksheet = theWorkbook.getWorksheet().get(worksheetIndex);
				
				// A sheet is read as a device type if its name is in the configured list or it
				// carries IsDeviceType.
				if ( (deviceTypeSet.size() > 0 && deviceTypeSet.contains(currentWorksheet.getName())) || 
					 currentWorksheet.getIsDeviceType() != null) {
	    			DeviceType currentDeviceType = new DeviceType(currentWorksheet.getName());
	    			
	    			// add only valid deviceTypes into the list (attribute isValid is true)
					if(true == currentDeviceType.isValid) {						
						// add the DeviceType into the proper list
						if (currentWorksheet.getIsDeviceType() != null && ! currentWorksheet.getIsDeviceType()) {
							extraConfigurationsMap.put(currentWorksheet.getName(), currentDeviceType);
						}
						else {
							theDeviceTypesMap.put(currentWorksheet.getName(), currentDeviceType);
						}
					}									
				} else if("UserResources".equals(currentWorksheet.getName())) { //Special case
					// UserResources is read even when it is not in the list, and it is stored
					// without the isValid check.
					DeviceType userResourcesType = new DeviceType("UserResources");
					theDeviceTypesMap.put("UserResources", userResourcesType);
				}
				else if ("ProjectDocumentation".equals(currentWorksheet.getName())) {
					// Matched by exact name, which the case-insensitive search in the
					// ProjectDocumentation constructor relies on.
					documentation  = new ProjectDocumentation(); 
				}
				
				worksheetIndex ++;
				
			}
	        Runtime.getRuntime().gc();
	        
        }
        else
        { 
        	throw new UnmarshalException("The Excel/xml input file specified is wrong.");

        }
        
	}
	
	/**
	 * Clears only device type instances. Extra configurations and documentation are untouched.
	 */
	public void clear() {
		Collection<DeviceType> theDeviceTypesCollection = theDeviceTypesMap.values();
		synchronized (theDeviceTypesMap) {
			Iterator<DeviceType> itr = theDeviceTypesCollection.iterator();
	    	while( itr.hasNext())
	    	{ 
	    		itr.next().clear();
	    	}
		}
	}
	
	public Worksheet newWorksheet(String name) throws Exception {
		// Sheet names are compared case-insensitively.
		checkWorksheetName(name);
		for (Worksheet worksheet: theWorkbook.getWorksheet()) {
			if (worksheet.getName().toLowerCase().equals(name.toLowerCase())) {
				throw new Exception("The worksheet name already exists.");
			}
		}
		Worksheet worksheet = new Worksheet();
		worksheet.setName(name);
		theWorkbook.getWorksheet().add(worksheet);			
		return worksheet;
	}

	protected void checkWorksheetName(String name) throws Exception {
		if (name == null || "".equals(name)) {
			throw new Exception("The worksheet name can't be empty");
		}
		//According to Excel
		if (name.length() > 31) {
			throw new Exception("The workseet name can't exceed 31 characters");
		}
		// Characters Excel rejects in sheet names.
		Pattern illegarCharacters = Pattern.compile("[:\\\\/\\?\\*\\[\\]]");
		 Matcher matcher  = illegarCharacters.matcher(name);
		 
		 if(matcher.find()){
			 throw new Exception("The following characters can not be used in the worksheet name: ':' '\\' '/' '?' '*' '[' ']' ");
		 }
	}
	
	public Worksheet getWorksheet(String name) {
		for (Worksheet worksheet: theWorkbook.getWorksheet()) {
			if (worksheet.getName().toLowerCase().equals(name.toLowerCase())) {
				return worksheet;
			}
		}
		return null;
	}
	
	public void save() throws Exception{
		saveInstances();
	}
	
	public void saveAs(String filePath) throws Exception {
		saveInstancesAs(filePath);
	}

	public synchronized
	void saveInstances() 
					throws Exception {

		// save all the worksheets of the workbook
        int worksheetIndex = 0;
        
        if(null != this.theWorkbook){
	        while (worksheetIndex < theWorkbook.getWorksheet().size()) {			
	        	Worksheet currentWorksheet = theWorkbook.getWorksheet().get(worksheetIndex);
		        String worksheetName = currentWorksheet.getName();
	        	// Protection is turned off on every sheet before writing.
	        	currentWorksheet.setProtected((short)0);
	        	
	        	if ("ProjectDocumentation".equals(worksheetName)) {
					// Non-null here, because documentation is built in initialize for this exact
					// sheet name.
					this.documentation.save();
				}
				else if (theDeviceTypesMap.containsKey(worksheetName)) {
					DeviceType currentDeviceType = theDeviceTypesMap.get(worksheetName);
					currentDeviceType.save();
				}
				worksheetIndex ++;
			}
	        
			JAXBContext jc = JAXBContext.newInstance(theXMLtoJavaPath);
			Marshaller m = jc.createMarshaller();
			// Keeps the prefixes used in Excel XML spreadsheets (ss, x, o, html) instead of
			// generated ones.
			m.setProperty("com.sun.xml.bind.namespacePrefixMapper", new NamespacePrefixMapper() {
				
				public String[] getPreDeclaredNamespaceUris() {
					return new String[] {"http://www.w3.org/2001/XMLSchema-instance"};
				}
				
				public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
					if (namespaceUri.equals("http://www.w3.org/2001/XMLSchema-instance")) {
						return "xsi";
					}
					if (namespaceUri.equals("http://www.w3.org/2001/XMLSchema")) {
						return "xs";
					}
					if (namespaceUri.equals("http://www.w3.org/2005/05/xmlmime")) {
						return "xmime";
					}
					if ("http://www.w3.org/TR/REC-html40".equals(namespaceUri)) {
						return "html";
					}
					if ("urn:schemas-microsoft-com:office:office".equals(namespaceUri)) {
						return "o";
					}
					if ("urn:schemas-microsoft-com:office:excel".equals(namespaceUri)) {
						return "x";
					}
					if ("urn:schemas-microsoft-com:office:spreadsheet".equals(namespaceUri)) {
						return "ss";
					}
					return suggestion;
				}
				
			});
			// Overwrites the current path, which saveInstancesAs may have changed.
			FileOutputStream fo = new FileOutputStream(new File(theXMLInputFile));
			
			// The mso-application processing instruction marks the file as an Excel spreadsheet.
			byte[] byteStr = "<?xml version=\"1.0\"?>\n<?mso-application progid=\"Excel.Sheet\"?>".getBytes();
			fo.write(byteStr);
			
			// Fragment mode stops the marshaller writing its own XML declaration after the
			// hand-written one.
			m.setProperty(Marshaller.JAXB_FRAGMENT, true);
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			m.marshal(theWorkbook,fo);
			fo.close();
        }
        else
        {
			UABLogger.getLogger("UABLogger").log(Level.SEVERE, "Unable to save  the instances data, the Workbook reference is null." , UserReportGenerator.type.DATA);
        }
		
	}
	
	public String getSpecsPath() {
		return this.theXMLInputFile;
	}

	public synchronized
	void saveInstancesAs(String filePath) 
					throws Exception {		
		
		// The new path is kept, so later save() calls write there too.
		this.theXMLInputFile = filePath;
		saveInstances();		        
	}
	
	public Vector<String> DependentLoop( String deviceTypeName, String master, int start, int step, 
										 String textRepeated ) {
		return DependentLoop(deviceTypeName, master, start, step, textRepeated, null);
	}	
	
	public Vector<String> DependentLoop(String deviceTypeName, String master, 
										int start, int step, String textRepeated, String condition)
	{
		Vector<String> result = new Vector<String>();
		int counter = start;
		
		IDeviceType theDeviceType = getDeviceType(deviceTypeName);
		if(null == theDeviceType)
			return result;
		Vector<IDeviceInstance> deviceTypeInstances = theDeviceType.getAllDeviceTypeInstances();

		Condition c = new Condition(condition, "DependentLoop");
		if (false == c.checkConditionsSyntax())
			return result;
		
		for(int i = 0; i < deviceTypeInstances.size(); i++)
		{	
			boolean toAdd = true;
			IDeviceInstance theCurrentInstance = deviceTypeInstances.get(i);
			
			// Check if the device is child of the master
			toAdd = true;
			// The master is compared as one whole string here, whereas findMatchingInstances
			// splits it on commas.
			if (! theCurrentInstance.getAttributeData(masterField).equals(master))
				toAdd = false;
			
			// Check conditions
			else if (condition != null && ! "".equals(condition)) {					
				if (! c.evaluateConditions(theCurrentInstance, 0)) 
					toAdd = false;
			}
			
			// Add the resulting line for the current instance 
			// remark: place-holders are replaced by attribute value
			if (toAdd) {				
				// first replace #counter#
				String textToInsert = textRepeated.replaceAll("#counter#", ""+counter);
				// then replace all the attributes to be replaced
				while (textToInsert.indexOf("#") > -1) {					
					int startIndex = textToInsert.indexOf("#");
					int endIndex = textToInsert.indexOf("#", startIndex + 1);
					String fieldName = textToInsert.substring(startIndex + 1, endIndex);
					textToInsert = textToInsert.replace("#" + fieldName + "#", "" + theCurrentInstance.getAttributeData(fieldName));
				}
				counter += step;
				result.add(textToInsert);
			}
		}
		return result;
	}

	public String DependentLoopString( String deviceTypeName, String master, int start, int step, 
			 String textRepeated ) {
		return DependentLoopString(deviceTypeName, master, start, step, textRepeated, null);
	}

	public String DependentLoopString(String deviceTypeName, String master, 
			int start, int step, String textRepeated, String condition) {
		Vector<String> res=DependentLoop( deviceTypeName,  master, 
				 start,  step, textRepeated,  condition);
		String returnString="";
		for (int i=0; i<res.size();i++){
			// Every line ends with a newline, including the last one.
			returnString=returnString.concat(res.get(i)+"\n");
		}
		return returnString;
	}


	public IDeviceInstance findInstanceByName( String deviceTypeNames, String instanceName ) {
		
		IDeviceInstance instance = null;
		if (deviceTypeNames == null || "".equals(deviceTypeNames)) {
			UABLogger.getLogger("UABLogger").log(Level.WARNING, "The device type names specified in the call to findInstanceByName(..) is empty!", UserReportGenerator.type.DATA);  
			return null;
		}
		
		// "*" expands to every registered device type.
		if ("*".equals(deviceTypeNames)) {
			deviceTypeNames = getAllDeviceTypesString();
		}
		String[] deviceTypes = deviceTypeNames.split(",");
		
		for (String currentDeviceType: deviceTypes) {
			IDeviceType deviceType = getDeviceType(currentDeviceType.trim());
		
			if (deviceType != null) {
				Vector<String> deviceNamesVector = deviceType.getAttributeDataVector(theDeviceNameTag);				
				if (deviceNamesVector != null && deviceNamesVector.size() > 0) {
					
					// The index in the name vector equals the instanceID. The first listed type
					// containing the exact name wins.
					int instanceNumber = deviceNamesVector.indexOf(instanceName);
					if (instanceNumber >= 0) {
						instance = deviceType.getDeviceTypeInstance(instanceNumber);
						
						// we return at the first found iteration, because the instance name has to be unique
						return instance;
					}
				}
			}
		}
		return instance;
	}	
	
	public IDeviceInstance findInstanceByName(String instanceName) {
		// With duplicate names this returns the instance registered last. Types without a name
		// attribute are not in the map.
		return deviceInstanceMap.get(instanceName);
	}

	public Vector<IDeviceInstance> findMatchingInstances( String deviceTypeNames, String masterObject, String conditions ) 
	{
		Vector<IDeviceInstance> result = new Vector<IDeviceInstance>();
		
		// check the validity of device type and master 
		if(null == deviceTypeNames || "".equals(deviceTypeNames))
		{
			UABLogger.getLogger("UABLogger").log(Level.WARNING, "The device type names specified in the call to findMatchingInstances(..) is empty!", UserReportGenerator.type.DATA);  
			return result;
		}

		Condition c = new Condition(conditions, "findMatchingInstances");
		if (false == c.checkConditionsSyntax())
			return result;
		
		if ("*".equals(deviceTypeNames)) {
			deviceTypeNames = getAllDeviceTypesString();
		}
		
		String[] deviceTypes = deviceTypeNames.split(",");
		
		// loop in each device type
		for (String currentDeviceType : deviceTypes) {
			
			IDeviceType theDeviceType = getDeviceType(currentDeviceType.trim());
	
			if(null == theDeviceType)  // Symbol DeviceType not found, not interesting, continue with other DeviceType
				continue;
			Vector<IDeviceInstance> deviceTypeInstances = theDeviceType.getAllDeviceTypeInstances();
			
			// loop in all instances of the device type
			for(int i = 0; i < deviceTypeInstances.size(); i++)
			{
				IDeviceInstance theCurrentInstance = deviceTypeInstances.get(i);
				
				// check for child object instanceof master object 
				String[] masterObjects = theCurrentInstance.getAttributeData(masterField).split(",");
				for (int j = 0; j < masterObjects.length; j++) {
					if (masterObjects[j].trim().equals(masterObject) && (conditions == null || "".equals(conditions) || 	c.evaluateConditions(theCurrentInstance, j))) {
						result.add(theCurrentInstance);
					}
				}
			}
		}		
		return result;
	}
	
	/**
	 * positions is appended to, not cleared, and receives one master position per added instance
	 * in the same order as the result.
	 */
	public Vector<IDeviceInstance> findMatchingInstances(String deviceTypeNames, String masterObject, String conditions, List<Integer> positions) {
		Vector<IDeviceInstance> result = new Vector<IDeviceInstance>();
		
		// check the validity of device type and master 
		if(null == deviceTypeNames || "".equals(deviceTypeNames))
		{
			UABLogger.getLogger("UABLogger").log(Level.WARNING, "The device type names specified in the call to findMatchingInstances(..) is empty!", UserReportGenerator.type.DATA);  
			return result;
		}

		Condition c = new Condition(conditions, "findMatchingInstances");
		if (false == c.checkConditionsSyntax())
			return result;
		
		if ("*".equals(deviceTypeNames)) {
			deviceTypeNames = getAllDeviceTypesString();
		}
		
		String[] deviceTypes = deviceTypeNames.split(",");
		
		// loop in each device type
		for (String currentDeviceType : deviceTypes) {
			
			IDeviceType theDeviceType = getDeviceType(currentDeviceType.trim());
	
			if(null == theDeviceType)  // Symbol DeviceType not found, not interesting, continue with other DeviceType
				continue;
			Vector<IDeviceInstance> deviceTypeInstances = theDeviceType.getAllDeviceTypeInstances();
			
			// loop in all instances of the device type
			for(int i = 0; i < deviceTypeInstances.size(); i++)
			{
				IDeviceInstance theCurrentInstance = deviceTypeInstances.get(i);
				
				// check for child object instanceof master object 
				String[] masterObjects = theCurrentInstance.getAttributeData(masterField).split(",");
				for (int j = 0; j < masterObjects.length; j++) {
					if (masterObjects[j].trim().equals(masterObject) && (conditions == null || "".equals(conditions) || 	c.evaluateConditions(theCurrentInstance, j))) {
						result.add(theCurrentInstance);
						positions.add(new Integer(j)); // position is same of same size of result list
					}
				}
			}
		}		
		return result;
	}
	
	public Vector<IDeviceInstance> findMatchingInstances(String deviceTypeNames, String conditions) {
		Vector<IDeviceInstance> result = new Vector<IDeviceInstance>();
		
		// check the validity of device type and master 
		if(null == deviceTypeNames || "".equals(deviceTypeNames))
		{
			UABLogger.getLogger("UABLogger").log(Level.WARNING, "The device type names specified in the call to findMatchingInstances(..) is empty!", UserReportGenerator.type.DATA);  
			return result;
		}

		Condition c = new Condition(conditions, "findMatchingInstances");
		if (false == c.checkConditionsSyntax())
			return result;
		
		if ("*".equals(deviceTypeNames)) {
			deviceTypeNames = getAllDeviceTypesString();
		}
		
		String[] deviceTypes = deviceTypeNames.split(",");
		
		// loop in each device type
		for (String currentDeviceType : deviceTypes) {
			
			IDeviceType theDeviceType = getDeviceType(currentDeviceType.trim());
	
			if(null == theDeviceType)  // Symbol DeviceType not found, not interesting, continue with other DeviceType
				continue;
			Vector<IDeviceInstance> deviceTypeInstances = theDeviceType.getAllDeviceTypeInstances();
			
			// no condition, take all
			if (conditions == null || "".equals(conditions)) {
				for (IDeviceInstance deviceInstance: deviceTypeInstances) {
					result.add(deviceInstance);
				}
				continue;
			}
			
			// some conditions, select by condition in the expression
			// loop in all instances of the device type
			for(int i = 0; i < deviceTypeInstances.size(); i++)
			{
				IDeviceInstance theCurrentInstance = deviceTypeInstances.get(i);
				
				if (c.evaluateConditions(theCurrentInstance, 0)) {									
					result.add(theCurrentInstance);
				}
			}
		}		
		return result;
	}		
	
	/**
	 * Utility class to handle the evaluation of the conditions
	 */
	class Condition {
		/**
		 * Kept only for error messages. conditions holds the comma-separated clauses.
		 */
		String originalConditions;
		private String[] conditions;
		private String methodName;
		/**
		 * Holds the search position between getLvalue, getOperator and getRvalue, so those three
		 * must be called in that order. getRvalue resets it to 0.
		 */
		private int lastSearchPosition;
		private String lvalue; // i.e. #Family#
		private String operator; // i.e. =
		private String rvalue; // i.e. 'HLL' 
					
		public Condition(String conditions, String methodName) {
			this.originalConditions = conditions;
			this.methodName = methodName;
			if (conditions != null && ! "".equals(conditions)) {					
				this.conditions = conditions.split(",");
			}
		}

		/**
		 * Parsing walks the quotes in order. For "'#A#' = 'x'" the lvalue is "#A#" between the
		 * quotes at 0 and 4, the operator is the trimmed text between 5 and the quote at 8, and
		 * the rvalue "x" lies between the quotes at 8 and 10.
		 */
		private String getLvalue(String condition) {
			int start = getQuotePosition(condition, 0);
			int end = getQuotePosition(condition, start + 1);
			lastSearchPosition = end;
			return condition.substring(start + 1, end);
		}

		private String getOperator(String condition) {
			int start = lastSearchPosition + 1;
			int end = getQuotePosition(condition, start);
			lastSearchPosition = end;
			return condition.substring(start, end).trim();
		}

		private String getRvalue(String condition) {
			int start = lastSearchPosition;
			int end = getQuotePosition(condition, start + 1);
			lastSearchPosition = 0;
			String rvalue = condition.substring(start + 1, end);
			// Escaped quotes inside the value are skipped by getQuotePosition, then unescaped
			// here, so 'it\'s' yields it's.
			rvalue = rvalue.replaceAll("\\\\'", "'");
			return rvalue;
		}

		public void parseSingleCondition(String condition) {
			this.lvalue = getLvalue(condition);
			this.operator = getOperator(condition);
			this.rvalue = getRvalue(condition);
		}
		
		public String getLvalue() {
			return lvalue;
		}
		
		public String getOperator() {
			return operator;
		}
		
		public String getRvalue() {
			return rvalue;
		}
		
		/**
		 * Find the position of the next unescaped quote in the string from the given position
		 * @param str The string to search
		 * @param from The starting position
		 * @return The position of the quote
		 */
		protected int getQuotePosition(String str, int from) {
			// Returns the position of the next quote not preceded by a backslash. A quote at
			// position 0 is accepted without looking back, because there is no preceding
			// character.
			int pos;
			boolean found = false;
			
			do {
				pos = str.indexOf('\'', from);
				if (pos == 0) {
					return pos;
				}
				else {
					found = str.charAt(pos-1) != '\\'; // No escape char
					from = pos + 1;
				}
			}
			while (!found && pos >= 0);
			
			return pos;		
		}
		
		/**
		 * Checks if the condition specified is syntactically correct
		 * @return true if the condition is syntactically correct, false otherwise
		 */
		public boolean checkConditionsSyntax() {
			
			boolean retVal = true;
			// A null or empty condition counts as valid, and callers then skip evaluation
			// entirely.
			if (conditions == null || conditions.length == 0)
				return retVal; 
			
			for (String condition : conditions) {
				
				// Check that the number of parenthesis is balanced                                         
				if (! checkBalancedParenthesis(condition)) {
					// TODO check the position?
					showError(ConditionError.NOT_BALANCED_PARENTHESIS);
					return false;
				}
										
				// Split single conditions, check the syntax of each one
				String[] conditionsArray = condition.split("(\\s+and\\s+|\\s+or\\s+)");
				for (String aCondition: conditionsArray) {
					if (! checkSingleConditionSyntax(aCondition)) {
						retVal = false;
						break;
					}						
				}
				
			}
			return retVal;
		}
		
		/**
		 * Checks the syntax of a single condition (without 'and' or 'or')
		 * @param condition The condition
		 * @return true if the condition is syntactically correct, false otherwise
		 */
		protected boolean checkSingleConditionSyntax(String condition) {
					
			// Check if the quotes are balanced
			if (! checkBalancedQuotes(condition)) {
				// TODO check the position?
				showError(ConditionError.NOT_BALANCED_QUOTES);
				return false;
			}

			String tmpCondition = removeParenthesis(condition);
			tmpCondition = tmpCondition.trim();
			
			// A leading "not" is stripped only for this check. It stays in the clause text and is
			// applied by Python in evaluateConditions.
			if (tmpCondition.startsWith("not")) {
				tmpCondition = tmpCondition.substring(tmpCondition.indexOf("not")+"not".length());
				tmpCondition = tmpCondition.trim();
			}
			//check the first and last character of the condition
			char firstChar = tmpCondition.charAt(0);
			char lastChar = tmpCondition.charAt(tmpCondition.length()-1);
			if (firstChar != '\'' || lastChar != '\'') {
				// TODO check the position?
				showError(ConditionError.BAD_SYNTAX);
				return false;
			}												
			
			// Parse each condition and separate it in 3 parts: lvalue, operator and rvalue
			parseSingleCondition(tmpCondition);
			
			String lvalue = this.getLvalue();
			String operator = this.getOperator();
			String rvalue = this.getRvalue();
			
			// The condition is unescaped so it can be compared against the rvalue, which getRvalue
			// has already unescaped.
			tmpCondition = tmpCondition.replaceAll("\\\\'", "'");
			
			// the lvalue must be enclosed in '#'
			if (lvalue.charAt(0) != '#' || lvalue.charAt(lvalue.length()-1) != '#') {
				showError(ConditionError.BAD_SYNTAX);
				return false;
			}												
			
			// check the consistency of lvalue, operator and rvalue
			if (! tmpCondition.startsWith("'"+lvalue)) {
				showError(ConditionError.BAD_SYNTAX);
				return false;
			}
			if (! tmpCondition.endsWith(rvalue+"'")) {
				showError(ConditionError.BAD_SYNTAX);
				return false;
			}				

			// check the validity of the operator
			String[] composedOperator = operator.split(" ");
			// The operator must be one word from ops, or "not" followed by one such word.
			switch(composedOperator.length) {
				case 1: if ("not".equals(composedOperator[0]) || ! operators.contains(composedOperator[0])) {
							showError(ConditionError.BAD_OPERATOR);
							return false;					
						}
						break;
				case 2: if (! "not".equals(composedOperator[0]) || "not".equals(composedOperator[1]) || ! operators.contains(composedOperator[1])) {
							showError(ConditionError.BAD_OPERATOR);
							return false;					
						}
						break;
				default: showError(ConditionError.BAD_OPERATOR);
						 return false;
			}
			
			return true;			
		}
		
		protected void showError(ConditionError errorType) {
			UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The condition specified in the " + this.methodName + "() method has a syntax error (" + errorType.toString() + "): " + this.originalConditions, UserReportGenerator.type.PROGRAM);
			UABLogger.getLogger("UABLogger").log(Level.INFO, "The correct syntax to speficy conditions is: '#DeviceAttribute#' operator 'DesiredValue' ", UserReportGenerator.type.PROGRAM);
			UABLogger.getLogger("UABLogger").log(Level.INFO, "The available operators are: " + getOperatorString(ops), UserReportGenerator.type.PROGRAM);
			UABLogger.getLogger("UABLogger").log(Level.INFO, "The available logical operators are: " + getOperatorString(logicalOps), UserReportGenerator.type.PROGRAM);
		}
		
		private String getOperatorString(String[] operators) {
			StringBuilder sb = new StringBuilder();
			if (operators.length > 0) {
				synchronized (this) {				
					sb.append("'").append(operators[0]).append("'");
					for (int i = 1; i< operators.length; i++)
						sb.append(", ").append("'").append(operators[i]).append("'");
				}
			}
			return sb.toString();
		}
		
		/**
		 * Checks if the parenthesis in the string are balanced 
		 * @param condition The condition
		 * @return true if parenthesis are balanced, false otherwise
		 */
		protected boolean checkBalancedParenthesis(String condition) {
			int openedParenthesis = 0;
			boolean inQuotes = false;
			for (int i = 0 ; i < condition.length() ; i++) {
				char car = condition.charAt(i);
				
				switch(car) {
				case '\'' :	if (i < 1 || condition.charAt(i-1) != '\\') { //the ' is not escaped (in a Dependent render, the ' will be escaped)
								inQuotes = !inQuotes;
							}
							break;
					
				case '(' :  if (! inQuotes)
								openedParenthesis++;
							break;
								
				case ')' :  if (! inQuotes)
								openedParenthesis--;								
							// A ')' that appears before its '(' fails immediately, even if the
							// counts would balance later.
							if (openedParenthesis < 0)
								return false;
							break;
				}
				
			}
			
			return openedParenthesis == 0;
		}
			
		/**
		 * Checks if the string contains balanced quotes
		 * @param condition The condition string
		 * @return true if the quotes are balanced, false otherwise 
		 */
		protected boolean checkBalancedQuotes(String condition) {
			int numSingleQuotes = 0;
			
			for (int i = 0 ; i < condition.length() ; i++) {
				char car = condition.charAt(i);
								
				if (car == '\'') { //the ' is not escaped (in a Dependent render, the ' will be escaped)
					if (i < 1 || condition.charAt(i-1) != '\\')
						numSingleQuotes++;
				}				
			}
			
			// Only unescaped quotes are counted, and their number must be even.
			return numSingleQuotes % 2 == 0;
		}
		
		/**
		 * Remove all the parenthesis outside quotes in the string
		 * @param condition The input string
		 * @return The string without parenthesis
		 */
		protected String removeParenthesis(String condition) {
			StringBuilder sb = new StringBuilder();
			boolean inQuotes = false;
			for (int i = 0 ; i < condition.length() ; i++) {
				char car = condition.charAt(i);
				
				switch(car) {
				case '\'' :	if (i < 1 || condition.charAt(i-1) != '\\') { //the ' is not escaped (in a Dependent render, the ' will be escaped)
									inQuotes = !inQuotes;
								}
								sb.append(car);
								break;
					
				case '(' :  if (inQuotes)
								sb.append(car);
							break;
								
				case ')' :  if (inQuotes)
								sb.append(car);
							break;
				default:
					sb.append(car);
				}				
			}
			return sb.toString();
		}
		
		/**
		 * Evaluates a list of conditions the instance       
	 	 * A condition specified is composed of 4 elements : lvalue, operator, rvalue, and connector (optional).<br>
		 * The first 3 will always be set: lvalue contains the field of the DeviceInstance to check, <br>
		 * used to compute the result. The operator specifies the relation between lvalue and rvalue (=,!=, contains, startsWith, endsWith or matches)<br>
		 * rvalue is the value of the field used to filter<br>
		 * The connector is a logical operator that connects this condition to the previous one (and, not, or)<br>
		 * All conditions (anded and ored) must be satisfied in order to return true.
		 * <pre>
		 * E.g. DownOperation = NA AND (AngleOffset = 0 or AngleOffset = 90)
		*  </pre>
		 * @param instance The instance 
		 * @param position The position for the conditions
		 * @return true if the conditions are true, false otherwise
		 */
		@SuppressWarnings("unchecked")
		protected boolean evaluateConditions(IDeviceInstance instance, int position) {

			// Every comma-separated clause must evaluate to true for the instance to match. A
			// comma always separates clauses, even inside a quoted value.
			ArrayList<String> wheres = new ArrayList<String>(Arrays.asList(conditions));
			String[] pyConditionsList = new String[wheres.size()]; //each string contains the where conditions replaced with boolean values in python language
			wheres.toArray(pyConditionsList);
			boolean[] whereHasMultipleConditions = new boolean[pyConditionsList.length];
			
			for (int j = 0 ; j < wheres.size() ; j++) {
				
				String fullCondition = wheres.get(j).trim();
				String[] conditionsList = fullCondition.split("(\\s+and\\s+|\\s+or\\s+)");
				// Escaped quotes are removed here because each condition's text is also unescaped
				// below. Without this, the replace call could not find the condition text inside
				// the clause.
				pyConditionsList[j] = pyConditionsList[j].replaceAll("\\\\'", "'"); // remove the escape sequence
				whereHasMultipleConditions[j] = conditionsList.length > 1;
				
				for (int k = 0; k<conditionsList.length; k++) {				
					String condition = conditionsList[k];
					parseSingleCondition(condition);
					
					String lvalue = this.getLvalue();
					String operator = this.getOperator();
					String rvalue = this.getRvalue();				
					condition = condition.replaceAll("\\\\'", "'"); // remove the escape sequence
					condition = removeParenthesis(condition); // remove parenthesis
					String cleanlvalue = lvalue.replaceAll("#", "");
					
					boolean evalResult = evaluateCondition(cleanlvalue, operator, rvalue, instance, position);					
					if (evalResult) {
						// Replaces the text of this simple condition in the clause with its Java
						// result. For example, "'#A#' = 'x' and ('#B#' != 'y' or '#C#' contains
						// 'z')" becomes " True  and ( False  or  True )". The parentheses and the
						// and/or/not words stay in place for Python.
						pyConditionsList[j] = pyConditionsList[j].replace(condition.substring(condition.indexOf("'"+lvalue)), " True ");
					} else {
						pyConditionsList[j] = pyConditionsList[j].replace(condition.substring(condition.indexOf("'"+lvalue)), " False ");
					}
				}
			}
			
		 
			 // Every simple condition has already been evaluated in Java before this point, so
			 // there is no short-circuit: all attributes named in a clause are read for every
			 // instance.
			 for (int j = 0 ; j < pyConditionsList.length ; j++) {
					String pythonConditions = pyConditionsList[j];
					
					if (whereHasMultipleConditions[j] || pythonConditions.contains("not")) {
					
						// Clauses containing and/or/not are evaluated by the shared Jython
						// interpreter as a Python boolean expression over True/False, with
						// parentheses and "not" keeping their Python meaning.
						PyBoolean pyResult = (PyBoolean) interpreter.eval(pythonConditions);
						if (!pyResult.getBooleanValue()) {
							return false;
						}
					}
					else {
						// A single condition without "not" is reduced to "True" or "False" once its
						// parentheses are removed, and then parsed without Python.
						String condition = pythonConditions.replaceAll("\\(|\\)", "").trim();
						Boolean evalResult = Boolean.parseBoolean(condition);
						
						if (!evalResult) {
								return false;
						}
					}
			}
			 	
			return true;
			
		}
		
		/**
		 * Evaluates a single condition to the given instance
		 * @param lvalue The name of the attribute of the instance
		 * @param operator The operator 
		 * @param rvalue The value of the field specified in the condition
		 * @param instance The instance to check
		 * @param position The position for the condition
		 * @return true if the condition is true, false otherwise
		 */
		private boolean evaluateCondition(String lvalue, String operator, String rvalue, IDeviceInstance instance, int position) {
			String instanceData = instance.getAttributeData(lvalue);
			// Attribute values may hold several comma-separated entries.
			String[] instanceDataVector=instanceData.split(",");
			
			String[] composedOperator = operator.split(" ");
			switch(composedOperator.length) {
				case 1: if ("=".equals(operator)) {							
							// The position only matters for '=' on a multi-valued attribute. For
							// example, "A, B" at position 1 equals 'B', and position 2 is false. A
							// single value is compared whole and untrimmed.
							if (instanceDataVector.length>1){
								if (instanceDataVector.length>position){
									return instanceDataVector[position].trim().equals(rvalue);	
								}
								else {
									return false;
								}
							}
							else {
								return instanceData.equals(rvalue);
							}
						}
						else if ("!=".equals(operator)) {
							// All other operators test the whole attribute text and ignore the
							// position.
							return ! instanceData.equals(rvalue);
						}
						else if ("contains".equals(operator)) {
							return instanceData.contains(rvalue);
						}
						else if ("startsWith".equals(operator)) {
							return instanceData.startsWith(rvalue);
						}
						else if ("endsWith".equals(operator)) {
							return instanceData.endsWith(rvalue);
						}
						else if ("matches".equals(operator)) {
							// Pattern.matches requires the regular expression to match the entire
							// value, not a part of it.
							return Pattern.matches(rvalue, instanceData);
						}	
						break;
				// The "not" forms negate the plain operator over the whole text, so "not ="
				// ignores the position.
				case 2: if ("=".equals(composedOperator[1])) {
							return ! instanceData.equals(rvalue);
						}
						else if ("!=".equals(composedOperator[1])) {
							return instanceData.equals(rvalue);
						}
						else if ("contains".equals(composedOperator[1])) {
							return ! instanceData.contains(rvalue);
						}
						else if ("startsWith".equals(composedOperator[1])) {
							return ! instanceData.startsWith(rvalue);
						}
						else if ("endsWith".equals(composedOperator[1])) {
							return ! instanceData.endsWith(rvalue);
						}
						else if ("matches".equals(composedOperator[1])) {
							return ! Pattern.matches(rvalue, instanceData);
						}					
						break;
				default: break;
			}
			// Operators outside ops evaluate to false. checkSingleConditionSyntax rejects them
			// before evaluation.
			return false;
		}		
	} 
	// end of Condition inner class
	
	/**
	 * Creates a block of text corresponding to the description of the sub-objects of a given type.<br>
	 * That is a DU with 2 LI and 2 AI would take the specification of the LI and AI creating a block of text with 
	 * its characteristics (corresponding to the textToRepeat attribute).<br>
	 * E.g. 1 LI: LI[1020] Level Switch (high)
	 * <pre>
	 * counterStart = 1020, counterStep = 1, textRepeated = "#Counter#: LI[#counter#]:
	 * #FaceplateTitle# (#ProtectionLevel#)"
	 * </pre>
	 * 
	 * @param theTypeInstances The collection of instances of the same type
	 * @param counterStart The starting value for the counter
	 * @param counterStep The step value for the counter
	 * @param textRepeated The text to repeat
	 * @return The block of text corresponding to the given collection, return <b>ALWAYS</b> the string concatenated
	 */	
	public String createSectionText(Vector<IDeviceInstance> theTypeInstances,
									int counterStart, int counterStep, String textRepeated) {
		int counter = counterStart;
		String returnString="";
		
		for(int i = 0; i < theTypeInstances.size(); i++)
		{			
			// first replace #counter#
			String textToInsert = textRepeated.replace("#counter#", ""+counter);
			// then replace all the attributes to be replaced
			while (textToInsert.indexOf("#") > -1) {
				int startIndex = textToInsert.indexOf("#");
				int endIndex = textToInsert.indexOf("#", startIndex + 1);
				String fieldName = textToInsert.substring(startIndex + 1, endIndex);
				// String.replace treats the field literally.
				textToInsert = textToInsert.replace("#" + fieldName + "#", "" + theTypeInstances.get(i).getAttributeData(fieldName));
			}
			counter += counterStep;
			returnString=returnString.concat(textToInsert+"\n");
		}
		return returnString;
	}
	
	public String createSectionText(Vector<IDeviceInstance> theTypeInstances,
			int optionDuplicate,
			int counterStart,
			int counterStep,
			String textIfLink,
			String textIfNoLink) {
		
		// Empty list, textIfNoLink
		if  (theTypeInstances.isEmpty()) {
			return textIfNoLink;
		}

		String createdText = "";
		int counter = counterStart;
		
		for (int i = 0 ; i < theTypeInstances.size() ; i++) {
			switch (optionDuplicate) {
			// Option 0 accumulates one substituted copy per instance. Option 1 keeps only the
			// first instance's text.
			case 0 : createdText = createdText.concat(textIfLink); 	// Duplicate
					 break;
			case 1 : createdText = textIfLink;						// Replace
					 break;
			case 2 : createdText = textIfLink;						// Append
					 break;
			}
			
			createdText = createdText.replace("#Counter#", Integer.valueOf(counter).toString());			
			createdText = createdText.replace("#counter#", Integer.valueOf(counter).toString());			
			String field;
			while (createdText.contains("#")) {
				field = createdText.substring(createdText.indexOf("#") + 1, createdText.indexOf("#", createdText.indexOf("#") + 1));
				createdText = createdText.replace("#" + field + "#", theTypeInstances.get(i).getAttributeData(field));
			}
			// These tokens are converted after field substitution, so occurrences inside attribute
			// values are converted too.
			createdText = createdText.replace("$DQ$", "\"");
			createdText = createdText.replace("$CRLF$", "\n");
			createdText = createdText + "\n"; // Append is also defaut for new line
			
			// If Replace treat only the first element of the list
			if (optionDuplicate == 1) {
				break;
			}
		
			counter += counterStep;
		}
		
		return createdText;		 
	}
			
	public int Dcount(String field,
					String type,
					String criteria) {
		// Counts matching instances, including those whose value is empty.
		return Dlookup(field, type, criteria).size();
	}


	public Vector<String> Dlookup(String field, 
							String type,
							String conditions) {
			Vector<String> result = new Vector<String>();
			IDeviceType dt = getDeviceType(type);
			
			// return empty list if ControllerObject does not exist
			if (null == dt)
				return result;
			
			Condition c = new Condition(conditions, "Dlookup");
			if (! c.checkConditionsSyntax())
				return result;
			Vector<IDeviceInstance> theDeviceInstances = dt.getAllDeviceTypeInstances();
		
			// searches for instances of the requested type and adds to return list the requested field
			for (int i = 0 ; i < theDeviceInstances.size() ; i++) {
				boolean toAdd = true;
				// evaluates EACH of the conditions. If a condition is not satisfied then not add to the result
				if (conditions != null && ! "".equals(conditions)) {
					toAdd = true;				
					if (! c.evaluateConditions(theDeviceInstances.get(i), 0)) {
						toAdd = false;
						continue;
					}
				}
					
				if (toAdd) {
					// The field may be written as #Name#, 'Name' or '#Name#', which all become
					// Name. Repeating this inside the loop changes nothing after the first pass.
					field = field.replace("#", "");
					if (field.charAt(0) == '\'' && field.charAt(field.length()-1) == '\'') {  // quoted field name
						field = field.substring(1, field.length()-1);
					}
					result.add(theDeviceInstances.get(i).getAttributeData(field)); 
				}		
			}
			
			return result;		
	}		

	
	public String GenericDepLoop(String instanceName,
								String targetDevice,
								String linkedField,
								int optionDuplicate,
								int first,
								int fStep,
								String fTextWithLink,
								String fTextNoLink) {
		
		IDeviceType dt = getDeviceType(targetDevice);
		if (null == dt) // If cannot find the Spec, return the no-link text
			return fTextNoLink;
			
		int counter = 0;
		int linkCounter = 0;
		String tempText="";
		Vector<IDeviceInstance> div= dt.getAllDeviceTypeInstances();
		for(int i=0 ; i<div.size(); i++){
			// Links are matched by exact, untrimmed equality of the linked field with
			// instanceName.
			if (div.get(i).getAttributeData(linkedField).equals(instanceName)) {
				// The counter advances only for linked instances: first 100 and step 2 give 100,
				// 102, 104.
				counter = first + linkCounter * fStep;
				switch (optionDuplicate) {
				case 0 : tempText = tempText.concat(fTextWithLink); 	// Duplicate
						 break;
				case 1 : tempText = fTextWithLink;						// Replace
						 break;
				case 2 : tempText = fTextWithLink;						// Append
						 break;
				}
				
				tempText = tempText.replace("#Counter#", Integer.valueOf(counter).toString());			
				tempText = tempText.replace("#counter#", Integer.valueOf(counter).toString());			
				String field;
				while (tempText.contains("#")) {
					field = tempText.substring(tempText.indexOf("#") + 1, tempText.indexOf("#", tempText.indexOf("#") + 1));
					tempText = tempText.replace("#" + field + "#", div.get(i).getAttributeData(field));
				}
				tempText = tempText.replace("$DQ$", "\"");
				tempText = tempText.replace("$CRLF$", "\n");
				tempText = tempText + "\n"; // Append is also defaut for new line
				
				// If Replace treat only the first element of the list
				if (optionDuplicate == 1) {
					return tempText;
				}
			
				linkCounter++;
			}
		}
		
		// When no instance links to instanceName, the no-link text is returned.
		return (linkCounter > 0 ? tempText : fTextNoLink); 
	}
	
	public String DlookupString(String field, 
			String type,
			String criteria) {
		Vector<String> res=Dlookup( field,  type, criteria);
		String ret= "";
		//Put the first element of the vector on the String;
		if ( res.size()>0)
			ret=res.get(0);
		return ret;	
	}

	public String getMasterDeviceTypeName(){
		return masterDeviceType;
	}
	
	public String getMasterField(){
		return masterField;
	}

	/**
	 * Returns the name of the field holding the instance name.
	 */
	public String getInstanceNameField() {
		return theDeviceNameTag;
	}

	/**
	 * Returns the name of the field holding the instance description.
	 */
	public String getInstanceDescriptionField() {
		return theDeviceDescriptionTag;
	}

	public Vector<IDeviceType> getAllDeviceTypes() {
		IDeviceType theCurrentDeviceType = null;
		Vector<IDeviceType> theDeviceTypes = new Vector<IDeviceType>();
		Collection<DeviceType> theDeviceTypesCollection = theDeviceTypesMap.values();
		
		// Only excludes other blocks that lock the same map, such as clear().
		synchronized(theDeviceTypesMap)
		{
		
			Iterator<DeviceType> itr = theDeviceTypesCollection.iterator();
	    	while( itr.hasNext())
	    	{ 
	    		theCurrentDeviceType = itr.next();
	    		theDeviceTypes.add(theCurrentDeviceType);
	    	}
		}
		return theDeviceTypes;
	}

	/**
	 * Joined with commas and no spaces, in worksheet order. This is the form findInstanceByName
	 * and findMatchingInstances expect for "*".
	 */
	public String getAllDeviceTypesString() {
		String allDeviceTypes = "";			
		Vector<IDeviceType> deviceTypes = getAllDeviceTypes();
		
		if (deviceTypes.size() > 0) {
			allDeviceTypes = deviceTypes.get(0).getDeviceTypeName();
			
			for (int i = 1; i < deviceTypes.size(); i++) {
				allDeviceTypes = allDeviceTypes + "," + deviceTypes.get(i).getDeviceTypeName();
			}						
					
		}
		
		return allDeviceTypes;	
	}
	
	public IDeviceType getDeviceType(String theDeviceTypeName) {
		// Exact, case-sensitive lookup among device types only. Extra configurations come from
		// getExtraConfiguration.
		return theDeviceTypesMap.get(theDeviceTypeName);
	}
	
	public IDeviceType getExtraConfiguration(String configName) {
		return extraConfigurationsMap.get(configName);
	}	 
	
	public String getResourcesName() {
		return theWorkbook.getResourcesPackageName();
	}

	public String getResourcesVersion() {
		return theWorkbook.getResourcesPackageVersion();
	}

	public ISpecDocumentation getProjectDocumentation() {
		return this.documentation;
	}
	
	
	
	/**
	 * This method is called from the DeviceInstance constructor
	 * and can be used to add an instance to the map of Instances (used in findDeviceInstance).
	 * If such an instance already exists, a warning is printed to the Log.
	 * @param instance The instance to add to the Map of instances 
	 */
	protected void addInstanceToNameMap(IDeviceInstance instance) {
		
		// if the instance does not have a device name attribute defined - this check is performed on the instance level in case there is more than one type of obejct in the spec with slightly different attributes
		 if( !instance.getDeviceType().doesSpecificationAttributeExist( theDeviceNameTag ) )
			 return;
			
		// add the instance to the instance name map
		String instanceName = instance.getAttributeData(theDeviceNameTag);
		if (instanceName == null || "".equals(instanceName)) {
			return;
		}
		
		// With a duplicate name the later instance replaces the earlier one in the map, after a
		// warning.
		if (deviceInstanceMap.get(instanceName) != null) {
			UABLogger.getLogger("UABLogger").log(Level.WARNING, "The instance with name '"+ instanceName +"' already exists!!!", UserReportGenerator.type.DATA);  							 
			UABLogger.getLogger("UABLogger").log(Level.INFO, "Calls to XMLInstancesFacade.findInstanceByName(String) may return inconsistent results.", UserReportGenerator.type.DATA);  							 
		}	
		deviceInstanceMap.put(instanceName, instance);
	
	}
	

	protected void replaceInstanceInNameMap(IDeviceInstance instance, String newName) {
		
		// if the instance does not have a device name attribute defined - this check is performed on the instance level in case there is more than one type of obejct in the spec with slightly different attributes
		if (! instance.getDeviceType().doesSpecificationAttributeExist( theDeviceNameTag ) )
			return;
		
		// Reads the current name, which is why callers run this before writing the new one.
		String instanceName = instance.getAttributeData(theDeviceNameTag);
		
		if (instanceName != null && ! "".equals(instanceName)) { // Remove old name, and add it to the Map with the new name
			// With duplicate names, the entry removed may belong to another instance.
			deviceInstanceMap.remove(instanceName);
		}
		if (newName != null && ! "".equals(newName)) {
			deviceInstanceMap.put(newName, instance);
		}
	}

	
	
	/**
	 * This method is called from the DeviceType.clear() method. Removes the
	 * instances from the Map (used in findDeviceInstance).
	 * @param deviceNames  The names of the devices to remove from the Map
	 * 
	 */
	protected void removeInstancesFromNameMap(Vector<String> deviceNames) {
		// Names that are null or not in the map are simply not found.
		for (int j = 0 ; j < deviceNames.size() ; j++) {
			String instanceName = deviceNames.get(j);
			deviceInstanceMap.remove(instanceName);
		}
	}
	
	public static void main(String[] args) {
		XMLInstancesFacade inst1;
		try {
			 inst1 = new XMLInstancesFacade("C:\\tmp\\issues\\1.7.0\\Schneider\\Specs\\Spec_Template2.xml");
			 inst1.saveInstancesAs("C:\\tmp\\issues\\1.7.0\\Schneider\\Specs\\Spec_Template3.xml");
			 System.out.println("Severe messages: " + UABLogger.getMessageCount(Level.SEVERE));
		} catch (Exception e) {
			e.printStackTrace();
		}		   
	}

}
