/*
 * Shows log messages in a window as coloured text, one style per java.util.logging level, with
 * toolbar toggles that hide or show each level without discarding its text. Each message is
 * appended to two styled documents that are kept identical, and the offset and length of each run
 * are recorded per level in styleElements. A toggle restyles those runs between a visible style
 * and a zero-size "Hidden" twin, first in the document not on screen, which is then swapped into
 * the text pane before the other is updated to match. Toggle states persist in user preferences,
 * and copying leaves hidden runs out.
 */
package research.ch.cern.unicos.userreport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 *
 * This is the user report frame.
 *
 */
public class UserReportFrame extends JFrame implements DocumentListener {

	private static final long serialVersionUID = 1L;

	/* User preferences holding the visibility of each message type. */
	private Preferences prefs = null;

	/* The title of the frame. */
	private final String title = "UAB Log ";
	
	private JScrollPane jScrollPane1;
	private JTextPane jTextPane1;
	private JToggleButton configButton;
	private JToggleButton debugButton;
	private JToggleButton fineButton;
	private JToggleButton infoButton;
	private JToolBar jToolBar1;
	private JToggleButton severeButton;
	private JToggleButton warningButton;
	private JButton clearButton;
	private JButton copyButton;

	/**
	 * The two documents always hold the same text and styles; the text pane shows one at a time,
	 * and getBgDocument returns the other one.
	 */
	private DefaultStyledDocument document1;
	private DefaultStyledDocument document2;

	/**
	 * Moves every run recorded for a level from its zero-size twin back to the visible style;
	 * styleName must be a visible name such as StyleInfo, since the twin is found by appending
	 * "Hidden".
	 */
	private void showStyledText(String styleName){
		changeDocumentStyles(styleName +"Hidden", styleName);
	}
	
	/**
	 * Collapses every run recorded for a level into its zero-size twin style; the text stays in
	 * both documents so it can be shown again.
	 */
	private void hideStyledText(String styleName) {
		changeDocumentStyles(styleName,styleName +"Hidden");
	}

	/**
	 * Looking up either name of a pair returns the same run list, because initializeStyleElements
	 * stores one shared list under both names. Replace mode swaps the whole attribute set of each
	 * run, so runs that were already in newStyleName are simply set again.
	 */
	private void changeDocumentStyles(String currentStyleName,
			String newStyleName) {
		List<Point> positions = styleElements.get(currentStyleName);
		Style newStyle = document1.getStyle(newStyleName);
		DefaultStyledDocument bgDoc = getBgDocument();
		/* Change the model (TextDocument) */
		for (Point p : positions)
			bgDoc.setCharacterAttributes(p.x, p.y, newStyle, true);
		
		
		/* Change the view (TextPane) */
		/* Disable document listener */
			StyledDocument activeDocument = jTextPane1.getStyledDocument();
			// The listener is moved to the incoming document, so the one going off screen no
			// longer reports changes once it is hidden.
			activeDocument.removeDocumentListener(this);
			// The already restyled document is shown in one step, and the previous document is
			// then restyled the same way, so both match again when the method returns.
			jTextPane1.setStyledDocument(bgDoc);
			for (Point p : positions)
				activeDocument
				.setCharacterAttributes(p.x, p.y, newStyle, true);
			/* Enable document listener */
			bgDoc.addDocumentListener(this);
		
		
		// Hiding or showing runs changes the text height between 0 and 13 points, so the view is
		// moved back to the end.
		scrollToBottom();
	}

	/**
	 * Compares by identity against document1; whichever document is not in the pane counts as the
	 * background one.
	 */
	private DefaultStyledDocument getBgDocument() {
		if (jTextPane1.getStyledDocument() == document1)
			return document2;
		else
			return document1;
	}

	/** Creates new form UserReportFrame */
	public UserReportFrame() {
		/*
		 * Get the screen dimensions to place the frame around the centre
		 * of the screen.
		 */
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Places the top-left corner 500 px left of and 300 px above the screen centre; with the
		// 1000 px wide scroll pane this centres the frame horizontally.
		setLocation(screenSize.width / 2 - 500, screenSize.height
				/ 2 - 300);

		// Must be set before initComponents, which reads each toggle's initial state from these
		// preferences.
		prefs = Preferences.userNodeForPackage(this.getClass());

		initComponents();

		// Keeps the frame usable while an application-modal dialog is open.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

		// Runs after initComponents, which already shows the frame, so styleElements starts empty
		// alongside the empty documents.
		initializeStyleElements();
	}

