# Rules of the OnOff device type: the instance and its located pins in the variables, one ST section calling
# the instances, and the IO channels of each instance in the IO commissioning file.
from UnityRules import Unity_Template, writeHeaders, writeInstance, writeSection

PINS = [("ManReg01", "WORD"), ("StsReg01", "WORD"), ("StsReg02", "WORD")]


class OnOff_Template(Unity_Template):

    def process(self, *params):
        theDeviceType = params[0]
        plugin = self.thePlugin
        writeHeaders(plugin, "ST")
        calls = []
        for instance in theDeviceType.getAllDeviceTypeInstances():
            name = writeInstance(plugin, instance, "OnOff", PINS)
            calls.append("%s(ManReg01 := %s_ManReg01, StsReg01 => %s_StsReg01, StsReg02 => %s_StsReg02);"
                         % (name, name, name, name))
            plugin.writeCommissioningInfo('<channel device="%s" output="%s" feedback="%s"/>'
                                          % (name, instance.getAttributeData("FEDeviceOutputs:Process Output"),
                                             instance.getAttributeData("FEDeviceOutputs:Feedback On")))
        writeSection(plugin, "OnOff", "ST", calls)
