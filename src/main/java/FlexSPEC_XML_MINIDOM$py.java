/*
 * Reads and writes spreadsheet workbooks stored as XML (Workbook, Worksheet, Table, Row and Cell
 * elements) as a Jython module with two functions, getData and setData. getData parses an input
 * file with minidom and queries it with XPath. For each source entry it builds column headers from
 * a range of header rows and extracts row values, encoding each cell as style, comment and value.
 * setData parses an existing output file and walks a flat list of lines, in which sheet marker
 * lines are followed by separator-delimited data lines; it appends Row elements to the named
 * sheets, optionally clears rows after the header or deletes the sheet, and then rewrites the
 * file. Both functions report failures as a status of -1 plus message lists. The constructor must
 * run first, because it fills the shared constant fields and code objects that call_function
 * dispatches to by index.
 */
import org.python.compiler.APIVersion;
import org.python.compiler.MTime;
import org.python.core.CodeBootstrap;
import org.python.core.CodeLoader;
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyDictionary;
import org.python.core.PyFrame;
import org.python.core.PyFunction;
import org.python.core.PyFunctionTable;
import org.python.core.PyInteger;
import org.python.core.PyList;
import org.python.core.PyObject;
import org.python.core.PyRunnable;
import org.python.core.PyRunnableBootstrap;
import org.python.core.PyString;
import org.python.core.PyTuple;
import org.python.core.ThreadState;
import org.python.core.imp;

@APIVersion(32)
@MTime(1406119915075L)
public class FlexSPEC_XML_MINIDOM$py extends PyFunctionTable implements PyRunnable {
    /**
     * Set by the constructor to the most recently built instance; the code objects created there
     * are bound to it, so call_function runs on that object.
     */
    static FlexSPEC_XML_MINIDOM$py instance;
    /**
     * Interned string constants shared by all method bodies, each assigned once in the
     * constructor; they serve as XPath templates, tag and attribute names, keys of the source
     * dictionaries, cell separators and %-format message templates.
     */
    static PyString xpathMergeAcross;
    static PyString importErrorOs;
    static PyString messageSelectNotFound;
    static PyString prefixSheet;
    static PyString javaPlatform;
    static PyString attrAutoFitHeight;
    static PyString dataXpath;
    /**
     * The -1 status placed first in every failure tuple; zero below is the success status.
     */
    static PyInteger errorCode;
    static PyString attrType;
    static PyString attrHeaderEnd;
    static PyString attrExpandedRowCount;
    static PyString revisionText;
    static PyString utf8;
    static PyString cellXpath;
    static PyString attrName;
    static PyString inputMessageTag;
    static PyString keyData;
    static PyString getDataDoc;
    static PyString indexTextXpath;
    static PyString prefixSheetDelete;
    static PyString keyAutoselect;
    static PyString sepBars;
    static PyString messageMemoryError;
    static PyString authorText;
    static PyString importErrorXpath;
    static PyString dateText;
    static PyString stringType;
    static PyString keyRange;
    static PyString modeWrite;
    static PyString percentS;
    static PyString dataTag;
    static PyString descriptionText;
    static PyString sepAmps;
    static PyString trueText;
    static PyString cellTag;
    static PyString messageNoFile;
    static PyString messageNoHeaderAttrs;
    static PyString importErrorRe;
    static PyString messageInvalidAutoselect;
    static PyString tableTag;
    static PyString messageWriteError;
    static PyString keyName;
    static PyString messageNoTable;
    static PyString dataTextXpath;
    static PyString messageAppendError;
    static PyString importErrorMinidom;
    static PyString emailText;
    static PyString importErrorFlex;
    static PyString colon;
    static PyString versionText;
    static PyString attrStyleId;
    static PyString importErrorSys;
    static PyString copyrightText;
    static PyString zeroText;
    static PyString commentXpath;
    static PyString commaText;
    static PyString rowTag;
    static PyString workSheetTag;
    static PyString keyRegexpSelect;
    static PyString messageNoSheets;
    static PyString ssDataTag;
    static PyString messageOutputNotExists;
    static PyString setDataDoc;
    static PyString sourcePath;
    static PyString statusText;
    static PyString keySelect;
    static PyString headerStartXpath;
    static PyString messageReadParseError;
    static PyString headerEndXpath;
    static PyString messageNoSheetNamed;
    static PyString rowXpath;
    /**
     * Small integer constants used for slice bounds, split limits, counters and index arithmetic.
     */
    static PyInteger twelveInteger;
    static PyString messageNoSheetOrEmpty;
    static PyString styleIdXpath;
    static PyInteger sixInteger;
    static PyString indexXpath;
    static PyInteger fourInteger;
    static PyString dotFormat;
    static PyInteger twoInteger;
    static PyInteger oneInteger;
    static PyString commentTag;
    static PyInteger zero;
    static PyString emptyText;
    /**
     * Code objects for the module body and the two functions; the function index given to each
     * must match the case numbers in call_function.
     */
    static PyCode f$0;
    static PyCode getDataCode;
    static PyCode setDataCode;

    /**
     * Runs the module body: stores the descriptive module attributes, then binds getData and
     * setData as Python functions in the module namespace, built from this table's code objects,
     * and returns None.
     */
    public PyObject f$0(PyFrame frame, ThreadState state) {
        frame.setline(7);
        // The metadata attribute values come from the constant fields filled in the constructor.
        frame.setlocal("__author__", authorText);
        frame.setline(8);
        frame.setlocal("__email__", emailText);
        frame.setline(9);
        frame.setlocal("__copyright__", copyrightText);
        frame.setline(10);
        frame.setlocal("__version__", versionText);
        frame.setline(11);
        frame.setlocal("__revision__", revisionText);
        frame.setline(12);
        frame.setlocal("__date__", dateText);
        frame.setline(13);
        frame.setlocal("__description__", descriptionText);
        frame.setline(14);
        frame.setlocal("__status__", statusText);
        frame.setline(23);
        // Py.EmptyObjects means no default values, so callers must pass both arguments to getData
        // and all four to setData.
        frame.setlocal("getData", new PyFunction(frame.f_globals, Py.EmptyObjects, getDataCode, getDataDoc));
        frame.setline(270);
        frame.setlocal("setData", new PyFunction(frame.f_globals, Py.EmptyObjects, setDataCode, setDataDoc));
        frame.f_lasti = -1;
        return Py.None;
    }

