package research.ch.cern.unicos.templateshandling;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;
import org.python.core.CompilerFlags;
import org.python.core.ParserFacade;
import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyJavaType;
import org.python.core.PyList;
import org.python.core.PyObject;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.core.PyUnicode;
import org.python.util.PythonInterpreter;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.ConvertToString;
import research.ch.cern.unicos.utilities.FileUtils;
import research.ch.cern.unicos.utilities.StreamCopier;

/**
 * This class executes all kind template or package given as argument. Depending
 * on what to process, you can run
 * 
 * <code>processUnicosTemplate(File, String, Objects...)</code> or
 * <code>processUnicosTemplate(String, String, Objects...)</code> where:
 * <li>
 * <ul>
 * <code>File/String</code> : Path of the template file to execute or package.
 * </ul>
 * <ul>
 * <code>String</code> : Name of the class file to be executed.
 * </ul>
 * <ul>
 * <code>Objects</code> : Parameter(s) to pass to the template.
 * </ul>
 * </li>
 * 
 */
public class TemplatesProcessor
{
    private PythonInterpreter interpreter = null;

    private static TemplatesProcessor mySelf = null;

    private PyList originalPath = null;

    private PyList backupPath = null;

    private File userTemplatesFolder;

    private List<String> filesToProcess;

    private BidiMap processedFiles;

    private String applicationPath = "";

    private File applicationTmpFolder;

    private File currentTemplate;

    /**
     * Private constructor to implement the singleton pattern
     */
    private TemplatesProcessor()
    {
        interpreter = new PythonInterpreter();
        processedFiles = new DualHashBidiMap();
        filesToProcess = new ArrayList<String>();
        originalPath = new PyList();
        // Snapshot of the interpreter's default sys.path; clearPath always returns to it.
        originalPath.addAll(interpreter.getSystemState().path);
    }

    private void createBackupPath()
    {
        backupPath = new PyList();
        for (Object obj : interpreter.getSystemState().path)
        {
            // Copies the entries so the backup survives clearing the live path.
            backupPath.add(new PyString(obj.toString()));
        }
    }

    private void restoreBackupPath()
    {
        if (backupPath == null)
            return;

        PyList path = interpreter.getSystemState().path;
        path.clear();
        for (Object obj : backupPath)
        {
            path.add(new PyString(obj.toString()));
        }
        backupPath = null;
    }

    /**
     * @return The instance (singleton)
     */
    public static TemplatesProcessor getInstance()
    {
        if (mySelf == null)
        {
            mySelf = new TemplatesProcessor();
        }

        return mySelf;
    }

    /**
     * Destroys the instance (singleton)
     */
    public static void destroyInstance()
    {
        // Resets sys.path to its initial state before the instance is dropped. The next
        // getInstance builds a new interpreter.
        mySelf.clearPath();
        mySelf.userTemplatesFolder = null;
        mySelf = null;
    }

    /**
     * Runs a UNICOS template without binding any user logic to it
     * 
     * @param template
     *            Template file to execute
     * @param className
     *            Class name of the template
     * @param params
     *            list of parameters to pass to the template
     * 
     * @return true if there was no error during the execution
     */
    public boolean processUnicosTemplate(File template, String className, Object... params)
    {
        if (!checkTemplateFile(template, className))
        {
            return false;
        }

        return processUnicosTemplate(template, className, null, params);
    }

