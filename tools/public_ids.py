#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that res/ defines keeps the id that the
first commit's R files (src/main/java/com/zenrorio/launcher/free/R*.java) give it.
Run from the project's root after adding resources."""
import glob, os, re, xml.etree.ElementTree as ET

RDIR = "src/main/java/com/zenrorio/launcher/free"
RES = "src/main/res"
ids = {}  # (type, name) -> id
for path in glob.glob(os.path.join(RDIR, "R*.java")):
    text = open(path, encoding="utf-8").read()
    m = re.search(r"R\$(\w+)\.java$", path)
    if m:
        for name, val in re.findall(r"int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)", text):
            ids[(m.group(1), name)] = val
    else:
        for block in re.finditer(r"class\s+(\w+)\s*\{([^{}]*)\}", text):
            for name, val in re.findall(r"int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)", block.group(2)):
                ids[(block.group(1), name)] = val

defined = set()  # (type, xml name)
TAGS = {"string": "string", "color": "color", "dimen": "dimen", "integer": "integer", "bool": "bool",
        "style": "style", "array": "array", "string-array": "array", "integer-array": "array",
        "attr": "attr", "drawable": "drawable"}
for path in glob.glob(os.path.join(RES, "values*", "*.xml")):
    if path.endswith("public.xml"):
        continue
    root = ET.parse(path).getroot()
    for el in root:
        name = el.get("name")
        if not name:
            continue
        if el.tag == "item" and el.get("type"):
            defined.add((el.get("type"), name))
        elif el.tag in TAGS:
            defined.add((TAGS[el.tag], name))
        elif el.tag == "declare-styleable":
            for attr in el.findall("attr"):
                if attr.get("format") or len(attr):
                    defined.add(("attr", attr.get("name")))
for path in glob.glob(os.path.join(RES, "*", "*")):
    kind = os.path.basename(os.path.dirname(path)).split("-")[0]
    if kind != "values":
        defined.add((kind, os.path.basename(path).split(".")[0]))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<!-- Made by tools/public_ids.py: the ids of the first commit's R files. -->", "<resources>"]
for kind, name in sorted(defined):
    val = ids.get((kind, name.replace(".", "_")))
    if val:
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, val))
lines.append("</resources>")
open(os.path.join(RES, "values", "public.xml"), "w").write("\n".join(lines) + "\n")
