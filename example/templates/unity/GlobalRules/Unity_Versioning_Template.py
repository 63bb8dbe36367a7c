# Rules of the versions written in each instances file: the version of the specifications and of the resources
# package they were written for.
from UnityRules import Unity_Template


class VersionNumbers_Template(Unity_Template):

    def process(self, *params):
        theUnicosProject = params[0]
        self.thePlugin.writeResourceInfo('<versions specifications="%s" resources="%s"></versions>'
                                         % (theUnicosProject.getProjectDocumentation().getSpecsVersion(),
                                            theUnicosProject.getResourcesVersion()))