	/**
	 * This operation will clear all entries from the log.
	 */
	void clear() {
		// The run map is reset together with the text, so no recorded offset points past the now
		// empty documents.
		try {
			initializeStyleElements();
			// The end position sits one past the last character, so subtracting 1 removes exactly
			// the document length; for 25 characters this is remove(0, 25).
			document1.remove(document1.getStartPosition().getOffset(),document1.getEndPosition()
					.getOffset() - 1);
			document2.remove(document2.getStartPosition().getOffset(),document2.getEndPosition()
					.getOffset() - 1);
		} catch (BadLocationException e) {
			// A failure is only printed; the map has already been reset even if the text removal
			// did not complete.
			e.printStackTrace();
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()  {

		setResizable(true);
		jScrollPane1 = new JScrollPane();
		jTextPane1 = new JTextPane();

		// Calls the superclass directly to bypass the overriding setTitle, so the initial title
		// has no "# " suffix.
		super.setTitle(this.title);

		jScrollPane1.setRequestFocusEnabled(false);
		jScrollPane1.setAutoscrolls(false);
		jScrollPane1.setPreferredSize(new Dimension(1000, 300));
		jScrollPane1.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		jTextPane1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// Not editable, so text only enters through insertString and every run is recorded in
		// styleElements.
		jTextPane1.setEditable(false);
		jTextPane1.setEnabled(true);
		jTextPane1.setFocusable(true);
		jTextPane1.setAutoscrolls(false);
		jTextPane1.setContentType("text/plain");

		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false);
		// Ctrl+C, while the pane has focus, goes to copyToClipboard, which leaves out runs in
		// hidden styles.
		jTextPane1.registerKeyboardAction(new ClipboardActionListener(), copy, JComponent.WHEN_FOCUSED);

		// The window's close button neither hides nor disposes this frame.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		jTextPane1.setRequestFocusEnabled(false);

		jScrollPane1.setViewportView(jTextPane1);

		// We are switching between two different documents when styles are changed.
		
		// 'document1' is the document that is initially contained by the text pane.
		document1 = new DefaultStyledDocument();
		// 'document2' is the document used as a replacement of 'document1' when styles are changed.
		document2 = new DefaultStyledDocument();
		
		// Initially document1 is the one linked with the text pane.
		jTextPane1.setDocument(document1);
		// Add styles to both documents.
		addStyles(document1);
		addStyles(document2);
		// Only the document currently in the pane carries this listener; changeDocumentStyles
		// moves it on each swap.
		document1.addDocumentListener(this);

		clearButton = new JButton("Clear");
		clearButton.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		clearButton.setFocusable(false);
		clearButton.setHorizontalTextPosition(SwingConstants.CENTER);
		clearButton.setMaximumSize(new Dimension(100, 21));
		clearButton.setMinimumSize(new Dimension(100, 21));
		clearButton.setPreferredSize(new Dimension(100, 21));
		clearButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		// Empties both documents and the run map.
		clearButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt){
				clear();
			}
		});

		copyButton = new JButton("Copy To Clipboard");
		copyButton.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		copyButton.setFocusable(false);
		copyButton.setHorizontalTextPosition(SwingConstants.CENTER);
		copyButton.setMaximumSize(new Dimension(100, 21));
		copyButton.setMinimumSize(new Dimension(100, 21));
		copyButton.setPreferredSize(new Dimension(100, 21));
		copyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		copyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt){
				copyToClipboard();
			}
		}
		);

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		JPanel nPanel = new JPanel();
		nPanel.setLayout(new BoxLayout(nPanel,
				BoxLayout.X_AXIS));

		jToolBar1 = new JToolBar();
		severeButton = new JToggleButton();
		warningButton = new JToggleButton();
		infoButton = new JToggleButton();
		configButton= new JToggleButton();
		fineButton= new JToggleButton();
		debugButton= new JToggleButton();
		/* --- The toolbar --- */

		jToolBar1.setBorder(BorderFactory.createEtchedBorder());
		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		// Separators frame the level toggles and the two action buttons as groups on the toolbar.
		jToolBar1.add(new javax.swing.JToolBar.Separator ());

		severeButton.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
		severeButton.setText("S");
		severeButton.setForeground(severeColor);
		severeButton.getInsets().set(3,3,3,3);
		severeButton.setToolTipText("Show Messages of type SEVERE");
		severeButton.setFocusable(false);
		severeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		severeButton.setMaximumSize(new Dimension(30, 30));
		severeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		// SEVERE and WARNING are shown by default; the other levels start hidden unless a stored
		// preference says otherwise.
		severeButton.setSelected(prefs.getBoolean("showSevere",true));
		// Each level toggle follows the same pattern: restyle existing runs to match the new
		// button state, then store that state so the next frame starts with it.
		severeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				if (severeButton.isSelected())
					showStyledText(STYLE_SEVERE);
				else
					hideStyledText(STYLE_SEVERE);
				prefs.putBoolean("showSevere",severeButton.isSelected());
			}
		});
		jToolBar1.add(severeButton);

		warningButton.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
		warningButton.setText("W");
		warningButton.setForeground(warningColor);
		warningButton.getInsets().set(3,3,3,3);
		warningButton.setToolTipText("Show Messages of type WARNING");
		warningButton.setFocusable(false);
		warningButton.setHorizontalTextPosition(SwingConstants.CENTER);
		warningButton.setMaximumSize(new Dimension(30, 30));
		warningButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		warningButton.setSelected(prefs.getBoolean("showWarning",true));
		warningButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				if (warningButton.isSelected())
					showStyledText(STYLE_WARNING);
				else
					hideStyledText(STYLE_WARNING);
				prefs.putBoolean("showWarning",warningButton.isSelected());
			}
		});
		jToolBar1.add(warningButton);

		infoButton.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
		infoButton.setText("I");
		infoButton.setForeground(infoColor);
		infoButton.getInsets().set(3,3,3,3);
		infoButton.setToolTipText("Show Messages of type INFO");
		infoButton.setFocusable(false);
		infoButton.setHorizontalTextPosition(SwingConstants.CENTER);
		infoButton.setMaximumSize(new Dimension(30, 30));
		infoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		infoButton.setSelected(prefs.getBoolean("showInfo",false));
		infoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				if (infoButton.isSelected())
					showStyledText(STYLE_INFO);
				else
					hideStyledText(STYLE_INFO);
				prefs.putBoolean("showInfo",infoButton.isSelected());
			}
		});
		jToolBar1.add(infoButton);

		Font font = new java.awt.Font("Tahoma", Font.BOLD, 11);
		// deriveFont replaces the bold style with italic, to match the config text style.
		font = font.deriveFont(Font.ITALIC);
		configButton.setFont(font );
		configButton.setText("C");
		configButton.setForeground(configColor);
		configButton.getInsets().set(3,3,3,3);
		configButton.setToolTipText("Show Messages of type CONFIG");
		configButton.setFocusable(false);
		configButton.setHorizontalTextPosition(SwingConstants.CENTER);
		configButton.setMaximumSize(new Dimension(30, 30));
		configButton.setVerticalTextPosition(SwingConstants.BOTTOM);

		configButton.setSelected(prefs.getBoolean("showConfig",false));
		configButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				if (configButton.isSelected())
					showStyledText(STYLE_CONFIG);
				else
					hideStyledText(STYLE_CONFIG);
				prefs.putBoolean("showConfig", configButton.isSelected());
			}
		});
		jToolBar1.add(configButton);

		fineButton.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
		fineButton.setText("F");
		fineButton.setForeground(fineColor);
		fineButton.getInsets().set(3,3,3,3);
		fineButton.setToolTipText("Show Messages of type FINE");
		fineButton.setFocusable(false);
		fineButton.setHorizontalTextPosition(SwingConstants.CENTER);
		fineButton.setMaximumSize(new Dimension(30, 30));
		fineButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		fineButton.setSelected(prefs.getBoolean("showFine",false));
		fineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				if (fineButton.isSelected())
					showStyledText(STYLE_FINE);
				else
					hideStyledText(STYLE_FINE);
				prefs.putBoolean("showFine",fineButton.isSelected());
			}
		});
		jToolBar1.add(fineButton);

		debugButton.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
		debugButton.setText("D");
		debugButton.setForeground(debugColor);
		debugButton.getInsets().set(3,3,3,3);
		debugButton.setToolTipText("Show Messages of type DEBUG");
		debugButton.setFocusable(false);
		debugButton.setHorizontalTextPosition(SwingConstants.CENTER);
		debugButton.setMaximumSize(new Dimension(30, 30));
		debugButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		debugButton.setSelected(prefs.getBoolean("showDebug",false));
		debugButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				if (debugButton.isSelected())
					showStyledText(STYLE_DEBUG);
				else
					hideStyledText(STYLE_DEBUG);
				prefs.putBoolean("showDebug",debugButton.isSelected());
			}
		});
		jToolBar1.add(debugButton);   
		jToolBar1.add(new javax.swing.JToolBar.Separator ());
		jToolBar1.add(clearButton);
		jToolBar1.add(copyButton);
		jToolBar1.add(new javax.swing.JToolBar.Separator ());
		// GroupLayout stretches the toolbar horizontally from a preferred width of 614 and gives
		// it a preferred height of 34.
		GroupLayout layout = new GroupLayout(nPanel);
		nPanel.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addComponent(jToolBar1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)
		);
		nPanel.add(jToolBar1);


		getContentPane().add(nPanel, BorderLayout.NORTH);

		// The frame is sized to its components and made visible while still inside the
		// constructor.
		pack();
		setVisible(true);
	}

	/**
	 * Both documents get the same twelve named styles. Visible styles use size 13 with bold for
	 * SEVERE and italic for CONFIG; each hidden twin keeps the colour but has size 0 and neither
	 * bold nor italic.
	 */
	private void addStyles(StyledDocument document){
		/* Add styles. */
		addStyle(document, STYLE_FINE, fineColor, 13, false, false);
		addStyle(document, STYLE_FINE_HIDDEN, fineColor, 0, false, false);
		addStyle(document, STYLE_DEBUG, debugColor, 13, false, false);
		addStyle(document, STYLE_DEBUG_HIDDEN, debugColor, 0, false, false);
		addStyle(document, STYLE_INFO, infoColor, 13, false, false);
		addStyle(document, STYLE_INFO_HIDDEN, infoColor, 0, false, false);
		addStyle(document, STYLE_CONFIG, configColor, 13, false, true);
		addStyle(document, STYLE_CONFIG_HIDDEN, configColor, 0, false, false);
		addStyle(document, STYLE_WARNING, warningColor, 13, false, false);
		addStyle(document, STYLE_WARNING_HIDDEN, warningColor, 0, false, false);
		addStyle(document, STYLE_SEVERE, severeColor, 13, true, false);
		addStyle(document, STYLE_SEVERE_HIDDEN, severeColor, 0, false, false);
	}
	  private void addStyle(StyledDocument document, String name, Color color,
	      int size, boolean bold, boolean italic) {
	    // A null parent means each style carries only the attributes set here; adding a name again
	    // replaces the earlier style of that name.
	    Style style = document.addStyle(name, null);
	    StyleConstants.setForeground(style, color);
	    StyleConstants.setFontSize(style, size);
	    StyleConstants.setBold(style, bold);
	    StyleConstants.setItalic(style, italic);
	  }
	  
