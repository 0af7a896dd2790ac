/*
 * Base screen that owns a Stage and a DialogManager, builds its root view in show, and routes
 * input to the stage before a back-key handler. show loads the layout named by the class's
 * ScreenResource annotation, or an empty Group, and places it with the offsets computed in the
 * constructor. hide disposes the stage, so a screen instance serves one showing. Subclasses reach
 * their widgets with findActor after show and switch screens through setScreen.
 */
package com.kw.gdx.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.kw.gdx.BaseGame;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.resource.cocosload.CocosResource;
import com.kw.gdx.view.dialog.DialogManager;
import com.kw.gdx.view.dialog.base.BaseDialog;

public class BaseScreen extends ScreenAdapter {
    protected BaseGame game;
    protected Stage stage;
    protected Group rootView;
    protected float offsetX;
    protected float offsetY;
    protected DialogManager dialogManager;

    public BaseScreen(BaseGame game) {
        this.game = game;
        stage = new Stage(game.getStageViewport(), game.getBatch());
        dialogManager = new DialogManager(stage);
        // Centres the design area inside the game area; for example, a game width of 1000 and a
        // design width of 720 give an offset of 140 on each side.
        offsetX = (Constant.GAMEWIDTH - Constant.WIDTH) / 2;
        offsetY = (Constant.GAMEHIGHT - Constant.HIGHT) / 2;
    }

    @Override
    public void show() {
        Constant.currentActiveScreen = this;
        ScreenResource resource = getClass().getAnnotation(ScreenResource.class);
        rootView = resource != null ? CocosResource.loadFile(resource.value()) : new Group();
        rootView.setSize(Constant.WIDTH, Constant.HIGHT);
        rootView.setPosition(offsetX, offsetY);
        stage.addActor(rootView);

        // Catching BACK keeps the platform from handling the key itself, so it reaches the handler
        // below.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // The stage comes first, so actors consume events before the key handler; the handler
        // claims only BACK and ESCAPE and passes other keys on.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    back();
                    return true;
                }
                return false;
            }
        }));
    }

    /**
     * Closes the dialog the manager returns only when that dialog allows back-closing, and returns
     * it; otherwise returns null and leaves it open.
     */
    protected BaseDialog back() {
        BaseDialog dialog = dialogManager.back();
        if (dialog != null && dialog.isBackClose()) {
            dialog.closeDialog();
            return dialog;
        }
        return null;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        // Clears the input processor only while it is a multiplexer holding this very stage,
        // matched by identity, so a processor set by another screen is kept.
        if (Gdx.input.getInputProcessor() instanceof InputMultiplexer
                && ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(stage, true)) {
            Gdx.input.setInputProcessor(null);
        }
        stage.dispose();
    }

    /**
     * Searches rootView only, so actors added straight to the stage are not found; rootView is
     * null until show runs.
     */
    public <T extends Actor> T findActor(String name) {
        return rootView.findActor(name);
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    public void setScreen(Class<? extends BaseScreen> screenClass) {
        try {
            // The target class needs a public constructor taking BaseGame; if it has none, the
            // failure is rethrown as IllegalArgumentException.
            setScreen((BaseScreen) ClassReflection.getConstructor(screenClass, BaseGame.class).newInstance(game));
        } catch (ReflectionException e) {
            throw new IllegalArgumentException("can't create the screen " + screenClass.getName(), e);
        }
    }

    public void setScreen(BaseScreen screen) {
        game.setScreen(screen);
    }

    public void showDialog(BaseDialog dialog) {
        dialogManager.showDialog(dialog);
    }

    public void touchDisable() {
        stage.getRoot().setTouchable(Touchable.disabled);
    }

    public void touchEnable() {
        stage.getRoot().setTouchable(Touchable.enabled);
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }
}
