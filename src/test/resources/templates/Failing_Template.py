import failing


class Failing_Template:
    def initialize(self):
        failing.fail()
