# The general rules for WinCC flexible TIA Portal: the head line of the tags file.
from TouchPanel import General_Template


class ApplicationGeneral_Template(General_Template):
    header = "Name;Logical Address"
