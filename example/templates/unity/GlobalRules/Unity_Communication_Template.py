# Rules of the communication file: a section that counts the cycles in a watchdog word the supervision reads,
# and the declaration of that word. The recipe buffers are added to the variables by the plugin.
from UnityRules import Unity_Template, XML


class Communication_Template(Unity_Template):

    def process(self, *params):
        plugin = self.thePlugin
        plugin.writeCommFileHeader(XML + '<FEFExchangeFile>')
        plugin.writeCommFileProgram('<program>\n<identProgram name="Communication" type="section" task="MAST"></identProgram>\n'
                                    '<STSource>\nCOMM_WATCHDOG := COMM_WATCHDOG + 1;\n</STSource>\n</program>')
        plugin.writeCommFileVariablesHeader('<dataBlock>')
        plugin.writeCommFileVariables('<variables name="COMM_WATCHDOG" typeName="WORD"></variables>')
        plugin.writeCommFileVariablesFooter('</dataBlock>')
        plugin.writeCommFileFooter('</FEFExchangeFile>')
