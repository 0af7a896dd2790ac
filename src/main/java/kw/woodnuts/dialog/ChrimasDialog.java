/*
 * One-off dialog whose only way out is btn_2, which records a level and three preference flags as
 * it closes. It also frames the theme_310_1 image with a looping spine animation, and runs the
 * constructor's runnable whenever the dialog is removed.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.listener.OrdinaryButtonListener;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.view.dialog.base.BaseDialog;

import kw.woodnuts.filesave.NailFileOption;
import kw.woodnuts.preferece.WoodGamePreferece;

@ScreenResource("cocos/ChrsDialog.json")
public class ChrimasDialog extends BaseDialog {

    private Runnable runnable;

    public ChrimasDialog(Runnable runnable) {
        // Clears closeBg's listeners and adds none, so tapping the backdrop does nothing here.
        closeBg.clearListeners();
        this.runnable = runnable;
    }

    @Override
    public void show() {
        super.show();

        Actor close_btn = findActor("closeBtn");
        close_btn.setVisible(false);

        Actor btn_2 = findActor("btn_2");
        btn_2.setTouchable(Touchable.enabled);
        btn_2.addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The level is updated before the dialog closes, and the three preference writes
                // follow the close.
                NailFileOption.getInstance().updateLevel(310);
                ChrimasDialog.this.closeDialog();
                WoodGamePreferece.getInstance().chrs(true);
                WoodGamePreferece.getInstance().tipUser(true);
                WoodGamePreferece.getInstance().saveShowChris();
            }
        });

        Group group = findActor("skinGroup");
        Actor theme = findActor("theme_310_1");
        theme.setOrigin(Align.center);
        theme.setScale(1.21f);
        // Scaled 1.21 about its centre, then centred horizontally at x = 151 within its parent.
        theme.setX(151, Align.center);

        SpineActor spineActor = new SpineActor("spine/sd/shengdanfanka");
        group.addActor(spineActor);
        spineActor.setAnimation("kuang", true);
        // Centred in skinGroup, nudged 2 units left and 1 down, then scaled 1.15.
        spineActor.setPosition(group.getWidth() / 2 - 2, group.getHeight() / 2 - 1, Align.center);
        spineActor.setScale(1.15f);
    }

    @Override
    public boolean remove() {
        // runnable is never cleared, so it runs on every call to remove(), before the base
        // removal.
        if (runnable != null) {
            runnable.run();
        }
        return super.remove();
    }
}
