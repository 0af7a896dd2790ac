// Wood board: grain from u_texture1 in the window (startX, startY) + uv * (useX, useY),
// cut out and shaded by the board shape of u_texture; flag == 1 pulses the brightness by time.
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
uniform int flag;
uniform float time;

void main() {
    vec4 shape = texture2D(u_texture, v_texCoords);
    vec2 uv1 = vec2(startX + v_texCoords.x * useX, startY + v_texCoords.y * useY);
    vec4 wood = texture2D(u_texture1, uv1);
    vec3 rgb = wood.rgb * shape.rgb;
    if (flag == 1) {
        rgb = mix(rgb, vec3(1.0), clamp(time, 0.0, 1.0) * 0.5);
    }
    gl_FragColor = v_color * vec4(rgb, wood.a * shape.a);
}
