# Rules of the ProcessControlObject device type (the master type): the instance and its located pins in the
# variables, and one SFC section per instance with its run sequence.
from UnityRules import Unity_Template, writeHeaders, writeInstance

PINS = [("ManReg01", "WORD"), ("StsReg01", "WORD"), ("StsReg02", "WORD"), ("OpMoSt", "REAL")]


class ProcessControlObject_Template(Unity_Template):

    def process(self, *params):
        theDeviceType = params[0]
        plugin = self.thePlugin
        writeHeaders(plugin, "SFC")
        for instance in theDeviceType.getAllDeviceTypeInstances():
            name = writeInstance(plugin, instance, "ProcessControlObject", PINS)
            plugin.writeInstanceInfo('<SFCProgram>\n<identProgram name="%s_Sequence" type="section" task="MAST"></identProgram>\n'
                                     '<chartSource>\n<step name="%s_Stopped" initial="true"></step>\n'
                                     '<transition name="%s_Start" condition="%s.RunOSt"></transition>\n'
                                     '<step name="%s_Running"></step>\n</chartSource>\n</SFCProgram>'
                                     % (name, name, name, name, name))
