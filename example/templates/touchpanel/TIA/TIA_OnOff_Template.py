# The WinCC flexible TIA Portal tags of the OnOff instances.
from TouchPanel import Tags_Template


class OnOff_Template(Tags_Template):
    pass
