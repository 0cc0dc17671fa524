#version 110
// Phong lighting from gl_LightSource[0], per pixel, on the texture of unit 0
uniform sampler2D colorMap;
varying vec3 normal;
varying vec3 position;

void main() {
	vec3 n = normalize(normal);
	vec3 light = normalize(gl_LightSource[0].position.xyz - position);
	float diffuse = max(dot(n, light), 0.0);
	float specular = diffuse > 0.0 ? pow(max(dot(reflect(-light, n), normalize(-position)), 0.0), 16.0) : 0.0;
	vec4 lit = gl_LightSource[0].ambient + gl_LightSource[0].diffuse * diffuse;
	gl_FragColor = lit * texture2D(colorMap, gl_TexCoord[0].st) + gl_LightSource[0].specular * specular;
}
