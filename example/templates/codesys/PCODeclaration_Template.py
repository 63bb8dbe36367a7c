# Declares the process control objects: it ends the program and opens the global variables.
from research.ch.cern.unicos.plugins.interfaces import APlugin


class PCODeclarationScript_Template:
    __include__("Lifecycle.inc")

    def begin(self):
        self.thePlugin.writeVariableHeader("END_PROGRAM\n\nVAR_GLOBAL")

    def process(self, pco, order):
        self.thePlugin.writeVariableHeader("    %s : CPC_ProcessControlObject; (* PCO order %s *)"
                                           % (pco.getDeviceName(), order))

    def end(self):
        self.thePlugin.writeVariableFooter("END_VAR")
        self.thePlugin.writeFileFooter("(* End of the generated logic *)")