    /**
     * Runs a UNICOS template and binds the user logic to it
     * 
     * @param template
     *            Template file to execute
     * @param className
     *            Class name of the template
     * @param userLogicFile
     *            User logic file
     * @param params
     *            list of parameters to pass to the template
     * 
     * @return true if there was no error during the execution
     */
    private boolean processUnicosTemplate(File template, String className, File userLogicFile, Object... params)
    {
        try
        {
            currentTemplate = template;
            Object[] extraParams = new Object[2];

            extraParams[0] = new Boolean(false);
            extraParams[1] = "";

            // The template folder is added before import resolution because findJythonTemplate
            // searches sys.path. It is also added before the backup, so restoring keeps it.
            addSystemPath(template.getParentFile());
            processedFiles.clear();

            String script = ConvertToString.getString(template);

            if (userLogicFile != null && userLogicFile.exists())
            {
                // The user logic import is inserted before the import scan so that the user logic
                // module is itself copied and preprocessed.
                script = insertLogicFile(script, userLogicFile, extraParams);
            }

            script = processImportedFiles(script, template.getAbsolutePath());
            // Drains the queue filled by the previous call, following imports of imported files.
            processImportedFiles();

            parseScript(script, template.getAbsolutePath());

            StringBuffer processedRules = new JythonPreprocessor().preprocessJythonString(script);
            if (null == processedRules)
            {
                UABLogger.getLogger("UABLogger")
                        .log(Level.SEVERE, "Can't load the template: " + template.getAbsolutePath(),
                                UserReportGenerator.type.PROGRAM);
                return false;
            }

            // From here until the finally clause, sys.path holds only the original entries plus
            // the tmp folder, so imports load the preprocessed copies, not the sources.
            createBackupPath();
            clearPath();
            interpreter.getSystemState().path.add(new PyUnicode(getApplicationTmpPath()));
            interpreter.exec(processedRules.toString());
            // The Python class must be named className followed by "_Template".
            interpreter.exec("instance = " + className + "_Template()");

            PyObject instance = interpreter.get("instance");

            // Lifecycle order is initialize, check, begin, process, end, shutdown. An exception in
            // any step skips the rest.
            instance.invoke("initialize");
            instance.invoke("check");
            instance.invoke("begin");

            // extraParams are passed only together with user parameters. With none, process gets
            // no arguments, so the user logic flags do not reach it.
            if ((params != null) && (params.length > 0))
            {
                instance.invoke("process", getPythonParameters(params, extraParams));
            }
            else
            {
                instance.invoke("process");
            }

            instance.invoke("end");

            instance.invoke("shutdown");
        }
        catch (PyException e)
        {
            // If it was stopped, just continue
            if (e.getCause() instanceof InterruptedException)
            {
                // A stopped run is reported to the caller as successful; the finally clause still
                // restores the path.
                return true;
            }
            else
            {
                showErrorMessage(e, template);
                return false;
            }
        }
        catch (IOException e)
        {
            showErrorMessage(e, template);
            return false;
        }
        catch (Exception e)
        {
            showErrorMessage(e, template);
            return false;
        }
        finally
        {
            processedFiles.clear();
            filesToProcess.clear();
            // Restores the path saved before clearPath. Until this run's backup is taken this does
            // nothing.
            restoreBackupPath();
        }

        return true;
    }

    /**
     * Given a Jython script and the file path in which it was taken from, it compiles it in order to check that there is no syntax errors.
     * If the script size is 100,000 bytes or more, a warning is logged and the syntax check is skipped.
     * 
     * @param script The Jython script to be checked
     * @param path The script file path
     * @throws UnsupportedEncodingException 
     */
    @SuppressWarnings("deprecation")
    private void parseScript(String script, String path) throws UnsupportedEncodingException
    {
    	// Syntax checking is skipped for scripts of 100000 bytes or more
    	String compileString = script.replaceAll("# -\\*- coding\\:", "#");
    	// getBytes uses the platform default charset, so the size measured for non-ASCII scripts
    	// depends on it.
    	int byteSize = compileString.getBytes().length;
    	if (byteSize >= 100000)
        {
	    	UABLogger.getLogger("UABLogger").log(Level.WARNING, "The size of the imported file is bigger than 100000 bytes and the syntax cheking can't be done: "+path,
					UserReportGenerator.type.DATA);
	    	return;
        }

        // A syntax error throws here, before anything is executed, and is reported by the caller's
        // handler under the given path.
        ParserFacade.parseExpressionOrModule(new StringReader(compileString), path, new CompilerFlags());
    }
    
