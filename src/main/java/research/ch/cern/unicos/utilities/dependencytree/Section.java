package research.ch.cern.unicos.utilities.dependencytree;

/**
 * A section of the logic of a device: the template that generates it and whether it is generated.
 */
public class Section {

  private final String theSectionType;

  private final String theFilePath;

  private final String theUserLogicFilePath;

  private final boolean theGenerateSection;

  /**
   * Creates a section.
   * 
   * @param sectionType The section type: the template defines the class &lt;type&gt;_Template.
   * @param filePath The template file.
   * @param userLogicFilePath The user logic file bound to the template, null or "" for none.
   * @param generateSection True when the section is selected for the generation.
   */
  public Section(String sectionType, String filePath, String userLogicFilePath, boolean generateSection) {
    theSectionType = sectionType;
    theFilePath = filePath;
    theUserLogicFilePath = userLogicFilePath;
    theGenerateSection = generateSection;
  }

  /**
   * Returns the section type: the template defines the class &lt;type&gt;_Template.
   * 
   * @return The section type.
   */
  public String getSectionType() {
    return theSectionType;
  }

  /**
   * Returns the template file.
   * 
   * @return The template path.
   */
  public String getFilePath() {
    return theFilePath;
  }

  /**
   * Returns the user logic file bound to the template.
   * 
   * @return The user logic file path, null or "" for none.
   */
  public String getUserLogicFilePath() {
    return theUserLogicFilePath;
  }

  /**
   * Tells whether the section is selected for the generation.
   * 
   * @return True when it is generated.
   */
  public boolean getGenerateSection() {
    return theGenerateSection;
  }
}
