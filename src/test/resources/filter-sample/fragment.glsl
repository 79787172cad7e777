precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec4 tint;
uniform float amount;
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 t = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = mix(c, c * tint * t, amount);
}
