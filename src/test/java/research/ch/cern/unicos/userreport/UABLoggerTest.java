/*
 * Checks the UABLogger and its log window. Messages go to standard output and to the
 * UserReportFrame, where each level has a style, and runs in hidden styles are left out of what is
 * shown and copied. visibleText walks the styled document paragraph by paragraph and keeps the
 * runs whose style name lacks Hidden. findButton searches the component tree for a level toggle,
 * and waitForWindow drains the Swing event queue so that updates queued by the logger are applied
 * before the window is read. Stored preferences are cleared so the default level visibility holds,
 * and message counts are compared as differences because they persist across tests.
 */
package research.ch.cern.unicos.userreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class UABLoggerTest {

  /* The text of the log window that is not drawn in a hidden style. */
  private static String visibleText(UserReportFrame frame) throws Exception {
    StyledDocument document = frame.getTextPane().getStyledDocument();
    StringBuilder text = new StringBuilder();
    Element root = document.getDefaultRootElement();
    for (int i = 0; i < root.getElementCount(); i++) {
      Element paragraph = root.getElement(i);
      for (int j = 0; j < paragraph.getElementCount(); j++) {
        Element run = paragraph.getElement(j);
        // Runs without a style name are skipped, as well as runs whose style name contains Hidden.
        String style = (String) run.getAttributes().getAttribute(StyleConstants.NameAttribute);
        if (style != null && !style.contains("Hidden")) {
          // The end offset is exclusive, so the run's length is end minus start; the run that ends
          // a paragraph includes its newline.
          text.append(document.getText(run.getStartOffset(), run.getEndOffset() - run.getStartOffset()));
        }
      }
    }
    return text.toString();
  }

  private static JToggleButton findButton(Container container, String text) {
    // The search is depth-first and returns the first match, or null when no toggle button has
    // that text.
    for (Component c : container.getComponents()) {
      if (c instanceof JToggleButton && text.equals(((JToggleButton) c).getText())) {
        return (JToggleButton) c;
      }
      // Every Swing component is a Container, so the search descends into each component, not only
      // into panels.
      if (c instanceof Container) {
        JToggleButton found = findButton((Container) c, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static void waitForWindow() throws Exception {
    // invokeAndWait returns only after every event queued before this empty task, so the window
    // content is current when this method returns.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
  }

  @Test
  public void messagesShowInTheLogWindowByLevel() throws Exception {
    // Clearing the stored preferences restores the default level visibility, under which INFO
    // starts hidden.
    Preferences.userNodeForPackage(UserReportFrame.class).clear();
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Standard output is captured with autoflush and is restored in finally even when logging
    // throws.
    System.setOut(new PrintStream(out, true));
    try {
      UABLogger logger = UABLogger.getLogger("UABLogger");
      logger.log(Level.SEVERE, "severe message", UserReportGenerator.type.DATA);
      logger.log(Level.WARNING, "warning message", UserReportGenerator.type.PROGRAM);
      logger.log(Level.INFO, "info message", UserReportGenerator.type.DATA);
    } finally {
      System.setOut(console);
    }
    assertTrue(out.toString().contains("severe message"));
    assertTrue(out.toString().contains("info message"));

    final UserReportFrame frame = UserReportGenerator.getInstance().getFrame();
    assertNotNull(frame);
    waitForWindow();
    String shown = visibleText(frame);
    assertTrue(shown.contains("severe message"));
    assertTrue(shown.contains("warning message"));
    // INFO reaches the console but is hidden in the window by default, so it is absent from the
    // visible text.
    assertFalse(shown.contains("info message"));

    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        findButton(frame.getContentPane(), "I").doClick();
      }
    });
    assertTrue(visibleText(frame).contains("info message"));
    assertTrue(frame.isStyleVisible("info"));
    Preferences.userNodeForPackage(UserReportFrame.class).clear();
  }

  @Test
  public void copiesEachVisibleRunOnce() throws Exception {
    Preferences.userNodeForPackage(UserReportFrame.class).clear();
    final UserReportFrame frame = new UserReportFrame();
    // Messages are inserted straight into a new frame, one run per level, with INFO hidden by
    // default.
    frame.insertString(Level.SEVERE, "severe ");
    frame.insertString(Level.INFO, "info ");
    frame.insertString(Level.WARNING, "warning\n");
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    Transferable before = clipboard.getContents(null);
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // The Ctrl+C action of the text pane performs the copy. The expected text holds the
          // SEVERE and WARNING runs, each once, and leaves out the hidden INFO run.
          frame.getTextPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK))
              .actionPerformed(null);
        }
      });
      assertEquals("severe warning\n\n", clipboard.getData(DataFlavor.stringFlavor));
    } finally {
      // The system clipboard is shared with the desktop, so its earlier contents are put back;
      // getContents gives null when there was nothing to restore.
      if (before != null) {
        clipboard.setContents(before, null);
      }
      frame.dispose();
    }
  }

  @Test
  public void countsMessagesPerLevel() {
    // The counts are read first because other tests in the same run also log.
    int severe = UABLogger.getMessageCount(Level.SEVERE);
    int config = UABLogger.getMessageCount(Level.CONFIG);
    UABLogger.getLogger("UABLogger").log(Level.SEVERE, "one", UserReportGenerator.type.DATA);
    UABLogger.getLogger("UABLogger").log(Level.SEVERE, "two");
    UABLogger.getLogger("UABLogger").log(Level.CONFIG, "three", UserReportGenerator.type.PROGRAM);
    UABLogger.getLogger("UABLogger").showSevereErrorWithStackTrace(new Exception("four"), "four");
    // SEVERE grows by 3: the two direct logs, including the one without a report type, and the
    // stack-trace report.
    assertEquals(severe + 3, UABLogger.getMessageCount(Level.SEVERE));
    assertEquals(config + 1, UABLogger.getMessageCount(Level.CONFIG));
  }
}
