/*
 * Drives a DialogManager on a bare BaseScreen on the test app's GL thread, and counts through
 * CountingDialog how often each dialog is entered, hidden and closed. The first test stacks two
 * dialogs that hide the one below; the second mixes one that hides nothing with one that closes
 * the one below.
 */
package com.kw.gdx.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kw.gdx.BaseGame;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.screen.BaseScreen;
import com.kw.gdx.view.dialog.base.BaseDialog;

import org.junit.Test;

public class DialogManagerTest {
    /** a dialog that counts how often its animations run */
    static class CountingDialog extends BaseDialog {
        /**
         * Each counter goes up before the base method runs, so base behaviour is unchanged.
         */
        int entered, hidden, closed;

        CountingDialog(DialogManager.Type type) {
            // The type decides what showing this dialog does to the one below it.
            this.type = type;
        }

        @Override
        public void enterAnimation() {
            entered++;
            super.enterAnimation();
        }

        @Override
        public void hide() {
            hidden++;
            super.hide();
        }

        @Override
        public void close() {
            closed++;
            super.close();
        }
    }

    /**
     * A fresh screen for each test, so dialogs left by another test are not on its stage.
     */
    private static BaseScreen showScreen() throws Exception {
        BaseGame game = GdxTestApp.start();
        return GdxTestApp.run(() -> {
            BaseScreen screen = new BaseScreen(game);
            game.setScreen(screen);
            return screen;
        });
    }

    @Test
    public void aDialogThatHidesTheOneBelowUncoversItWhenClosedAndClosingTwiceDoesNothing() throws Exception {
        BaseScreen screen = showScreen();
        GdxTestApp.run(() -> {
            CountingDialog first = new CountingDialog(DialogManager.Type.hideOldShowCurr);
            CountingDialog second = new CountingDialog(DialogManager.Type.hideOldShowCurr);
            screen.showDialog(first);
            screen.showDialog(second);
            DialogManager manager = screen.getDialogManager();
            // Showing second hid first once and made second the top of the stack.
            assertEquals(1, first.hidden);
            assertSame(second, manager.back());

            second.closeDialog();
            second.closeDialog();
            // The second close is ignored, and uncovering first entered it a second time, the
            // first entry having come with its own showDialog.
            assertEquals(1, second.closed);
            assertEquals(2, first.entered);
            assertSame(first, manager.back());

            // Two one-second frames give the close animation time to finish before the stage
            // check.
            screen.render(1f);
            screen.render(1f);
            assertNull("the closed dialog is removed after its animation", second.getStage());
            return null;
        });
    }

    @Test
    public void aDialogThatClosesTheOneBelowLeavesOnlyItselfAndOneThatHidesNothingKeepsBoth() throws Exception {
        BaseScreen screen = showScreen();
        GdxTestApp.run(() -> {
            CountingDialog first = new CountingDialog(DialogManager.Type.hideOldShowCurr);
            CountingDialog over = new CountingDialog(DialogManager.Type.NotHideShowCurr);
            CountingDialog replacing = new CountingDialog(DialogManager.Type.closeOldShowCurr);
            screen.showDialog(first);
            screen.showDialog(over);
            // NotHideShowCurr leaves the dialog below it untouched.
            assertEquals(0, first.hidden);
            screen.showDialog(replacing);
            assertEquals(1, over.closed);
            // closeOldShowCurr closed only the dialog directly below it, so first stays on the
            // stage.
            assertTrue(first.getStage() != null);

            replacing.closeDialog();
            assertSame(first, screen.getDialogManager().back());
            assertEquals("first was never hidden, so it is not entered again", 1, first.entered);
            return null;
        });
    }
}
