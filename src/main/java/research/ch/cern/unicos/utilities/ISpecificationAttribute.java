package research.ch.cern.unicos.utilities;

import java.awt.Color;
import java.util.List;

/**
 * An attribute (a column) of a device type of the specifications.
 */
public interface ISpecificationAttribute {

  /**
   * Returns the path of the attribute, for example "Family:SubFamily:Attribute".
   * 
   * @return The path.
   */
  String getSpecsPath();

  /**
   * Tells whether the attribute must be filled in.
   * 
   * @return True when required.
   */
  boolean isValueRequired();

  /**
   * Returns the description of the attribute (the comment of its header cell).
   * 
   * @return The description, "" when there is none.
   */
  String getTooltipText();

  /**
   * Returns how the attribute is filled in.
   * 
   * @return 2 when its values come from a list, 1 for free text.
   */
  int getType();

  /**
   * Returns the values the attribute may take.
   * 
   * @return The values, or null for free text.
   */
  List<String> getEnumValues();

  /**
   * Returns the background colour of the attribute's family.
   * 
   * @return The colour.
   */
  Color getBackgroundColor();

  /**
   * Returns the text colour of the attribute: red when required, else black.
   * 
   * @return The colour.
   */
  Color getForegroundColor();

  /**
   * Returns the base text colour (black).
   * 
   * @return The colour.
   */
  Color getBaseForegroundColor();

  /**
   * Returns the primitive type of the attribute.
   * 
   * @return The type, or null when not given.
   */
  String getPrimitiveType();

  /**
   * Returns the default value of the attribute.
   * 
   * @return The value, or null when not given.
   */
  String getDefaultValue();

  /**
   * Tells whether the attribute has a default value.
   * 
   * @return True when a default value is given, even an empty one.
   */
  boolean isDefaultValueDefined();

  /**
   * Tells whether the attribute's values are case sensitive.
   * 
   * @return True when case sensitive.
   */
  boolean isCaseSensitive();
}
