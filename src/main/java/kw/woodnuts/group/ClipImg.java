/*
 * Draws a progress bar whose image is clipped to the fraction value/targetNum of its width. On
 * each draw it writes "value/target" into the attached label. addUserAction animates the shared
 * NumAction after a delay and then runs the callback. labelProcess must be called before the first
 * draw, because draw writes to labelPro.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.kw.gdx.action.NumAction;

public class ClipImg extends Group {
    private Label labelPro;


    /**
     * A single action reused by every addUserAction call; draw reads its value even before any
     * animation starts.
     */
    NumAction action = new NumAction();

    /**
     * Starts at 1, so the division in draw has a divisor before addUserAction runs.
     */
    private int targetNum = 1;
    private Runnable runnable;

    public ClipImg(TextureAtlas.AtlasRegion txr) {
        Image batterybg = new Image(txr) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.flush();
                labelPro.setText((int) action.getValue() + "/" + targetNum);
                float clipBeginX = getX();
                float clipBeginY = getY();
                // For example, a value of 3 with a target of 4 on a 200-wide image clips the drawn
                // width to 150.
                float clipBeginW = (float) (getWidth() * (action.getValue() * 1.0 / targetNum));
                float clipBeginH = getHeight();
                if (clipBegin(clipBeginX, clipBeginY, clipBeginW, clipBeginH)) {
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    clipEnd();
                }
            }
        };
        addActor(batterybg);
        setSize(batterybg.getWidth(), batterybg.getHeight());
    }

    /**
     * The arguments come in the order end, then start.
     */
    public void addUserAction(int peopleNum,int end,int start) {
        action.setStart(start);
        action.setEnd(end);
        targetNum = peopleNum;
        action.setDuration(.4f);
        action.setInterpolation(Interpolation.pow2Out);
        // Actions.delay(1.95f, action) wraps the NumAction, so the fill begins after 1.95 seconds
        // and lasts 0.4 seconds. The runnable then runs if one has been set.
        addAction(Actions.sequence(Actions.delay(1.95f,action), Actions.run(()-> {
            if(runnable!=null){
                runnable.run();
            }
        })));
    }

    public void labelProcess(Label labelProcess) {
        this.labelPro = labelProcess;
    }

    public void addRunnable(Runnable runnable){
        this.runnable = runnable;
    }
}
