package research.ch.cern.unicos.templateshandling;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.python.core.Py;

import research.ch.cern.unicos.utilities.ConvertToString;

/**
 * Turns the source of a Jython rule template into the script the interpreter runs. It expands the
 * <code>__include__("file")</code> lines with the content of the named file, found in the folders of
 * sys.path, and rewrites the non-ASCII characters, which the interpreter refuses, as ASCII escapes:
 * a string literal holding one becomes a unicode literal with <code>\\uXXXX</code> escapes, so its text
 * is kept; elsewhere (comments) the character is written as the same escape text.
 */
public class JythonPreprocessor
{

  /**
   * A line that only calls __include__ with a quoted file name: group 1 is its indentation, group 3
   * the file name.
   */
  private static final Pattern theIncludePattern =
      Pattern.compile("^([ \\t]*)__include__\\(\\s*(['\"])(.+?)\\2\\s*\\)[ \\t]*$", Pattern.MULTILINE);

  /**
   * Preprocesses a Jython script.
   * 
   * @param script
   *          the source of the script
   * @return the script to run, or null when an included file cannot be found or read.
   */
  public StringBuffer preprocessJythonString(String script)
  {
    try
    {
      return escapeNonAscii(expandIncludes(script));
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * Replaces every __include__ line with the expanded content of the named file, each line indented
   * as the __include__ line was.
   * 
   * @param script
   *          the script source
   * @return the script with its includes expanded
   * @throws IOException
   *           when an included file cannot be found or read
   */
  private String expandIncludes(String script) throws IOException
  {
    Matcher matcher = theIncludePattern.matcher(script);
    StringBuffer output = new StringBuffer(script.length());

    while (matcher.find())
    {
      String indent = matcher.group(1);
      String included = expandIncludes(ConvertToString.getString(findIncludedFile(matcher.group(3))));
      // Indents the included lines as the __include__ line, so the code keeps its block.
      String replacement = indent + included.replaceAll("\n(?=.)", "\n" + indent);
      matcher.appendReplacement(output, Matcher.quoteReplacement(replacement.replaceAll("\\s+$", "")));
    }
    matcher.appendTail(output);

    return output.toString();
  }

  /**
   * Finds an included file: an absolute path is taken as it is, a relative one is searched in the
   * folders of sys.path, in order.
   * 
   * @param fileName
   *          the name given to __include__
   * @return the file
   * @throws IOException
   *           when no such file exists
   */
  private File findIncludedFile(String fileName) throws IOException
  {
    File file = new File(fileName);
    if (file.isAbsolute() && file.isFile())
    {
      return file;
    }

    for (Object folder : Py.getSystemState().path)
    {
      file = new File(folder.toString(), fileName);
      if (file.isFile())
      {
        return file;
      }
    }

    throw new IOException("Included file not found: " + fileName);
  }

  /**
   * Rewrites the non-ASCII characters of a script as escapes. A string literal holding any gets the
   * prefix u (before r, as in ur"..."), so the escapes stand for the same characters.
   * 
   * @param script
   *          the script source
   * @return the script in ASCII
   */
  private StringBuffer escapeNonAscii(String script)
  {
    StringBuffer output = new StringBuffer(script.length());
    int length = script.length();
    int i = 0;

    while (i < length)
    {
      char c = script.charAt(i);

      if (c == '#')
      {
        // A comment runs to the end of the line.
        int end = script.indexOf('\n', i);
        end = (end < 0) ? length : end;
        appendEscaped(output, script.substring(i, end));
        i = end;
      }
      else if (c == '\'' || c == '"')
      {
        // The prefix letters (u, r, b) were already copied; they are found back in the output.
        int prefixStart = output.length();
        while (prefixStart > 0 && "uUrRbB".indexOf(output.charAt(prefixStart - 1)) >= 0)
        {
          prefixStart--;
        }
        if (prefixStart > 0 && Character.isJavaIdentifierPart(output.charAt(prefixStart - 1)))
        {
          prefixStart = output.length();
        }
        String prefix = output.substring(prefixStart).toLowerCase();

        String quote = script.startsWith(String.valueOf(c) + c + c, i) ? String.valueOf(c) + c + c : String.valueOf(c);
        int end = i + quote.length();
        while (end < length && !script.startsWith(quote, end))
        {
          // A backslash always takes the next character, in raw literals too.
          end += (script.charAt(end) == '\\') ? 2 : 1;
        }
        end = Math.min(length, end + quote.length());

        String literal = script.substring(i, end);
        if (!isAscii(literal) && prefix.indexOf('u') < 0)
        {
          output.insert(prefixStart, 'u');
        }
        appendEscaped(output, literal);
        i = end;
      }
      else
      {
        output.append(c);
        i++;
      }
    }

    return output;
  }

  /**
   * Appends a text with each non-ASCII character written as \\uXXXX, or \\UXXXXXXXX beyond the
   * basic plane.
   * 
   * @param output
   *          where the text goes
   * @param text
   *          the text
   */
  private void appendEscaped(StringBuffer output, String text)
  {
    for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i)))
    {
      int codePoint = text.codePointAt(i);
      if (codePoint < 0x80)
      {
        output.append((char) codePoint);
      }
      else if (codePoint <= 0xFFFF)
      {
        output.append(String.format("\\u%04x", codePoint));
      }
      else
      {
        output.append(String.format("\\U%08x", codePoint));
      }
    }
  }

  /**
   * @param text
   *          a text
   * @return true if the text has only ASCII characters.
   */
  private boolean isAscii(String text)
  {
    return text.chars().allMatch(c -> c < 0x80);
  }
}