private void scrollToBottom() {
    // Deferred to the event thread so the scroll bar maximum reflects the document change that
    // triggered the call.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        jScrollPane1.getVerticalScrollBar().setValue(
            jScrollPane1.getVerticalScrollBar().getMaximum());
      }
    });
  }


public JTextPane getTextPane() {
	return jTextPane1;
}

/**
 * Appends str at the current end of both documents in the level's current style and records the
 * run. For example, with 10 characters present, a 4-character INFO message while INFO is hidden is
 * inserted at offset 10 in StyleInfoHidden and recorded as (10, 4). Levels with no style are
 * dropped silently.
 */
public void insertString(Level level, String str) throws BadLocationException {
	  String style = getStyleName(level);
	  if (style == null)
		  return;
	
	  int offset = document1.getLength();
	  document1.insertString(offset, str, document1.getStyle(style));
	  // The same offset fits document2 because both documents always hold the same text.
	  document2.insertString(offset, str, document1.getStyle(style));
	  addStyledParagraph(style, offset, str.length());
	}

	/**
	 * Maps the standard level values 400 (FINER), 500 (FINE), 700 (CONFIG), 800 (INFO), 900
	 * (WARNING) and 1000 (SEVERE) to a style name, so FINER messages use the DEBUG style. When a
	 * level's toggle is off, its hidden twin is returned so the message is still stored; any other
	 * value, such as FINEST or OFF, gives null.
	 */
	private String getStyleName(Level level) {
		switch(level.intValue()){
		case 400:
			if(isStyleVisible("DEBUG"))
				return STYLE_DEBUG;
			else
				return STYLE_DEBUG_HIDDEN;
		case 500:
			if(isStyleVisible("FINE"))
				return STYLE_FINE;
			else
				return STYLE_FINE_HIDDEN;
		case 700:
			if(isStyleVisible("CONFIG"))
				return STYLE_CONFIG;
			else
				return STYLE_CONFIG_HIDDEN;
		case 800:
			if(isStyleVisible("INFO"))
				return STYLE_INFO;
			else
				return STYLE_INFO_HIDDEN;
		case 900:
			if(isStyleVisible("WARNING"))
				return STYLE_WARNING;
			else
				return STYLE_WARNING_HIDDEN;
		case 1000:
			if(isStyleVisible("SEVERE"))
				return STYLE_SEVERE;
			else
				return STYLE_SEVERE_HIDDEN;
		default:
			return null;
		}
	}
	
	/**
	 * Matches case-insensitively against the six level names and returns the state of that toggle
	 * button; any other name counts as not visible.
	 */
	public boolean isStyleVisible(String styleName) {
		if(styleName.equalsIgnoreCase("SEVERE"))
			return severeButton.isSelected();
		else if(styleName.equalsIgnoreCase("WARNING"))
			return warningButton.isSelected();
		else if(styleName.equalsIgnoreCase("INFO"))
			return infoButton.isSelected();
		else if(styleName.equalsIgnoreCase("CONFIG"))
			return configButton.isSelected();
		else if(styleName.equalsIgnoreCase("FINE"))
			return fineButton.isSelected();
		else if(styleName.equalsIgnoreCase("DEBUG"))
			return debugButton.isSelected();
		else
			return false;
	}

