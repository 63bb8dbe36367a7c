# Does the FlexExtractor host's part for the module FlexSPEC_XML_MINIDOM: reads the OnOff sheet of a
# copy of Specs.xml, appends two rows to the copy with setData and reads them back.
# Run with Jython 2.5.2 and the project's target/classes on the Java classpath (see README).
import os
import shutil
import sys
import tempfile

here = os.path.dirname(os.path.abspath(sys.argv[0]))
sys.path.append(os.path.join(here, "..", "stubs", "python"))
import FlexSPEC_XML_MINIDOM

specs = os.path.join(tempfile.mkdtemp(), "Specs.xml")
shutil.copy(os.path.join(here, "Specs.xml"), specs)


def read():
    source = {"name": "OnOff", "range": None, "autoselect": "TRUE",
              "data": [{"select": "Master", "regexpselect": "TRUE"}]}
    code, headers, rows, messages = FlexSPEC_XML_MINIDOM.getData(specs, [source])
    print "getData:", code, messages
    print "columns:", headers[0]
    return rows[0]

for row in read():
    print row
print "setData:", FlexSPEC_XML_MINIDOM.setData(specs, None, [
    "SHEET:OnOff",
    "sData|||&&&OO_4,sData|||&&&Drain valve,,,,,sData|||new&&&PCO_2",
    "OO_5,Mixer,,,,,PCO_2"], True)
for row in read()[-2:]:
    print row
