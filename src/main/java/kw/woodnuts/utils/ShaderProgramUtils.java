/*
 * Compiles the shader from learn/txt.vert and learn/txt.frag on the first call and returns the
 * same program afterwards. A failed compile throws with the shader log and leaves the cache empty,
 * so the next call tries again.
 */
package kw.woodnuts.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class ShaderProgramUtils {
    private static ShaderProgram program;

    public static ShaderProgram program() {
        if (program == null) {
            ShaderProgram shader = new ShaderProgram(Gdx.files.internal("learn/txt.vert"),
                    Gdx.files.internal("learn/txt.frag"));
            if (!shader.isCompiled()) {
                throw new GdxRuntimeException("learn/txt shader: " + shader.getLog());
            }
            program = shader;
        }
        return program;
    }
}
