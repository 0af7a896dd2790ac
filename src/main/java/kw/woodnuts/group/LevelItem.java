/*
 * Builds one 176x121 cell of the level strip for a single level. It chooses the cell's marker,
 * connector and number-or-pass badge from the global current level, the finishAll flag and
 * WoodConstant.cp. It also holds the bubble that LevelGroup attaches to it. getTip hands that
 * bubble over and clears it, so whichever caller takes it is the one that disposes of it. In
 * release debug builds, clicking a cell starts that level.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.ui.plist.PlistAtlas;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.screen.GameScreen;

public class LevelItem extends Group {
    /**
     * Set by LevelGroup; null when the item shows no bubble.
     */
    private BubbleGroup tip;
    private int levelIndex;

    public LevelItem(int levelIndex_) {
        this.levelIndex = levelIndex_;

        setSize(176, 121);

        PlistAtlas plist = Asset.getAsset().getPlist("cocos/plist/main.plist");

        TextureAtlas.AtlasRegion region = plist.findRegion("main/current");
        Image image = new Image(region);

        addActor(image);

        // The current-level marker shows only on the current level, and never once every level is
        // finished.
        if (!LevelConstant.finishAll){
            if (LevelConstant.levelIndex != levelIndex_) {
                image.setVisible(false);
            }
        }else {
            image.setVisible(false);
        }

        image.setY(3);
        image.setX(getWidth() / 2, Align.center);

        TextureAtlas.AtlasRegion rangeRegion = plist.findRegion("main/range");
        Image rangeImg = new Image(rangeRegion);
        addActor(rangeImg);

        // The connector at the right edge is hidden on the current level and on the one just
        // before it; for current level 7 that is items 6 and 7. With finishAll it shows on every
        // item.
        if (!LevelConstant.finishAll){
            if (LevelConstant.levelIndex == levelIndex_ + 1) {
                rangeImg.setVisible(false);
            }

            if (LevelConstant.levelIndex == levelIndex_) {
                rangeImg.setVisible(false);
            }
        }else {
            rangeImg.setVisible(true);
        }

        rangeImg.setPosition(getWidth(), 60, Align.center);

        // With cp, every level shows its number. Otherwise levels below the current one show the
        // pass image and the rest show their number. finishAll shows the pass image on all levels.
        if (!LevelConstant.finishAll) {

            if (WoodConstant.cp) {
                Label label = new Label("", new Label.LabelStyle() {
                    {
                        font = Asset.getAsset().loadBitFont("cocos/font/Cali_75.fnt");
                    }
                });

                label.setAlignment(Align.center);
                addActor(label);
                label.setText(levelIndex_);
                label.setPosition(getWidth() / 2, getHeight() / 2 - 3, Align.center);
                // Scales the 75-size font down to 65, a factor of about 0.867.
                label.setFontScale(65f / 75);
                // The current level gets one colour and every other level gets another.
                if (LevelConstant.levelIndex == levelIndex_)
                    label.setColor(Color.valueOf("#fffcad"));
                else
                    label.setColor(Color.valueOf("#dcaf69"));
            }else if (LevelConstant.levelIndex > levelIndex_) {
                Image level = new Image(plist.findRegion("main/pass"));
                addActor(level);
                level.setName("dh");
                level.setPosition(getWidth() / 2, getHeight() / 2,Align.center);
            } else {

                Label label = new Label("", new Label.LabelStyle() {
                    {
                            font = Asset.getAsset().loadBitFont("cocos/font/Cali_75.fnt");
                    }
                });

                label.setAlignment(Align.center);
                addActor(label);

                label.setText(levelIndex_);
                label.setPosition(getWidth() / 2, getHeight() / 2 - 3, Align.center);
                label.setFontScale(65f / 75);
                if (LevelConstant.levelIndex == levelIndex_)
                    label.setColor(Color.valueOf("#fffcad"));
                else
                    label.setColor(Color.valueOf("#dcaf69"));

            }
        }else {
            Image level = new Image(plist.findRegion("main/pass"));
            addActor(level);
            level.setName("dh");
            level.setPosition(getWidth() / 2, getHeight() / 2,Align.center);
        }


        if (Constant.realseDebug){
            addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Sets the current level to this item and part to 1 before switching to
                    // GameScreen.
                    LevelConstant.part = 1;
                    LevelConstant.levelIndex = levelIndex_;
                    Constant.currentActiveScreen.setScreen(GameScreen.class);
                }
            });
        }
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public void setTip(BubbleGroup tip_) {
        tip = tip_;
    }

    public boolean isTipNull() {
        return tip == null;
    }

    /**
     * Returns the bubble and clears the field, so a second call returns null; callers rely on this
     * to dismiss a bubble only once.
     */
    public Group getTip() {
        Group lastTip = tip;
        tip = null;
        return lastTip;
    }
}
