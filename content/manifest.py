#!/usr/bin/env python3
"""Writes the content manifest that the launcher reads (filemanifest.ManifestParser): one line per file,
'NNNNN<path>,<crc32>,<length>' (a 5-character prefix, the checksum, the byte length).
Run from this folder after changing the sample content: python3 manifest.py"""
import os, zlib

APP, CRC = 'paysdesnestes', 'paysdesnestes-DL-FR.CRC'
lines = []
for folder, dirs, files in os.walk(APP):
    dirs.sort()
    for name in sorted(files):
        path = os.path.join(folder, name)
        rel = os.path.relpath(path, APP).replace(os.sep, '/')
        if rel != CRC:
            data = open(path, 'rb').read()
            lines.append('00000%s,%d,%d\n' % (rel, zlib.crc32(data), len(data)))
open(os.path.join(APP, CRC), 'w').write(''.join(lines))