    /**
     * Runs a UNICOS template without binding any user logic to it
     * 
     * @param filePath
     *            Path of the template to execute
     * @param className
     *            Class name of the template
     * @param params
     *            list of parameters to pass to the template
     * 
     * @return true if there was no error during the execution
     */
    public boolean processUnicosTemplate(String filePath, String className, Object... params)
    {
        File templateFile = new File(filePath);

        if (!checkTemplateFile(templateFile, className))
        {
            return false;
        }

        return processUnicosTemplate(templateFile, className, null, params);
    }

    /**
     * Runs a UNICOS template and binds the user logic to it
     * 
     * @param filePath
     *            Path of the template to execute
     * @param className
     *            Class name of the template
     * @param userLogicFile
     *            User logic file
     * @param params
     *            list of parameters to pass to the template
     * 
     * @return true if there was no error during the execution
     */
    public boolean processUnicosTemplate(String filePath, String className, File userLogicFile,
            Object... params)
    {
        File templateFile = new File(filePath);

        if (!checkTemplateFile(templateFile, className))
        {
            return false;
        }

        String canonicalFileName = null;

        if (userLogicFile != null)
        {
            try
            {
                canonicalFileName = userLogicFile.getCanonicalFile().getName();
            }
            catch (IOException e)
            {
                // we can't "fail fast" here so we just substitute by other wrong name for now
                // if the path does not exists File.exists() will catch the error
            }
        }

        // On a case-insensitive file system, exists() succeeds for a wrongly cased name, but the
        // canonical name keeps the on-disk case, so the comparison rejects it. If canonicalisation
        // failed, canonicalFileName is still null and the check fails too.
        if (userLogicFile != null
                && (!userLogicFile.exists() || !userLogicFile.getName().equals(canonicalFileName)))
        {
            UABLogger.getLogger("UABLogger")
                    .log(Level.SEVERE,
                            "A problem occurred trying to bind the user logic file for UNICOS type: " + className + ", "
                                    + userLogicFile.getAbsolutePath() + ", skipping...",
                            UserReportGenerator.type.DATA);
            UABLogger.getLogger("UABLogger").log(Level.INFO,
                    "Make sure the code generation rule code exists (case sensitive): "
                            + userLogicFile.getAbsolutePath(),
                    UserReportGenerator.type.DATA);

            return false;
        }

        return processUnicosTemplate(templateFile, className, userLogicFile, params);
    }

    /**
     * Checks if the template file exists and logs an error message if it does not.
     * @param templateFile
     * @param className
     * @return true if the template file exists and is not a directory
     */
    protected boolean checkTemplateFile(File templateFile, String className)
    {
        if (!templateFile.exists() || templateFile.isDirectory())
        {
            UABLogger.getLogger("UABLogger")
                    .log(Level.SEVERE,
                            "A problem occurred trying to bind the code generation rule for UNICOS type: " + className + ", "
                                    + templateFile.getAbsolutePath() + ", skipping...",
                            UserReportGenerator.type.DATA);
            UABLogger.getLogger("UABLogger").log(Level.INFO,
                    "Make sure the code generation rule code exists: "
                            + templateFile.getAbsolutePath(),
                    UserReportGenerator.type.DATA);

            return false;
        }
        
        return true;
    }
    
    /**
     * Processes all the files that have been added to the list of files to process
     * (imported python files are added to the list) and all those files inside requiered files
     * are added too, resolving positions of all imported files.
     * 
     * @throws Exception
     */
    private void processImportedFiles() throws Exception
    {
        // Entries are taken from the front, and scanning may append new ones, so this runs until
        // no unseen import remains. It ends because each original file is queued at most once.
        while (filesToProcess.size() > 0)
        {
            // get the path of the temporary file to process
            File importedFile = new File(filesToProcess.get(0));
            importedFile.deleteOnExit();

            String originalContent = ConvertToString.getString(importedFile);

            String absolutePath = importedFile.getAbsolutePath();
            String content = processImportedFiles(originalContent, absolutePath);

            // The copy is rewritten with the scan's result.
            StreamCopier.copy(new ByteArrayInputStream(content.getBytes()), importedFile);
            // remove the processed file from the list
            filesToProcess.remove(0);
        }

    }

