/*
 * A full-screen dialog: the group covers the design area, centred in the game area, and holds a
 * touch catcher with the content group, dialogGroup, on top of it. The content comes from the
 * layout named by a ScreenResource annotation on the subclass, or starts empty. DialogManager
 * drives it: showDialog sets the manager and calls show, and later replays enterAnimation.
 * closeDialog() goes back through the manager, which calls close to fade the dialog out and detach
 * it.
 */
package com.kw.gdx.view.dialog.base;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.resource.cocosload.CocosResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.kw.gdx.view.dialog.DialogManager;

public class BaseDialog extends Group {
    protected Group dialogGroup;
    protected Actor closeBg;
    protected boolean closeFlag;
    protected boolean entered;
    protected boolean backClose;
    protected boolean showShadow = true;
    protected float shadowAlpha = 0.7f;
    protected float offsetX;
    protected float offsetY;
    protected float timeScale = 1;
    protected DialogManager.Type type = DialogManager.Type.hideOldShowCurr;
    protected DialogManager dialogManager;

    public BaseDialog() {
        // Half the margin between game and design size. For example, a game area 120 units wider
        // than the design width gives offsetX 60, so children placed at -offset reach the screen
        // edge.
        offsetX = (Constant.GAMEWIDTH - Constant.WIDTH) / 2;
        offsetY = (Constant.GAMEHIGHT - Constant.HIGHT) / 2;
        setSize(Constant.WIDTH, Constant.HIGHT);
        setPosition(offsetX, offsetY);

        closeBg = new Actor();
        // Added first, so it lies under dialogGroup. It has no listener of its own, but being hit
        // it still stops touches from reaching actors behind the dialog.
        closeBg.setBounds(-offsetX, -offsetY, Constant.GAMEWIDTH, Constant.GAMEHIGHT);
        addActor(closeBg);

        ScreenResource resource = getClass().getAnnotation(ScreenResource.class);
        if (resource != null) {
            // useTemp picks the annotation's tempV layout instead of value. The layout root keeps
            // its own size and sits at the dialog's origin.
            dialogGroup = CocosResource.loadFile(useTemp() ? resource.tempV() : resource.value());
            dialogGroup.setPosition(0, 0);
        } else {
            dialogGroup = new Group();
            dialogGroup.setBounds(-offsetX, -offsetY, Constant.GAMEWIDTH, Constant.GAMEHIGHT);
        }
        addActor(dialogGroup);
    }

    protected boolean useTemp() {
        return false;
    }

    public void show() {
        initView();
        enterAnimation();
    }

    protected void initView() {
        dialogGroup.setOrigin(Constant.WIDTH / 2, Constant.HIGHT / 2);
    }

    public void enterAnimation() {
        dialogGroup.getColor().a = 0;
        // If closeFlag is true by the time the fade ends, enterMethod runs, and by default it
        // closes the dialog.
        dialogGroup.addAction(Actions.sequence(Actions.fadeIn(0.2f * timeScale), Actions.run(() -> {
            entered = true;
            if (closeFlag) {
                enterMethod();
            }
        })));
    }

    protected void enterMethod() {
        closeDialog();
    }

    public void hide() {
        // Only fades. The dialog stays on the stage until DialogManager replays enterAnimation,
        // which sets alpha back to 0 first.
        dialogGroup.addAction(Actions.fadeOut(0.2f * timeScale));
    }

    public void close() {
        playCloseAudio();
        dialogGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f * timeScale), Actions.run(() -> {
            // Runs after the fade; clearActions stops any actions still on this group before it
            // leaves its parent.
            removeBefore();
            remove();
        })));
    }

    public void closeDialog() {
        dialogManager.closeDialog(this);
    }

    public void closeDialog(Actor actor) {
        // Each call adds another listener. If one actor gets two, the second close of a click is
        // ignored by the manager.
        actor.setTouchable(Touchable.enabled);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeDialog();
            }
        });
    }

    protected void removeBefore() {
        clearActions();
    }

    protected void hideRootView() {
        dialogGroup.clear();
    }

    protected void playCloseAudio() {
        AudioProcess.playSound(AudioType.CLICK);
    }

    public void setFont(boolean linear) {
        Texture.TextureFilter filter = linear ? Texture.TextureFilter.Linear : Texture.TextureFilter.Nearest;
        // A copy used as a growing queue: each group's children are appended, so the walk covers
        // the whole tree without changing any group's own child list. The filter goes on the
        // font's page textures, so it also reaches other labels that share that font.
        Array<Actor> actors = new Array<>(dialogGroup.getChildren());
        for (int i = 0; i < actors.size; i++) {
            Actor actor = actors.get(i);
            if (actor instanceof Label) {
                for (TextureRegion region : ((Label) actor).getStyle().font.getRegions()) {
                    region.getTexture().setFilter(filter, filter);
                }
            } else if (actor instanceof Group) {
                actors.addAll(((Group) actor).getChildren());
            }
        }
    }

    public void touchDisable() {
        setTouchable(Touchable.disabled);
    }

    public void touchEnable() {
        setTouchable(Touchable.enabled);
    }

    public DialogManager.Type getType() {
        return type;
    }

    public void setDialogManager(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public boolean isBackClose() {
        return backClose;
    }
}