@Override
public void setTitle (String newTitle)
{
	// Every title set from outside gets the fixed "UAB Log " prefix plus "# ".
	super.setTitle (this.title + "# " + newTitle);
}

  /**
   * Each hidden name is its visible name plus "Hidden"; showStyledText, hideStyledText and the
   * "Hidden" check in copyToClipboard rely on this.
   */
  private final String STYLE_SEVERE = "StyleSevere";
  private final String STYLE_SEVERE_HIDDEN = "StyleSevereHidden";
  private final String STYLE_WARNING = "StyleWarning";
  private final String STYLE_WARNING_HIDDEN = "StyleWarningHidden";
  private final String STYLE_INFO = "StyleInfo";
  private final String STYLE_INFO_HIDDEN = "StyleInfoHidden";
  private final String STYLE_CONFIG = "StyleConfig";
  private final String STYLE_CONFIG_HIDDEN = "StyleConfigHidden";
  private final String STYLE_FINE = "StyleFine";
  private final String STYLE_FINE_HIDDEN = "StyleFineHidden";
  private final String STYLE_DEBUG = "StyleDebug";
  private final String STYLE_DEBUG_HIDDEN = "StyleDebugHidden";

  /**
   * INFO and CONFIG share the same blue, so CONFIG is told apart only by its italic style.
   */
  private Color severeColor = new Color(0xff, 0, 0);
  private Color warningColor = new Color(0xff, 0x8c, 0);
  private Color infoColor = new Color(0, 0, 0xff);
  private Color configColor = new Color(0, 0, 0xff);
  private Color fineColor = new Color(0x33, 0x99, 0);
  private Color debugColor = new Color(0, 0, 0);
  /**
   * Maps each of the twelve style names to a list of runs as Point(offset, length); a visible name
   * and its hidden twin share one list.
   */
  private Map<String, List<Point>> styleElements;

