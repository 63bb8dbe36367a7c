class Plain_Template:
    def name(self):
        return "plain"
