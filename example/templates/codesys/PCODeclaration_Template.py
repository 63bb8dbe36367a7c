# Declares the process control objects: it opens the variables of the program and ends the program.
from research.ch.cern.unicos.plugins.interfaces import APlugin


class PCODeclarationScript_Template:
    __include__("Lifecycle.inc")

    def begin(self):
        self.thePlugin.writeVariableHeader("VAR")

    def process(self, pco, order):
        self.thePlugin.writeVariableHeader("    %s : CPC_ProcessControlObject; (* PCO order %s *)"
                                           % (pco.getDeviceName(), order))

    def end(self):
        self.thePlugin.writeVariableFooter("END_VAR")
        self.thePlugin.writeFileFooter("END_PROGRAM\n(* End of the generated logic *)")