/**
 * Attribute changes do not scroll here; changeDocumentStyles scrolls on its own after restyling.
 */
@Override
public void changedUpdate(DocumentEvent event) {
}

@Override
public void insertUpdate(DocumentEvent event) {
	// Each message appended to the displayed document moves the view to the end.
	scrollToBottom();
}

@Override
public void removeUpdate(DocumentEvent event) {
	scrollToBottom();
}

/**
 * Bound to Ctrl+C on the text pane so keyboard copies use the same filtering as the Copy To
 * Clipboard button.
 */
class ClipboardActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		copyToClipboard();
	}
}

/**
 * Builds the clipboard text from the displayed document by walking its root element, each
 * paragraph and each leaf run, keeping runs whose style name does not contain "Hidden". The
 * selection bounds limit which parts of those runs are taken.
 */
private final void copyToClipboard() {
	String text = "";
	try {
		int selectionStart = jTextPane1.getSelectionStart();
		int selectionEnd = jTextPane1.getSelectionEnd();
		Element section = jTextPane1.getStyledDocument().getDefaultRootElement();
		StyledDocument document = (StyledDocument) jTextPane1.getDocument();
		int paraCount = section.getElementCount();
		for (int i=0;i<paraCount;i++) {
			Element paragraph = section.getElement(i);
			for (int j = 0; j<paragraph.getElementCount();j++) {
				Element contentElem = paragraph.getElement(j);
				AttributeSet attr = contentElem.getAttributes();
				String currentStyle = (String)attr.getAttribute(StyleConstants.NameAttribute);
				// Hidden runs are skipped even inside a selection, so only text the user can see
				// is copied.
				if (!currentStyle.contains("Hidden")) {
					int start = contentElem.getStartOffset();
					int end = contentElem.getEndOffset();
					// An empty selection (start equal to end) copies all visible text. Otherwise
					// each run is clipped to the selection. For example, a run spanning 10 to 20
					// with a selection of 15 to 40 copies 15 to 20. Runs past the selection end
					// stop the inner loop, and those before its start are skipped.
					if ((selectionStart != 0 || selectionEnd != 0) && selectionStart != selectionEnd) {
						if (selectionEnd < start) break;
						if (selectionStart > end) continue;
						if (selectionStart >= start && selectionStart <= end) start = selectionStart;
						if (selectionEnd <= end) end = selectionEnd;
					}
					// Visible pieces are concatenated in document order with no separator beyond
					// the newlines they already contain.
					text += document.getText(start, (end - start));
				}
			}
		}
		StringSelection stringSelection = new StringSelection( text );
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The selection object also serves as its own clipboard owner.
		clipboard.setContents( stringSelection, stringSelection );
	  } catch (BadLocationException ble) {
		  // The clipboard is left unchanged when any range lookup fails.
		  UABLogger.getLogger("UABLogger").log(Level.SEVERE, "Attempt to get text from a bad location.");
		  return;
	  }
}

