# Rules of the communication file: a section that counts the cycles in a watchdog word the supervision reads,
# and the declaration of that word. The recipe buffers are added to the variables by the plugin.
from research.ch.cern.unicos.plugins.ucg import UnityCodeGenerator


class Communication_Template:

    def initialize(self):
        self.thePlugin = UnityCodeGenerator.getPluginManager()

    def check(self):
        pass

    def begin(self):
        pass

    def process(self, *params):
        plugin = self.thePlugin
        plugin.writeCommFileHeader('<?xml version="1.0" encoding="UTF-8" standalone="yes"?>\n<FEFExchangeFile>')
        plugin.writeCommFileProgram('<program>\n<identProgram name="Communication" type="section" task="MAST"></identProgram>\n'
                                    '<STSource>\nCOMM_WATCHDOG := COMM_WATCHDOG + 1;\n</STSource>\n</program>')
        plugin.writeCommFileVariablesHeader('<dataBlock>')
        plugin.writeCommFileVariables('<variables name="COMM_WATCHDOG" typeName="WORD"></variables>')
        plugin.writeCommFileVariablesFooter('</dataBlock>')
        plugin.writeCommFileFooter('</FEFExchangeFile>')

    def end(self):
        pass

    def shutdown(self):
        pass
