# -*- coding: utf-8 -*-
# Température in °C


class Accents_Template:
    __include__("lifecycle.inc")

    def process(self, out, *extras):
        out.add(u"Température " + '°C')
