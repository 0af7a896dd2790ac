/*
 * Shows a skin picker with three tabs (small backgrounds, boards, nails), each drawn as a
 * scrollable grid of cards built from SkinCsv data for one ThemeType and marked owned or locked
 * from a file-backed unlock record. The tab methods set type, baseFileOpetion and
 * showDefaultSelect, and only then call showItemGroup, which reads all three to rebuild the grid.
 * Tapping a card runs selectItem, which moves the highlight, updates the buy buttons through
 * setCoinNum and saves owned choices to WoodGamePreferece. The ad button unlocks the highlighted
 * card. The coin button runs a lottery: juji gathers the grid, showTemp deals nine locked skins,
 * sanKai fans them out, and the picked card goes to showReward, whose two buttons close this
 * dialog and open a fresh one.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.ui.plist.PlistAtlas;

import java.util.HashMap;

import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.csv.SkinCsv;
import kw.woodnuts.documemt.SkinBean;
import kw.woodnuts.documemt.ThemeType;
import kw.woodnuts.filesave.BaseFileOpetion;
import kw.woodnuts.filesave.BoardFileOpetion;
import kw.woodnuts.filesave.NailFileOption;
import kw.woodnuts.filesave.SmallBGFileOpetion;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.AdTipGroup;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.group.CoinTipGroup;
import kw.woodnuts.group.NailItemGroup;
import kw.woodnuts.group.SelectItemGroup;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.preferece.WoodGamePreferece;

/**
 * Every name passed to findActor in this class ("scrollpanel", "selectGroup", "coinBtn", "ad_1",
 * "selecteLabel", "SkinGroup" and others) has to exist in the dialog's layout, or the lookups
 * return null.
 */
@ScreenResource("cocos/skinGroup.json")
public class SkinDialog extends WoodBaseDialog {

    /**
     * This is the same map SkinCsv holds, keyed by theme. Each array's order sets the grid order,
     * and element 0 of the current type's array sets the price the coin button deducts.
     */
    private HashMap<ThemeType, Array<SkinBean>> skinData;
    private Table table;
    /**
     * Holds the current tab. It is set only by the three tab methods and read by showItemGroup,
     * selectItem, the coin button and showTemp.
     */
    private ThemeType type;
    /**
     * Holds the name of the highlight actor inside "selectGroup" for the active tab. The tab
     * handlers compare against it so a tap on the open tab does not rebuild the grid.
     */
    private String select;
    /**
     * Points to the unlock record for the current type. Its readFile map has the owned resource
     * ids as keys, and both showItemGroup and showTemp filter on those keys.
     */
    private BaseFileOpetion baseFileOpetion;
    /**
     * Holds the highlighted card, which may be locked. The ad button acts on this card, and it is
     * null until something is selected.
     */
    private NailItemGroup selectGroup;
    /**
     * Holds the card last highlighted while unlocked, which is the one in use. selectItem calls
     * duihao() on it when a different unlocked card takes over.
     */
    private NailItemGroup selectGroupU;
    private ScrollPane pane;
    /**
     * Holds the resource id stored in preferences for the current type. showItemGroup pre-selects
     * the card with this id, but only if it is owned.
     */
    private int showDefaultSelect;
    private AdTipGroup adTipGroup;
    private CoinTipGroup coinTipGroup;
    private CoinGroup coinGroup;
    private Image tipLabel;
    private SpineActor sanKaiGuang;
    /**
     * Holds the nine lottery cards built by showTemp. sanKai indexes them from 8 down to 0, so
     * exactly nine entries are expected.
     */
    private Array<SelectItemGroup> selectItemGroups = new Array<>();
    /**
     * Latches on the first lottery card tap so that later taps do nothing. It is never cleared
     * here, because the flow ends by opening a new dialog.
     */
    private boolean fkSuccess;
    /**
     * Holds only the visible cards of the current tab; the invisible filler cells are left out.
     * The list is cleared on every rebuild and moved as a whole by juji.
     */
    private Array<NailItemGroup> nailItemGroups = new Array<>();
    /**
     * Runs on every close, and is also handed to the replacement dialog opened from showReward.
     */
    private Runnable forcusUpdate;
    /**
     * Created lazily the first time the special resource 310 is highlighted during the shengdan
     * mode, then reused.
     */
    private Image chrilabel;

