# Rules of the AnalogInput device type: the instance and its located pins in the variables, one ST section calling
# the instances, and the input channel of each instance in the IO commissioning file.
from UnityRules import Unity_Template, writeHeaders, writeInstance, writeSection

PINS = [("ManReg01", "WORD"), ("MPosR", "REAL"), ("StsReg01", "WORD"), ("PosSt", "REAL")]


class AnalogInput_Template(Unity_Template):

    def process(self, *params):
        theDeviceType = params[0]
        plugin = self.thePlugin
        writeHeaders(plugin, "ST")
        calls = []
        for instance in theDeviceType.getAllDeviceTypeInstances():
            name = writeInstance(plugin, instance, "AnalogInput", PINS)
            calls.append("%s(ManReg01 := %s_ManReg01, MPosR := %s_MPosR, StsReg01 => %s_StsReg01, PosSt => %s_PosSt);"
                         % (name, name, name, name, name))
            plugin.writeCommissioningInfo('<channel device="%s" min="%s" max="%s" unit="%s"/>'
                                          % (name, instance.getAttributeData("FEDeviceParameters:Range:Min"),
                                             instance.getAttributeData("FEDeviceParameters:Range:Max"),
                                             instance.getAttributeData("FEDeviceOutputs:Unit")))
        writeSection(plugin, "AnalogInput", "ST", calls)
