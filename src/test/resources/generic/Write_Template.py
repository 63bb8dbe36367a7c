from research.ch.cern.unicos.plugins.interfaces import APlugin


class Write_Template:
    def initialize(self):
        pass

    def check(self):
        pass

    def begin(self):
        pass

    def process(self, config, bound, logic):
        APlugin.getPluginManager().appendToFile("out/generic.txt", "written\n")

    def end(self):
        pass

    def shutdown(self):
        pass
