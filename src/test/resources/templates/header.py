def describe(value):
    return "header:%d" % value.intValue()