    /**
     * Only stores the callback; all actors are built in show.
     */
    public SkinDialog(Runnable forcusUpdate) {
        this.forcusUpdate = forcusUpdate;
    }

    @Override
    public void show() {
        super.show();
        // The grid data comes from SkinCsv, so a type missing from that map leaves
        // skinData.get(type) null.
        skinData = SkinCsv.themeTypeArrayHashMap;

        table = new Table();
        select = "imgBtn";

        // One ScrollPane and one Table serve all three tabs. showItemGroup clears and refills the
        // table instead of creating a new pane.
        pane = new ScrollPane(table);
        Group scrollpanel = dialogGroup.findActor("scrollpanel");
        scrollpanel.addActor(pane);
        pane.setSize(scrollpanel.getWidth(), scrollpanel.getHeight());
        pane.setOrigin(Align.top);
        pane.setPosition(0, 0);

        Group tabGroup = findActor("selectGroup");
        Actor imgBtn = tabGroup.findActor("imghit");
        // Each tab handler hides the old highlight, switches select, shows the new highlight, then
        // rebuilds the grid for that type.
        imgBtn.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if("imgBtn".equals(select)){
                    return;
                }
                setBtnStatus(select, false);
                select = "imgBtn";
                setBtnStatus(select, true);
                smallBgItem();
            }
        });
        Actor boardBtn = tabGroup.findActor("boardhit");
        boardBtn.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if("boardBtn".equals(select)){
                    return;
                }
                setBtnStatus(select, false);
                select = "boardBtn";
                setBtnStatus(select, true);
                showBoardItem();
            }
        });
        Actor nailBtn = tabGroup.findActor("nailhit");
        nailBtn.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if("nailBtn".equals(select)){
                    return;
                }
                setBtnStatus(select, false);
                select = "nailBtn";
                setBtnStatus(select, true);
                shownailItem();
            }
        });

        // All three highlights are hidden first, so that after the starting tab is chosen the
        // single call at setBtnStatus(select, true) leaves exactly one shown.
        setBtnStatus("imgBtn", false);
        setBtnStatus("nailBtn", false);
        setBtnStatus("boardBtn", false);


        // The opening tab follows LevelConstant.ThemeType. Any other value falls back to the
        // small-background tab.
        if(LevelConstant.ThemeType == ThemeType.SMALLBG){
            select = "imgBtn";
            smallBgItem();
        }else if(LevelConstant.ThemeType == ThemeType.NAIL){
            select = "nailBtn";
            shownailItem();
        }else if(LevelConstant.ThemeType == ThemeType.BOARD){
            select = "boardBtn";
            showBoardItem();
        }else{
            select = "imgBtn";
            smallBgItem();
        }

        setBtnStatus(select, true);
        Actor close = findActor("dg_close");
        close.setOrigin(Align.center);
        close.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });

        Actor adBtn = dialogGroup.findActor("ad_1");
        adBtn.setOrigin(Align.center);
        adBtn.setTouchable(Touchable.enabled);
        adBtn.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // In the realseDebug build the unlock happens at once with no video. Nothing
                // happens if no card is highlighted.
                if(Constant.realseDebug){
                    if(selectGroup != null){
                        FirebaseUtils.ad_rewarded("theme_home");
                        FirebaseUtils.haveThemeBy("byAd");
                        FirebaseUtils.buyTheme("buyfromUI");
                        // The order is save, then unlock, then animate. When the animation
                        // finishes, selectItem runs again and now sees the card unlocked, so the
                        // choice is written to preferences, and ThemeId is cleared so the next
                        // rebuild does not replay an unlock.
                        selectGroup.save();
                        selectGroup.unlock();
                        selectGroup.lockAnimation(new Runnable() {
                            @Override
                            public void run() {
                                selectItem(SkinDialog.this.selectGroup);
                                LevelConstant.ThemeId = -1;
                            }
                        });
                    }
                }else{
                    // Touch is blocked for the video and restored after 2 seconds whatever the
                    // outcome. closeBg stays disabled until one of the three callbacks re-enables
                    // it.
                    if(WoodConstant.gameListener.isShowVideo()){
                        if(closeBg != null){
                            closeBg.setTouchable(Touchable.disabled);
                        }
                        touchDisable();
                        SkinDialog.this.addAction(Actions.delay(2.0f, Actions.run(()->touchEnable())));

                        if(adTipGroup != null){
                            adTipGroup.focusHide();
                        }
                        FirebaseUtils.ad_rewarded("theme_home");
                        // Only the first callback unlocks the card; the other two only restore
                        // touch and closeBg. selectGroup is read when the callback runs, so a tab
                        // switch during the video changes which card is unlocked.
                        WoodConstant.gameListener.showVideo(new Runnable() {
                            @Override
                            public void run() {
                                if(selectGroup != null){
                                    FirebaseUtils.haveThemeBy("byAd");
                                    FirebaseUtils.buyTheme("buyfromUI");
                                    selectGroup.save();
                                    selectGroup.unlock();
                                    selectGroup.lockAnimation(new Runnable() {
                                        @Override
                                        public void run() {
                                            selectItem(SkinDialog.this.selectGroup);
                                            LevelConstant.ThemeId = -1;
                                            if(closeBg != null){
                                                closeBg.setTouchable(Touchable.enabled);
                                            }
                                        }
                                    });
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                touchEnable();
                                if(closeBg != null){
                                    closeBg.setTouchable(Touchable.enabled);
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                touchEnable();
                                if(closeBg != null){
                                    closeBg.setTouchable(Touchable.enabled);
                                }
                            }
                        });
                    }else{
                        // The tip group is created once and reused on later taps.
                        if(adTipGroup == null){
                            adTipGroup = new AdTipGroup();
                            addActor(adTipGroup);
                        }
                        adTipGroup.showTip(1082);
                    }

                }
            }
        });

        // The coin counter is a separate actor placed with the dialog's offsets. close schedules
        // its removal.
        addActor(coinGroup = CoinManager.getCoinManager().createCoin());
        coinGroup.setPosition(32-offsetX, 1802+offsetY);
        Actor coinBtn = findActor("coinBtn");
        coinBtn.setOrigin(Align.center);
        coinBtn.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The gate compares the balance to a fixed 1000, but the amount charged is the
                // coins of the first SkinBean of the current type, or 0 if that array is empty.
                // For example, a first bean priced 500 makes saveCoinLiji(-500) and
                // tempCoinNum(500).
                if(WoodGamePreferece.getInstance().getCoin()>=1000){
                    if(closeBg != null){
                        // Removing closeBg's listeners stops a background tap from closing the
                        // dialog mid-lottery. They are not restored here, since the flow ends by
                        // opening a new dialog.
                        closeBg.clearListeners();
                    }
                    int coins = 0;
                    Array<SkinBean> array = skinData.get(type);
                    if(array.size>0){
                        coins = array.get(0).getCoins();
                    }
                    touchDisable();
                    FirebaseUtils.usecoins("theme");
                    WoodGamePreferece.getInstance().saveCoinLiji(-coins);
                    WoodGamePreferece.getInstance().tempCoinNum(coins);
                    // Every entry point (close, tabs, coin, scroll, ad) is disabled before juji
                    // starts 0.3 seconds later.
                    findActor("dg_close").setTouchable(Touchable.disabled);

                    findActor("selectGroup").setTouchable(Touchable.disabled);
                    findActor("coinBtn").setTouchable(Touchable.disabled);
                    pane.setTouchable(Touchable.disabled);
                    findActor("ad_1").setTouchable(Touchable.disabled);
                    addAction(Actions.delay(0.3f, Actions.run(() -> juji())));
                }else{
                    if(coinTipGroup == null){
                        coinTipGroup = new CoinTipGroup();
                        addActor(coinTipGroup);
                    }
                    coinTipGroup.showTip(1082);
                }
            }
        });
    }

    /**
     * The three fields must be set before showItemGroup, which reads type, showDefaultSelect and
     * baseFileOpetion.
     */
    private void shownailItem() {
        type = ThemeType.NAIL;
        showDefaultSelect = WoodGamePreferece.getInstance().woodNail();
        baseFileOpetion = NailFileOption.getInstance();
        showItemGroup();
    }

    private void showItemGroup() {
        Array<SkinBean> array = skinData.get(type);
        // Both selection references are cleared before rebuilding, so cards from the previous tab
        // can no longer be selected or unlocked.
        selectGroup = null;
        selectGroupU = null;
        table.clear();
        nailItemGroups.clear();
        ArrayMap<Integer, Integer> map = baseFileOpetion.readFile();
        // line starts at 2 and drops by one for each completed row of three; row counts the
        // completed rows. Card i (counting from 1) ends with row = i / 3, so cards 1 and 2 get 0,
        // cards 3 to 5 get 1, and cards 6 to 8 get 2.
        int line = 2;
        int row = 0;
        int selectRow = 0;
        for(int i=1;i<=array.size;i++){
            NailItemGroup nailItemGroup = new NailItemGroup();
            table.add(nailItemGroup).padLeft(13).padRight(13).padTop(15).padBottom(15);
            this.nailItemGroups.add(nailItemGroup);
            nailItemGroup.findActor("select").setVisible(false);
            SkinBean bean = array.get(i-1);
            nailItemGroup.setContent(bean, map);
            if(i%3==0){
                table.row();
                row++;
                line--;
            }
            nailItemGroup.setOrigin(Align.center);
            nailItemGroup.addListener(new GameButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    selectItem(nailItemGroup);
                }
            });
            // A card is pre-selected only if it matches the stored id and its resource is a key of
            // the unlock map. Otherwise nothing is highlighted and selectGroup stays null.
            if(showDefaultSelect == bean.getResource() && map.containsKey(bean.getResource())){
                selectGroup = nailItemGroup;
                selectGroupU = nailItemGroup;
                nailItemGroup.setSelect();
                setCoinNum(selectGroup);
                selectRow = row;
            }

            // A positive ThemeId marks a theme just obtained elsewhere. It is consumed (set to -1)
            // on the first match, the unlock animation is skipped for 310, and the grid scrolls to
            // that row.
            if(LevelConstant.ThemeId >0 && LevelConstant.ThemeId==bean.getResource()){
                if(LevelConstant.ThemeId==310){
                    LevelConstant.ThemeId = -1;
                }else{
                    LevelConstant.ThemeId = -1;
                    nailItemGroup.lockAnimation(null);
                }
                selectRow = row;
            }
            // The mask is scaled by 2% around its center so it slightly overlaps the card edges.
            Actor mask = nailItemGroup.findActor("mask");
            mask.setOrigin(Align.center);
            mask.setScale(1.02f);
        }

        // Adds line + 1 invisible cells after the cards. With 2 cards line is 2, giving 3 fillers;
        // 4 cards give 2; 7 cards give 1; 9 or more make line negative, giving none.
        for(int i=0;i<=line;i++){
            NailItemGroup nailItemGroup = new NailItemGroup();
            table.add(nailItemGroup);
            nailItemGroup.setVisible(false);
        }

        // A final 30-pixel empty group adds spacing below the last row.
        table.row();
        Group group = new Group();
        group.setHeight(30);
        table.add(group);

        // The table is packed and the pane validated before setScrollY, so the scroll range
        // reflects the new content.
        table.pack();
        pane.validate();
        if(selectRow>0){
            // Each row is 245 pixels of scroll, one row above the target. For example, selectRow 3
            // gives 490, while 0 and 1 both give 0.
            pane.setScrollY((selectRow-1)*245);
        }else{
            pane.setScrollY(0);
        }

        // Applies the new scroll immediately instead of animating from the previous tab's
        // position.
        pane.updateVisualScroll();

    }

    /**
     * The old highlight is always removed. If nothing was highlighted, the tapped card becomes
     * selectGroupU even when it is locked. Otherwise selectGroupU moves only when the tapped card
     * is unlocked, and the previous in-use card gets duihao().
     */
    private void selectItem(NailItemGroup nailItemGroup) {
        if(selectGroup != null){
            selectGroup.unSelect();
            if(nailItemGroup.isUnlock()){
                selectGroupU.duihao();
                selectGroupU = nailItemGroup;
            }
        }else{
            selectGroupU = nailItemGroup;
        }
        nailItemGroup.setSelect();
        selectGroup = nailItemGroup;

        setCoinNum(nailItemGroup);
        // Only unlocked cards are saved, so tapping a locked card just shows its buy options.
        if(selectGroup.isUnlock()){
            if(type==ThemeType.SMALLBG){
                // A small background also saves the background resource of its bgThemeMap entry,
                // looked up by the card's themeId.
                int themeId = selectGroup.getBean().getThemeId();
                SkinBean bean = SkinCsv.bgThemeMap.get(themeId);
                WoodGamePreferece.getInstance().saveWoodSmall(selectGroup.getBean().getResource());
                WoodGamePreferece.getInstance().saveWoodThemeBg(bean.getResource());
            }else if(type==ThemeType.NAIL){
                WoodGamePreferece.getInstance().saveWoodNail(selectGroup.getBean().getResource());
            }else if(type==ThemeType.BOARD){
                WoodGamePreferece.getInstance().saveWoodBoardBg(selectGroup.getBean().getResource());
            }
        }
    }

    /**
     * Switches between the buy controls ("coinBtn", "ad_1") and "selecteLabel" for the tapped
     * card. In shengdan mode the special resource 310 hides both buy controls and shows chrilabel
     * while locked or "selecteLabel" once owned.
     */
    private void setCoinNum(NailItemGroup nailItemGroup) {
        if(WoodConstant.shengdan){
            if(chrilabel != null){
                chrilabel.setVisible(false);
            }
            if(nailItemGroup.getBean().getResource() == 310){
                findActor("coinBtn").setVisible(false);
                findActor("ad_1").setVisible(false);
                Actor selecteLabel = findActor("selecteLabel");
                findActor("selecteLabel").setVisible(false);
                if(chrilabel == null){
                    chrilabel = new Image(Asset.getAsset().getTexture("cocos/chris/Christmasspecial.png"));
                    selecteLabel.getParent().addActor(chrilabel);
                    chrilabel.setPosition(selecteLabel.getX(Align.center), selecteLabel.getY(Align.center), Align.center);
                }
                chrilabel.setVisible(false);
                if(!nailItemGroup.isUnlock()){
                    chrilabel.setVisible(true);
                }else{
                    findActor("selecteLabel").setVisible(true);
                }
            }else if(!nailItemGroup.isUnlock()){
                Group coinBtn = findActor("coinBtn");
                int coins = nailItemGroup.getBean().getCoins();
                findActor("selecteLabel").setVisible(false);
                coinBtn.setVisible(true);
                findActor("ad_1").setVisible(true);
                // Compares the balance with this card's own price. If it is enough, the normal
                // coin button parts show; if not, the greyed parts ("coinshui", "Ramdomhui",
                // "btnhui_3") show instead.
                if(WoodGamePreferece.getInstance().getCoin()>=coins){
                    coinBtn.findActor("coinshui").setVisible(false);
                    coinBtn.findActor("coins_18").setVisible(true);
                    coinBtn.findActor("Ramdomhui").setVisible(false);
                    coinBtn.findActor("Ramdom").setVisible(true);
                    coinBtn.findActor("btnhui_3").setVisible(false);
                    coinBtn.findActor("btn").setVisible(true);
                }else{
                    coinBtn.findActor("coinshui").setVisible(true);
                    coinBtn.findActor("coins_18").setVisible(false);
                    coinBtn.findActor("Ramdomhui").setVisible(true);
                    coinBtn.findActor("Ramdom").setVisible(false);
                    coinBtn.findActor("btn").setVisible(false);
                    coinBtn.findActor("btnhui_3").setVisible(true);
                }
            }else{
                findActor("coinBtn").setVisible(false);
                findActor("ad_1").setVisible(false);
                findActor("selecteLabel").setVisible(true);
            }
        }else{
            // Same locked-or-owned logic as above, without the 310 special case.
            if(!nailItemGroup.isUnlock()){
                Group coinBtn = findActor("coinBtn");
                int coins = nailItemGroup.getBean().getCoins();
                findActor("selecteLabel").setVisible(false);
                coinBtn.setVisible(true);
                findActor("ad_1").setVisible(true);
                if(WoodGamePreferece.getInstance().getCoin()>=coins){
                    coinBtn.findActor("coinshui").setVisible(false);
                    coinBtn.findActor("coins_18").setVisible(true);
                    coinBtn.findActor("Ramdomhui").setVisible(false);
                    coinBtn.findActor("Ramdom").setVisible(true);
                    coinBtn.findActor("btnhui_3").setVisible(false);
                    coinBtn.findActor("btn").setVisible(true);
                }else{
                    coinBtn.findActor("coinshui").setVisible(true);
                    coinBtn.findActor("coins_18").setVisible(false);
                    coinBtn.findActor("Ramdomhui").setVisible(true);
                    coinBtn.findActor("Ramdom").setVisible(false);
                    coinBtn.findActor("btn").setVisible(false);
                    coinBtn.findActor("btnhui_3").setVisible(true);
                }
            }else{
                findActor("coinBtn").setVisible(false);
                findActor("ad_1").setVisible(false);
                findActor("selecteLabel").setVisible(true);
            }
        }
    }

    private void showBoardItem() {
        type = ThemeType.BOARD;
        baseFileOpetion = BoardFileOpetion.getInstance();
        showDefaultSelect = WoodGamePreferece.getInstance().woodBoardBg();
        showItemGroup();
    }

    private void smallBgItem() {
        type = ThemeType.SMALLBG;
        baseFileOpetion = SmallBGFileOpetion.getInstance();
        showDefaultSelect = WoodGamePreferece.getInstance().woodSmall();
        showItemGroup();
    }

    /**
     * Shows or hides the named child of "selectGroup"; the tab handlers use it to move the
     * highlight.
     */
    public void setBtnStatus(String actor, boolean status){
        Group selectGroup = findActor("selectGroup");
        Group group = selectGroup.findActor(actor);
        if(status){
            group.setVisible(true);
        }else{
            group.setVisible(false);
        }
    }


    /**
     * Moves every grid card to point1 (only the first with the true flag) and fades out the named
     * children of "SkinGroup" except the scroll panel. After 0.6 seconds it hides the table,
     * builds the lottery cards and starts sanKai.
     */
    public void juji(){
        Vector2 point1 = new Vector2(540+offsetX, 1050);
        Vector2 point2 = new Vector2(540, 1050);
        addAction(Actions.delay(0.3f, Actions.run(()->AudioProcess.playSound(AudioType.CARD_CLOSE))));
        for(int i=0; i<nailItemGroups.size; i++){
            NailItemGroup nailItemGroup = nailItemGroups.get(i);
            if(i==0){
                nailItemGroup.moveTo(point1.x, point1.y, true);
            }else{
                nailItemGroup.moveTo(point1.x, point1.y, false);
            }
        }
        Group skinGroup = dialogGroup.findActor("SkinGroup");
        for(Actor actor : skinGroup.getChildren()){
            if(actor.getName() == null || actor.getName().equals("scrollpanel")){
                continue;
            }
            actor.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeOut(0.3f)));
        }
        dialogGroup.findActor("mask_shang_1").addAction(Actions.fadeOut( 0.1f));
        dialogGroup.findActor("mask_xia_2").addAction(Actions.fadeOut(0.1f));
        dialogGroup.findActor("unselectGroup").addAction(Actions.fadeOut(0.1f));
        dialogGroup.findActor("selectGroup").addAction(Actions.fadeOut(0.1f));
        dialogGroup.setTouchable(Touchable.disabled);
        addAction(Actions.delay(0.6f, Actions.run(()->{
            table.setVisible(false);
            table.setPosition(point2.x, point2.y, Align.center);
            Group group = showTemp();
            // Only card 0 is shown before the fan-out, so it stands at the center as the deck
            // while sanKai reveals the rest.
            selectItemGroups.get(0).setVisible(true);
            sanKai();
            group.setPosition(point2.x, point2.y, Align.center);
        })));
    }

    /**
     * For loop index i it takes card 8 - i, with hang = i % 3 and lie = i / 3, and moves it to ((2
     * - hang) * 236, lie * 276). For example, i = 0 sends card 8 to (472, 0), i = 4 sends card 4
     * to (236, 276), and i = 8 sends card 0 to (0, 552). Delays fall from 0.7 to 0.524 seconds.
     */
    private void sanKai(){
        addAction(Actions.delay(0.3f, Actions.run(()->AudioProcess.playSound(AudioType.CARD_OPEN))));
        toFront();
        int row = 0;
        for(int i=0 ;i< selectItemGroups.size; i++){
            SelectItemGroup selectItemGroup = selectItemGroups.get(8-i);
            int hang = row%3;
            int lie = row/3;
            float delay = 0.7f + row*-0.022f;
            selectItemGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.visible(true), Actions.moveTo((2-hang)*236, lie*276, 0.266666f, Interpolation.pow2Out)));
            row++;
        }
        addActor(sanKaiGuang = new SpineActor("spine/fanka/hanjingguang"));
        sanKaiGuang.toBack();
        sanKaiGuang.setPosition(540, 1010, Align.center);
        sanKaiGuang.setVisible(false);
        sanKaiGuang.addAction(Actions.delay(0.4f, Actions.run(()->{
            sanKaiGuang.setVisible(true);
            sanKaiGuang.setAnimation("in", false);

            // After "in" completes once, the listener removes itself and "show" loops.
            // clearListeners runs first so the loop's completions do not call setAnimation again.
            sanKaiGuang.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    sanKaiGuang.getAnimaState().clearListeners();
                    sanKaiGuang.setAnimation("show", true);
                }
            });
        })));
        addActor(tipLabel = new Image(Asset.getAsset().getTexture("common/choukaiTip.png")));
        tipLabel.setPosition(540, 516, Align.center);
        tipLabel.getColor().a = 0;
        // Touch returns only after the tip has faded in at about 0.9 seconds, when the fan-out has
        // finished.
        tipLabel.addAction(Actions.sequence(Actions.delay(0.7f), Actions.fadeIn(0.2f), Actions.run(()->touchEnable())));
    }

    /**
     * Lists the skins of the current type that are not owned, leaving out resource 310, and deals
     * the first nine into a 688 by 809 group. juji repositions that group afterwards.
     */
    private Group showTemp() {
        Group group = new Group(){
            {
                setSize(688, 809);
                setPosition(540, 960, Align.center);
                Array<SkinBean> skinBeans = skinData.get(type);
                Array<SkinBean> tempBean = new Array<>();
                ArrayMap<Integer, Integer> map = baseFileOpetion.readFile();
                for(SkinBean bean : skinBeans){
                    if(map.containsKey(bean.getResource())){
                        continue;
                    }
                    if(bean.getResource()==310){
                        continue;
                    }
                    tempBean.add(bean);
                }
                // fill up to nine cards with random repeats of the locked skins
                if(tempBean.size<9){
                    int size = 9-tempBean.size;
                    for(int i=0;i<size;i++){
                        // The index is drawn from the current size, which grows as repeats are
                        // added, so earlier repeats can be picked again.
                        tempBean.add(tempBean.get((int) (tempBean.size * Math.random())));
                    }
                }
                int line = 0;
                for(int i=0;i<3;i++){
                    for(int j=0;j<3;j++){
                        SkinBean bean = tempBean.get(line);
                        SelectItemGroup selectItemGroup = new SelectItemGroup(bean);
                        addActor(selectItemGroup);
                        selectItemGroup.initView();
                        selectItemGroup.setPosition(getWidth()/2, getHeight()/2, Align.center);
                        selectItemGroups.add(selectItemGroup);
                        selectItemGroup.setVisible(false);
                        // Only the first tap counts. The other cards fade and are removed, all
                        // cards lose touch, the chosen card flips, and showReward runs after about
                        // 0.5 seconds.
                        selectItemGroup.addListener(new GameButtonListener(1.0f){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                if(fkSuccess){
                                    return;
                                }
                                fkSuccess = true;
                                AudioProcess.playSound(AudioType.CARD_CLICK);
                                for(SelectItemGroup selectItemGroup1 : selectItemGroups){
                                    if(selectItemGroup1 == selectItemGroup){
                                        continue;
                                    }else{
                                        selectItemGroup1.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
                                    }
                                }
                                selectItemGroup.fanCard();
                                for(SelectItemGroup selectItemGroup1 : selectItemGroups){
                                    selectItemGroup1.setTouchable(Touchable.disabled);
                                }
                                sanKaiGuang.setAnimation("out", false);
                                touchDisable();
                                tipLabel.addAction(Actions.fadeOut(0.2f));
                                addAction(Actions.delay(0.49793002f, Actions.run(() -> showReward(selectItemGroup))));

                            }
                        });
                        line++;
                    }
                }
            }
        };
        addActor(group);
        return group;
    }

    /**
     * A glow fades in and touch returns after 0.2666 seconds. The picked card moves to (540, 1016)
     * and scales to its reset scale. The two buttons become tappable after 1.3333 seconds; both
     * close this dialog and open a new SkinDialog, and only the lower one calls saveAndUse first.
     */
    private void showReward(SelectItemGroup selectItemGroup) {
        PlistAtlas woodIcon = Asset.getAsset().getPlist("cocos/plist/getBox.plist");
        TextureAtlas.AtlasRegion guang = woodIcon.findRegion("getBox/guang");
        Image image = new Image(guang);
        addActor(image);
        image.setPosition(540, 1016, Align.center);
        image.getColor().a = 0;
        image.addAction(Actions.fadeIn(0.3f));
        image.addAction(Actions.sequence(Actions.fadeIn(0.2666f), Actions.run(()->touchEnable())));

        float x1 = selectItemGroup.getX(Align.center);
        float y1 = selectItemGroup.getY(Align.center);
        Vector2 point = new Vector2(x1, y1);
        // The card's center is converted through stage coordinates before addActor reparents it to
        // the dialog, so it stays where it was on screen instead of jumping.
        selectItemGroup.getParent().localToStageCoordinates(point);
        stageToLocalCoordinates(point);
        addActor(selectItemGroup);
        selectItemGroup.setPosition(point.x, point.y, Align.center);

        selectItemGroup.addAction(Actions.delay(0.7f, Actions.run(()->selectItemGroup.guang())));
        selectItemGroup.addAction(Actions.sequence(Actions.moveToAligned(540, 1016, Align.center, 0.3f, Interpolation.sineOut),
                Actions.delay(0.4f), Actions.scaleTo(selectItemGroup.getResetScale(), selectItemGroup.getResetScale(), 0.3f, Interpolation.pow2Out)));


        TextureAtlas.AtlasRegion title = woodIcon.findRegion("getBox/title");
        Image image1 = new Image(title);
        addActor(image1);
        image1.setPosition(540, 1529, Align.center);
        popIn(image1, 0.6f);

        Image image2 = new Image(woodIcon.findRegion("getBox/claimc"));
        addActor(image2);
        image2.setPosition(540, 460.5f, Align.center);
        image2.setTouchable(Touchable.disabled);
        image2.addAction(Actions.delay(1.3333f, Actions.touchable(Touchable.enabled)));
        image2.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
                dialogManager.showDialog(new SkinDialog(forcusUpdate));
            }
        });
        Image image3 = new Image(woodIcon.findRegion("getBox/NoUse"));
        addActor(image3);
        image3.setPosition(540, 285.5f, Align.center);
        image3.setTouchable(Touchable.disabled);
        image3.addAction(Actions.delay(1.3333f, Actions.touchable(Touchable.enabled)));
        image3.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                FirebaseUtils.haveThemeBy("bycoin");
                selectItemGroup.saveAndUse();
                closeDialog();
                dialogManager.showDialog(new SkinDialog(forcusUpdate));
            }
        });
        popIn(image2, 1.0f);
        popIn(image3, 1.1f);
    }

    /**
     * Starts the actor transparent. After the delay it fades in over 0.1 seconds while its scale
     * snaps to 0.8, rises to 1.05 in 0.2 seconds and settles at 1.0 in 0.1333 seconds. The
     * centered origin makes it grow in place.
     */
    private void popIn(Actor actor, float delay) {
        actor.setOrigin(Align.center);
        actor.getColor().a  = 0;
        actor.addAction(Actions.parallel(Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.1f)),
                Actions.sequence(Actions.delay(delay), Actions.scaleTo( 0.8f, 0.8f,0.0f), Actions.scaleTo(1.05f, 1.05f, 0.2f, new BseInterpolation(0, 0, .539f, 1)),
                        Actions.scaleTo(1.0f, 1.0f, 0.1333f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)))));
    }

    @Override
    public void close() {
        super.close();
        // The callback runs on every close, including the close before the replacement dialog
        // opens.
        if(forcusUpdate != null){
            forcusUpdate.run();
        }
        if(coinGroup != null){
            // The coin counter is removed after 0.2333 * timeScale + 0.1 seconds; with timeScale 1
            // that is about 0.333 seconds.
            coinGroup.addAction(Actions.sequence(Actions.delay(0.2333f * timeScale+0.1f), Actions.removeActor()));
        }
    }

    @Override
    public void enterAnimation() {
        // Keeps the base entrance animation unchanged.
        super.enterAnimation();
    }
}
