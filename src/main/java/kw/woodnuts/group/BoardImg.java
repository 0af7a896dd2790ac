/*
 * Builds the board background. In the normal mode it loads the board texture chosen in preferences
 * and unloads the previously shown board texture when the choice has changed. The current id is
 * tracked in the shared WoodConstant.boardBg. In the yx mode it shows a white image, tinted every
 * frame with WoodConstant.yxColor.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;

import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.preferece.WoodGamePreferece;

public class BoardImg extends Group {
    /**
     * Only the yx branch sets this field; the normal branch uses a local variable of the same
     * name.
     */
    Image image = null;

    public BoardImg() {
        setSize(762, 1031);
        if (!WoodConstant.yx) {
            int boardId = WoodGamePreferece.getInstance().woodBoardBg();
            // A value of -1 means no board id is recorded yet, so the first board is recorded
            // without unloading anything. If 3 is recorded and 5 is chosen, theme_3.png is
            // unloaded and 5 is recorded.
            if (WoodConstant.boardBg == -1) {
                WoodConstant.boardBg = boardId;
            } else if (WoodConstant.boardBg != boardId) {
                Asset.getAsset().unloadResource("theme/board/theme_" + WoodConstant.boardBg + ".png");// 释放掉上一个
                WoodConstant.boardBg = boardId;// 替换当前背景图的id
            }
            Image image = new Image(Asset.getAsset().getTexture("theme/board/theme_" + boardId + ".png"));
            addActor(image);
            image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        } else {
            image = new Image(Asset.getAsset().getTexture("white.png")) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // Reapplies the shared color each frame, so changes to WoodConstant.yxColor
                    // show without rebuilding the group.
                    BoardImg.this.image.setColor(WoodConstant.yxColor);
                }
            };
            image.setColor(WoodConstant.yxColor);
            addActor(image);
            image.setSize(Constant.GAMEWIDTH, Constant.GAMEHIGHT);
        }
    }
}
