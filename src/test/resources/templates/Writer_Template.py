import pkg.mod


class Writer_Template:
    def initialize(self):
        pass

    def check(self):
        pass

    def begin(self):
        pass

    def process(self, out, value, bound, logic):
        out.add(pkg.mod.describe(value))
        out.add(bound)
        out.add(logic)

    def end(self):
        pass

    def shutdown(self):
        pass
