# The WinCC flexible 2008 tags of the Controller instances.
from TouchPanel import Tags_Template


class Controller_Template(Tags_Template):
    pass
