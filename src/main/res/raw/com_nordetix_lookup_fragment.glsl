precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform lowp float intensity;
void main() {
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp float blue = color.b * 63.0;
    highp vec2 q1, q2;
    q1.y = floor(floor(blue) / 8.0);
    q1.x = floor(blue) - q1.y * 8.0;
    q2.y = floor(ceil(blue) / 8.0);
    q2.x = ceil(blue) - q2.y * 8.0;
    highp vec2 t = 0.125 * color.rg * 0.984375 + 0.5 / 512.0;
    lowp vec4 c1 = texture2D(inputImageTexture2, q1 * 0.125 + t);
    lowp vec4 c2 = texture2D(inputImageTexture2, q2 * 0.125 + t);
    lowp vec4 lut = mix(c1, c2, fract(blue));
    gl_FragColor = mix(color, vec4(lut.rgb, color.a), intensity);
}
