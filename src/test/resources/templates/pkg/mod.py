import helper


def describe(value):
    return "%s:%d" % (helper.PREFIX, value.intValue() * 2)
