# Runs after the other templates: tells where the tags go.
from TouchPanel import Touchpanel_Template, getTagsFile


class PostProcess_Template(Touchpanel_Template):

    def process(self, config, *params):
        self.thePlugin.writeInfoInUABLog("The touch panel tags are written in " + getTagsFile())
