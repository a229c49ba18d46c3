"""Writes res/values/public.xml: each resource that R.java names and the resource folders hold, at R.java's number.

Debian's aapt (aapt1) needs attr as the first type (0x7f01), where R.java has anim (and attr at 0x7f04): so
aapt gets those two types the other way round, and scripts/swap_types.py swaps them back after it."""
import os
import re
import sys
import xml.etree.ElementTree as ET

r_java, res_dirs = sys.argv[1], sys.argv[2:]

named = {}  # (type, name with '_') -> id
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"class (\w+) \{", line)
    if m:
        kind = m.group(1)
    m = re.search(r"^\s+(?:public static final int )?(\w+) = (\d+);", line)  # ids are set in a static block too
    if m and kind != "styleable":
        number = int(m.group(2))
        if (number >> 16) & 0xff in (1, 4):
            number ^= (1 ^ 4) << 16
        named[(kind, m.group(1))] = number

held = {}  # (type, name with '_') -> resource name
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "integer": "integer", "bool": "bool", "string-array": "array", "array": "array",
              "integer-array": "array", "plurals": "plurals", "drawable": "drawable"}

def hold(kind, name):
    held[(kind, name.replace(".", "_"))] = name

for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for entry in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, entry)
            if path.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                for name in re.findall(r"@\+id/(\w+)", text):
                    hold("id", name)
            if kind != "values":
                hold(kind, entry.split(".")[0])
                continue
            if entry == "public.xml":
                continue
            for el in ET.parse(path).getroot().iter():
                name = el.get("name")
                if not name or name.startswith("android:"):
                    continue
                if el.tag in ("enum", "flag"):  # aapt makes an id of each enum and flag name
                    hold("id", name)
                elif el.tag == "item" and el.get("type"):
                    hold(el.get("type"), name)
                elif el.tag in VALUE_TAGS:
                    hold(VALUE_TAGS[el.tag], name)

print('<?xml version="1.0" encoding="utf-8"?>')
print("<!-- Written by scripts/public_xml.py: the numbers of src/main/java/com/example/test/R.java -->")
print("<resources>")
for (kind, key), number in sorted(named.items(), key=lambda item: item[1]):
    if (kind, key) in held:
        if kind == "id":  # aapt1 checks public ids before it reads the layouts' @+id
            print('    <item type="id" name="%s" />' % key)
        print('    <public type="%s" name="%s" id="0x%08x" />' % (kind, held[(kind, key)], number))
print("</resources>")
