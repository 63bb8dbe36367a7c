package research.ch.cern.unicos.utilities;

/**
 * A change of the specifications, as listed on the ProjectDocumentation sheet.
 */
public interface ISpecChange {

  /**
   * Returns the date of the change.
   * 
   * @return The date.
   */
  String getDate();

  /**
   * Returns who made the change.
   * 
   * @return The user.
   */
  String getUser();

  /**
   * Returns the comments on the change.
   * 
   * @return The comments.
   */
  String getComments();

  /**
   * Returns the specifications version of the change.
   * 
   * @return The version.
   */
  String getVersion();

  /**
   * Returns the label of the change's link (for example a ticket).
   * 
   * @return The label.
   */
  String getHtmlLabel();

  /**
   * Returns the change's link.
   * 
   * @return The link.
   */
  String getHtmlLink();

  /**
   * Sets the date of the change.
   * 
   * @param date The date.
   */
  void setDate(String date);

  /**
   * Sets who made the change.
   * 
   * @param user The user.
   */
  void setUser(String user);

  /**
   * Sets the comments on the change.
   * 
   * @param comments The comments.
   */
  void setComments(String comments);

  /**
   * Sets the specifications version of the change.
   * 
   * @param version The version.
   */
  void setVersion(String version);

  /**
   * Sets the change's link and its label.
   * 
   * @param ticket The label.
   * @param link The link.
   */
  void setHtmlLink(String ticket, String link);
}
