class NoInclude_Template:
    __include__("missing.inc")
