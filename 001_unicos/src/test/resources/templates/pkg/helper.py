PREFIX = "twice"
