// Board splinter: grain from u_texture1 in the window (startX, startY) + uv * (useX, useY),
// cut out and shaded by the splinter image of u_texture.
#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_texture1;
uniform float startX;
uniform float startY;
uniform float useX;
uniform float useY;

void main() {
    vec4 shape = texture2D(u_texture, v_texCoords);
    vec2 uv1 = vec2(startX + v_texCoords.x * useX, startY + v_texCoords.y * useY);
    vec4 wood = texture2D(u_texture1, uv1);
    gl_FragColor = v_color * vec4(wood.rgb * shape.rgb, wood.a * shape.a);
}
