#version 110
// Textured, dark where the surface turns from the eye
uniform sampler2D colorMap;
uniform sampler2D normalMap;
varying float facing;

void main() {
	// the normal map's z (blue) scales how much the surface faces the eye
	float bump = 2.0 * texture2D(normalMap, gl_TexCoord[0].st).b - 1.0;
	gl_FragColor = facing * bump < 0.35 ? vec4(0.0, 0.0, 0.0, 1.0) : texture2D(colorMap, gl_TexCoord[0].st);
}
