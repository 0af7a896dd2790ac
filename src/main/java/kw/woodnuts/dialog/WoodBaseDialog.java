/*
 * Gives game popups a shared pop-in, shrink-out and tap-outside-to-close behaviour on dialogGroup,
 * and pauses game timing while a popup is up. The constructor sets the static WoodConstant flags
 * isGameStopCountTime and noUpdate. remove clears noUpdate and clears isGameStopCountTime only
 * when noUpdateTime is set. A background tap closes at once if the enter animation has finished;
 * otherwise it sets closeFlag, which the end of enterAnimation checks.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.constant.Configuration;
import com.kw.gdx.view.dialog.base.BaseDialog;

import kw.woodnuts.constant.WoodConstant;

/**
 * 通用弹窗
 */
public class WoodBaseDialog extends BaseDialog{

    /**
     * 不用更新时间
     */
    protected boolean noUpdateTime;

    /**
     * 解锁资源
     */
    protected boolean unlockResource;

    /**
     * Multiplies the enter and close durations; at 0.7 the pop-in scale steps take about 0.233 s
     * and 0.117 s and the close shrink about 0.187 s. hide and the fixed delays are not scaled.
     */
    protected float timeScale=0.7f;

    public WoodBaseDialog(){
        backClose = true;
        shadowAlpha=0.85f;
        WoodConstant.isGameStopCountTime=true;
        WoodConstant.noUpdate=true;
        // A tap before entry finishes only sets closeFlag; the end step of the enter sequence then
        // sees it.
        closeBg.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeFlag=true;
                if(entered) {
                    closeDialog();
                }
            }
        });
    }

    /**
     * 设置不用更新时间
     */
    public void setNoUpdateTime(boolean noUpdateTime) {
        this.noUpdateTime = noUpdateTime;
    }


    @Override
    public void enterAnimation() {
        dialogGroup.setOrigin(Align.center);
        dialogGroup.getColor().a = 0;
        // Fades to full alpha over about 0.117 s, waits 0.1 s, then marks entered; in parallel,
        // scales from 0.074 up to 1.03 and settles at 1.
        dialogGroup.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0f,0.0f),
                Actions.alpha(1f,timeScale*0.1667f),Actions.delay(6f/60f),Actions.run(() -> {
                            entered = true;
                            if(closeFlag){
                                // A tap made during entry is acted on here through enterMethod,
                                // once entered is true.
                                enterMethod();
                            }
                        })
                ),
                Actions.sequence(Actions.scaleTo(0.074f,0.074f,0.0f),
                Actions.scaleTo(1.03f,1.03f,timeScale*0.3333f,new BseInterpolation(0,0,0.75f,1)),
                Actions.scaleTo(1f,1f,timeScale*0.16667f,new BseInterpolation(0,0,1,0.99f)),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                    }
                }))));
    }

    @Override
    public void hide() {
        dialogGroup.setOrigin(Align.center);
        // Shrinks to zero over 0.2 s without removing the dialog.
        dialogGroup.addAction(Actions.scaleTo(0,0f,6f/30f));
    }



    @Override
    public void close() {
        dialogGroup.setOrigin(Align.center);
        playCloseAudio();
        // Shrinks to 0.074 while fading out, then after a further 0.1 s calls removeBefore and
        // then remove.
        dialogGroup.addAction(Actions.parallel(
                Actions.sequence(Actions.scaleTo(0.074f,0.074f,timeScale*0.2667f,new BseInterpolation(0.25f,0,1,1))
                ,Actions.delay(3f/30f),Actions.run(new Runnable() {
            @Override
            public void run() {
                removeBefore();
                remove();
            }
        })),
                Actions.sequence(Actions.alpha(0f,timeScale*0.2333f)) ));

    }

    public void setUnlockResource(boolean unlockResource) {
        this.unlockResource = unlockResource;
    }

    public boolean isUnlockResource() {
        return unlockResource;
    }

    @Override
    public boolean remove() {
        // Restarts the game clock only for dialogs that set noUpdateTime; noUpdate is cleared in
        // every case.
        if(noUpdateTime){
            WoodConstant.isGameStopCountTime=false;
        }
        WoodConstant.noUpdate=false;
        // On poor devices the view underneath is hidden as this dialog is removed.
        if(Configuration.device_state== Configuration.DeviceState.poor){
            //移除上一层界面
            hideRootView();
        }
        return super.remove();
    }
}