    /**
     * Checks the import lines of a script (up to the first class definition) and resolves their files.
     * Each resolved import file that was not processed yet is preprocessed, written to the temporal
     * directory folder and added to the list of files to process.
     * 
     * @param script the jython script
     * @param path jython script original path
     * 
     * @return the given script
     * 
     * @throws Exception
     */
    private String processImportedFiles(String script, String path) throws Exception
    {
        int pos2, pos1 = 0;
        StringBuffer input = new StringBuffer(script);

        // Scans line by line up to the first line starting with "class"; imports after it are not
        // followed. A last line without a trailing newline is never read.
        while ((pos2 = input.indexOf("\n", pos1)) >= 0)
        {
            String line = input.substring(pos1, pos2).trim();
            if (line.startsWith("class"))
                break;

            if (line.startsWith("import") || line.startsWith("from"))
            {
                // "import a.b" yields "a.b", and "from a.b import c" yields "a.b".
                String importFileName = getImportedFilename(line);

                File originalImportedFile = findJythonTemplate(new File(path), importFileName);

                if (originalImportedFile == null)
                {
                    pos1 = pos2 + 1;
                    continue;
                }

                File temporaryImportedFile = new File(getTemporaryFilePath(
                        originalImportedFile.getAbsolutePath(), importFileName));

                // Each original file is copied once per run. Recording it before its copy is
                // written also stops import cycles.
                if (processedFiles.keySet().contains(originalImportedFile.getAbsolutePath()))
                {
                    pos1 = pos2 + 1;
                    continue;
                }

                processedFiles.put(originalImportedFile.getAbsolutePath(),
                        temporaryImportedFile.getAbsolutePath());

                String importContent = ConvertToString.getString(originalImportedFile
                        .getAbsolutePath());

                parseScript(importContent, originalImportedFile.getAbsolutePath());

                StringBuffer processedImport = new JythonPreprocessor()
                        .preprocessJythonString(importContent);
                if (null == processedImport)
                {
                    // Aborts the whole template run; the caller reports the IOException.
                    throw new IOException();
                }
                StreamCopier.copy(new ByteArrayInputStream(processedImport.toString().getBytes()),
                        temporaryImportedFile);

                filesToProcess.add(temporaryImportedFile.getAbsolutePath());
            }

            pos1 = pos2 + 1;
        }

        // The script comes back unchanged. The work here is the side effect of copying imports
        // into the tmp folder and queueing them.
        return script;

    }

    /**
     * Gets the imported module name of an import line
     * @param line
     * @return the imported module name or null if it can't be found
     */
    private String getImportedFilename(String line)
    {
        if (line.startsWith("import"))
        {
            return line.substring("import".length(), line.length()).trim();
        }
        else if (line.startsWith("from"))
        {
            int importIdx = line.indexOf("import");
            if (importIdx > 0)
                return line.substring("from".length(), importIdx).trim();
        }

        return null;
    }

    /**
     * This function generates a temporal file path in the tmp directory that will contain the
     * imported file for a current template.
     * 
     * @param templatePath template to check
     * 
     * @param importedTemplate canonical template name. For example: MyLibs.myFile
     * @return the temporal file full path
     */
    protected String getTemporaryFilePath(String templatePath, String importedTemplate)
            throws IOException
    {
        File appTmpFile = new File(getApplicationTmpPath());
        File templateFile = new File(templatePath);
        String[] importedFileSplit = importedTemplate.split("\\.");
        String newTemplateFolder = appTmpFile.getAbsolutePath();

        // Depends on currentTemplate, which is set at the start of each run.
        String relativePath = FileUtils.relativize(currentTemplate.getParentFile(), templateFile);

        // Example for import "MyLibs.myFile": when FileUtils.relativize returns an empty string,
        // the copy goes to tmp/MyLibs/myFile.py. Otherwise each "/" segment of the relative path
        // becomes a folder and the dotted prefix is not used. Every folder created gets an
        // __init__.py so Python treats it as a package.
        if (relativePath.equals("") && importedFileSplit.length > 1)
        {
            for (int i = 0; i < importedFileSplit.length - 1; i++)
            {
                newTemplateFolder = newTemplateFolder.concat(File.separator).concat(
                        importedFileSplit[i]);

                createPythonInitFile(newTemplateFolder);
            }
        }
        else
        {
            String[] relativePathSplit = relativePath.split("/");

            for (int i = 0; i < relativePathSplit.length; i++)
            {
                newTemplateFolder = newTemplateFolder.concat(File.separator).concat(
                        relativePathSplit[i]);

                createPythonInitFile(newTemplateFolder);
            }
        }

        return newTemplateFolder + File.separator
                + importedFileSplit[importedFileSplit.length - 1] + ".py";
    }

