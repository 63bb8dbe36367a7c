# The general rules for Magelis: the head line of the tags file.
from TouchPanel import General_Template


class ApplicationGeneral_Template(General_Template):
    header = "Variable;Address"
