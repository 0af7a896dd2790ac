/*
 * Draws a panel the size of a board image through a custom shader that also samples a board
 * texture chosen by drop id. The shader receives a randomly placed window into that texture as
 * uniforms.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.kw.gdx.asset.Asset;

import kw.woodnuts.utils.ShaderProgramUtils;

public class TaskbarGroup extends Group {

	private Texture model;
	private ShaderProgram shaderProgram = ShaderProgramUtils.program();
	public TaskbarGroup(int dropid) {
		model = Asset.getAsset().getTexture("board/Texture_" + dropid + ".png");
		Texture ban = Asset.getAsset().getTexture("common/muban1.png");
		setSize(ban.getWidth(), ban.getHeight());
		// endW and endH are the fraction of the board texture that the panel covers. With a
		// 200-wide panel on an 800-wide texture, endW is 0.25 and startW falls in [0, 0.75), which
		// keeps the window inside the texture.
		float endW = getWidth() / model.getWidth();
		float endH = getHeight() / model.getHeight();
		float startW = (float) ((1 - endW) * Math.random());
		float startH = (float) ((1 - endH) * Math.random());
		addActor(new Image(ban) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Flushing first draws everything queued so far with the previous shader.
				// setShader binds this program while the batch is drawing, so the uniforms can be
				// set right after it.
				batch.flush();
				batch.setShader(shaderProgram);
				
				Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
				// The board texture is bound on unit 1, matching u_texture1 set to 1, while the
				// batch keeps its own texture on unit 0.
				model.bind();
				shaderProgram.setUniformf("startX", startW);
				shaderProgram.setUniformf("startY", startH);
				shaderProgram.setUniformf("useX", endW);
				shaderProgram.setUniformf("useY", endH);
				shaderProgram.setUniformi("u_texture1", 1);
				shaderProgram.setUniformi("flag", 0);
				//恢复纹理0单元为活动纹理单元
				Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
				super.draw(batch, parentAlpha);
				// Restores the batch's default shader for actors drawn after this one.
				batch.setShader(null);
			}
		});
	}
	
}
