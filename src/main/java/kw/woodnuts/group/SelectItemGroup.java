/*
 * Shows one skin as a card that flips over to reveal a preview of it, and records that skin as
 * unlocked. The constructor sizes the card to its back image, and initView must run before
 * fanCard, changeImg or guang, because they use the spine actors it creates. fanCard squeezes the
 * card edge-on and calls changeImg at that moment. changeImg builds the preview for the skin's
 * type, sets themeType and then calls saveSkin, so one flip both changes the picture and writes to
 * the theme file stores and the static LevelConstant fields. saveAndUse branches on the same
 * themeType, so it also relies on changeImg having run.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.ui.plist.PlistAtlas;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.csv.LeveProduce;
import kw.woodnuts.csv.SkinCsv;
import kw.woodnuts.documemt.SkinBean;
import kw.woodnuts.documemt.ThemeType;
import kw.woodnuts.filesave.AbandonedBGFileOpetion;
import kw.woodnuts.filesave.BoardFileOpetion;
import kw.woodnuts.filesave.NailFileOption;
import kw.woodnuts.filesave.SmallBGFileOpetion;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.preferece.WoodGamePreferece;

public class SelectItemGroup extends Group {
	private Image showImage;
	private SkinBean skinBean;
	/**
	 * Set by changeImg from the skin type. saveSkin and saveAndUse choose their file store by it;
	 * while it is null, neither of them updates any store.
	 */
	private ThemeType themeType;
	private SpineActor bgGuang, chouKaAni;
	private SpineActor fanpaiAni, fanpaiAniGuang;
	/**
	 * The size comes from the back image, so getResetScale and every centred position set later
	 * depend on that image's width and height.
	 */
	public SelectItemGroup(SkinBean skinBean) {
		PlistAtlas plistBackground = Asset.getAsset().getPlist("cocos/plist/skin.plist");
		showImage = new Image(plistBackground.findRegion("skin/ban"));
		addActor(showImage);
		setSize(showImage.getWidth(), showImage.getHeight());
		this.skinBean = skinBean;
	}
	
	public void initView() {
		addActor(fanpaiAni = new SpineActor("spine/fanka/fanka"));
		fanpaiAni.setPosition(getWidth() / 2 - 2, getHeight() / 2 + 1, Align.center);
		fanpaiAni.setAnimation("kuang", true);
		fanpaiAni.setVisible(false);
		
		addActor(fanpaiAniGuang = new SpineActor("spine/fanka/fanka"));
		// 1 / getResetScale() equals width / 303, so on a card 151.5 wide this animation is drawn
		// at half scale. That matches the 303-wide preview group, which changeImg scales by the
		// same factor.
		fanpaiAniGuang.setScale(1 / getResetScale());
		fanpaiAniGuang.setPosition(getWidth() / 2, getHeight() / 2 + 2, Align.center);
		fanpaiAniGuang.setAnimation("kuang", true);
		fanpaiAniGuang.setVisible(false);
		
		addActor(bgGuang = new SpineActor("spine/fanka/fanka_down"));
		bgGuang.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		bgGuang.setVisible(false);
		bgGuang.setScale(1 / getResetScale());
	}
	
	public SkinBean getSkinBean() {
		return skinBean;
	}
	
	/**
	 * Scale X falls to 0 over 0.083s, and the image is swapped at that moment. X then returns to 1
	 * over 0.1116s, and after a further 1s the reveal effects start.
	 */
	public void fanCard() {
		setOrigin(Align.center);
		addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.083f),
				Actions.run(() -> {
					// The swap cannot be seen because the card has zero width at this point.
					changeImg();
					fanpaiAni.setVisible(true);
					
				}),
				Actions.scaleTo(1, 1, 0.1116f),
				Actions.delay(1),
				Actions.run(() -> {
					fanpaiAniGuang.setAnimation("in", false);
					fanpaiAniGuang.setVisible(true);;
					// chouKaAni is created here rather than in initView. It plays 1 first and is
					// switched to 2 by the delayed action 0.5s later.
					addActor(chouKaAni = new SpineActor("spine/fanka/skeleton"));
					chouKaAni.setPosition(getWidth() / 2 - 2, getHeight() / 2, Align.center);
					chouKaAni.setAnimation("1", false);
					AudioProcess.playSound(AudioType.RANDOM);
					chouKaAni.setScale(1 / getResetScale());
					addAction(Actions.delay(0.5f, Actions.run(() -> {
						chouKaAni.setAnimation("2", false);
					})));
					// When the one-shot in animation completes, both listener lists are cleared
					// before show is looped, so the looping track's own completions do not run
					// this again. toFront then draws the glow above chouKaAni.
					fanpaiAniGuang.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
						@Override
						public void complete(AnimationState.TrackEntry entry) {
							super.complete(entry);
							fanpaiAniGuang.getAnimaState().clearListeners();
							fanpaiAni.getAnimaState().clearListeners();
							fanpaiAniGuang.setAnimation("show", true);
							fanpaiAniGuang.toFront();
						}
					});
				}
				)));
	}
	
	public void changeImg() {
		String filePath = null;
		float zoomScale = 1f;
		// Only skin types 2, 3 and 4 set a path and a theme. Board previews are drawn at 0.18 of
		// their texture size; nail and small previews are drawn at full size.
		if(skinBean.getType() == 2) {
			filePath ="theme/board/theme_"+skinBean.getResource();
			themeType = ThemeType.BOARD;
			zoomScale = 0.18f;
		} else if(skinBean.getType() == 3) {
			filePath ="theme/nail/theme_"+skinBean.getResource();
			themeType = ThemeType.NAIL;
		} else if(skinBean.getType() == 4){
			filePath ="theme/small/theme_"+skinBean.getResource();
			themeType = ThemeType.SMALLBG;;
		}
		LevelConstant.ThemeType = themeType;
		// The preview is built on a fixed 303 by 362 group. Add order sets the layers: ban at the
		// back, the skin picture in the middle and the kuang frame on top, all centred in the
		// group.
		Group group = new Group();
		group.setSize(303, 362);
		PlistAtlas plistBackground = Asset.getAsset().getPlist("cocos/plist/success.plist");
		Image kuang = new Image(plistBackground.findRegion("success/img_kuang"));
		Image ban = new Image(plistBackground.findRegion("success/ban"));
		Image priviewImg = new Image(Asset.getAsset().getTexture(filePath+".png"));
		priviewImg.setOrigin(Align.center);
		priviewImg.setScale(zoomScale);
		group.addActor(ban);
		group.addActor(priviewImg);
		group.addActor(kuang);
		kuang.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
		ban.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
		priviewImg.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
		group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(group);
		// toBack puts the preview under the spine actors. The bgGuang.toBack call that follows
		// then puts bgGuang under the preview, so guang's effect shows behind it.
		group.toBack();
		bgGuang.toBack();
		showImage.setVisible(false);
		// Fits the 303-wide preview to the card width; for example, a card 151.5 wide gives a
		// scale of 0.5. getResetScale returns the inverse of this value.
		float scale = getWidth() / 303f;
		group.setOrigin(Align.center);
		group.setScale(scale);
		WoodGamePreferece.getInstance().tempCoinNum(0);
		saveSkin();
	}

	/**
	 * The ratio of the 303-unit preview width to the card width. Dividing 1 by it scales content
	 * made for 303 units to fit the card.
	 */
	public float getResetScale() {
		return 303f / getWidth();
	}
	
	//保存皮肤
	public void saveSkin() {
		// Marks the skin in the store for its theme type. It then removes the id from
		// LeveProduce.sortMapId and from the abandoned store before updateThemeSort runs, and sets
		// the id as LevelConstant.ThemeId. Unlike saveAndUse, it does not save the skin as the
		// current choice in WoodGamePreferece.
		int skinId = skinBean.getResource();
		if(themeType == ThemeType.SMALLBG) {
			SmallBGFileOpetion.getInstance().updateLevel(skinId);
		} else if(themeType == ThemeType.BOARD) {//背景板
			BoardFileOpetion.getInstance().updateLevel(skinId);
		} else if(themeType == ThemeType.NAIL) {//钉子
			NailFileOption.getInstance().updateLevel(skinId);
		}
		FirebaseUtils.themeState(""+skinId);
		LeveProduce.sortMapId.removeValue(skinId, false);
		AbandonedBGFileOpetion.getInstance().delete(skinId);
		LeveProduce.updateThemeSort();
		LevelConstant.ThemeId = skinId;
	}
	
	
	//购买后直接用上
	public void saveAndUse() {
		// Makes the same store updates as saveSkin but sends a buyTheme report instead of
		// themeState. It also saves the skin as the current choice in WoodGamePreferece.
		FirebaseUtils.buyTheme("buyfromUI");
		int skinId = skinBean.getResource();
		if(themeType == ThemeType.SMALLBG) {
			SmallBGFileOpetion.getInstance().updateLevel(skinId);
			WoodGamePreferece.getInstance().saveWoodSmall(skinId);
			// This local skinBean shadows the field. The small background is looked up by id in
			// bgThemeIdMap, its themeId selects the matching bean in bgThemeMap, and that bean's
			// resource is saved as the theme background.
			SkinBean skinBean = SkinCsv.bgThemeIdMap.get(skinId);
			SkinBean skinBg = SkinCsv.bgThemeMap.get(skinBean.getThemeId());
			WoodGamePreferece.getInstance().saveWoodThemeBg(skinBg.getResource());
		} else if(themeType == ThemeType.BOARD) {//背景板
			BoardFileOpetion.getInstance().updateLevel(skinId);
			WoodGamePreferece.getInstance().saveWoodBoardBg(skinId);
		} else if(themeType == ThemeType.NAIL) {//钉子
			NailFileOption.getInstance().updateLevel(skinId);
			WoodGamePreferece.getInstance().saveWoodNail(skinId);
		}
		LeveProduce.sortMapId.removeValue(skinId, false);
		AbandonedBGFileOpetion.getInstance().delete(skinId);
		LeveProduce.updateThemeSort();
		LevelConstant.ThemeId = skinId;
	}
	
	
	/**
	 * Shows bgGuang and plays in once; when in completes, the listener switches it to a looping
	 * show.
	 */
	public void guang() {
		bgGuang.setVisible(true);
		bgGuang.setAnimation("in", false);
		bgGuang.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				bgGuang.setAnimation("show", true);
			}
		});
		
	}

}