    /**
     * Reads pFile (slot 0) according to pSourceList (slot 1), a list of source dictionaries keyed
     * by name, range, autoselect and data, and returns (code, headerLists, rowLists, messages). On
     * success the code is 0, and the two middle lists each get one entry per source, in source
     * order. An import failure, a missing file or any exception during processing returns -1 with
     * empty lists and the error messages. Locals are addressed by slot number, following the order
     * of the varNames array built for getDataCode in the constructor.
     */
    public PyObject getData$1(PyFrame frame, ThreadState state) {
        frame.setline(39);
        PyString docString = getDataDoc;
        // Each dependency import is tried on its own, so the failure tuple names the module that
        // could not be loaded; FlexExtractor is kept in slot 2 for its errorLogger in the final
        // handler.
        try {
            frame.setline(42);
            frame.setlocal(2, imp.importOne("FlexExtractor", frame, -1));
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(44);
            // Failure tuples have the same four-element shape as the success tuple, with empty
            // header and data lists, so a caller can unpack either.
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(Py.EmptyObjects), new PyList(Py.EmptyObjects), new PyList(new PyObject[]{importErrorFlex})});
            frame.f_lasti = -1;
            return tuple;
        }
        try {
            frame.setline(47);
            frame.setlocal(3, imp.importOne("os", frame, -1));
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(49);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(Py.EmptyObjects), new PyList(Py.EmptyObjects), new PyList(new PyObject[]{importErrorOs})});
            frame.f_lasti = -1;
            return tuple;
        }
        try {
            frame.setline(52);
            frame.setlocal(4, imp.importOne("re", frame, -1));
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(54);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(Py.EmptyObjects), new PyList(Py.EmptyObjects), new PyList(new PyObject[]{importErrorRe})});
            frame.f_lasti = -1;
            return tuple;
        }
        try {
            frame.setline(57);
            // Only the minidom name is taken from xml.dom; importFrom returns the requested names
            // in order, hence index 0.
            frame.setlocal(5, imp.importFrom("xml.dom", new String[]{"minidom"}, frame, -1)[0]);
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(59);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(Py.EmptyObjects), new PyList(Py.EmptyObjects), new PyList(new PyObject[]{importErrorMinidom})});
            frame.f_lasti = -1;
            return tuple;
        }
        try {
            frame.setline(62);
            // The code below treats a None result from xpath.findvalue as an absent value and an
            // empty list from xpath.find as no match, with either the document or a single node as
            // the context.
            frame.setlocal(6, imp.importFrom("xpath.expr", new String[]{"xpath"}, frame, -1)[0]);
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(64);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(Py.EmptyObjects), new PyList(Py.EmptyObjects), new PyList(new PyObject[]{importErrorXpath})});
            frame.f_lasti = -1;
            return tuple;
        }

        frame.setline(66);
        // The existence test runs before parsing, so a missing input gets its own message instead
        // of the generic read/parse error; a directory path also fails isfile.
        if (frame.getlocal(3).__getattr__("path").__getattr__("isfile").__call__(state, frame.getlocal(0)).__not__().__nonzero__()) {
            frame.setline(67);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(Py.EmptyObjects), new PyList(Py.EmptyObjects), new PyList(new PyObject[]{messageNoFile._mod(frame.getlocal(0))})});
            frame.f_lasti = -1;
            return tuple;
        }

        try {
            frame.setline(71);
            // The whole document is parsed into memory once and then queried for every source;
            // parse failures and memory exhaustion are caught by the handlers at the end.
            frame.setlocal(7, frame.getlocal(5).__getattr__("parse").__call__(state, frame.getlocal(0)));
            frame.setline(73);
            // Slots 8, 9 and 10 hold autoSelectList, messageList and result; the return tuple
            // orders them as header lists, row lists, then messages.
            frame.setlocal(8, new PyList(Py.EmptyObjects));
            frame.setline(74);
            frame.setlocal(9, new PyList(Py.EmptyObjects));
            frame.setline(75);
            frame.setlocal(10, new PyList(Py.EmptyObjects));
            frame.setline(76);
            // Every source must support item access for name, range, autoselect and data; a
            // missing key raises, and the outer handler turns the whole call into a read/parse
            // failure.
            PyObject sourceIterator = frame.getlocal(1).__iter__();

            while (true) {
                frame.setline(76);
                PyObject source = sourceIterator.__iternext__();
                if (source == null) {
                    frame.setline(256);
                    // Normal end of the source loop: status 0, then the header lists, the row
                    // lists and the messages.
                    PyTuple tuple = new PyTuple(new PyObject[]{zero, frame.getlocal(8), frame.getlocal(10), frame.getlocal(9)});
                    frame.f_lasti = -1;
                    return tuple;
                }

                frame.setlocal(11, source);
                frame.setline(81);
                // A source without a range gets one derived from the sheet's ss:HeaderEnd
                // attribute: it starts one row after the header and is left open, so HeaderEnd 3
                // becomes the string '4:'. The value is written back into the caller's dictionary
                // and is not read again in this function. If the attribute is absent, the range
                // stays None.
                if (frame.getlocal(11).__getitem__(keyRange)._is(frame.getglobal("None")).__nonzero__()) {
                    frame.setline(82);
                    frame.setlocal(12, frame.getlocal(6).__getattr__("findvalue").__call__(state, headerEndXpath._mod(frame.getlocal(11).__getitem__(keyName)), frame.getlocal(7)));
                    frame.setline(83);
                    if (frame.getlocal(12)._isnot(frame.getglobal("None")).__nonzero__()) {
                        frame.setline(84);
                        frame.setlocal(12, frame.getglobal("int").__call__(state, frame.getlocal(12))._add(oneInteger));
                        frame.setline(85);
                        PyObject range = frame.getglobal("str").__call__(state, frame.getlocal(12))._add(colon);
                        frame.getlocal(11).__setitem__(keyRange, range);
                    }
                }

                frame.setline(87);
                // All Row elements of the named worksheet's Table, in document order; this list
                // feeds both the header extraction and the data extraction.
                frame.setlocal(13, frame.getlocal(6).__getattr__("find").__call__(state, rowXpath._mod(frame.getlocal(11).__getitem__(keyName)), frame.getlocal(7)));
                frame.setline(88);
                // An unknown sheet or a table without rows still adds one empty header list and
                // one empty row list, which keeps both lists aligned with the sources, plus a
                // message.
                if (frame.getlocal(13)._eq(new PyList(Py.EmptyObjects)).__nonzero__()) {
                    frame.setline(89);
                    frame.getlocal(8).__getattr__("append").__call__(state, new PyList(Py.EmptyObjects));
                    frame.setline(90);
                    frame.getlocal(10).__getattr__("append").__call__(state, new PyList(Py.EmptyObjects));
                    frame.setline(91);
                    frame.getlocal(9).__getattr__("append").__call__(state, messageNoSheetOrEmpty._mod(new PyTuple(new PyObject[]{frame.getlocal(0), frame.getlocal(11).__getitem__(keyName)})));
                    continue;
                }

                frame.setline(94);
                // autoselect chooses the header rows. None uses the sheet's HeaderStart/HeaderEnd
                // attributes and returns only the selected values. 'TRUE', in any case, uses the
                // same attributes but returns full rows. Any other text is read as a 'start:end'
                // range of header rows. flag (slot 15) says whether header and data processing
                // runs; autoSelectFlag (slot 16) says whether full rows are returned.
                frame.setlocal(14, frame.getlocal(11).__getitem__(keyAutoselect));
                frame.setline(95);
                frame.setlocal(15, frame.getglobal("True"));
                frame.setline(96);
                if (frame.getlocal(14)._is(frame.getglobal("None")).__nonzero__()) {
                    frame.setline(97);
                    frame.setlocal(16, frame.getglobal("False"));
                    frame.setline(98);
                    frame.setlocal(17, frame.getlocal(6).__getattr__("findvalue").__call__(state, headerStartXpath._mod(frame.getlocal(11).__getitem__(keyName)), frame.getlocal(7)));
                    frame.setline(99);
                    frame.setlocal(18, frame.getlocal(6).__getattr__("findvalue").__call__(state, headerEndXpath._mod(frame.getlocal(11).__getitem__(keyName)), frame.getlocal(7)));
                    frame.setline(100);
                    // This is an or-test: the second attribute is examined only when the first one
                    // is present.
                    PyObject missingHeader = frame.getlocal(17)._is(frame.getglobal("None"));
                    if (!missingHeader.__nonzero__()) {
                        missingHeader = frame.getlocal(18)._is(frame.getglobal("None"));
                    }
                    if (missingHeader.__nonzero__()) {
                        frame.setline(101);
                        frame.getlocal(8).__getattr__("append").__call__(state, new PyList(Py.EmptyObjects));
                        frame.setline(102);
                        frame.getlocal(10).__getattr__("append").__call__(state, new PyList(Py.EmptyObjects));
                        frame.setline(103);
                        frame.getlocal(9).__getattr__("append").__call__(state, messageNoHeaderAttrs._mod(frame.getlocal(11).__getitem__(keyName)));
                        continue;
                    }

                    frame.setline(107);
                    // The 1-based HeaderStart becomes a 0-based slice start, and HeaderEnd stays
                    // as the exclusive slice end; HeaderStart 2 and HeaderEnd 3 select the 2nd and
                    // 3rd rows (slice [1:3]).
                    frame.setlocal(17, frame.getglobal("int").__call__(state, frame.getlocal(17))._sub(oneInteger));
                    frame.setline(108);
                    frame.setlocal(18, frame.getglobal("int").__call__(state, frame.getlocal(18)));
                } else {
                    frame.setline(110);
                    frame.setlocal(16, frame.getglobal("True"));
                    frame.setline(111);
                    // upper() makes 'true', 'True' and 'TRUE' all take this branch.
                    if (frame.getlocal(14).__getattr__("upper").__call__(state)._eq(trueText).__nonzero__()) {
                        frame.setline(112);
                        frame.setlocal(17, frame.getlocal(6).__getattr__("findvalue").__call__(state, headerStartXpath._mod(frame.getlocal(11).__getitem__(keyName)), frame.getlocal(7)));
                        frame.setline(113);
                        frame.setlocal(18, frame.getlocal(6).__getattr__("findvalue").__call__(state, headerEndXpath._mod(frame.getlocal(11).__getitem__(keyName)), frame.getlocal(7)));
                        frame.setline(114);
                        PyObject missingHeader = frame.getlocal(17)._is(frame.getglobal("None"));
                        if (!missingHeader.__nonzero__()) {
                            missingHeader = frame.getlocal(18)._is(frame.getglobal("None"));
                        }
                        if (missingHeader.__nonzero__()) {
                            frame.setline(115);
                            frame.getlocal(8).__getattr__("append").__call__(state, new PyList(Py.EmptyObjects));
                            frame.setline(116);
                            frame.getlocal(10).__getattr__("append").__call__(state, new PyList(Py.EmptyObjects));
                            frame.setline(117);
                            frame.getlocal(9).__getattr__("append").__call__(state, messageNoHeaderAttrs._mod(frame.getlocal(11).__getitem__(keyName)));
                            continue;
                        }

                        frame.setline(121);
                        frame.setlocal(17, frame.getglobal("int").__call__(state, frame.getlocal(17))._sub(oneInteger));
                        frame.setline(122);
                        frame.setlocal(18, frame.getglobal("int").__call__(state, frame.getlocal(18)));
                    } else {
                        try {
                            frame.setline(125);
                            // The text is split at most twice on ':'. A single number N selects
                            // only row N: '3' gives slice [2:3]. '2:4' gives [1:4], the 2nd
                            // through 4th rows, and any third part is ignored.
                            frame.setlocal(19, frame.getlocal(14).__getattr__("split").__call__(state, colon, twoInteger));
                            frame.setline(126);
                            if (frame.getglobal("len").__call__(state, frame.getlocal(19))._eq(oneInteger).__nonzero__()) {
                                frame.setline(127);
                                frame.setlocal(17, frame.getglobal("int").__call__(state, frame.getlocal(19).__getitem__(zero))._sub(oneInteger));
                                frame.setline(128);
                                frame.setlocal(18, frame.getglobal("int").__call__(state, frame.getlocal(19).__getitem__(zero)));
                            } else {
                                frame.setline(130);
                                frame.setlocal(17, frame.getglobal("int").__call__(state, frame.getlocal(19).__getitem__(zero))._sub(oneInteger));
                                frame.setline(131);
                                frame.setlocal(18, frame.getglobal("int").__call__(state, frame.getlocal(19).__getitem__(oneInteger)));
                            }
                        } catch (Throwable e) {
                            // A non-numeric autoselect such as 'A:B' makes int() raise. The source
                            // then skips header and data processing, gets an empty header list
                            // here and, after the if below, an empty row list.
                            Py.setException(e, frame);
                            frame.setline(133);
                            frame.setlocal(15, frame.getglobal("False"));
                            frame.setline(134);
                            frame.getlocal(8).__getattr__("append").__call__(state, new PyList(Py.EmptyObjects));
                            frame.setline(135);
                            frame.getlocal(9).__getattr__("append").__call__(state, messageInvalidAutoselect._mod(new PyTuple(new PyObject[]{frame.getlocal(11).__getitem__(keyName), frame.getlocal(14)})));
                        }
                    }
                }

                frame.setline(138);
                // tmpData0 collects this source's output rows; it is appended to result even when
                // flag is False.
                frame.setlocal(20, new PyList(Py.EmptyObjects));
                frame.setline(139);
                if (frame.getlocal(15).__nonzero__()) {
                    frame.setline(143);
                    frame.setlocal(21, new PyList(Py.EmptyObjects));
                    frame.setline(144);
                    // rowIterator is not an iterator but a 1-based counter holding the row number
                    // the next Row is expected to have.
                    frame.setlocal(22, oneInteger);
                    frame.setline(145);
                    PyObject rowIterator = frame.getlocal(13).__iter__();

                    // Rows skipped through ss:Index are filled with empty Row/Cell elements.
                    while (true) {
                        frame.setline(145);
                        PyObject tmpRow = rowIterator.__iternext__();
                        if (tmpRow == null) {
                            break;
                        }

                        frame.setlocal(23, tmpRow);
                        frame.setline(146);
                        // Only the row's own ss:Index attribute is read here.
                        frame.setlocal(24, frame.getlocal(6).__getattr__("findvalue").__call__(state, indexXpath, frame.getlocal(23)));
                        frame.setline(147);
                        PyObject fillGap = frame.getlocal(24)._isnot(frame.getglobal("None"));
                        if (fillGap.__nonzero__()) {
                            // Gap filling runs only when the declared index is not behind the
                            // counter. With counter 2 and Index 5, placeholders are inserted for
                            // rows 2, 3 and 4, the real row takes position 5 and the counter
                            // becomes 6. An Index below the counter inserts nothing.
                            fillGap = frame.getlocal(22)._le(frame.getglobal("int").__call__(state, frame.getlocal(24)));
                        }
                        if (fillGap.__nonzero__()) {
                            while (true) {
                                frame.setline(148);
                                if (!frame.getlocal(22)._lt(frame.getglobal("int").__call__(state, frame.getlocal(24))).__nonzero__()) {
                                    break;
                                }

                                frame.setline(149);
                                // Placeholders are created by the parsed document but never
                                // attached to it, so the document tree is unchanged. Each holds
                                // one empty Cell, so the header and data loops treat it as a row
                                // with a single blank value.
                                frame.setlocal(25, frame.getlocal(7).__getattr__("createElement").__call__(state, rowTag));
                                frame.setline(150);
                                frame.setlocal(26, frame.getlocal(7).__getattr__("createElement").__call__(state, cellTag));
                                frame.setline(151);
                                frame.getlocal(25).__getattr__("appendChild").__call__(state, frame.getlocal(26));
                                frame.setline(152);
                                frame.getlocal(21).__getattr__("append").__call__(state, frame.getlocal(25));
                                frame.setline(153);
                                frame.setlocal(22, frame.getlocal(22)._iadd(oneInteger));
                            }
                        }

                        frame.setline(154);
                        frame.getlocal(21).__getattr__("append").__call__(state, frame.getlocal(23));
                        frame.setline(155);
                        frame.setlocal(22, frame.getlocal(22)._iadd(oneInteger));
                    }

                    frame.setline(156);
                    frame.setlocal(13, new PyList(Py.EmptyObjects));
                    frame.setline(157);
                    // From here rowList holds the gap-filled rows, so a row's position in the list
                    // is its spreadsheet row number minus one, both in the header slice and in the
                    // data loop.
                    frame.setlocal(13, frame.getlocal(21));
                    frame.setline(162);
                    frame.setlocal(27, new PyList(Py.EmptyObjects));
                    frame.setline(164);
                    // The header rows are the slice [startHeader:endHeader] of the filled rows; a
                    // slice past the end yields fewer or no header rows rather than an error.
                    PyObject headerRowIterator = frame.getlocal(13).__getslice__(frame.getlocal(17), frame.getlocal(18), null).__iter__();

                    while (true) {
                        frame.setline(164);
                        PyObject headerRow = headerRowIterator.__iternext__();
                        if (headerRow == null) {
                            break;
                        }

                        frame.setlocal(28, headerRow);
                        frame.setline(165);
                        // Header cells are the direct Cell children of the row.
                        frame.setlocal(29, frame.getlocal(6).__getattr__("find").__call__(state, cellXpath, frame.getlocal(28)));
                        frame.setline(166);
                        frame.setlocal(30, new PyList(Py.EmptyObjects));
                        frame.setline(167);
                        PyObject headerCellIterator = frame.getlocal(29).__iter__();

                        while (true) {
                            frame.setline(167);
                            PyObject headerCell = headerCellIterator.__iternext__();
                            if (headerCell == null) {
                                break;
                            }

                            frame.setlocal(31, headerCell);
                            frame.setline(168);
                            frame.setlocal(32, frame.getlocal(6).__getattr__("findvalue").__call__(state, dataTextXpath, frame.getlocal(31)));
                            frame.setline(169);
                            // A cell without Data text contributes an empty string, so a blank
                            // header cell still occupies a column.
                            if (frame.getlocal(32)._is(frame.getglobal("None")).__nonzero__()) {
                                frame.setline(170);
                                frame.setlocal(32, emptyText);
                            }

                            frame.setline(171);
                            frame.setlocal(33, frame.getlocal(6).__getattr__("findvalue").__call__(state, xpathMergeAcross, frame.getlocal(31)));
                            frame.setline(172);
                            // A merged cell spans MergeAcross+1 columns and its value is repeated
                            // in each of them, keeping headers aligned with the data columns;
                            // MergeAcross 2 repeats the value three times.
                            if (frame.getlocal(33)._is(frame.getglobal("None")).__nonzero__()) {
                                frame.setline(173);
                                frame.setlocal(33, oneInteger);
                            } else {
                                frame.setline(175);
                                frame.setlocal(33, frame.getglobal("int").__call__(state, frame.getlocal(33))._add(oneInteger));
                            }

                            frame.setline(176);
                            PyObject mergeIterator = frame.getglobal("range").__call__(state, frame.getlocal(33)).__iter__();

                            while (true) {
                                frame.setline(176);
                                PyObject mergeIndex = mergeIterator.__iternext__();
                                if (mergeIndex == null) {
                                    break;
                                }

                                frame.setlocal(34, mergeIndex);
                                frame.setline(177);
                                frame.getlocal(30).__getattr__("append").__call__(state, frame.getlocal(32));
                            }
                        }

                        frame.setline(178);
                        // tmpHeaderList0 ends up with one list of expanded values per header row.
                        frame.getlocal(27).__getattr__("append").__call__(state, frame.getlocal(30));
                    }

                    frame.setline(179);
                    frame.setlocal(35, new PyList(Py.EmptyObjects));
                    frame.setline(180);
                    frame.setlocal(36, new PyDictionary(Py.EmptyObjects));
                    frame.setline(181);
                    // With no header rows the source gets an empty header list and an empty column
                    // map, so every select in the data loop misses.
                    if (frame.getlocal(27)._ne(new PyList(Py.EmptyObjects)).__nonzero__()) {
                        frame.setline(182);
                        // The column count comes from the first header row; a later header row
                        // shorter than the first makes the indexing below raise, which the outer
                        // handler reports as a read/parse error.
                        PyObject columnIterator = frame.getglobal("range").__call__(state, frame.getglobal("len").__call__(state, frame.getlocal(27).__getitem__(zero))).__iter__();

                        while (true) {
                            frame.setline(182);
                            PyObject column = columnIterator.__iternext__();
                            if (column == null) {
                                break;
                            }

                            frame.setlocal(34, column);
                            frame.setline(183);
                            // header accumulates the combined name of column i across all header
                            // rows.
                            frame.setlocal(37, emptyText);
                            frame.setline(184);
                            PyObject headerRowIndexIterator = frame.getglobal("range").__call__(state, frame.getglobal("len").__call__(state, frame.getlocal(27))).__iter__();

                            // The header of a column joins the non-empty header row values with '.'.
                            while (true) {
                                frame.setline(184);
                                PyObject headerRowIndex = headerRowIndexIterator.__iternext__();
                                if (headerRowIndex == null) {
                                    break;
                                }

                                frame.setlocal(38, headerRowIndex);
                                frame.setline(185);
                                // While nothing has been accumulated, the current value replaces
                                // the empty text. Header rows 'Temp' and 'Max' give 'Temp.Max', ''
                                // and 'Max' give 'Max', and 'Temp' and '' give 'Temp'.
                                if (frame.getlocal(37)._eq(emptyText).__nonzero__()) {
                                    frame.setline(186);
                                    frame.setlocal(37, percentS._mod(frame.getlocal(27).__getitem__(frame.getlocal(38)).__getitem__(frame.getlocal(34))));
                                    continue;
                                }

                                frame.setline(188);
                                if (frame.getlocal(27).__getitem__(frame.getlocal(38)).__getitem__(frame.getlocal(34))._ne(emptyText).__nonzero__()) {
                                    frame.setline(189);
                                    frame.setlocal(37, dotFormat._mod(new PyTuple(new PyObject[]{frame.getlocal(37), frame.getlocal(27).__getitem__(frame.getlocal(38)).__getitem__(frame.getlocal(34))})));
                                }
                            }

                            frame.setline(190);
                            PyObject columnIndex = frame.getlocal(34);
                            // headerList maps the combined header text to its column index. When
                            // two columns get the same header, the later column wins, and the map
                            // has fewer entries than there are columns.
                            frame.getlocal(36).__setitem__(frame.getlocal(37), columnIndex);
                            frame.setline(191);
                            // Regular-expression selects are resolved once per column. A data
                            // entry whose regexpselect is 'TRUE', in any case, and whose select
                            // pattern matches this header by re.search has its select replaced by
                            // the header text. The change is made in the caller's dictionary, so
                            // later columns are tested against that header text rather than the
                            // original pattern, and the data loop looks the new text up in
                            // headerList.
                            PyObject selectIterator = frame.getlocal(11).__getitem__(keyData).__iter__();

                            while (true) {
                                frame.setline(191);
                                PyObject selectData = selectIterator.__iternext__();
                                if (selectData == null) {
                                    break;
                                }

                                frame.setlocal(39, selectData);
                                frame.setline(192);
                                PyObject useRegexp = frame.getlocal(39).__getitem__(keyRegexpSelect)._isnot(frame.getglobal("None"));
                                if (useRegexp.__nonzero__()) {
                                    useRegexp = frame.getlocal(39).__getitem__(keyRegexpSelect).__getattr__("upper").__call__(state)._eq(trueText);
                                }
                                if (useRegexp.__nonzero__()) {
                                    try {
                                        frame.setline(194);
                                        if (frame.getlocal(4).__getattr__("search").__call__(state, frame.getlocal(39).__getitem__(keySelect), frame.getlocal(37))._isnot(frame.getglobal("None")).__nonzero__()) {
                                            frame.setline(195);
                                            PyObject header = frame.getlocal(37);
                                            frame.getlocal(39).__setitem__(keySelect, header);
                                        }
                                    } catch (Throwable e) {
                                        // Any error raised by re.search, such as an invalid
                                        // pattern, is ignored and leaves the select unchanged.
                                        Py.setException(e, frame);
                                        frame.setline(197);
                                    }
                                }
                            }

                            frame.setline(198);
                            // tmpAutoSelectList lists the combined headers in column order,
                            // duplicates included.
                            frame.getlocal(35).__getattr__("append").__call__(state, frame.getlocal(37));
                        }
                    }

                    frame.setline(199);
                    // The source's header list is recorded before its data rows are read, even
                    // when it is empty.
                    frame.getlocal(8).__getattr__("append").__call__(state, frame.getlocal(35));
                    frame.setline(205);
                    // i is reused as the row width: the number of distinct headers, which is
                    // smaller than the column count when headers repeat.
                    frame.setlocal(34, frame.getglobal("len").__call__(state, frame.getlocal(36)));
                    frame.setline(206);
                    // Every row of the filled list is processed, header rows and placeholders
                    // included, so they also appear in the output.
                    PyObject dataRowIterator = frame.getlocal(13).__iter__();

                    while (true) {
                        frame.setline(206);
                        PyObject dataRow = dataRowIterator.__iternext__();
                        if (dataRow == null) {
                            break;
                        }

                        frame.setlocal(28, dataRow);
                        frame.setline(207);
                        // The row's ss:StyleID is the fallback style for cells that have none of
                        // their own.
                        frame.setlocal(40, frame.getlocal(6).__getattr__("findvalue").__call__(state, styleIdXpath, frame.getlocal(28)));
                        frame.setline(208);
                        frame.setlocal(29, frame.getlocal(6).__getattr__("find").__call__(state, cellXpath, frame.getlocal(28)));
                        frame.setline(209);
                        // tmpData1 starts as width empty strings; columns without a cell stay ''.
                        frame.setlocal(41, new PyList(new PyObject[]{emptyText})._mul(frame.getlocal(34)));
                        frame.setline(210);
                        // j tracks the 1-based column of the current cell.
                        frame.setlocal(38, zero);
                        frame.setline(211);
                        PyObject dataCellIterator = frame.getlocal(29).__iter__();

                        while (true) {
                            frame.setline(211);
                            PyObject dataCell = dataCellIterator.__iternext__();
                            if (dataCell == null) {
                                break;
                            }

                            frame.setlocal(31, dataCell);
                            frame.setline(212);
                            frame.setlocal(42, frame.getlocal(6).__getattr__("findvalue").__call__(state, styleIdXpath, frame.getlocal(31)));
                            frame.setline(213);
                            // The text of the cell's Comment child becomes the comment part; a
                            // cell without one gets ''.
                            frame.setlocal(43, frame.getlocal(6).__getattr__("findvalue").__call__(state, commentXpath, frame.getlocal(31)));
                            frame.setline(214);
                            if (frame.getlocal(43)._is(frame.getglobal("None")).__nonzero__()) {
                                frame.setline(215);
                                frame.setlocal(43, emptyText);
                            }

                            frame.setline(216);
                            if (frame.getlocal(42)._is(frame.getglobal("None")).__nonzero__()) {
                                frame.setline(217);
                                // A cell's own style wins over the row style; with neither, the
                                // style part is ''.
                                if (frame.getlocal(40)._isnot(frame.getglobal("None")).__nonzero__()) {
                                    frame.setline(218);
                                    frame.setlocal(42, frame.getlocal(40));
                                } else {
                                    frame.setline(220);
                                    frame.setlocal(42, emptyText);
                                }
                            }

                            frame.setline(223);
                            frame.setlocal(32, frame.getlocal(6).__getattr__("findvalue").__call__(state, dataTextXpath, frame.getlocal(31)));
                            frame.setline(224);
                            // The value comes from the Data element's direct text first, and from
                            // the Data element's string value when there is no direct text child.
                            if (frame.getlocal(32)._is(frame.getglobal("None")).__nonzero__()) {
                                frame.setline(226);
                                frame.setlocal(32, frame.getlocal(6).__getattr__("findvalue").__call__(state, dataXpath, frame.getlocal(31)));
                                frame.setline(227);
                                if (frame.getlocal(32)._is(frame.getglobal("None")).__nonzero__()) {
                                    frame.setline(228);
                                    frame.setlocal(32, emptyText);
                                }
                            }

                            frame.setline(230);
                            // indexTextXpath searches descendants (.//), so an ss:Index attribute
                            // on any nested element also moves the column.
                            frame.setlocal(44, frame.getlocal(6).__getattr__("findvalue").__call__(state, indexTextXpath, frame.getlocal(31)));
                            frame.setline(231);
                            // Cell value is encoded as "styleID|||comment&&&value".
                            frame.setlocal(32, frame.getlocal(42)._add(sepBars)._add(frame.getlocal(43))._add(sepAmps)._add(frame.getlocal(32)));
                            // For style s1, no comment and value 42, the encoded string is
                            // 's1|||&&&42'; setData splits this form back into a StyleID
                            // attribute, a Comment element and a Data element.
                            frame.setline(232);
                            // Without ss:Index a cell takes the next column; with it, j jumps to
                            // the given column. Cells A and then B with Index 4 fill positions 0
                            // and 3, and positions 1 and 2 stay ''.
                            if (frame.getlocal(44)._is(frame.getglobal("None")).__nonzero__()) {
                                frame.setline(233);
                                frame.setlocal(38, frame.getlocal(38)._iadd(oneInteger));
                            } else {
                                frame.setline(235);
                                frame.setlocal(38, frame.getglobal("int").__call__(state, frame.getlocal(44)));
                            }

                            frame.setline(236);
                            // Cells past the width are dropped, so a row wider than the distinct
                            // header count is cut short; j-1 turns the 1-based column into a list
                            // index.
                            if (frame.getlocal(38)._le(frame.getlocal(34)).__nonzero__()) {
                                frame.setline(237);
                                PyObject cellValue = frame.getlocal(32);
                                frame.getlocal(41).__setitem__(frame.getlocal(38)._sub(oneInteger), cellValue);
                            }
                        }

                        frame.setline(238);
                        // With autoselect 'TRUE', tmpData2 is the same list object as tmpData1, so
                        // the selected values below are appended after all the columns of the row;
                        // otherwise the output row holds only the selected values.
                        if (frame.getlocal(16).__nonzero__()) {
                            frame.setline(239);
                            frame.setlocal(45, frame.getlocal(41));
                        } else {
                            frame.setline(241);
                            frame.setlocal(45, new PyList(Py.EmptyObjects));
                        }

                        frame.setline(242);
                        PyObject dataSelectIterator = frame.getlocal(11).__getitem__(keyData).__iter__();

                        while (true) {
                            frame.setline(242);
                            PyObject dataSelect = dataSelectIterator.__iternext__();
                            if (dataSelect == null) {
                                break;
                            }

                            frame.setlocal(39, dataSelect);
                            frame.setline(243);
                            // A data entry whose select is None adds None, so each output position
                            // stays tied to its data entry.
                            if (frame.getlocal(39).__getitem__(keySelect)._is(frame.getglobal("None")).__nonzero__()) {
                                frame.setline(244);
                                frame.getlocal(45).__getattr__("append").__call__(state, frame.getglobal("None"));
                                continue;
                            }

                            try {
                                frame.setline(247);
                                // The select text is looked up in headerList to get a column, and
                                // the value is taken from tmpData1 at that column; an unknown
                                // header raises KeyError.
                                frame.getlocal(45).__getattr__("append").__call__(state, frame.getlocal(41).__getitem__(frame.getlocal(36).__getitem__(frame.getlocal(39).__getitem__(keySelect))));
                            } catch (Throwable e) {
                                Py.setException(e, frame);
                                frame.setline(249);
                                frame.setlocal(46, messageSelectNotFound._mod(new PyTuple(new PyObject[]{frame.getlocal(0), frame.getlocal(39).__getitem__(keySelect), frame.getlocal(11).__getitem__(keyName)})));
                                frame.setline(250);
                                // The not-found message is added once per file, select and sheet,
                                // although the miss repeats on every row; None still fills the
                                // slot.
                                if (frame.getlocal(46)._notin(frame.getlocal(9)).__nonzero__()) {
                                    frame.setline(251);
                                    frame.getlocal(9).__getattr__("append").__call__(state, frame.getlocal(46));
                                }

                                frame.setline(252);
                                frame.getlocal(45).__getattr__("append").__call__(state, frame.getglobal("None"));
                            }
                        }

                        frame.setline(253);
                        // Each row of the sheet yields one output row in tmpData0.
                        frame.getlocal(20).__getattr__("append").__call__(state, frame.getlocal(45));
                    }
                }

                frame.setline(254);
                // Every source that reaches this point appends here, which keeps result aligned
                // with autoSelectList.
                frame.getlocal(10).__getattr__("append").__call__(state, frame.getlocal(20));
            }
        } catch (Throwable e) {
            // MemoryError gets its own message. Any other exception, such as a malformed document,
            // a missing dictionary key or a non-numeric header attribute, returns the read/parse
            // message followed by whatever FlexExtractor.errorLogger() returns.
            if (Py.setException(e, frame).match(frame.getglobal("MemoryError"))) {
                frame.setline(258);
                PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(Py.EmptyObjects), new PyList(Py.EmptyObjects), new PyList(new PyObject[]{messageMemoryError._mod(frame.getlocal(0))})});
                frame.f_lasti = -1;
                return tuple;
            }

            frame.setline(260);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(Py.EmptyObjects), new PyList(Py.EmptyObjects), new PyList(new PyObject[]{messageReadParseError._mod(frame.getlocal(0)), frame.getlocal(2).__getattr__("errorLogger").__call__(state)})});
            frame.f_lasti = -1;
            return tuple;
        }
    }

    /**
     * Writes pDataList into the existing workbook pFile and returns (code, messages): 0 with
     * non-fatal messages on success, or -1 with error messages on failure. pParameter is the field
     * separator, and pAppendFlag decides whether the rows after each sheet's header are kept.
     * Locals follow the slot order of the varNames array built for setDataCode.
     */
    public PyObject setData$2(PyFrame frame, ThreadState state) {
        frame.setline(287);
        PyString docString = setDataDoc;
        try {
            frame.setline(290);
            // The imports follow the same pattern as in getData, but sys is needed for the
            // platform test and re and xpath are not; failure tuples here have two elements,
            // status and messages.
            frame.setlocal(4, imp.importOne("FlexExtractor", frame, -1));
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(292);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(new PyObject[]{importErrorFlex})});
            frame.f_lasti = -1;
            return tuple;
        }
        try {
            frame.setline(295);
            frame.setlocal(5, imp.importOne("sys", frame, -1));
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(297);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(new PyObject[]{importErrorSys})});
            frame.f_lasti = -1;
            return tuple;
        }
        try {
            frame.setline(300);
            frame.setlocal(6, imp.importOne("os", frame, -1));
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(302);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(new PyObject[]{importErrorOs})});
            frame.f_lasti = -1;
            return tuple;
        }
        try {
            frame.setline(305);
            frame.setlocal(7, imp.importFrom("xml.dom", new String[]{"minidom"}, frame, -1)[0]);
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(307);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(new PyObject[]{importErrorMinidom})});
            frame.f_lasti = -1;
            return tuple;
        }

        frame.setline(309);
        // The output must already exist, because the workbook is changed in place rather than
        // created.
        if (frame.getlocal(6).__getattr__("path").__getattr__("isfile").__call__(state, frame.getlocal(0)).__not__().__nonzero__()) {
            frame.setline(310);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(new PyObject[]{messageOutputNotExists._mod(frame.getlocal(0))})});
            frame.f_lasti = -1;
            return tuple;
        }

        frame.setline(312);
        // When pParameter is None, fields are separated by commas; otherwise pParameter is passed
        // as given to str.split.
        if (frame.getlocal(1)._is(frame.getglobal("None")).__nonzero__()) {
            frame.setline(313);
            frame.setlocal(8, commaText);
        } else {
            frame.setline(315);
            frame.setlocal(8, frame.getlocal(1));
        }

        frame.setline(317);
        frame.setlocal(9, new PyList(Py.EmptyObjects));

        try {
            frame.setline(320);
            // Worksheets are found by tag name anywhere in the document; this list is used both to
            // look sheets up by ss:Name and to delete them.
            frame.setlocal(10, frame.getlocal(7).__getattr__("parse").__call__(state, frame.getlocal(0)));
            frame.setline(321);
            frame.setlocal(11, frame.getlocal(10).__getattr__("getElementsByTagName").__call__(state, workSheetTag));
            frame.setline(323);
            // A sys.platform value starting with 'java' identifies Jython. Only there is each
            // InputMessage's first child replaced by a CDATA section holding its whole text, and
            // this happens before any sheet is changed.
            if (frame.getlocal(5).__getattr__("platform").__getslice__(null, fourInteger, null)._eq(javaPlatform).__nonzero__()) {
                frame.setline(324);
                frame.setlocal(12, frame.getlocal(10).__getattr__("getElementsByTagName").__call__(state, inputMessageTag));
                frame.setline(325);
                PyObject inputMessageIterator = frame.getlocal(12).__iter__();

                // On Jython the InputMessage text is rewritten as a CDATA section.
                while (true) {
                    frame.setline(325);
                    PyObject inputMessage = inputMessageIterator.__iternext__();
                    if (inputMessage == null) {
                        break;
                    }

                    frame.setlocal(13, inputMessage);
                    frame.setline(326);
                    // An InputMessage with no child leaves firstChild as None; the attribute
                    // access below then raises, and the outer handler reports the error.
                    frame.setlocal(14, frame.getlocal(13).__getattr__("firstChild"));
                    frame.setline(327);
                    // _get_wholeText returns the text of the first child joined with any adjacent
                    // text siblings.
                    frame.setlocal(15, frame.getlocal(10).__getattr__("createCDATASection").__call__(state, frame.getlocal(14).__getattr__("_get_wholeText").__call__(state)));
                    frame.setline(328);
                    frame.getlocal(13).__getattr__("removeChild").__call__(state, frame.getlocal(14));
                    frame.setline(329);
                    frame.getlocal(13).__getattr__("appendChild").__call__(state, frame.getlocal(15));
                }
            }

            frame.setline(332);
            // A workbook without any Worksheet is an error, reported before anything is written.
            if (frame.getlocal(11)._eq(new PyList(Py.EmptyObjects)).__nonzero__()) {
                frame.setline(333);
                PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(new PyObject[]{messageNoSheets._mod(frame.getlocal(0))})});
                frame.f_lasti = -1;
                return tuple;
            }

            frame.setline(335);
            // i walks pDataList; the inner loop below also advances it past the data lines it
            // consumes, so each line is handled once.
            frame.setlocal(16, zero);

            while (true) {
                frame.setline(336);
                if (!frame.getlocal(16)._lt(frame.getglobal("len").__call__(state, frame.getlocal(2))).__nonzero__()) {
                    break;
                }

                frame.setline(337);
                // Markers are matched case-insensitively, but the name is sliced from the original
                // line, so 'sheet:Results' names the sheet 'Results'. 'SHEET:' is 6 characters
                // long and 'SHEETDELETE:' is 12, which is what the slices skip; 'SHEETDELETE:'
                // does not start with 'SHEET:', so the first test never matches a delete marker.
                frame.setlocal(17, frame.getlocal(2).__getitem__(frame.getlocal(16)).__getattr__("upper").__call__(state));
                frame.setline(338);
                if (frame.getlocal(17).__getattr__("startswith").__call__(state, prefixSheet).__nonzero__()) {
                    frame.setline(339);
                    frame.setlocal(18, frame.getlocal(2).__getitem__(frame.getlocal(16)).__getslice__(sixInteger, null, null));
                    frame.setline(340);
                    frame.setlocal(19, frame.getglobal("False"));
                } else {
                    frame.setline(341);
                    if (frame.getlocal(17).__getattr__("startswith").__call__(state, prefixSheetDelete).__nonzero__()) {
                        frame.setline(342);
                        frame.setlocal(18, frame.getlocal(2).__getitem__(frame.getlocal(16)).__getslice__(twelveInteger, null, null));
                        frame.setline(343);
                        frame.setlocal(19, frame.getglobal("True"));
                    } else {
                        // Lines that are not markers give an empty name and are skipped here; they
                        // count as data only when the inner loop reads them after a marker.
                        frame.setline(345);
                        frame.setlocal(18, emptyText);
                    }
                }

                frame.setline(346);
                if (frame.getlocal(18)._ne(emptyText).__nonzero__()) {
                    frame.setline(347);
                    // flag1 records that a sheet with this name exists, and flag2 that at least
                    // one data row was written to it; flag0 holds the delete marker.
                    frame.setlocal(20, frame.getglobal("False"));
                    frame.setline(348);
                    frame.setlocal(21, frame.getglobal("False"));
                    frame.setline(349);
                    PyObject sheetIterator = frame.getlocal(11).__iter__();

                    while (true) {
                        frame.setline(349);
                        PyObject sheet = sheetIterator.__iternext__();
                        if (sheet == null) {
                            break;
                        }

                        frame.setlocal(22, sheet);
                        frame.setline(350);
                        // Sheets are matched on their exact ss:Name; only the first match is
                        // processed, because the loop breaks after it.
                        if (!frame.getlocal(18)._eq(frame.getlocal(22).__getattr__("getAttribute").__call__(state, attrName)).__nonzero__()) {
                            continue;
                        }

                        frame.setline(351);
                        frame.setlocal(20, frame.getglobal("True"));
                        frame.setline(352);
                        frame.setlocal(23, frame.getlocal(22).__getattr__("getElementsByTagName").__call__(state, tableTag));
                        frame.setline(353);
                        // A sheet without a Table is reported and gets no rows; under a delete
                        // marker it is then removed, because no rows were written.
                        if (frame.getlocal(23)._eq(new PyList(Py.EmptyObjects)).__nonzero__()) {
                            frame.setline(354);
                            frame.getlocal(9).__getattr__("append").__call__(state, messageNoTable._mod(new PyTuple(new PyObject[]{frame.getlocal(18), frame.getlocal(0)})));
                            break;
                        }

                        frame.setline(356);
                        frame.setlocal(24, frame.getlocal(23).__getitem__(zero));
                        frame.setline(357);
                        // Without pAppendFlag, rows from position HeaderEnd onward are removed and
                        // the first HeaderEnd rows are kept; HeaderEnd 2 on a table of 5 rows
                        // removes three. A missing HeaderEnd reads as '' from getAttribute, so
                        // int() raises and the call ends with the write error.
                        if (frame.getlocal(3).__not__().__nonzero__()) {
                            frame.setline(358);
                            frame.setlocal(25, frame.getglobal("int").__call__(state, frame.getlocal(24).__getattr__("getAttribute").__call__(state, attrHeaderEnd)));

                            // Without appending, the rows after the header are removed.
                            while (true) {
                                frame.setline(359);
                                // The row list is fetched again on every pass, because each
                                // removal shifts the remaining rows down.
                                if (!frame.getglobal("len").__call__(state, frame.getlocal(24).__getattr__("getElementsByTagName").__call__(state, rowTag))._gt(frame.getlocal(25)).__nonzero__()) {
                                    break;
                                }

                                frame.setline(360);
                                frame.getlocal(24).__getattr__("removeChild").__call__(state, frame.getlocal(24).__getattr__("getElementsByTagName").__call__(state, rowTag).__getitem__(frame.getlocal(25)));
                            }
                        }

                        frame.setline(361);
                        // Data lines run from the line after the marker to the next marker or the
                        // end of the list; j is reused here as the line index.
                        PyObject rowIndexIterator = frame.getglobal("range").__call__(state, frame.getlocal(16)._add(oneInteger), frame.getglobal("len").__call__(state, frame.getlocal(2))).__iter__();

                        while (true) {
                            frame.setline(361);
                            PyObject rowIndex = rowIndexIterator.__iternext__();
                            if (rowIndex == null) {
                                break;
                            }

                            frame.setlocal(25, rowIndex);
                            frame.setline(362);
                            frame.setlocal(17, frame.getlocal(2).__getitem__(frame.getlocal(25)).__getattr__("upper").__call__(state));
                            frame.setline(363);
                            PyObject nextSheet = frame.getlocal(17).__getattr__("startswith").__call__(state, prefixSheet);
                            if (!nextSheet.__nonzero__()) {
                                nextSheet = frame.getlocal(17).__getattr__("startswith").__call__(state, prefixSheetDelete);
                            }
                            if (nextSheet.__nonzero__()) {
                                break;
                            }

                            frame.setline(366);
                            // Each data line becomes one Row with ss:AutoFitHeight '0', appended
                            // at the end of the table.
                            frame.setlocal(26, frame.getlocal(10).__getattr__("createElement").__call__(state, rowTag));
                            frame.setline(367);
                            frame.getlocal(26).__getattr__("setAttribute").__call__(state, attrAutoFitHeight, zeroText);
                            frame.setline(368);
                            // A line without the separator becomes a single cell; an empty field
                            // yields a Cell with no Data.
                            frame.setlocal(27, frame.getlocal(2).__getitem__(frame.getlocal(25)).__getattr__("split").__call__(state, frame.getlocal(8)));
                            frame.setline(369);
                            PyObject dataIterator = frame.getlocal(27).__iter__();

                            while (true) {
                                frame.setline(369);
                                PyObject data = dataIterator.__iternext__();
                                if (data == null) {
                                    break;
                                }

                                frame.setlocal(28, data);
                                frame.setline(370);
                                frame.setlocal(29, frame.getlocal(10).__getattr__("createElement").__call__(state, cellTag));
                                frame.setline(371);
                                // Each field is decoded from UTF-8 bytes to text before it is
                                // split; a field that is not valid UTF-8 raises and fails the
                                // whole call.
                                frame.setlocal(28, frame.getlocal(28).__getattr__("decode").__call__(state, utf8));
                                frame.setline(372);
                                frame.setlocal(30, frame.getlocal(28).__getattr__("split").__call__(state, sepAmps));
                                frame.setline(373);
                                // A field containing '&&&' uses the 'style|||comment&&&value' form
                                // produced by getData: style and comment are split off, and the
                                // part after the first '&&&' becomes the value. 's1|||note&&&42'
                                // gives StyleID s1, a Comment holding 'note' and Data '42'. A
                                // field without '&&&' is all value.
                                if (frame.getglobal("len").__call__(state, frame.getlocal(30))._ge(twoInteger).__nonzero__()) {
                                    frame.setline(374);
                                    frame.setlocal(31, frame.getlocal(30).__getitem__(zero));
                                    frame.setline(375);
                                    frame.setlocal(31, frame.getlocal(31).__getattr__("split").__call__(state, sepBars));
                                    frame.setline(376);
                                    frame.setlocal(32, frame.getlocal(31).__getitem__(zero));
                                    frame.setline(377);
                                    // The style part must contain '|||'; without it, index 1
                                    // raises and the call ends with the write error.
                                    frame.setlocal(33, frame.getlocal(31).__getitem__(oneInteger));
                                    frame.setline(379);
                                    if (frame.getlocal(32)._ne(emptyText).__nonzero__()) {
                                        frame.setline(380);
                                        frame.getlocal(29).__getattr__("setAttribute").__call__(state, attrStyleId, frame.getlocal(32));
                                    }

                                    frame.setline(382);
                                    // The comment is written as ss:Data text inside a Comment
                                    // element of the cell.
                                    if (frame.getlocal(33)._ne(emptyText).__nonzero__()) {
                                        frame.setline(383);
                                        frame.setlocal(34, frame.getlocal(10).__getattr__("createElement").__call__(state, commentTag));
                                        frame.setline(384);
                                        frame.setlocal(35, frame.getlocal(10).__getattr__("createElement").__call__(state, ssDataTag));
                                        frame.setline(385);
                                        frame.getlocal(35).__getattr__("appendChild").__call__(state, frame.getlocal(10).__getattr__("createTextNode").__call__(state, frame.getlocal(33)));
                                        frame.setline(386);
                                        frame.getlocal(34).__getattr__("appendChild").__call__(state, frame.getlocal(35));
                                        frame.setline(387);
                                        frame.getlocal(29).__getattr__("appendChild").__call__(state, frame.getlocal(34));
                                    }

                                    frame.setline(389);
                                    frame.setlocal(28, frame.getlocal(30).__getitem__(oneInteger));
                                }

                                frame.setline(390);
                                frame.setlocal(36, frame.getlocal(28));
                                frame.setline(391);
                                // Non-empty values are always written as Data with ss:Type
                                // 'String', whatever their content.
                                if (frame.getlocal(36)._ne(emptyText).__nonzero__()) {
                                    frame.setline(392);
                                    frame.setlocal(37, frame.getlocal(10).__getattr__("createElement").__call__(state, dataTag));
                                    frame.setline(393);
                                    frame.getlocal(37).__getattr__("setAttribute").__call__(state, attrType, stringType);
                                    frame.setline(394);
                                    frame.getlocal(37).__getattr__("appendChild").__call__(state, frame.getlocal(10).__getattr__("createTextNode").__call__(state, frame.getlocal(36)));
                                    frame.setline(395);
                                    frame.getlocal(29).__getattr__("appendChild").__call__(state, frame.getlocal(37));
                                }

                                frame.setline(396);
                                // The cell is appended even when it is empty, so each field's
                                // position matches its column position.
                                frame.getlocal(26).__getattr__("appendChild").__call__(state, frame.getlocal(29));
                            }

                            frame.setline(397);
                            frame.getlocal(24).__getattr__("appendChild").__call__(state, frame.getlocal(26));
                            frame.setline(398);
                            // i advances with every consumed line so the outer loop does not
                            // handle it again; when the inner loop ends, i points at the last data
                            // line, and the outer increment moves on to the next marker.
                            frame.setlocal(21, frame.getglobal("True"));
                            frame.setline(399);
                            frame.setlocal(16, frame.getlocal(16)._iadd(oneInteger));
                        }

                        frame.setline(400);
                        // ss:ExpandedRowCount is removed whenever the matched table has it, so the
                        // table no longer declares a row count that the added or removed rows
                        // could contradict.
                        if (frame.getlocal(24).__getattr__("hasAttribute").__call__(state, attrExpandedRowCount).__nonzero__()) {
                            frame.setline(401);
                            frame.getlocal(24).__getattr__("removeAttribute").__call__(state, attrExpandedRowCount);
                        }
                        break;
                    }

                    frame.setline(403);
                    // A SHEETDELETE: sheet is removed only when no data row was written to it,
                    // either because no data line followed its marker or because it had no table;
                    // with data lines it is filled like a SHEET: sheet.
                    PyObject deleteSheet = frame.getlocal(19);
                    if (deleteSheet.__nonzero__()) {
                        deleteSheet = frame.getlocal(21).__not__();
                    }
                    if (deleteSheet.__nonzero__()) {
                        frame.setline(404);
                        frame.setlocal(25, zero);

                        while (true) {
                            frame.setline(405);
                            if (!frame.getlocal(25)._lt(frame.getglobal("len").__call__(state, frame.getlocal(11))).__nonzero__()) {
                                break;
                            }

                            frame.setline(406);
                            // Removal detaches the first Worksheet with that name from its parent
                            // and also deletes it from sheetList, so later markers with the same
                            // name no longer find it and report it missing.
                            if (frame.getlocal(18)._eq(frame.getlocal(11).__getitem__(frame.getlocal(25)).__getattr__("getAttribute").__call__(state, attrName)).__nonzero__()) {
                                frame.setline(407);
                                frame.getlocal(11).__getitem__(frame.getlocal(25)).__getattr__("parentNode").__getattr__("removeChild").__call__(state, frame.getlocal(11).__getitem__(frame.getlocal(25)));
                                frame.setline(408);
                                frame.getlocal(11).__delitem__(frame.getlocal(25));
                                break;
                            }

                            frame.setline(410);
                            frame.setlocal(25, frame.getlocal(25)._iadd(oneInteger));
                        }
                    }

                    frame.setline(411);
                    // An unknown sheet name is reported as a message; its data lines are then
                    // skipped one by one by the outer loop, because they are not markers.
                    if (frame.getlocal(20).__not__().__nonzero__()) {
                        frame.setline(412);
                        frame.getlocal(9).__getattr__("append").__call__(state, messageNoSheetNamed._mod(new PyTuple(new PyObject[]{frame.getlocal(0), frame.getlocal(18)})));
                    }
                }

                frame.setline(413);
                frame.setlocal(16, frame.getlocal(16)._iadd(oneInteger));
            }

            frame.setline(415);
            // The file is rewritten only after all lines are processed, so an exception raised
            // earlier leaves it as it was; toxml('utf-8') serialises the whole changed document
            // with UTF-8 encoding.
            frame.setlocal(38, frame.getglobal("open").__call__(state, frame.getlocal(0), modeWrite));
            frame.setline(416);
            frame.getlocal(38).__getattr__("write").__call__(state, frame.getlocal(10).__getattr__("toxml").__call__(state, utf8));
            frame.setline(417);
            frame.getlocal(38).__getattr__("close").__call__(state);
            frame.setline(419);
            // Messages collected so far, such as a missing sheet or table, are returned with
            // status 0.
            PyTuple tuple = new PyTuple(new PyObject[]{zero, frame.getlocal(9)});
            frame.f_lasti = -1;
            return tuple;
        } catch (Throwable e) {
            Py.setException(e, frame);
            frame.setline(422);
            // The error message depends only on pAppendFlag, not on which step failed, and it is
            // followed by the result of FlexExtractor.errorLogger().
            if (frame.getlocal(3).__nonzero__()) {
                frame.setline(423);
                PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(new PyObject[]{messageAppendError._mod(frame.getlocal(0)), frame.getlocal(4).__getattr__("errorLogger").__call__(state)})});
                frame.f_lasti = -1;
                return tuple;
            }

            frame.setline(425);
            PyTuple tuple = new PyTuple(new PyObject[]{errorCode, new PyList(new PyObject[]{messageWriteError._mod(frame.getlocal(0)), frame.getlocal(4).__getattr__("errorLogger").__call__(state)})});
            frame.f_lasti = -1;
            return tuple;
        }
    }

    /**
     * Fills every shared constant and code object; each new instance assigns the static fields
     * again and becomes the instance.
     */
    public FlexSPEC_XML_MINIDOM$py(String filename) {
        instance = this;
        sourcePath = PyString.fromInterned("C:\\svn\\branches\\UAB\\modules\\core-1.5.6\\target\\checkout\\modules\\model\\target\\classes\\flexExtractor\\FlexSPEC_XML_MINIDOM.py");
        xpathMergeAcross = PyString.fromInterned(".//@ss:MergeAcross/text()");
        importErrorOs = PyString.fromInterned("Error when importing module 'os'.");
        messageSelectNotFound = PyString.fromInterned("The input file '%s' does not have a select '%s' in sheet '%s' or it is invalid.");
        prefixSheet = PyString.fromInterned("SHEET:");
        javaPlatform = PyString.fromInterned("java");
        attrAutoFitHeight = PyString.fromInterned("ss:AutoFitHeight");
        dataXpath = PyString.fromInterned("./*:Data");
        // The -1 failure status; Py.newInteger gives the Python int objects used in the tuples and
        // in arithmetic.
        errorCode = Py.newInteger(-1);
        attrType = PyString.fromInterned("ss:Type");
        attrHeaderEnd = PyString.fromInterned("ss:HeaderEnd");
        attrExpandedRowCount = PyString.fromInterned("ss:ExpandedRowCount");
        copyrightText = PyString.fromInterned("(C) 2011 Example Institute");
        revisionText = PyString.fromInterned("$Revision: 115328 $");
        utf8 = PyString.fromInterned("utf-8");
        cellXpath = PyString.fromInterned("./*:Cell");
        attrName = PyString.fromInterned("ss:Name");
        inputMessageTag = PyString.fromInterned("InputMessage");
        keyData = PyString.fromInterned("data");
        keyRegexpSelect = PyString.fromInterned("regexpselect");
        dateText = PyString.fromInterned("$Date: 2014-06-19 09:41:09 +0200 (Thu, 19 Jun 2014) $");
        keyRange = PyString.fromInterned("range");
        modeWrite = PyString.fromInterned("w");
        percentS = PyString.fromInterned("%s");
        keySelect = PyString.fromInterned("select");
        // The %s in these XPath templates receives the worksheet name from a source entry.
        headerEndXpath = PyString.fromInterned("/*:Workbook/*:Worksheet[@ss:Name='%s']/*:Table/@ss:HeaderEnd/text()");
        messageNoSheetNamed = PyString.fromInterned("The output file '%s' does not have a sheet '%s'.");
        rowXpath = PyString.fromInterned("/*:Workbook/*:Worksheet[@ss:Name='%s']/*:Table/*:Row");
        messageNoSheetOrEmpty = PyString.fromInterned("The input file '%s' does not have a sheet '%s' or it is empty.");
        headerStartXpath = PyString.fromInterned("/*:Workbook/*:Worksheet[@ss:Name='%s']/*:Table/@ss:HeaderStart/text()");
        messageNoHeaderAttrs = PyString.fromInterned("The sheet '%s' doesn't have the 'HeaderStart' or 'HeaderEnd' attributes defined.");
        trueText = PyString.fromInterned("TRUE");
        sixInteger = Py.newInteger(6);
        prefixSheetDelete = PyString.fromInterned("SHEETDELETE:");
        twelveInteger = Py.newInteger(12);
        keyName = PyString.fromInterned("name");
        oneInteger = Py.newInteger(1);
        colon = PyString.fromInterned(":");
        messageNoTable = PyString.fromInterned("The sheet '%s' in output file '%s' does not have a table.");
        fourInteger = Py.newInteger(4);
        twoInteger = Py.newInteger(2);
        workSheetTag = PyString.fromInterned("Worksheet");
        messageInvalidAutoselect = PyString.fromInterned("The sheet '%s' has an invalid autoselect '%s' (it should specify the start/end of the header rows).");
        indexXpath = PyString.fromInterned("./@ss:Index/text()");
        rowTag = PyString.fromInterned("Row");
        cellTag = PyString.fromInterned("Cell");
        tableTag = PyString.fromInterned("Table");
        dataTextXpath = PyString.fromInterned("./*:Data/text()");
        emptyText = PyString.fromInterned("");
        attrStyleId = PyString.fromInterned("ss:StyleID");
        ssDataTag = PyString.fromInterned("ss:Data");
        dataTag = PyString.fromInterned("Data");
        stringType = PyString.fromInterned("String");
        commentTag = PyString.fromInterned("Comment");
        zeroText = PyString.fromInterned("0");
        messageAppendError = PyString.fromInterned("Error when appending output to file '%s'.");
        messageWriteError = PyString.fromInterned("Error when writing output to file '%s'.");
        commaText = PyString.fromInterned(",");
        messageMemoryError = PyString.fromInterned("Error when reading input file '%s' since there is not enough memory available.");
        messageReadParseError = PyString.fromInterned("Error when reading/parsing input file '%s'.");
        messageOutputNotExists = PyString.fromInterned("The output file '%s' does not exists.");
        messageNoSheets = PyString.fromInterned("The output file '%s' does not have sheets.");
        importErrorSys = PyString.fromInterned("Error when importing module 'sys'.");
        importErrorFlex = PyString.fromInterned("Error when importing module 'FlexExtractor'.");
        importErrorRe = PyString.fromInterned("Error when importing module 're'.");
        importErrorMinidom = PyString.fromInterned("Error when importing module 'minidom'.");
        importErrorXpath = PyString.fromInterned("Error when importing module 'xpath'.");
        keyAutoselect = PyString.fromInterned("autoselect");
        authorText = PyString.fromInterned("Jane Doe & John Roe");
        emailText = PyString.fromInterned("plugin.support@mail.example");
        versionText = PyString.fromInterned("1.6");
        descriptionText = PyString.fromInterned("Plugin for FlexExtractor to handle SPEC XML files");
        statusText = PyString.fromInterned("Development");
        getDataDoc = PyString.fromInterned("\n    This function reads data from an input source specified in the parameter \"pFile\". The structure\n    defined in \"pSourceList\" is used to know what data to read from the input source. This function\n    returns a tuple with four elements: code, header, data and message.\n\n    Parameter(s):\n       pFile - string containing the name of the input source to be read.     \n       pSourceList - list containing the input structure that was specified in the XML config.\n    \n    Return(s):\n       int - 0 (the input source was successfully read) or -1 (error found when reading the input source).\n       list - contains a list with the headers of the input source (this list should be empty when the \"autoselect\"\n              is False and filled-up when \"autoselect\" is True).                    \n       list - contains the data that was read from the input source (this list will be empty if some error was found).\n       list - contains a list of messages that were generated during the reading of the input source.             \n    ");
        setDataDoc = PyString.fromInterned("\n    This function writes the data \"pDataList\" into a certain output specified in the parameter \"pFile\"\n    and uses the parameter \"pParameter\" to provide additional information on how to do it. If \"pAppendFlag\"\n    is True then the data will be appended in the end of the output, otherwise (if False) the previous\n    data will be erased before writing the new data. This function returns a tuple with two elements:\n    code and message.\n\n    Parameter(s):\n       pFile - string containing the name of the output where to write the data.    \n       pParameter - string containing the parameter that was specified in the XML config.    \n       pDataList - list containing the data to be written.\n       pAppendFlag - boolean that specifies if the output is to be overwritten (True) or appended (False) with the new data.\n    \n    Return(s):\n       int - 0 (the data was successfully written) or -1 (error found when writing the data).             \n       list - contains a list of messages that were generated during the writing of the data.      \n    ");
        styleIdXpath = PyString.fromInterned("@ss:StyleID/text()");
        commentXpath = PyString.fromInterned("./*:Comment");
        indexTextXpath = PyString.fromInterned(".//@ss:Index/text()");
        sepBars = PyString.fromInterned("|||");
        sepAmps = PyString.fromInterned("&&&");
        messageNoFile = PyString.fromInterned("The input file '%s' does not exists.");
        dotFormat = PyString.fromInterned("%s.%s");
        zero = Py.newInteger(0);
        // Code object for the module body: no arguments, function index 0.
        f$0 = Py.newCode(0, new String[0], filename, "<module>", 0, false, false, instance, 0, (String[])null, (String[])null, 0, 4096);
        // The position of each name in this array is the local slot that getData reads and writes
        // with getlocal/setlocal; the first two names are the parameters, matching the argument
        // count 2 given to newCode.
        String[] varNames = new String[]{"pFile", "pSourceList", "FlexExtractor", "os", "re", "minidom", "xpath", "parser", "autoSelectList", "messageList", "result", "source", "tmpHE", "rowList", "sourceAutoSelect", "flag", "autoSelectFlag", "startHeader", "endHeader", "sourceAutoSelectList", "tmpData0", "newRowList", "rowIterator", "tmpRow", "rowIndex", "rowElementTmp", "cellElementTmp", "tmpHeaderList0", "row", "cellList", "tmpHeaderList1", "cell", "value", "mergeAcross", "i", "tmpAutoSelectList", "headerList", "header", "j", "data", "rowStyleID", "tmpData1", "cellStyleID", "comment", "index", "tmpData2", "message"};
        // Function index 1 sends calls to getData$1 through call_function.
        getDataCode = Py.newCode(2, varNames, filename, "getData", 23, false, false, instance, 1, (String[])null, (String[])null, 0, 4097);
        // Slot layout for setData; the first four names are its parameters, matching the argument
        // count 4.
        varNames = new String[]{"pFile", "pParameter", "pDataList", "pAppendFlag", "FlexExtractor", "sys", "os", "minidom", "separator", "messageList", "parser", "sheetList", "inputMessages", "inputMessage", "child", "cdata", "i", "tmpData", "sheetName", "flag0", "flag1", "flag2", "sheet", "tableList", "table", "j", "rowElement", "dataList", "data", "cellElement", "splittedData", "styleAndComment", "styleID", "comment", "commentElement", "commentDataElement", "result", "dataElement", "fileHandler"};
        // Function index 2 sends calls to setData$2 through call_function.
        setDataCode = Py.newCode(4, varNames, filename, "setData", 270, false, false, instance, 2, (String[])null, (String[])null, 0, 4097);
    }

    /**
     * Returns the module-body code so a loader can execute the module.
     */
    public PyCode getMain() {
        return f$0;
    }

    /**
     * Builds an instance and runs the module body as a program, which only sets the module
     * attributes and defines the two functions.
     */
    public static void main(String[] args) throws Exception {
        Py.runMain(CodeLoader.createSimpleBootstrap(new FlexSPEC_XML_MINIDOM$py("FlexSPEC_XML_MINIDOM$py").getMain()), args);
    }

    /**
     * Gives loaders a bootstrap that builds this class by reflection through its filename
     * constructor.
     */
    public static CodeBootstrap getCodeBootstrap() {
        return PyRunnableBootstrap.getFilenameConstructorReflectionBootstrap(FlexSPEC_XML_MINIDOM$py.class);
    }

    /**
     * Dispatches by the function index stored in each code object: 0 runs the module body, 1
     * getData and 2 setData; any other index returns null.
     */
    public PyObject call_function(int index, PyFrame frame, ThreadState state) {
        switch(index) {
        case 0:
            return this.f$0(frame, state);
        case 1:
            return this.getData$1(frame, state);
        case 2:
            return this.setData$2(frame, state);
        default:
            return null;
        }
    }
}
