/*
 * Color picker dialog: three text fields for red, green and blue sit above a white 300x300 swatch.
 * Tapping the swatch parses the fields, tints the swatch, stores its color in WoodConstant.yxColor
 * and closes the dialog.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.view.dialog.base.BaseDialog;

import kw.woodnuts.constant.WoodConstant;

public class RgbDialog extends BaseDialog {

    /**
     * Filled inside the loop below by index: 0 red, 1 green, 2 blue.
     */
    TextField redField;
    TextField greenField;
    TextField blueField;

    public RgbDialog() {
        addActor(new Table() {
            {
                // Each pass wraps a 500x100 field in a group, adds it with 20 padding, and starts
                // a new row so the fields stack vertically.
                for (int i = 0; i < 3; i++) {
                    Group group = new Group();
                    group.setSize(500, 100);
                    TextField textField = new TextField("", new TextField.TextFieldStyle() {
                        {
                            font = Asset.getAsset().loadBitFont("cocos/font/cali_42.fnt");
                            // Nine-patch insets are 50 left, 50 right, 40 top and 40 bottom, so
                            // the frame keeps its corners when stretched to 500x100.
                            background = new NinePatchDrawable(
                                    new NinePatch(Asset.getAsset().getSprite("textfield/textfieldbg.png"),
                                            50, 50, 40, 40));
                            // 输入框闪动的光标
                            cursor = new TextureRegionDrawable(Asset.getAsset().getSprite("textfield/textcursor.png"));
                            fontColor = Color.BLACK;
                        }
                    });
                    // Inside the anonymous Table, getName() is the table's own name, so all three
                    // fields receive that same name.
                    textField.setName(getName());
                    textField.setDebug(true);
                    textField.setSize(500, 100);
                    group.addActor(textField);

                    if (i == 0) {
                        redField = textField;
                        textField.setMessageText("R(0-255)");
                    } else if (i == 1) {
                        greenField = textField;
                        textField.setMessageText("G(0-255)");
                    } else if (i == 2) {
                        blueField = textField;
                        textField.setMessageText("B(0-255)");
                    }
                    add(group).pad(20);
                    // pack after each row resizes the table to its content before the next row is
                    // added.
                    pack();
                    row();
                }

                Group group = new Group();
                group.setSize(300, 300);
                Image bg = new Image(Asset.getAsset().getTexture("white.png"));
                bg.setSize(300, 300);
                group.addActor(bg);

                add(group);
                pack();
                row();

                // The table is centered on (540, 960) after all rows are packed, so its final size
                // is known.
                setPosition(540, 960, Align.center);

                group.addListener(
                        new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                // Values are scaled to 0–1 by dividing by 255. For example, 128
                                // gives about 0.502. Input is not clamped, so 300 gives about
                                // 1.18, and empty or non-numeric input gives 0.
                                float red = readTextFieldValue(redField);
                                float green = readTextFieldValue(greenField);
                                float blue = readTextFieldValue(blueField);
                                bg.getColor().r=red/255;
                                bg.getColor().g=green/255;
                                bg.getColor().b=blue/255;
                                // The swatch's Color object itself is stored, alpha included,
                                // which stays at the image's default.
                                WoodConstant.yxColor=bg.getColor();
                                closeDialog();
                            }
                        }
                );

            }
        });
    }

    // 从输入框获取并转换数值
    public float readTextFieldValue(TextField field) {
        try {
            return Float.parseFloat(field.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

}
