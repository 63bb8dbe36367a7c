import broken


class Broken_Template:
    def process(self, out):
        out.add(broken.value())
