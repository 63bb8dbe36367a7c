# Demo rule template: writes one line computed from its parameters.
import sys


class Demo_Template:
    def initialize(self):
        pass

    def check(self):
        pass

    def begin(self):
        pass

    def process(self, name, count, outPath, bound, logic):
        count = count.intValue()
        line = "%s: %d" % (name, count)
        if bound.booleanValue():
            # The user logic module computes the line instead.
            line = sys.modules[str(logic)].line(name, count)
        out = open(str(outPath), "w")
        out.write(line + "\n")
        out.close()

    def end(self):
        pass

    def shutdown(self):
        pass
