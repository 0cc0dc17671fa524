#version 110
// Eye space normal and position, lit per pixel in phong_frag
varying vec3 normal;
varying vec3 position;

void main() {
	normal = gl_NormalMatrix * gl_Normal;
	position = vec3(gl_ModelViewMatrix * gl_Vertex);
	gl_TexCoord[0] = gl_MultiTexCoord0;
	gl_Position = ftransform();
}
