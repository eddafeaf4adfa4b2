#!/usr/bin/env python3
"""Writes a plain one-colour placeholder PNG: png.py OUT.png RRGGBB [SIZE] [SHAPE]
SHAPE: square (default), circle, left, right (triangles), bar (upright), plus, diamond"""
import struct, sys, zlib
out, rgb = sys.argv[1], bytes.fromhex(sys.argv[2])
size = int(sys.argv[3]) if len(sys.argv) > 3 else 48
shape = sys.argv[4] if len(sys.argv) > 4 else 'square'
def inside(x, y):
    u, v = (x + .5) / size - .5, (y + .5) / size - .5   # -0.5 .. 0.5 from the centre
    if shape == 'circle': return u * u + v * v <= .25
    if shape == 'right': return u >= -.4 and abs(v) <= (.4 - u) / 2
    if shape == 'left': return u <= .4 and abs(v) <= (.4 + u) / 2
    if shape == 'bar': return abs(u) <= .15 and abs(v) <= .4
    if shape == 'plus': return min(abs(u), abs(v)) <= .12 and max(abs(u), abs(v)) <= .4
    if shape == 'diamond': return abs(u) + abs(v) <= .45
    return True
rows = b''
for y in range(size):
    rows += b'\0' + b''.join(rgb + (b'\xff' if inside(x, y) else b'\0') for x in range(size))
def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
open(out, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
                      + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))
