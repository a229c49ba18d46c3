"""Swaps two resource type ids of the app package (0x7f) in a compiled resource APK and in R.java files.

Debian's aapt (aapt1) insists that attr be the first type (0x7f01), where R.java has anim; the build lets
aapt number attr and anim the other way round and then swaps them back here, so every number of R.java holds:
the type chunks and names of resources.arsc, and each reference in resources.arsc and in the compiled XML files.
Usage: swap_types.py A B APK [R.java ...]   (A and B are type ids, e.g. 1 4)
"""
import re
import struct
import sys
import zipfile

a, b = int(sys.argv[1]), int(sys.argv[2])
REFERENCES = (1, 2, 7, 8)  # reference, attribute, dynamic reference, dynamic attribute


def swap(ident):
    if ident >> 24 == 0x7f and (ident >> 16) & 0xff in (a, b):
        return (ident & 0xff00ffff) | ((b if (ident >> 16) & 0xff == a else a) << 16)
    return ident


def swap_word(buf, at):
    struct.pack_into("<I", buf, at, swap(struct.unpack_from("<I", buf, at)[0]))


def swap_value(buf, at):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[at + 3] in REFERENCES:
        swap_word(buf, at + 4)


def arsc(buf):
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        kind, header, size = struct.unpack_from("<HHI", buf, pos)
        if kind == 0x0200:
            package(buf, pos, header, size)
        pos += size


def package(buf, start, header, size):
    type_strings = start + struct.unpack_from("<I", buf, start + 268)[0]
    offsets = type_strings + struct.unpack_from("<H", buf, type_strings + 2)[0]
    oa, ob = offsets + 4 * (a - 1), offsets + 4 * (b - 1)
    buf[oa:oa + 4], buf[ob:ob + 4] = bytes(buf[ob:ob + 4]), bytes(buf[oa:oa + 4])
    pos = start + header
    while pos < start + size:
        kind, chunk_header, chunk_size = struct.unpack_from("<HHI", buf, pos)
        if kind in (0x0201, 0x0202) and buf[pos + 8] in (a, b):
            buf[pos + 8] = b if buf[pos + 8] == a else a
        if kind == 0x0201:
            entries(buf, pos, chunk_header)
        pos += chunk_size


def entries(buf, start, header):
    count, entries_start = struct.unpack_from("<II", buf, start + 12)
    for i in range(count):
        offset = struct.unpack_from("<I", buf, start + header + 4 * i)[0]
        if offset == 0xffffffff:
            continue
        entry = start + entries_start + offset
        entry_size, flags = struct.unpack_from("<HH", buf, entry)
        if flags & 1:  # a bag: parent, count, then (name, value) pairs
            swap_word(buf, entry + 8)
            for j in range(struct.unpack_from("<I", buf, entry + 12)[0]):
                item = entry + entry_size + 12 * j
                swap_word(buf, item)
                swap_value(buf, item + 4)
        else:
            swap_value(buf, entry + entry_size)


def xml(buf):
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        kind, header, size = struct.unpack_from("<HHI", buf, pos)
        if kind == 0x0180:  # resource map: the attribute ids
            for at in range(pos + header, pos + size, 4):
                swap_word(buf, at)
        elif kind == 0x0102:  # start element: its attributes' typed values
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, pos + header + 8)
            for i in range(attr_count):
                swap_value(buf, pos + header + attr_start + attr_size * i + 12)
        elif kind == 0x0104:  # character data
            swap_value(buf, pos + header + 4)
        pos += size


apk = sys.argv[3]
with zipfile.ZipFile(apk) as source:
    items = [(info, source.read(info.filename)) for info in source.infolist()]
with zipfile.ZipFile(apk, "w") as target:
    for info, data in items:
        if info.filename == "resources.arsc" or info.filename.endswith(".xml"):
            data = bytearray(data)
            (arsc if info.filename == "resources.arsc" else xml)(data)
        target.writestr(info, bytes(data))

for r_java in sys.argv[4:]:
    text = open(r_java, encoding="utf-8").read()
    text = re.sub(r"0x7f(%02x|%02x)([0-9a-f]{4})" % (a, b),
                  lambda m: "0x%08x" % swap(int(m.group(0), 16)), text)
    open(r_java, "w", encoding="utf-8").write(text)
