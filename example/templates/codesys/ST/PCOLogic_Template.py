# The logic of a process control object: its call, or the lines its user logic file computes.
import sys
from research.ch.cern.unicos.plugins.interfaces import APlugin


class PCOLogic_Template:
    __include__("Lifecycle.inc")

    def process(self, pco, section, bound, logic):
        if bound.booleanValue():
            self.thePlugin.writeProgram(sys.modules[str(logic)].lines(pco, section))
            return
        self.thePlugin.writeProgram("(* %s: %s *)\n%s();"
                                    % (pco.getDeviceName(), section.getSectionType(), pco.getDeviceName()))
