#version 110
// How much the surface faces the eye, for outline_frag
varying float facing;

void main() {
	vec3 normal = normalize(gl_NormalMatrix * gl_Normal);
	facing = abs(dot(normal, normalize(-vec3(gl_ModelViewMatrix * gl_Vertex))));
	gl_TexCoord[0] = gl_MultiTexCoord0;
	gl_Position = ftransform();
}
