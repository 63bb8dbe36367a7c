# Stand-in for the Python xpath library (find and findvalue over minidom nodes), which cannot be
# had here. Written from what FlexSPEC_XML_MINIDOM passes, not from the library: location paths
# of child steps ("/", "./") and descendant-or-self steps ("//", ".//"), element tests "*:Name"
# (any namespace), attribute tests "@prefix:Name" (prefix bound by the root element's xmlns),
# text(), and one predicate [@prefix:Name='value'] per step.
import re
from xml.dom import Node

_TOKENS = re.compile(r"//|/|\[[^\]]*\]|[^/\[]+")
_PREDICATE = re.compile(r"\[@([\w.-]+):([\w.-]+)='([^']*)'\]$")


def find(expr, node):
    """Returns the list of nodes that expr selects from node, in document order."""
    tokens = _TOKENS.findall(expr)
    if tokens and tokens[0] in ("/", "//"):
        node = node.ownerDocument or node
    nodes = [node]
    descendants = False
    for token in tokens:
        if token == "/":
            continue
        if token == "//":
            descendants = True
            continue
        if token.startswith("["):
            nodes = [n for n in nodes if _matches(token, n)]
            continue
        if token == ".":
            continue
        if descendants:
            nodes = _unique([d for n in nodes for d in _selfAndDescendants(n)])
            descendants = False
        nodes = [s for n in nodes for s in _step(token, n)]
    return nodes


def findvalue(expr, node):
    """Returns the string value of the first node that expr selects from node, or None."""
    nodes = find(expr, node)
    if not nodes:
        return None
    return _stringValue(nodes[0])


def _step(test, node):
    if test == "text()":
        if node.nodeType == Node.ATTRIBUTE_NODE:
            return [node]
        return [c for c in node.childNodes
                if c.nodeType in (Node.TEXT_NODE, Node.CDATA_SECTION_NODE)]
    if test.startswith("@"):
        if node.nodeType != Node.ELEMENT_NODE:
            return []
        attribute = _attribute(node, test[1:])
        if attribute is None:
            return []
        return [attribute]
    if node.nodeType not in (Node.ELEMENT_NODE, Node.DOCUMENT_NODE):
        return []
    local = test.split(":")[-1]
    return [c for c in node.childNodes
            if c.nodeType == Node.ELEMENT_NODE and c.nodeName.split(":")[-1] == local]


def _attribute(element, name):
    """Returns the Attr of element named prefix:local, matched by namespace or by its written name."""
    prefix, local = name.split(":")
    uri = _namespace(element, prefix)
    for attribute in element.attributes.values():
        if attribute.nodeName == name:
            return attribute
        if uri is not None and attribute.namespaceURI == uri \
                and attribute.nodeName.split(":")[-1] == local:
            return attribute
    return None


def _namespace(node, prefix):
    document = node.ownerDocument or node
    root = document.documentElement
    if root is not None and root.hasAttribute("xmlns:" + prefix):
        return root.getAttribute("xmlns:" + prefix)
    return None


def _matches(predicate, node):
    match = _PREDICATE.match(predicate)
    if match is None:
        raise ValueError("unsupported predicate: " + predicate)
    if node.nodeType != Node.ELEMENT_NODE:
        return False
    attribute = _attribute(node, match.group(1) + ":" + match.group(2))
    return attribute is not None and attribute.value == match.group(3)


def _selfAndDescendants(node):
    result = [node]
    for child in node.childNodes:
        if child.nodeType == Node.ELEMENT_NODE:
            result.extend(_selfAndDescendants(child))
    return result


def _unique(nodes):
    seen = {}
    result = []
    for n in nodes:
        if id(n) not in seen:
            seen[id(n)] = True
            result.append(n)
    return result


def _stringValue(node):
    if node.nodeType == Node.ATTRIBUTE_NODE:
        return node.value
    if node.nodeType in (Node.TEXT_NODE, Node.CDATA_SECTION_NODE):
        return node.data
    return "".join([_stringValue(c) for c in node.childNodes
                    if c.nodeType in (Node.ELEMENT_NODE, Node.TEXT_NODE, Node.CDATA_SECTION_NODE)])
