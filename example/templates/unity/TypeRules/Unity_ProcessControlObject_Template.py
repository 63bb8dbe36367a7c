# Rules of the ProcessControlObject device type (the master type): the instance and its located pins in the
# variables, and one SFC section per instance with its run sequence.
from research.ch.cern.unicos.plugins.ucg import UnityCodeGenerator

PINS = [("ManReg01", "WORD"), ("StsReg01", "WORD"), ("StsReg02", "WORD"), ("OpMoSt", "REAL")]


class ProcessControlObject_Template:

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
        plugin.writeSfcHeader('<?xml version="1.0" encoding="UTF-8" standalone="yes"?>\n<SFCExchangeFile>\n')
        plugin.writeSfcFooter('\n</SFCExchangeFile>\n')
        for instance in theDeviceType.getAllDeviceTypeInstances():
            name = instance.getAttributeData("DeviceIdentification:Name")
            plugin.writeVariable('<variables name="%s" typeName="FB_ProcessControlObject"></variables>' % name)
            for pin, pinType in PINS:
                plugin.writeVariable('<variables name="%s_%s" typeName="%s" topologicalAddress="%s"></variables>'
                                     % (name, pin, pinType, mapper.computeAddress(name + "_" + pin)))
            plugin.writeInstanceInfo('<SFCProgram>\n<identProgram name="%s_Sequence" type="section" task="MAST"></identProgram>\n'
                                     '<chartSource>\n<step name="%s_Stopped" initial="true"></step>\n'
                                     '<transition name="%s_Start" condition="%s.RunOSt"></transition>\n'
                                     '<step name="%s_Running"></step>\n</chartSource>\n</SFCProgram>'
                                     % (name, name, name, name, name))

    def end(self):
        pass

    def shutdown(self):
        pass
