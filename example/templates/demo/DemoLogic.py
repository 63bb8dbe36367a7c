# User logic for Demo_Template.
def line(name, count):
    return "%s has %d steps: %s" % (name, count, ", ".join(["S%d" % (i + 1) for i in range(count)]))
