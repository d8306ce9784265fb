/*
 * Holds GLSL ES vertex and fragment shader source as Java strings, for compiling into GL programs.
 * Each fragment shader reads the varyings its vertex partner writes, so a pair must be linked
 * together and share varying names and types. The first group are instance fields and need a
 * Shaders object; the Simple group are static. Attribute and uniform names in the strings are what
 * the caller must look up by name, so renaming one inside a string breaks its binding.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.objects;

public class Shaders {

    /**
     * Moves the position and normal into model space with uMMatrix, so lightPos must be given in
     * that same space. The normal uses w = 0, which drops the matrix's translation; lightPos is
     * passed through unchanged as a varying.
     */
    public final String DifusseVertexShader =
            "uniform mat4 uMVPMatrix;\n" +

                    "uniform mat4 uMMatrix;\n" +
                    "uniform vec3 lightPos;\n" +
                    "attribute vec4 aPosition;\n" +

                    "attribute vec3 aNormals;\n" +
	                "attribute vec2 aTextureCoord;\n" +
	                "varying vec3 vPosition;\n" +
	                "varying vec3 vNormals;\n" +
                    "varying vec3 uLightpos;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +

                    "vPosition = vec3(uMMatrix * aPosition);\n" +
                    "  vTextureCoord = aTextureCoord;\n" +
                    "uLightpos = lightPos;\n" +
                    "vNormals = vec3(uMMatrix * vec4(aNormals, 0.0));\n" +
                    "gl_Position = uMVPMatrix * aPosition; \n" +
                    "}\n";


    /**
     * Lambert-style shading whose floor is contrast: a dot of -0.3 with contrast 0.4 gives diffuse
     * 0.4, so back faces never go darker than that floor. The texture colour is then scaled by
     * diffuse and uTotalLevel, and only alpha is scaled by uAlpha.
     */
    public final String DifusseFragmentShader =
                    "precision mediump float;\n" +
                    "varying vec3 uLightpos;\n" +
					"uniform sampler2D sTexture;\n" +
					"varying vec3 vPosition;\n" +
					"varying vec3 vNormals;\n" +
					"varying vec2 vTextureCoord;\n" +
					"uniform float uTotalLevel;\n" +
					"uniform float uAlpha;\n" +
                    "uniform float contrast;\n" +
                    "void main() {\n" +
                    "vec3 lightVector = normalize(uLightpos - vPosition);\n" +
                    "float diffuse = max(dot(vNormals, lightVector), contrast);\n" +
                    "vec4 color = texture2D(sTexture, vTextureCoord) ;\n" +
                    "color.xyz *= diffuse ;\n" +
					"color.xyz *= uTotalLevel ;\n" +
					"color.w *= uAlpha ;\n" +
                    "gl_FragColor =  color;\n" +
                    "}\n";

    /**
     * Same source as the first diffuse vertex shader, so it feeds the second diffuse fragment
     * shader the same varyings.
     */
    public final String Difusse2VertexShader =
            "uniform mat4 uMVPMatrix;\n" +

                    "uniform mat4 uMMatrix;\n" +
                    "uniform vec3 lightPos;\n" +
                    "attribute vec4 aPosition;\n" +

                    "attribute vec3 aNormals;\n" +
                    "attribute vec2 aTextureCoord;\n" +
                    "varying vec3 vPosition;\n" +
                    "varying vec3 vNormals;\n" +
                    "varying vec3 uLightpos;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +

                    "vPosition = vec3(uMMatrix * aPosition);\n" +
                    "  vTextureCoord = aTextureCoord;\n" +
                    "uLightpos = lightPos;\n" +
                    "vNormals = vec3(uMMatrix * vec4(aNormals, 0.0));\n" +
                    "gl_Position = uMVPMatrix * aPosition; \n" +
                    "}\n";


    /**
     * Adds a second texture after lighting, weighted by its own alpha times tAlpha, so the overlay
     * is not darkened by diffuse or uTotalLevel. Example: overlay rgb 0.5, alpha 1, tAlpha 0.4
     * adds 0.2 to each lit channel. Output alpha still comes only from sTexture times uAlpha.
     */
    public final String Difusse2FragmentShader =
            "precision mediump float;\n" +
                    "varying vec3 uLightpos;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform sampler2D tTexture;\n" +
                    "varying vec3 vPosition;\n" +
                    "varying vec3 vNormals;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform float uTotalLevel;\n" +
                    "uniform float uAlpha;\n" +
                    "uniform float tAlpha;\n" +
                    "uniform float contrast;\n" +
                    "void main() {\n" +
                    "vec3 lightVector = normalize(uLightpos - vPosition);\n" +
                    "float diffuse = max(dot(vNormals, lightVector), contrast);\n" +
                    "vec4 color = texture2D(sTexture, vTextureCoord) ;\n" +
                    "vec4 colorb = texture2D(tTexture, vTextureCoord) ;\n" +
                    "color.xyz *= diffuse ;\n" +
                    "color.xyz *= uTotalLevel ;\n" +
                    "color.xyz += colorb.xyz * (colorb.w * tAlpha)  ;\n" +
                    "color.w *= uAlpha ;\n" +
                    "gl_FragColor =  color;\n" +
                    "}\n";

    /**
     * Blends each vertex linearly from aPosition toward bPosition by currStep before projecting.
     * With currStep 0.25, a = (0,0) and b = (4,8) the vertex lands at (1,2); 0 gives a and 1 gives
     * b.
     */
    public final String BoneVertexShader =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform float currStep;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 bPosition;\n" +
                    "attribute vec2 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +
	                "  gl_Position = uMVPMatrix * (aPosition + ((bPosition - aPosition )* currStep ));\n" +
	                "  vTextureCoord = aTextureCoord;\n" +
	                "}\n";

	/**
	 * Texture colour with rgb scaled by uBrt and alpha by uThickness, so uThickness 0 makes the
	 * fragment fully transparent.
	 */
	public final String BoneFragmentShader =
			    "precision mediump float;\n" +
                           "varying vec2 vTextureCoord;\n" +
	                       "uniform sampler2D sTexture;\n" +
	                       "uniform float uThickness;\n" +
	                       "uniform float uBrt;\n" +
	                       "void main() {\n" +
	                       "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
	        "gl_FragColor.rgb *= uBrt;\n" +
	                      "gl_FragColor.a *= uThickness;\n" +
	                       "}\n";

	/**
	 * CStep picks the blend: below 2.0 it blends a toward b by currStep and then that result
	 * toward c by CStep; exactly 2.0 blends only a to b; exactly 3.0 blends a straight to c.
	 * Example with CStep 0.5, currStep 0.5 and a, b, c at 0, 4, 10: first 2, then 2 + (10 - 2) *
	 * 0.5 = 6. Projection by uMVPMatrix runs only after the chosen blend.
	 */
	public final String Bone1VertexShader =
			"uniform mat4 uMVPMatrix;\n" +
			"uniform float currStep;\n" +
					"uniform float CStep;\n" +
					"attribute vec4 aPosition;\n" +
					"attribute vec4 bPosition;\n" +
					"attribute vec4 cPosition;\n" +
					"attribute vec2 aTextureCoord;\n" +
					"varying vec2 vTextureCoord;\n" +
					"void main() {\n" +
					"if(CStep < 2.0){\n" +
					"  gl_Position = (aPosition + ((bPosition - aPosition )* currStep ));\n" +
					"  gl_Position = (gl_Position + ((cPosition - gl_Position )* CStep ));\n" +
					"}\n" +

					"if(CStep == 2.0){\n" +
					"  gl_Position = (aPosition + ((bPosition - aPosition )* currStep ));\n" +
					"}\n" +
					"if(CStep == 3.0){\n" +
					"  gl_Position = (aPosition + ((cPosition - aPosition )* currStep ));\n" +
					"}\n" +
					"  gl_Position = uMVPMatrix * gl_Position;\n" +
					"  vTextureCoord = aTextureCoord;\n" +
					"}\n";

	/**
	 * Same maths as the other bone fragment shader, with uBrt on rgb and uThickness on alpha.
	 */
	public final String Bone1FragmentShader =
			"precision mediump float;\n" +
					"varying vec2 vTextureCoord;\n" +
					"uniform sampler2D sTexture;\n" +
					"uniform float uBrt;\n" +
					"uniform float uThickness;\n" +
					"void main() {\n" +
					"  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
					"gl_FragColor.rgb *= uBrt;\n" +
					"gl_FragColor.a *= uThickness;\n" +
					"}\n";



    /**
     * Shifts each projected point sideways by uPoss and wraps it: once x + uPoss reaches uMax / 2
     * it becomes x + uPoss - uMax. With uMax 2, x 0.8 and uPoss 0.5, the sum 1.3 passes 1.0 and
     * becomes -0.7. The two added 1000.0 values cancel, so yPosition = (Ycent + Yoff - y) / (2 *
     * Yoff) on the model-space y: 0 at Ycent + Yoff and 1 at Ycent - Yoff. Yoff divides, so it
     * must not be zero.
     */
    public final String ParticlesVertexShader =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform float  uPoss;\n" +
                    "uniform float  uMax;\n" +
                    "uniform float  Ycent;\n" +
                    "uniform float  Yoff;\n" +
                    "attribute vec4 aPosition;\n" +
                    "varying float  yPosition;\n" +
                    "void main() {\n" +
                    "  float scaleup = Ycent + Yoff + 1000.0 ;\n" +
                    "  float scaleypos = aPosition.y + 1000.0 ;\n" +
                    "  gl_Position = uMVPMatrix * aPosition;\n" +
                    "  if(gl_Position.x + uPoss >= (uMax / 2.0)) {\n" +
                    "   gl_Position.x = uMax - (uMax * 2.0) +(gl_Position.x + uPoss)  ;}\n" +
                    "  else {\n" +
                    "   gl_Position.x += uPoss;}\n" +
                    "  yPosition = ((scaleup - scaleypos) / (Yoff * 2.0))  ;\n" +
                    "  gl_PointSize = 250.0 + ( yPosition* 3.5) ;\n" +
                    "}\n";

    /**
     * Samples the texture across the point sprite with gl_PointCoord, so draws must use points.
     * Alpha is scaled by yPosition, fading particles toward the top edge, where yPosition is 0.
     */
    public final String ParticlesFragmentShader =
            "precision mediump float;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "varying float  yPosition;\n" +
                    "void main() {\n" +
                    "  gl_FragColor = texture2D( sTexture, gl_PointCoord );  \n" +

                    "gl_FragColor.a *= yPosition * 1.0;\n"+
                    "}\n";
    /**
     * Plain textured pass: projects the position and hands the texture coordinate on unchanged.
     */
    public static final String SimpleVertexShader =
            "uniform mat4 uMVPMatrix;\n" +
			        "attribute vec4 aPosition;\n" +
			        "attribute vec2 aTextureCoord;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "void main() {\n" +
			        "  gl_Position = uMVPMatrix * aPosition;\n" +
			        "  vTextureCoord = aTextureCoord;\n" +
			        "}\n";
    /**
     * Scales rgb by ubrt and alpha by uAlpha, so ubrt 0.5 halves brightness without changing
     * transparency.
     */
    public static final String SimpleFragmentShader =
            "precision mediump float;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "uniform sampler2D sTexture;\n" +
			        "uniform float uAlpha;\n" +
			        "uniform float ubrt;\n" +
			        "void main() {\n" +
			        "vec4 color = texture2D(sTexture, vTextureCoord);\n" +
					"color.xyz *= ubrt;\n" +
					"color.w *= uAlpha;\n" +
			        "gl_FragColor=color;\n" +
			        "}\n";
    /**
     * Same source as the plain textured vertex shader.
     */
    public static final String SimpleRVertexShader =
            "uniform mat4 uMVPMatrix;\n" +
			        "attribute vec4 aPosition;\n" +
			        "attribute vec2 aTextureCoord;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "void main() {\n" +
			        "  gl_Position = uMVPMatrix * aPosition;\n" +
			        "  vTextureCoord = aTextureCoord;\n" +
			        "}\n";
    /**
     * Offsets the vertical texture coordinate by uroll before sampling; what shows past 1.0
     * depends on the wrap mode set on the texture.
     */
    public static final String SimpleRFragmentShader =
            "precision mediump float;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "uniform sampler2D sTexture;\n" +
			        "uniform float uAlpha;\n" +
			        "uniform float ubrt;\n" +
			        "uniform float uroll;\n" +
							"void main() {\n" +
			        "vec4 color = texture2D(sTexture, vec2(vTextureCoord.x , vTextureCoord.y + uroll));\n" +
			        "color.xyz *= ubrt;\n" +
							"color.w *= uAlpha;\n" +
			        "gl_FragColor=color;\n" +
			        "}\n";
    /**
     * Same source as the plain textured vertex shader.
     */
    public static final String Simple0VertexShader =
            "uniform mat4 uMVPMatrix;\n" +
			        "attribute vec4 aPosition;\n" +
			        "attribute vec2 aTextureCoord;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "void main() {\n" +
			        "  gl_Position = uMVPMatrix * aPosition;\n" +
			        "  vTextureCoord = aTextureCoord;\n" +
			        "}\n";
    /**
     * Adds 1 - ubrt to every colour channel and leaves alpha untouched, so ubrt 1 changes nothing
     * and ubrt 0.7 lifts each channel by 0.3 toward white.
     */
    public static final String Simple0FragmentShader =
            "precision mediump float;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "uniform sampler2D sTexture;\n" +
			        "uniform float ubrt;\n" +
			        "void main() {\n" +
			        "  vec4 color = texture2D(sTexture, vTextureCoord);\n" +
					"color.xyz += (1.0 - ubrt);\n" +
			        "gl_FragColor=color;\n" +
			        "}\n";

    /**
     * Same source as the plain textured vertex shader.
     */
    public static final String Simple2VertexShaderBW =
            "uniform mat4 uMVPMatrix;\n" +
			        "attribute vec4 aPosition;\n" +
			        "attribute vec2 aTextureCoord;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "void main() {\n" +
			        "  gl_Position = uMVPMatrix * aPosition;\n" +
			        "  vTextureCoord = aTextureCoord;\n" +
			        "}\n";
    /**
     * gray uses the 0.299, 0.587, 0.114 luma weights, then a tint that raises blue and lowers red
     * gives the cold colour. utemp blends from cold (0) to the original (1): pure red gives gray
     * 0.299 and cold (0.254, 0.284, 0.359), and utemp 0.5 yields (0.627, 0.142, 0.179). After
     * ubrt, the second texture is scaled by lAlpha in all four channels and added, so its alpha
     * adds to the output alpha too.
     */
    public static final String Simple2FragmentShaderBW =
            "precision mediump float;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "uniform sampler2D sTexture;\n" +
			        "uniform sampler2D lTexture;\n" +
			        "uniform float utemp;\n" +
			        "uniform float lAlpha;\n" +
			        "uniform float ubrt;\n" +
			        "void main() {\n" +
					"  vec4 warm = texture2D(sTexture, vTextureCoord);\n" +
			        "  float gray = dot(warm.xyz, vec3(0.299, 0.587, 0.114));\n" +
			        "  vec4 cold = vec4(gray * vec3(0.85, 0.95, 1.2), warm.w);\n" +
			        "  vec3 range = warm.xyz - cold.xyz;\n" +
					"  vec4 Finalcolor = cold+vec4(range * utemp,0.0);\n" +
			        "  Finalcolor.xyz *= ubrt;\n" +
			        "  vec4 lights = texture2D(lTexture, vTextureCoord);\n" +
			        "  lights *= lAlpha;\n" +
			        "  Finalcolor +=lights;\n" +
					"  gl_FragColor = Finalcolor;\n" +
			        "}\n";

    /**
     * Same source as the plain textured vertex shader.
     */
    public static final String Simple2VertexShaderSepia =
            "uniform mat4 uMVPMatrix;\n" +
			        "attribute vec4 aPosition;\n" +
			        "attribute vec2 aTextureCoord;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "void main() {\n" +
			        "  gl_Position = uMVPMatrix * aPosition;\n" +
			        "  vTextureCoord = aTextureCoord;\n" +
			        "}\n";
    /**
     * Same steps as the cold version but with a tint of (1.2, 1.0, 0.8), so gray 0.5 becomes (0.6,
     * 0.5, 0.4) at utemp 0. The lights texture is still added after ubrt, so lights are not dimmed
     * by it.
     */
    public static final String Simple2FragmentShaderSepia =
            "precision mediump float;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "uniform sampler2D sTexture;\n" +
			        "uniform sampler2D lTexture;\n" +
			        "uniform float utemp;\n" +
			        "uniform float lAlpha;\n" +
			        "uniform float ubrt;\n"         +
			        "void main() {\n" +
					"  vec4 warm = texture2D(sTexture, vTextureCoord);\n" +
			        "  float gray = dot(warm.xyz, vec3(0.299, 0.587, 0.114));\n" +
			        "  vec4 cold = vec4(gray * vec3(1.2, 1.0, 0.8), warm.w);\n" +
			        "  vec3 range = warm.xyz - cold.xyz;\n" +
					"  vec4 Finalcolor = cold+vec4(range * utemp,0.0);\n" +
			        "  Finalcolor.xyz *= ubrt;\n" +
					"  vec4 lights = texture2D(lTexture, vTextureCoord);\n" +
			        "  lights *= lAlpha;\n" +
			        "  Finalcolor +=lights;\n" +
			        "  gl_FragColor = Finalcolor;\n" +
			        "}\n";
    /**
     * Same source as the plain textured vertex shader.
     */
    public static final String Simple3VertexShaderBW =
            "uniform mat4 uMVPMatrix;\n" +
			        "attribute vec4 aPosition;\n" +
			        "attribute vec2 aTextureCoord;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "void main() {\n" +
			        "  gl_Position = uMVPMatrix * aPosition;\n" +
			        "  vTextureCoord = aTextureCoord;\n" +
			        "}\n";
    /**
     * The cold-tinted utemp blend and ubrt scaling without a lights texture; output alpha is the
     * sampled alpha, because the blend adds zero to w.
     */
    public static final String Simple3FragmentShaderBW =
            "precision mediump float;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "uniform sampler2D sTexture;\n" +
			        "uniform float utemp;\n" +
			        "uniform float ubrt;\n" +
			        "void main() {\n" +
					"  vec4 warm = texture2D(sTexture, vTextureCoord);\n" +
			        "  float gray = dot(warm.xyz, vec3(0.299, 0.587, 0.114));\n" +
			        "  vec4 cold = vec4(gray * vec3(0.85, 0.95, 1.2), warm.w);\n" +
			        "  vec3 range = warm.xyz - cold.xyz;\n" +
					"  vec4 Finalcolor = cold+vec4(range * utemp,0.0);\n" +
					"  Finalcolor.xyz *= ubrt;\n" +
					"  gl_FragColor = Finalcolor;\n" +
			        "}\n";
    /**
     * Same source as the plain textured vertex shader.
     */
    public static final String Simple3VertexShaderSepia =
            "uniform mat4 uMVPMatrix;\n" +
			        "attribute vec4 aPosition;\n" +
			        "attribute vec2 aTextureCoord;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "void main() {\n" +
			        "  gl_Position = uMVPMatrix * aPosition;\n" +
			        "  vTextureCoord = aTextureCoord;\n" +
			        "}\n";
    /**
     * The (1.2, 1.0, 0.8) tinted blend without a lights texture; utemp 1 returns the sampled
     * colour scaled only by ubrt.
     */
    public static final String Simple3FragmentShaderSepia =
            "precision mediump float;\n" +
			        "varying vec2 vTextureCoord;\n" +
			        "uniform sampler2D sTexture;\n" +
			        "uniform float utemp;\n" +
			        "uniform float ubrt;\n" +
			        "void main() {\n" +
					"  vec4 warm = texture2D(sTexture, vTextureCoord);\n" +
			        "  float gray = dot(warm.xyz, vec3(0.299, 0.587, 0.114));\n" +
			        "  vec4 cold = vec4(gray * vec3(1.2, 1.0, 0.8), warm.w);\n" +
			        "  vec3 range = warm.xyz - cold.xyz;\n" +
					"  vec4 Finalcolor = cold+vec4(range * utemp,0.0);\n" +
			        "  Finalcolor.xyz *= ubrt;\n" +
			        "  gl_FragColor = Finalcolor;\n" +
			        "}\n";


}
