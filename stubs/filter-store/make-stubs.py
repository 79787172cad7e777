# Makes the filter store's stub files: pastel.zip (a filter folder FilterManager loads:
# config.json and the two shaders it names) and pastel.png (its preview, one solid colour).
import struct, zipfile, zlib

with zipfile.ZipFile("pastel.zip", "w", zipfile.ZIP_DEFLATED) as z:
    z.writestr("config.json", '{"vertex":"vertex.glsl","fragment":"fragment.glsl"}')
    z.writestr("vertex.glsl", "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
               "varying vec2 textureCoordinate;\nvoid main() {\n    gl_Position = position;\n"
               "    textureCoordinate = inputTextureCoordinate.xy;\n}\n")
    z.writestr("fragment.glsl", "precision mediump float;\nvarying vec2 textureCoordinate;\n"
               "uniform sampler2D inputImageTexture;\nvoid main() {\n"
               "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
               "    gl_FragColor = vec4(mix(c.rgb, vec3(1.0, 0.8, 0.9), 0.3), c.a);\n}\n")

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

w = h = 32
rows = b"".join(b"\0" + bytes([0xF4, 0x8F, 0xB1]) * w for _ in range(h))
with open("pastel.png", "wb") as f:
    f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))
