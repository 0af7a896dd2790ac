package com.kw.gdx.view.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.kw.gdx.utils.Layer;
import com.kw.gdx.view.dialog.base.BaseDialog;

/**
 * The dialogs open on one screen's stage, the newest on top, with one dimming shadow behind the topmost
 * dialog that wants one.
 */
public class DialogManager {
    /** what a newly shown dialog does to the one below it */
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
                closeDialog(top);
            } else if (dialog.getType() == Type.hideOldShowCurr) {
                top.hide();
                hidden.add(top);
            }
        }
        dialog.setDialogManager(this);
        dialogs.add(dialog);
        stage.addActor(dialog);
        updateShadow();
        dialog.show();
    }

    /** the dialog on top, or null when none is open */
    public BaseDialog back() {
        return dialogs.size > 0 ? dialogs.peek() : null;
    }

    /** closes the dialog (its close animation ends in its removal) and uncovers the one below; a second call does nothing */
    public void closeDialog(BaseDialog dialog) {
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
