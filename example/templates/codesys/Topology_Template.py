# Writes the topology file: the process control objects and the devices under each.
from research.ch.cern.unicos.plugins.interfaces import APlugin


class Topology_Template:
    __include__("Lifecycle.inc")

    def process(self, config, bound, logic):
        self.thePlugin.writeTopolFileHeader('<?xml version="1.0" encoding="UTF-8"?>\n<Topology>')
        for pco in self.thePlugin.getDependencyTree().getPCODependencies():
            self.thePlugin.writeTopolFileProgram('  <PCO name="%s" order="%d">' % (pco.getDeviceName(), pco.getId()))
            for device in pco.getDependentDevices():
                self.thePlugin.writeTopolFileProgram('    <Device name="%s" type="%s"/>'
                                                     % (device.getDeviceName(),
                                                        device.getDeviceInstance().getDeviceType().getDeviceTypeName()))
            self.thePlugin.writeTopolFileProgram('  </PCO>')
        self.thePlugin.writeTopolFileFooter('</Topology>')
