# Rules of the Controller device type: the instance and its located pins in the variables, and one FBD section
# with a block per instance.
from research.ch.cern.unicos.plugins.ucg import UnityCodeGenerator

PINS = [("ManReg01", "WORD"), ("MSP", "REAL"), ("StsReg01", "WORD"), ("ActSP", "REAL"), ("OutOV", "REAL")]


class Controller_Template:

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
        plugin.writeFbdHeader('<?xml version="1.0" encoding="UTF-8" standalone="yes"?>\n<FBDExchangeFile>\n')
        plugin.writeFbdFooter('\n</FBDExchangeFile>\n')
        blocks = []
        for instance in theDeviceType.getAllDeviceTypeInstances():
            name = instance.getAttributeData("DeviceIdentification:Name")
            plugin.writeVariable('<variables name="%s" typeName="FB_Controller"></variables>' % name)
            for pin, pinType in PINS:
                plugin.writeVariable('<variables name="%s_%s" typeName="%s" topologicalAddress="%s"></variables>'
                                     % (name, pin, pinType, mapper.computeAddress(name + "_" + pin)))
            blocks.append('<FFBBlock instanceName="%s" typeName="FB_Controller" measure="%s" cycle="%s"></FFBBlock>'
                          % (name, instance.getAttributeData("LogicDeviceDefinitions:Measured Value"),
                             instance.getAttributeData("FEDeviceParameters:Controller Parameters:PID Cycle (s)")))
        plugin.writeInstanceInfo('<program>\n<identProgram name="Controller_Instances" type="section" task="MAST"></identProgram>\n'
                                 '<FBDSource>\n' + "\n".join(blocks) + '\n</FBDSource>\n</program>')

    def end(self):
        pass

    def shutdown(self):
        pass
