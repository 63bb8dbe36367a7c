# Rules of the OnOff device type: the instance and its located pins in the variables, one ST section calling
# the instances, and the IO channels of each instance in the IO commissioning file.
from research.ch.cern.unicos.plugins.ucg import UnityCodeGenerator

PINS = [("ManReg01", "WORD"), ("StsReg01", "WORD"), ("StsReg02", "WORD")]


class OnOff_Template:

    def initialize(self):
        self.thePlugin = UnityCodeGenerator.getPluginManager()

    def check(self):
        pass

    def begin(self):
        pass

    def process(self, *params):
        theDeviceType = params[0]
        plugin = self.thePlugin
        mapper = plugin.getPLCMemoryMapper()
        plugin.writeHeader('<?xml version="1.0" encoding="UTF-8" standalone="yes"?>\n<FEFExchangeFile>')
        plugin.writeFooter('</FEFExchangeFile>')
        plugin.writeVariableHeader('<dataBlock>')
        plugin.writeVariableFooter('</dataBlock>')
        plugin.writeMappedVariableHeader('<?xml version="1.0" encoding="UTF-8" standalone="yes"?>\n<VariablesExchangeFile>')
        plugin.writeMappedVariableFooter('</VariablesExchangeFile>')
        plugin.writeStHeader('<?xml version="1.0" encoding="UTF-8" standalone="yes"?>\n<STExchangeFile>\n')
        plugin.writeStFooter('\n</STExchangeFile>\n')
        calls = []
        for instance in theDeviceType.getAllDeviceTypeInstances():
            name = instance.getAttributeData("DeviceIdentification:Name")
            plugin.writeVariable('<variables name="%s" typeName="FB_OnOff"></variables>' % name)
            for pin, pinType in PINS:
                plugin.writeVariable('<variables name="%s_%s" typeName="%s" topologicalAddress="%s"></variables>'
                                     % (name, pin, pinType, mapper.computeAddress(name + "_" + pin)))
            calls.append("%s(ManReg01 := %s_ManReg01, StsReg01 => %s_StsReg01, StsReg02 => %s_StsReg02);"
                         % (name, name, name, name))
            plugin.writeCommissioningInfo('<channel device="%s" output="%s" feedback="%s"/>'
                                          % (name, instance.getAttributeData("FEDeviceOutputs:Process Output"),
                                             instance.getAttributeData("FEDeviceOutputs:Feedback On")))
        plugin.writeInstanceInfo('<program>\n<identProgram name="OnOff_Instances" type="section" task="MAST"></identProgram>\n'
                                 '<STSource>\n' + "\n".join(calls) + '\n</STSource>\n</program>')

    def end(self):
        pass

    def shutdown(self):
        pass
