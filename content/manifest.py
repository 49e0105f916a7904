#!/usr/bin/env python3
"""Writes the content manifest that the launcher reads (filemanifest.ManifestParser): one line per file,
'NNNNN<path>,<crc32>,<length>' (a 5-character prefix, the checksum, the byte length). Files that a route
manifest (conf/routes2beDL/*.CRC) lists are left out: they come with their route's download.
Run from this folder after changing the sample content: python3 manifest.py"""
import glob, os, zlib

APP, CRC = 'paysdesnestes', 'paysdesnestes-DL-FR.CRC'
routed = set()
for route in glob.glob(os.path.join(APP, 'conf', 'routes2beDL', '*.CRC')):
    routed |= {line[5:].rsplit(',', 2)[0] for line in open(route) if line.strip() and not line.startswith('#')}
lines = []
for folder, dirs, files in os.walk(APP):
    dirs.sort()
    for name in sorted(files):
        path = os.path.join(folder, name)
        rel = os.path.relpath(path, APP).replace(os.sep, '/')
        if rel != CRC and rel not in routed:
            data = open(path, 'rb').read()
            lines.append('00000%s,%d,%d\n' % (rel, zlib.crc32(data), len(data)))
open(os.path.join(APP, CRC), 'w').write(''.join(lines))
