# Rules of the versions written in each instances file: the version of the specifications and of the resources
# package they were written for.
from research.ch.cern.unicos.plugins.ucg import UnityCodeGenerator


class VersionNumbers_Template:

    def initialize(self):
        self.thePlugin = UnityCodeGenerator.getPluginManager()

    def check(self):
        pass

    def begin(self):
        pass

    def process(self, *params):
        theUnicosProject = params[0]
        self.thePlugin.writeResourceInfo('<versions specifications="%s" resources="%s"></versions>'
                                         % (theUnicosProject.getProjectDocumentation().getSpecsVersion(),
                                            theUnicosProject.getResourcesVersion()))

    def end(self):
        pass

    def shutdown(self):
        pass
