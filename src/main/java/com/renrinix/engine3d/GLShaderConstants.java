/*
 * Names of shader attributes and uniforms, used as keys for GLShader location lookups. Each string
 * has to match an identifier in the GLSL source exactly, because GL finds locations by name.
 */
package com.renrinix.engine3d;

public class GLShaderConstants {

    public static final String ATTRIBUTE_POSITION = "aPosition";

    public static final String ATTRIBUTE_COLOR = "aColor";

    public static final String ATTRIBUTE_TEXCOORD = "aTexCoord";

    /**
     * FPV names follow a separate shader's naming, without the a/u prefixes.
     */
    public static final String ATTRIBUTE_FPV_POSITION = "Position";

    public static final String ATTRIBUTE_FPV_COLOR = "Color";

    public static final String ATTRIBUTE_FPV_TEX_COORD_0 = "TexCoord0";

    public static final String ATTRIBUTE_FPV_TEX_COORD_1 = "TexCoord1";

    public static final String ATTRIBUTE_FPV_TEX_COORD_2 = "TexCoord2";

    /**
     * Combined model-view-projection matrix uniform.
     */
    public static final String UNIFORM_MVP_MATRIX = "uMvpMatrix";

    /**
     * Sampler uniform that reads the bound texture.
     */
    public static final String UNIFORM_TEXTURE_SAMPLER = "uTextureSampler";

    public static final String UNIFORM_BACK_COLOR = "uBackColor";

    public static final String UNIFORM_FRONT_COLOR = "uFrontColor";

    public static final String UNIFORM_FPV_TRANSFORM_MATRIX = "TransformMatrix";

    public static final String UNIFORM_FPV_TEXTURE_0 = "Texture0";

    public static final String UNIFORM_FPV_EYE_TO_SOURCE_UV_SCALE = "EyeToSourceUVScale";

    public static final String UNIFORM_FPV_EYE_TO_SOURCE_UV_OFFSET = "EyeToSourceUVOffset";

    public static final String UNIFORM_FPV_EYE_TO_SOURCE_OFFSET = "EyeToSourceOffset";

    public static final String UNIFORM_FPV_EYE_TO_SOURCE_SCALE = "EyeToSourceScale";

    public static final String UNIFORM_FPV_ADDITIONAL_COLOR = "AdditionalColor";

    public static final String UNIFORM_FPV_LENS_LIMIT = "LensLimits";

}
