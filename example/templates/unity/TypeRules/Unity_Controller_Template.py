# Rules of the Controller device type: the instance and its located pins in the variables, and one FBD section
# with a block per instance.
from UnityRules import Unity_Template, writeHeaders, writeInstance, writeSection

PINS = [("ManReg01", "WORD"), ("MSP", "REAL"), ("StsReg01", "WORD"), ("ActSP", "REAL"), ("OutOV", "REAL")]


class Controller_Template(Unity_Template):

    def process(self, *params):
        theDeviceType = params[0]
        plugin = self.thePlugin
        writeHeaders(plugin, "FBD")
        blocks = []
        for instance in theDeviceType.getAllDeviceTypeInstances():
            name = writeInstance(plugin, instance, "Controller", PINS)
            blocks.append('<FFBBlock instanceName="%s" typeName="FB_Controller" measure="%s" cycle="%s"></FFBBlock>'
                          % (name, instance.getAttributeData("LogicDeviceDefinitions:Measured Value"),
                             instance.getAttributeData("FEDeviceParameters:Controller Parameters:PID Cycle (s)")))
        writeSection(plugin, "Controller", "FBD", blocks)