/**
 * Builds a fresh map with one empty list per level, each stored under both the visible and the
 * hidden name, so a run recorded while hidden is found again when its level is shown.
 */
private void initializeStyleElements() {
	styleElements = new HashMap<String, List<Point>>();
	List<Point> severeList = new ArrayList<Point>();
	styleElements.put(STYLE_SEVERE, severeList);
	styleElements.put(STYLE_SEVERE_HIDDEN, severeList);
	List<Point> warningList = new ArrayList<Point>();
	styleElements.put(STYLE_WARNING, warningList);
	styleElements.put(STYLE_WARNING_HIDDEN, warningList);
	List<Point> infoList = new ArrayList<Point>();
	styleElements.put(STYLE_INFO, infoList);
	styleElements.put(STYLE_INFO_HIDDEN, infoList);
	List<Point> configList = new ArrayList<Point>();
	styleElements.put(STYLE_CONFIG, configList);
	styleElements.put(STYLE_CONFIG_HIDDEN, configList);
	List<Point> fineList = new ArrayList<Point>();
	styleElements.put(STYLE_FINE, fineList);
	styleElements.put(STYLE_FINE_HIDDEN, fineList);
	List<Point> debugList = new ArrayList<Point>();
	styleElements.put(STYLE_DEBUG, debugList);
	styleElements.put(STYLE_DEBUG_HIDDEN, debugList);
}

/* Records the offset (x) and length (y) of a text run inserted with the given style. */
private void addStyledParagraph(String style, int start, int length) {
	// style is always one of the twelve names returned by getStyleName, so the lookup finds a
	// list; offsets stay valid because text is only appended until clear resets everything.
	styleElements.get(style).add(new Point(start,length));
}


}
