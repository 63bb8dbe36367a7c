# The WinCC flexible 2008 tags of the AnalogInput instances.
from TouchPanel import Tags_Template


class AnalogInput_Template(Tags_Template):
    pass
