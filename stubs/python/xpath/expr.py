# Stand-in for the module xpath.expr of the Python xpath library, which cannot be had here.
# FlexSPEC_XML_MINIDOM does "from xpath.expr import xpath": this binds the package, which has
# find and findvalue.
import xpath
