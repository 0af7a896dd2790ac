/*
 * Keeps a stack of open dialogs on one stage, plus one shared shadow image under the topmost
 * dialog that wants one. showDialog first deals with the current top according to the new dialog's
 * Type, then pushes the new dialog. closeDialog pops a dialog and, if the one beneath had been
 * hidden by a push, replays its entry fade. Both re-run updateShadow, so the shadow follows every
 * change of the stack.
 */
package com.kw.gdx.view.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.kw.gdx.utils.Layer;
import com.kw.gdx.view.dialog.base.BaseDialog;

public class DialogManager {
    public enum Type {
        closeOldShowCurr, hideOldShowCurr, NotHideShowCurr
    }

    private final Stage stage;
    private final Array<BaseDialog> dialogs = new Array<>();
    private final Array<BaseDialog> hidden = new Array<>();
    private Image shadow;

    public DialogManager(Stage stage) {
        this.stage = stage;
    }

    public void showDialog(BaseDialog dialog) {
        BaseDialog top = back();
        if (top != null) {
            if (dialog.getType() == Type.closeOldShowCurr) {
                dialogs.pop().close();
            } else if (dialog.getType() == Type.hideOldShowCurr) {
                top.hide();
                hidden.add(top);
            }
        }
        dialog.setDialogManager(this);
        dialogs.add(dialog);
        stage.addActor(dialog);
        // Runs before show(), so the shadow is already under the new dialog when its fade-in
        // starts.
        updateShadow();
        dialog.show();
    }

    public BaseDialog back() {
        return dialogs.size > 0 ? dialogs.peek() : null;
    }

    public void closeDialog(BaseDialog dialog) {
        // A dialog that is not on the stack, such as one closed twice, is ignored.
        if (!dialogs.removeValue(dialog, true)) {
            return;
        }
        dialog.close();
        updateShadow();
        BaseDialog top = back();
        if (top != null && hidden.removeValue(top, true)) {
            top.enterAnimation();
        }
    }

    private void updateShadow() {
        // Walks from the top down. Re-adding the shadow puts it last on the stage; giving it the
        // dialog's index then pushes that dialog up one, so the shadow lies just beneath it.
        for (int i = dialogs.size - 1; i >= 0; i--) {
            BaseDialog dialog = dialogs.get(i);
            if (dialog.isShowShadow()) {
                if (shadow == null) {
                    shadow = Layer.getShadow();
                    shadow.getColor().a = 0;
                }
                shadow.remove();
                stage.addActor(shadow);
                shadow.setZIndex(dialog.getZIndex());
                shadow.clearActions();
                shadow.addAction(Actions.alpha(dialog.getShadowAlpha(), 0.2f));
                return;
            }
        }
        if (shadow != null) {
            shadow.clearActions();
            shadow.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()));
        }
    }
}
