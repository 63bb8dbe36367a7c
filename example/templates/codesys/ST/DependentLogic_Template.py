# The logic of a device under its process control object: its call and its variable. A process control
# object under another one is declared and called by its own sections.
from research.ch.cern.unicos.core import CoreManager
from research.ch.cern.unicos.plugins.interfaces import APlugin


class DependentLogic_Template:
    __include__("Lifecycle.inc")

    def process(self, device, section, bound, logic):
        name = device.getDeviceName()
        instance = device.getDeviceInstance()
        deviceType = instance.getDeviceType().getDeviceTypeName()
        masterField = CoreManager.getITechnicalParameters().getXMLConfigMapper().getApplicationParameter("FieldsDefinition:Master")
        master = instance.getAttributeData(masterField)
        if deviceType == "ProcessControlObject":
            self.thePlugin.writeProgram("(* %s: under %s *)" % (name, master))
            return
        self.thePlugin.writeProgram("%s(Master := %s);" % (name, master))
        self.thePlugin.writeVariables("    %s : CPC_%s;" % (name, deviceType))