    /**
     * Creates the python init file, that is needed because python needs a __init__.py file in every
     * folder belonging to a python package.
     *
     * @param folder
     * @throws IOException
     */
    private void createPythonInitFile(String folder) throws IOException
    {
        File tmpFolder = new File(folder);
        File pyInitFile = new File(folder + File.separator + "__init__.py");

        if (!tmpFolder.exists())
        {
            // Made writable for its owner only. deleteOnExit removes a directory only if it is
            // empty at exit.
            tmpFolder.mkdirs();
            tmpFolder.setWritable(true, true);
            tmpFolder.deleteOnExit();
        }

        if (!pyInitFile.exists())
            pyInitFile.createNewFile();
    }

    /**
     * It searches a jython template (user logic or in a jython code generation rule) taking in
     * account all posible system paths and folders that need to be explored.
     * It uses the relative paths to search for potential filenames in case that the import was specified separating
     * with dots.
     * 
     * @param mainTemplate path to generation rule or user logic that is being processed
     * @param importedFileName imported filename to search
     * @return jython import file or null if it wasn't found.
     */
    protected File findJythonTemplate(File mainTemplate, String importedFileName)
    {
        PyList folders = interpreter.getSystemState().path;

        // A file being scanned may be a temporary copy. Walking from value back to key in the bidi
        // map leads to its original, so relative imports are searched next to the source file
        // rather than in the tmp folder. This relies on each original mapping to exactly one copy.
        while (processedFiles.containsValue(mainTemplate.getAbsolutePath()))
            mainTemplate = new File((String) processedFiles.getKey(mainTemplate.getAbsolutePath()));

        File mainTemplateFolder = mainTemplate.getParentFile();

        // Search order: the main template's own folder first, then the sys.path entries in order.
        // The first match wins.
        File importedFile = findJythonTemplateInFolder(mainTemplateFolder, importedFileName);
        if (importedFile != null)
            return importedFile;

        for (int i = 0; i < folders.size(); i++)
        {
            String folder = (String) folders.get(i);
            File dir = new File(folder.toString());

            importedFile = findJythonTemplateInFolder(dir, importedFileName);
            if (importedFile != null)
                return importedFile;
        }

        return null;
    }

    /**
     * Search for a imported file name on a jython template.
     * @param dir the folder where the template is located
     * @param importedFileName imported file name to search
     * @return jython import file or null if it wasn't found.
     */
    protected File findJythonTemplateInFolder(File dir, final String importedFileName)
    {
        final String[] importedFileNameSplit = importedFileName.split("\\.");
        final int length = importedFileNameSplit.length;
        // For "a.b.c" the search enters folder a, then b, and looks for c.py there. Every name
        // must match exactly.
        final String fileName = importedFileNameSplit[length - 1] + ".py";
        int i = 0;

        if (dir.isDirectory())
        {
            File[] files = null;

            // If we have a filename separated with dots, iterate over the directories
            // and get the import directories that form part of the filename.
            for (i = 0; length > 1 && i < length - 1; i++)
            {
                final int currentIndex = i;
                files = dir.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name)
                    {
                        if (name.equals(importedFileNameSplit[currentIndex]))
                            return true;
                        return false;
                    }
                });

