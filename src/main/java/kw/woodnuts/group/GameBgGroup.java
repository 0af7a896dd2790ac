/*
 * Builds the game background from the saved theme and adds a hidden ice overlay. showIce and
 * hideIce move the overlay between its loop and exit animations. showAllColor adds a tint layer on
 * top.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.utils.ScreenUtils;

public class GameBgGroup extends Group {

    public GameBgGroup(){

        int woodThemeBg = WoodGamePreferece.getInstance().woodThemeBg();

        // WoodConstant.gameViewBg keeps the loaded theme across instances: -1 means none yet, and
        // a different saved theme unloads the old texture first.
        if(WoodConstant.gameViewBg == -1){
            WoodConstant.gameViewBg = woodThemeBg;
        }else if(WoodConstant.gameViewBg != woodThemeBg){
            // theme changed: release the previous background texture
            Asset.getAsset().unloadResource("theme/bg/theme_" + WoodConstant.gameViewBg + ".png");
            WoodConstant.gameViewBg = woodThemeBg;
        }

        Image bg = new Image(Asset.getAsset().getTexture("theme/bg/theme_" + woodThemeBg + ".png"));
        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);
        bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        iceImg = new SpineActor("spine/bingdong");
        addActor(iceImg);
        iceImg.setSize(Constant.GAMEWIDTH, Constant.GAMEHIGHT);
        iceImg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        iceImg.setAnimation("1", true);

        float screenScale = ScreenUtils.screenScale();
        bg.setOrigin(Align.center);
        bg.setScale(screenScale);

        // Scales the ice layer against a 1080×1920 base, so a 1080×1920 game gets a scale of 1 on
        // both axes.
        iceImg.setScale(Constant.GAMEWIDTH / 1080f, Constant.GAMEHIGHT / 1920f);

        iceImg.setVisible(false);

    }

    public void hideIce(boolean hide){
        // With true, the exit animation and sound play only while the ice is showing, and the
        // actor stays visible. With false, the ice hides at once.
        if(hide){
            if(iceImg != null && showIce){
                showIce = false;
                iceImg.setAnimation("1_out", false);
                AudioProcess.playSound(AudioType.FREEZE_CLOCK2);
            }
        }else{
            if(iceImg != null)iceImg.setVisible(false);
        }
    }

    public void showIce(boolean showIce) {
        if(showIce){
            if(iceImg != null){
                this.showIce = true;
                iceImg.setVisible(showIce);
                // Alpha is zeroed before fadeIn, so each show fades from transparent over 0.2
                // seconds.
                iceImg.getColor().a = 0;
                iceImg.setAnimation("1", true);
                iceImg.addAction(Actions.fadeIn(0.2f));
            }
        }else{
            if(iceImg != null)iceImg.setVisible(showIce);
        }
    }

    private boolean showIce;

    private SpineActor iceImg;

    public void showAllColor() {

        // Re-tinted from the shared WoodConstant.yxColor every frame, so changes to that colour
        // appear without touching the actor. It is added last, so it draws over the background and
        // ice.
        Image yxColorImg = new Image(Asset.getAsset().getTexture("white.png")){
            @Override
            public void act(float delta) {
                super.act(delta);
                setColor(WoodConstant.yxColor);
            }
        };
        addActor(yxColorImg);
        yxColorImg.setSize(Constant.GAMEWIDTH, Constant.GAMEHIGHT);
        yxColorImg.setColor(WoodConstant.yxColor);
        yxColorImg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

    }
}
