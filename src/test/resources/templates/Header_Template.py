
# The first line is empty, and this comment names the class before its definition.
import header


class Header_Template:
    __include__("lifecycle.inc")

    def process(self, out, value, bound, logic):
        out.add(header.describe(value))
        out.add(logic)
