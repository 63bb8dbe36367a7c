# Rules of the AnalogInput device type: the instance and its located pins in the variables, one ST section calling
# the instances, and the input channel of each instance in the IO commissioning file.
from research.ch.cern.unicos.plugins.ucg import UnityCodeGenerator

PINS = [("ManReg01", "WORD"), ("MPosR", "REAL"), ("StsReg01", "WORD"), ("PosSt", "REAL")]


class AnalogInput_Template:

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
            plugin.writeVariable('<variables name="%s" typeName="FB_AnalogInput"></variables>' % name)
            for pin, pinType in PINS:
                plugin.writeVariable('<variables name="%s_%s" typeName="%s" topologicalAddress="%s"></variables>'
                                     % (name, pin, pinType, mapper.computeAddress(name + "_" + pin)))
            calls.append("%s(ManReg01 := %s_ManReg01, MPosR := %s_MPosR, StsReg01 => %s_StsReg01, PosSt => %s_PosSt);"
                         % (name, name, name, name, name))
            plugin.writeCommissioningInfo('<channel device="%s" min="%s" max="%s" unit="%s"/>'
                                          % (name, instance.getAttributeData("FEDeviceParameters:Range:Min"),
                                             instance.getAttributeData("FEDeviceParameters:Range:Max"),
                                             instance.getAttributeData("FEDeviceOutputs:Unit")))
        plugin.writeInstanceInfo('<program>\n<identProgram name="AnalogInput_Instances" type="section" task="MAST"></identProgram>\n'
                                 '<STSource>\n' + "\n".join(calls) + '\n</STSource>\n</program>')

    def end(self):
        pass

    def shutdown(self):
        pass
