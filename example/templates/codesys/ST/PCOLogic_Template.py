# The logic of a process control object: its call.
from research.ch.cern.unicos.plugins.interfaces import APlugin


class PCOLogic_Template:
    __include__("Lifecycle.inc")

    def process(self, pco, section, bound, logic):
        self.thePlugin.writeProgram("(* %s: %s *)\n%s();"
                                    % (pco.getDeviceName(), section.getSectionType(), pco.getDeviceName()))
