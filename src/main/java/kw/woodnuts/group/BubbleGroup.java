/*
 * Draws a bubble sprite that shows either a gift box or a theme preview. The constructor builds
 * both, the gift first and then the theme layer. Each set method makes one of them visible and
 * hides the other. setThemeResource picks the texture folder and scale from the first digit of the
 * theme id.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.utils.ImageUtils;

import kw.woodnuts.csv.bean.LevelProduceBean;

public class BubbleGroup extends Group {
    /**
     * Holds the themed background and the preview image; it is hidden while the gift is shown.
     */
    private Group themeResourceGroup;
    /** 礼盒的图片 */
    private Actor giftActor;
    /**
     * Has no texture until setThemeResource assigns one.
     */
    private Image themeImg;

    public BubbleGroup() {
        TextureAtlas plist = Asset.getAsset().getPlist("cocos/plist/main.plist");
        TextureAtlas.AtlasRegion bubble = plist.findRegion("main/bubble");
        Image bubbleImage = new Image(bubble);
        addActor(bubbleImage);
        setSize(bubbleImage.getWidth(), bubbleImage.getHeight());
        initGiftPic();
        initThemeBg();
    }

    public void initThemeBg() {
        themeResourceGroup = new Group();
        Image bubbleBg = new Image(Asset.getAsset().getTexture("common/newbubble/bubblebg.png"));
        themeResourceGroup.setSize(bubbleBg.getWidth(),bubbleBg.getHeight());
        themeImg = new Image();
        themeResourceGroup.addActor(themeImg);
        themeImg.setOrigin(Align.center);
        themeImg.setPosition(themeResourceGroup.getWidth()/2f,themeResourceGroup.getHeight()/2f,Align.center);
        addActor(themeResourceGroup);
        // Centered 17 units above the bubble's center. It relies on this group already being sized
        // from the bubble image, as the constructor does before calling this method.
        themeResourceGroup.setPosition(getWidth()/2f,getHeight()/2f + 17,Align.center);
        themeResourceGroup.setOrigin(Align.center);
        // The background is added after themeImg, so it starts out drawn above it;
        // setThemeResource later calls toFront to bring the preview above the background.
        themeResourceGroup.addActor(bubbleBg);
    }

    public void initGiftPic() {
        TextureAtlas plist = Asset.getAsset().getPlist("cocos/plist/main.plist");
        TextureAtlas.AtlasRegion box = plist.findRegion("main/box");// 获取礼盒的图片
        giftActor = new Image(box);// 创建礼盒图片的控件
        addActor(giftActor);// 把礼盒添加进气泡的group里
        // Centered 16 units above the bubble's center, just below the theme layer's offset of 17.
        giftActor.setPosition(getWidth() / 2f, getHeight() / 2f + 16, Align.center);// 设置礼盒在中心点
    }

    /** 显示礼盒，隐藏主题资源 */
    public void setGiftResource() {
        giftActor.setVisible(true);
        themeResourceGroup.setVisible(false);
    }


    public void setThemeResource(LevelProduceBean levelProduceBean) {
        giftActor.setVisible(false);
        themeResourceGroup.setVisible(true);
        int theme_id = levelProduceBean.getTheme_id();
        String fileName = "";
        float scale = 1f;

        // Classifies the theme by the first decimal digit of its id. A 2xx id loads a board at
        // scale 0.07, and a 3xx id loads a nail at scale 0.41325. A 4xx id is shifted by 100 (401
        // loads theme_501.png from mainsmall) at scale 1.
        String v = theme_id + "";
        String id = v.substring(0,1);
        if(id.equals("2")){
            fileName ="theme/board/theme_"+theme_id+".png";
            scale =0.07f;
        }else if(id.equals("3")){
            fileName = "theme/nail/theme_"+theme_id+".png";
            scale =0.41325f;
        }else if(id.equals("4")){
            theme_id =  theme_id + 100;
            fileName ="theme/mainsmall/theme_"+theme_id+".png";
        }
        ImageUtils.changeImageTexture(themeImg, Asset.getAsset().getTexture(fileName));
        // The origin and position are reapplied after the texture swap, so the preview scales and
        // sits around the layer's center.
        themeImg.setOrigin(Align.center);
        themeImg.setPosition(themeResourceGroup.getWidth() / 2, themeResourceGroup.getHeight() / 2, Align.center);
        themeImg.setScale(scale);
        themeImg.toFront();
    }
}