                // We have to check that we have only one file for the current folder name.
                if (files != null && files.length == 1)
                    dir = files[0];
                else
                    break;
            }
            // The loop broke early, so one of the package folders is missing.
            if (length > 1 && i < length - 1)
                return null;

            files = dir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name)
                {
                    if (name.equals(fileName))
                        return true;
                    return false;
                }
            });

            if ((files != null) && (files.length == 1))
            {
                return files[0];
            }
        }

        return null;
    }

    /**
     * inserts a piece of code into a script to bind an user logic to a UNICOS template
     * 
     * @param script
     *            script code
     * @param logicFile
     *            user logic file to be binded
     * @param extraParams
     *            reference for internal use only : its first value will be updated to true and
     *            its second value to the name of the user logic module when the insert is done
     * @return the script with the inserted code piece
     * @throws IOException 
     */
    protected String insertLogicFile(String script, File logicFile, Object[] extraParams)
            throws IOException
    {
        String fileName = null;
        
        StringBuffer input = new StringBuffer(script);
        StringBuffer output = new StringBuffer(1000);

        if (userTemplatesFolder != null)
        {
            URI basePathUri = userTemplatesFolder.getCanonicalFile().toURI();
            URI logicFileUri = logicFile.getCanonicalFile().toURI();

            // Module name example: a logic file sub/MyLogic.py under the user templates folder
            // becomes "sub.MyLogic" once the extension is cut. Outside that folder only the file
            // name is used, giving "MyLogic".
            if (logicFileUri.toString().contains(basePathUri.toString()))
            {
                URI relativeUri = basePathUri.relativize(logicFileUri);
                fileName = relativeUri.toString().replaceAll("/", ".");
            }
        }

        if (fileName == null)
        {
            fileName = logicFile.getName();
        }

        // Cuts at the last dot, which removes the extension.
        fileName = fileName.substring(0, fileName.lastIndexOf("."));

        // The import goes right before the first line that starts with "class", so everything
        // above it is kept as the import section. With no such line it goes at the end.
        Matcher classLine = Pattern.compile("(?m)^class\\b").matcher(input);
        int pos1 = classLine.find() ? classLine.start() : input.length();

        String imports = input.substring(0, pos1);
        output.append(imports);
        output.append("import " + fileName + "\n");

        // When a "reload" follows the first class, a reload of the user logic module is placed
        // just before it, on its own line. For "    reload(a)" the output gains "
        // reload(MyLogic)" on the line above.
        int pos2 = input.indexOf("reload", pos1 + 1);
        if (pos2 >= 0)
        {
            String tmp = input.substring(pos1, pos2);
            output.append(tmp);
            output.append("reload(" + fileName + ")\n");

            // Offset of the start of the line holding "reload", relative to pos1. Re-appending
            // from there to pos2 repeats whatever precedes "reload" on that line.
            int crlf = tmp.lastIndexOf("\n") + 1;

            output.append(input.substring(pos1 + crlf, pos2));
            output.append(input.substring(pos2));
        }
        else
        {
            output.append(input.substring(pos1));
        }

        try
        {
            // Marks the binding for the template: process then receives true and the module name
            // as its two trailing arguments. A null or too-short array is left as it is.
            extraParams[0] = new Boolean(true);
            extraParams[1] = fileName;
        }
        catch (NullPointerException e)
        {
        }
        catch (ArrayIndexOutOfBoundsException a)
        {
        }

        return output.toString();
    }

    /**
     * Add the directory to the system path
     * 
     * @param folder
     *            directory to add in the Jython environment
     * @return true if the directory was successfully added to the system path
     */
    public boolean addSystemPath(File folder)
    {
        if (!folder.isDirectory())
        {
            return false;
        }

        PySystemState state = interpreter.getSystemState();
        PyString path = Py.newString(folder.getAbsolutePath());

        // An entry already present is not added twice; false then means nothing changed.
        if (state.path.contains(path))
        {
            return false;
        }

        state.path.append(path);

        return true;
    }

    /**
     * Add a user templates folder to the system path, these templates can then be used in the object
     * parser classes to create templates
     * 
     * @param folder
     *            directory to add
     */
    public void addUserTemplatesFolder(File folder)
    {
        // The folder is recorded only when newly added. If it is already on the path or is not a
        // directory, userTemplatesFolder is unchanged, and user logic module names then fall back
        // to plain file names.
        if (addSystemPath(folder))
            userTemplatesFolder = folder;
    }

    /**
     * Lists all subfolders in a folder
     * 
     * @param folder
     * @return all subfolders, recursively
     */
    protected List<File> getSubfolders(File folder)
    {
        List<File> subfolders = new ArrayList<File>();

        // Depth-first: each folder comes just before its own subfolders.
        for (File f : folder.listFiles())
        {
            if (f.isDirectory())
            {
                subfolders.add(f);
                subfolders.addAll(getSubfolders(f));
            }
        }

        return subfolders;
    }

    /**
     * Restores the system path to the same state than just after the TemplatesProcessor was created
     */
    public void clearPath()
    {
        interpreter.getSystemState().path.clear();
        interpreter.getSystemState().path.addAll(originalPath);
    }

    public void setApplicationPath(String path)
    {
        if (path == null)
            return;

        applicationPath = path;

        // Only a folder that an earlier run made is there to remove, so none is made here.
        File appTmpFolder = applicationTmpFolder;

        // Removes the application tmp folder if it already exists
        if (appTmpFolder != null && appTmpFolder.exists())
        {
            // Clears copies left by an earlier run, so stale preprocessed imports are not reused.
            FileUtils.deleteFile(appTmpFolder);
        }
        // The next run gets a new folder.
        applicationTmpFolder = null;
    }

    /**
     * Gets the application tmp path for the application.
     * 
     * @return the temporal folder path
     */
    protected String getApplicationTmpPath()
    {
        String tmpPath = System.getProperty("java.io.tmpdir");

        try
        {
            // One tmp folder per application path, created under java.io.tmpdir with a new random
            // name that only this user can open, and removed with its content when the program
            // ends. Failures are printed, and the path is returned anyway.
            if (applicationTmpFolder == null)
            {
                final File folder = Files.createTempDirectory(String.valueOf(applicationPath.hashCode())).toFile();
                Runtime.getRuntime().addShutdownHook(new Thread(() -> FileUtils.deleteFile(folder)));
                applicationTmpFolder = folder;
            }
            tmpPath = applicationTmpFolder.getAbsolutePath();
            File tmpFolder = new File(tmpPath);
            tmpFolder.deleteOnExit();

            if (!tmpFolder.exists())
            {
                tmpFolder.mkdir();
                tmpFolder.deleteOnExit();

                tmpFolder.setWritable(true, true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return tmpPath;
    }

    /**
     * Returns an instance of a python class contained in a python template file 
     * 
     * @param filePath file path of the python template containing the one to get the instance from
     * @param className name of the python class to be retrieved
     * 
     * @return object of the class or null, for whatever reason the object cannot be retrieved
     */
    public PyObject getTemplateInstance(String filePath, String className)
    {
        PyObject instance = null;
        File templateFile = new File(filePath);

        if (!templateFile.exists())
        {
            UABLogger
                    .getLogger("UABLogger")
                    .log(Level.SEVERE,
                            "A problem occurred trying to bind the code generation rule: "
                                    + filePath
                                    + ", skipping...",
                            UserReportGenerator.type.DATA);
            UABLogger.getLogger("UABLogger").log(Level.INFO,
                    "Make sure the code generation rule code exists: "
                            + templateFile.getAbsolutePath(),
                    UserReportGenerator.type.DATA);
            return null;
        }

        try
        {
            String script = ConvertToString.getString(templateFile);
            
            StringBuffer processedRules = new JythonPreprocessor().preprocessJythonString(script);
            if (null == processedRules)
            {
                UABLogger.getLogger("UABLogger").log(Level.SEVERE, "Can't load the template: " + templateFile.getAbsolutePath(),
                        UserReportGenerator.type.PROGRAM);
                return null;
            }

            // Unlike processUnicosTemplate, this neither resolves imports nor adjusts sys.path nor
            // calls any lifecycle method; the instance is returned as constructed. It runs in the
            // shared interpreter, so its definitions stay in the global namespace.
            interpreter.exec(processedRules.toString());
            interpreter.exec("instance = " + className + "_Template()");

            instance = interpreter.get("instance");
        }
        catch (Exception e)
        {
            showErrorMessage(e, templateFile);
            return null;
        }

        return instance;
    }

    /**
     * builds an array of jython parameters to be passed into the template
     * 
     * @param params Java parameters
     * @param extraParams Python parameters
     * 
     * @return a PyObject array to be passed into Python
     */
    private PyObject[] getPythonParameters(Object[] params, Object[] extraParams)
    {
        PyObject[] pyParams = null;
        int size;

        if ((params != null) && (params.length != 0))
        {
            size = params.length + extraParams.length;
        }
        else
        {
            size = extraParams.length;
        }

        pyParams = new PyObject[size];

        if ((params != null) && (params.length > 0))
        {
            for (int i = 0; i < params.length; i++)
            {
                pyParams[i] = PyJavaType.wrapJavaObject(params[i]);
            }
        }

        if (extraParams.length > 0)
        {
            for (int i = size - extraParams.length; i < size; i++)
            {
                // Maps the trailing slots back to the start of extraParams. With 3 params and 2
                // extras, size is 5, so slots 3 and 4 read extraParams[0] and extraParams[1].
                pyParams[i] = PyJavaType.wrapJavaObject((extraParams[extraParams.length + i - size]));
            }
        }

        return pyParams;
    }

    /**
     * Replaces all the processed files (imported python files) with their original file names.
     * 
     * @param message the exception message
     * 
     * @return the message with the original file names.
     */
    private String replaceProcessedFileNames(String message)
    {
        // A null or empty message yields an empty string.
        if (message == null || message.equals(""))
        {
            return "";
        }

        // Collapses any run of backslashes into one, so escaped Windows paths in messages match
        // the stored temporary paths.
        message = message.replaceAll("(\\\\)+", "\\\\");

        Iterator<String> itr = processedFiles.keySet().iterator();
        while (itr.hasNext())
        {
            String origFilePath = itr.next();
            String tempFilePath = (String) processedFiles.get(origFilePath);

            message = message.replace(tempFilePath, origFilePath);
        }

        return message;
    }

    /**
     * Shows the information about the error using the logger
     * 
     * @param e Exception thrown by the jython interpreter
     * @param template processed template file
     */
    private void showErrorMessage(Exception e, File template)
    {
        String exceptionMessage = e.getMessage();
        // This runs inside the catch blocks, before the finally clause clears processedFiles, so
        // the temp-to-original mapping is still available here.
        exceptionMessage = replaceProcessedFileNames(exceptionMessage);
        String templatePath = replaceProcessedFileNames(template.getAbsolutePath());

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        String errorMessage = replaceProcessedFileNames(sw.toString());
        String severeMessage =
                "Exception processing the template: " + templatePath + " : " + exceptionMessage;

        if (errorMessage != null)
        {
            // Extracts the first line of the stack trace error and adds it to the severe message.
            // Then shows the full stack trace.
            String lineSeparator = System.getProperty("line.separator");
            String[] stackTraceLines = errorMessage.split(lineSeparator);
            String firstLineError = "";

            for (String line : stackTraceLines)
            {
                // Keeps the lines before the first Java "at" frame: the exception header and any
                // Python traceback lines above it.
                if (line.matches("^\\s*at\\s*.*"))
                {
                    break;
                }
                else
                {
                    firstLineError += lineSeparator + line;
                }
            }
            severeMessage = severeMessage + firstLineError;
        }

        UABLogger.getLogger("UABLogger").log(Level.SEVERE, severeMessage,
                UserReportGenerator.type.PROGRAM);
        UABLogger.getLogger("UABLogger").log(Level.INFO,
                "Here follows the full stack trace.", UserReportGenerator.type.DATA);
        UABLogger.getLogger("UABLogger").log(Level.INFO, errorMessage,
                UserReportGenerator.type.DATA);
    }
}
