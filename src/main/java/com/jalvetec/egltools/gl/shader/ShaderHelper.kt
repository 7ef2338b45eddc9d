/*
 * Compiles GLSL vertex and fragment shader source, links the two shaders into a program and
 * validates it, all through GLES20 calls on the GL context current on the calling thread.
 * buildProgram chains these steps in order: compile both shaders, link them, delete the shader
 * ids, then validate. Compile and link failures are logged and reported as a returned id of 0
 * rather than thrown, so callers must check for 0. getExternalOESTextureID separately allocates a
 * texture set up for the external OES target.
 */
package com.jalvetec.egltools.gl.shader

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.util.Log
import javax.microedition.khronos.opengles.GL10

object ShaderHelper {
    private const val TAG = "ShaderHelper"

    fun compileVertexShader(shaderCode: String): Int {
        return compileShader(GLES20.GL_VERTEX_SHADER,shaderCode)
    }



    fun compileFragmentShader(shaderCode: String): Int {
        return compileShader(GLES20.GL_FRAGMENT_SHADER,shaderCode)
    }


    /**
     * Returns a compiled shader id, or 0 if the shader object could not be created or the source
     * failed to compile; on a compile failure the shader is deleted first, so no id is left
     * behind.
     */
    private fun compileShader(type: Int, shaderCode: String): Int {
        //创建着色器对象
        val shaderId = GLES20.glCreateShader(type)
        if (shaderId == 0) {
            Log.e(TAG, "Could not create new shader.");
            return 0;
        }
        //上传着色器代码到着色器对象中
        GLES20.glShaderSource(shaderId, shaderCode);
        //开始编译着色器
        GLES20.glCompileShader(shaderId);
        // 获取编译结果
        val compileStatus: IntArray = IntArray(1);
        // The status is written into index 0 of the one-element array, and 0 there means GL_FALSE,
        // which is the check on the next lines.
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0)

        if (compileStatus[0] == 0) {
            // 编译失败，删掉着色器。
            GLES20.glDeleteShader(shaderId)
            Log.e(TAG, "Compilation of shader failed.");
            return 0;
        }
        return shaderId;
    }

    /**
     * 连接着色器
     */
    fun linkProgram(vertexShaderId: Int, fragmentShaderId: Int): Int {
        val programId = GLES20.glCreateProgram();
        if (programId == 0) {
            Log.w(TAG, "Could not create new program");
            return 0;
        }
        //将顶点着色器加入到program
        GLES20.glAttachShader(programId, vertexShaderId);
        //将片段着色器加入到program
        GLES20.glAttachShader(programId, fragmentShaderId);
        //链接两个着色器
        GLES20.glLinkProgram(programId);

        //获取program 状态
        val linkStatus = IntArray(1);
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The info log is read and logged at verbose level on every link, whether it succeeded or
        // not.
        Log.v(
            TAG, """
     Results of linking program:
     ${GLES20.glGetProgramInfoLog(programId)}
     """.trimIndent()
        );

        // Only the program is deleted on failure; the attached shader ids still belong to the
        // caller, which buildProgram deletes afterwards.
        if (linkStatus[0] == 0) {
            // If it failed, delete the program object.
            GLES20.glDeleteProgram(programId);
            Log.w(TAG, "Linking of program failed.");
            return 0;
        }

        return programId;
    }


    /**
     * 验证linkProgram
     */
    fun validateProgram(programObjectId: Int): Boolean {
        // Validation checks whether the program can run in the current GL state; the result is
        // only logged and returned, and nothing else is changed.
        GLES20.glValidateProgram(programObjectId);

        val validateStatus = IntArray(1);
        GLES20.glGetProgramiv(
            programObjectId, GLES20.GL_VALIDATE_STATUS,
            validateStatus, 0
        );
        Log.v(
            TAG, """
     Results of validating program: ${validateStatus[0]}
     Log:${GLES20.glGetProgramInfoLog(programObjectId)}
     """.trimIndent()
        );

        return validateStatus[0] != 0;
    }

    /***
     * 创建program
     */
    fun buildProgram(vertexShaderSource: String, fragmentShaderSource: String): Int {
        val vertexShader = compileVertexShader(vertexShaderSource);
        val fragmentShader = compileFragmentShader(fragmentShaderSource)

        val program = linkProgram(vertexShader, fragmentShader);
        // The program keeps attached shaders alive until it is deleted, so the ids can go now.
        GLES20.glDeleteShader(vertexShader)
        GLES20.glDeleteShader(fragmentShader)

        // The validation result is ignored here, so the program id is returned even when
        // validation reports failure.
        validateProgram(program)

        return program
    }

    /**
     * Generates one texture, leaves it bound to GL_TEXTURE_EXTERNAL_OES, sets linear min and mag
     * filtering and clamp-to-edge wrapping on both axes, and returns its id.
     */
    fun getExternalOESTextureID(): Int {
        val texture = IntArray(1)
        //1.创建纹理
        GLES20.glGenTextures(1, texture, 0)
        //2.绑定纹理
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0])
        //3.设置环绕和过滤方式
        GLES20.glTexParameterf(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR.toFloat()
        )
        GLES20.glTexParameterf(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR.toFloat()
        )

        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE
        )
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE
        )
        return texture[0];

    }
}
