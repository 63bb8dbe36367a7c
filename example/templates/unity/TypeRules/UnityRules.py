# What the Unity type rule templates share: the steps a template leaves empty, the headers and footers of the
# instances file and the declaration of an instance with its located pins.
from research.ch.cern.unicos.plugins.ucg import UnityCodeGenerator

XML = '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>\n'


class Unity_Template:
    """The steps of a template that only its process step fills."""

    def initialize(self):
        self.thePlugin = UnityCodeGenerator.getPluginManager()

    def check(self):
        pass

    def begin(self):
        pass

    def end(self):
        pass

    def shutdown(self):
        pass


def writeHeaders(plugin, language):
    """Writes the headers and footers of the instances file, its variables, the mapped variables file and the
    sections of a language: "ST", "FBD" or "SFC"."""
    plugin.writeHeader(XML + '<FEFExchangeFile>')
    plugin.writeFooter('</FEFExchangeFile>')
    plugin.writeVariableHeader('<dataBlock>')
    plugin.writeVariableFooter('</dataBlock>')
    plugin.writeMappedVariableHeader(XML + '<VariablesExchangeFile>')
    plugin.writeMappedVariableFooter('</VariablesExchangeFile>')
    getattr(plugin, 'write%sHeader' % language.capitalize())(XML + '<%sExchangeFile>\n' % language)
    getattr(plugin, 'write%sFooter' % language.capitalize())('\n</%sExchangeFile>\n' % language)


def writeInstance(plugin, instance, deviceType, pins):
    """Declares an instance of a device type and its pins, (name, type) pairs, located in the PLC memory.
    Returns the instance name."""
    name = instance.getAttributeData("DeviceIdentification:Name")
    plugin.writeVariable('<variables name="%s" typeName="FB_%s"></variables>' % (name, deviceType))
    for pin, pinType in pins:
        plugin.writeVariable('<variables name="%s_%s" typeName="%s" topologicalAddress="%s"></variables>'
                             % (name, pin, pinType, plugin.getPLCMemoryMapper().computeAddress(name + "_" + pin)))
    return name


def writeSection(plugin, deviceType, language, lines):
    """Writes the section of a device type that calls its instances: lines in a language, "ST" or "FBD"."""
    plugin.writeInstanceInfo('<program>\n<identProgram name="%s_Instances" type="section" task="MAST"></identProgram>\n'
                             '<%sSource>\n%s\n</%sSource>\n</program>'
                             % (deviceType, language, "\n".join(lines), language))
