# Stand-in for the module of the FlexExtractor host program, which loads FlexSPEC_XML_MINIDOM and is
# not part of this project. It has only the one function FlexSPEC_XML_MINIDOM calls.
import sys
import traceback


def errorLogger():
    """Returns the text of the error being handled, e.g. "IOError: [Errno 2] No such file"."""
    return "".join(traceback.format_exception_only(*sys.exc_info()[:2])).strip()
