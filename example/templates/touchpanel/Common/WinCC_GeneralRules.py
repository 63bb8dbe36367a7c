# The general rules for WinCC flexible 2008: the head line of the tags file.
from TouchPanel import General_Template


class ApplicationGeneral_Template(General_Template):
    header = "Name;Address"
