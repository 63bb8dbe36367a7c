# The Magelis tags of the ProcessControlObject instances.
from TouchPanel import Tags_Template


class ProcessControlObject_Template(Tags_Template):
    pass
