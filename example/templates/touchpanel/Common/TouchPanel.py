# What the touch panel templates share: the tags file and its lines. A tag is a communicated attribute of a
# device instance, "<instance>_<attribute>", with its PLC address in the notation of the target platform.
import os

from research.ch.cern.unicos.core import CoreManager
from research.ch.cern.unicos.plugins.interfaces import APlugin
from research.ch.cern.unicos.utilities import DeviceTypeFactory


def getConfig():
    return CoreManager.getITechnicalParameters().getXMLConfigMapper()


def getTagsFile():
    """The tags file: OutputParameters:OutputFolder and OutputFile of the plugin configuration."""
    return os.path.join(getConfig().getTechnicalParameter("TouchPanelGenerator:OutputParameters:OutputFolder"),
                        getConfig().getTechnicalParameter("TouchPanelGenerator:OutputParameters:OutputFile"))


class Touchpanel_Template:
    """The steps of a template that only its process step fills."""

    def initialize(self):
        self.thePlugin = APlugin.getPluginManager()

    def check(self):
        pass

    def begin(self):
        pass

    def end(self):
        pass

    def shutdown(self):
        pass


class General_Template(Touchpanel_Template):
    """The general rules: the head line of the tags file."""
    header = "Name;Address"

    def process(self, config, *params):
        self.thePlugin.appendToFile(getTagsFile(), self.header + "\n")


class Tags_Template(Touchpanel_Template):
    """A device type template: one line per communicated attribute of each instance of the type."""

    def process(self, deviceType, *params):
        definition = DeviceTypeFactory.getInstance().getDeviceType(deviceType.getDeviceTypeName())
        pins = [attribute.getAttributeName()
                for family in definition.getAttributeFamily()
                for attribute in family.getAttribute() if attribute.getIsCommunicated()]
        nameField = getConfig().getApplicationParameter("FieldsDefinition:Name")
        for instance in deviceType.getAllDeviceTypeInstances():
            for pin in pins:
                alias = instance.getAttributeData(nameField) + "_" + pin
                self.thePlugin.appendToFile(getTagsFile(), "%s;%s\n" % (alias, self.thePlugin.computeAddress(alias)))
