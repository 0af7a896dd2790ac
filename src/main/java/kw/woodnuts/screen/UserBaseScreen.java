/*
 * Base screen that, when the viewport type is 6, records the viewport's screen offset and a
 * height-based scale floored at 1. On each resume it may show an interstitial ad. Video levels and
 * players with fewer than 3 no-limit levels never reach the ad logic.
 */
package kw.woodnuts.screen;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.kw.gdx.BaseGame;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.BaseScreen;
import com.kw.gdx.view.dialog.base.BaseDialog;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.preferece.WoodGamePreferece;

public class UserBaseScreen extends BaseScreen{
	protected float fitScale = 1;
	public UserBaseScreen(BaseGame game) {
		super(game);
		if (Constant.viewportType == 6) {
			Viewport vp = game.getStageViewport();
			int h = vp.getScreenHeight();
			offsetX = vp.getScreenX();
			offsetY = vp.getScreenY();
			
			//按屏幕高度计算缩放因子，至少为1
			fitScale = Constant.HIGHT/h; 
			// A screen taller than the design height would give a factor below 1. Clamping keeps
			// it at 1, so content is never shrunk.
			if(fitScale<=1){
				fitScale = 1;
			}
		}
	}
	
	@Override
	protected BaseDialog back() {
		return null;
	}
	@Override
	public void resume() {
		super.resume();
		if (LevelConstant.videoLevel) {
			return;
		}
		if (WoodGamePreferece.getInstance().getNoLimitLevel()<3) {
			return;
		}
		// The counter grows even when no interstitial is ready. After the first ad resets it to 0,
		// the next ad shows on the third qualifying resume, when the count reaches 3.
		WoodConstant.countLevelGame++;
		if (WoodConstant.gameListener.isInterstitial()) {
			if (!WoodConstant.fristLevelGame) {
				WoodConstant.countLevelGame = 0;
				WoodConstant.fristLevelGame = true;
				FirebaseUtils.ad_interstitial("switch");
				WoodConstant.gameListener.showInterstitial5();
			}else{
				if (WoodConstant.countLevelGame>2) {
					WoodConstant.countLevelGame = 0;
					FirebaseUtils.ad_interstitial("switch");
					WoodConstant.gameListener.showInterstitial5();
				}
			}
		}
	}


}
