/*
 * Keeps the game's saved state in the libGDX preferences store "WoodGame" and exposes it through
 * one lazily created instance. The constructor detects the first launch and records the install
 * time and entry date. Getters supply a default when a key is absent, and most setters flush right
 * after writing. Coin and diamond setters add a delta and can then push the new total to
 * CoinManager. Theme setters report changed choices through FirebaseUtils, and the date helpers
 * measure time from the stored install timestamp.
 */
package kw.woodnuts.preferece;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.date.DateUtils;
import kw.woodnuts.date.YmdBean;
import kw.woodnuts.flurryfirebase.AppflyUtils;
import kw.woodnuts.flurryfirebase.FirebaseUtils;

public class WoodGamePreferece {


    /**
     * Created on the first getInstance call and then reused, so the constructor's first-launch
     * logic runs once per process.
     */
    private static WoodGamePreferece preferece;
    /**
     * Every read and write in this class goes through this one store.
     */
    private Preferences preferences;

    /**
     * Runs once through getInstance. Gdx.app must already exist, because the store is opened here.
     */
    private WoodGamePreferece() {
        preferences = Gdx.app.getPreferences("WoodGame");
        // The default true applies only while the key is missing, which is how a first launch is
        // told apart. Writing false below sends every later launch to the else branch.
        if (preferences.getBoolean("isFristEnter", true)) {
            WoodConstant.isFristEnterGame = true;
            preferences.putBoolean("isFristEnter", false);
            // Millisecond timestamp that getInstallData, checkDate and dstInstallDays measure
            // from.
            preferences.putLong("install_data", System.currentTimeMillis());

            YmdBean dataBean = DateUtils.getDataBean();
            // Writes the same key that saveEnterDate and getEneterDate use, so the entry date
            // exists from the first launch on.
            preferences.putLong("entergametimeV", DateUtils.getTime(dataBean.getYear() + 1900, dataBean.getMonth() + 1, dataBean.getDay()));

            // Flushes at once so the first-launch flag and timestamps persist even if the game
            // stops before any other save.
            preferences.flush();
        } else {
            // The key exists here, so this reads the stored false. On a second launch
            // isFristEnterGame becomes false.
            WoodConstant.isFristEnterGame = preferences.getBoolean("isFristEnter");
        }
    }

    /**
     * Backfills the timestamp with the current time when the key is absent. After that, the
     * getLong default is never the value returned.
     */
    public long getInstallData() {
        if (!preferences.contains("install_data")) {
            preferences.putLong("install_data", System.currentTimeMillis());
            preferences.flush();
        }
        return preferences.getLong("install_data", System.currentTimeMillis());
    }

    /**
     * Lazy and unsynchronized. The first caller triggers the constructor and its first-launch
     * writes.
     */
    public static WoodGamePreferece getInstance() {
        if (preferece == null) {
            preferece = new WoodGamePreferece();
        }

        return preferece;
    }


    public int getHertNum() {
        return preferences.getInteger("hertNum", 0);
    }

    /**
     * Adds dif to the stored value instead of replacing it. A stored 3 with dif -1 becomes 2.
     */
    public void saveHertNum(int dif) {
        preferences.putInteger("hertNum", getHertNum() + dif);
        preferences.flush();
    }


    public boolean isSound() {
        return preferences.getBoolean("isSound", true);
    }

    public void saveSound(boolean flag) {
        preferences.putBoolean("isSound", flag);
        preferences.flush();
    }

    public boolean isMusic() {
        return preferences.getBoolean("isMusic", true);
    }

    public void saveMusic(boolean flag) {
        preferences.putBoolean("isMusic", flag);
        preferences.flush();
    }

    public boolean isVibr() {
        return preferences.getBoolean("isVibr", true);
    }

    public void saveVibr(boolean flag) {
        preferences.putBoolean("isVibr", flag);
        preferences.flush();
    }

    public boolean isNotification() {
        return preferences.getBoolean("isNotification", true);
    }

    public void saveNotification(boolean flag) {
        preferences.putBoolean("isNotification", flag);
        preferences.flush();
    }

    public int getDiamond() {
        return preferences.getInteger("diamondNum", 0);
    }

    /**
     * Delegates with flag false, so the total is saved but CoinManager is not told.
     */
    public void saveDiamond(int num) {
        saveDiamond(num, false);
    }

    /**
     * Adds num, then asks CoinManager to refresh its diamond display through setDiamondNum,
     * without animation.
     */
    public void saveDiamondliji(int num) {
        preferences.putInteger("diamondNum", getDiamond() + num);
        preferences.flush();
        CoinManager.getCoinManager().setDiamondNum();
    }

    /**
     * When flag is true, the new total is read back after the flush and handed to CoinManager for
     * animation.
     */
    public void saveDiamond(int num, boolean flag) {
        preferences.putInteger("diamondNum", getDiamond() + num);
        preferences.flush();
        if (flag) {
            CoinManager.getCoinManager().setDiamondNumAnimation(getDiamond());
        }
    }

    /**
     * Same update as saveDiamond(int, boolean), but the total goes to setDiamondNumAnimation2.
     */
    public void saveDiamond2(int num, boolean flag) {
        preferences.putInteger("diamondNum", getDiamond() + num);
        preferences.flush();
        if (flag) {
            CoinManager.getCoinManager().setDiamondNumAnimation2(getDiamond());
        }
    }


    public int getCoin() {
        return preferences.getInteger("coinnum", 0);
    }


    //--------引导------
    public boolean isLianshengGUide() {
        return preferences.getBoolean("lianshengGuide", true);
    }

    /**
     * Clears the flag that isLianshengGUide reports as true until this first call.
     */
    public void saveLianshengGuide() {
        preferences.putBoolean("lianshengGuide", false);
        preferences.flush();
    }


    /**
     * Coin counterpart of saveDiamond(int). The total is stored under "coinnum" and CoinManager is
     * not notified.
     */
    public void saveCoin(int num) {
        saveCoin(num, false);
    }

    /**
     * Adds num, then lets CoinManager refresh the coin display at once through setCoinNum.
     */
    public void saveCoinLiji(int num) {
        preferences.putInteger("coinnum", getCoin() + num);
        preferences.flush();
        CoinManager.getCoinManager().setCoinNum();
    }


    /**
     * Adds num. With flag true, the new stored total is passed to setCoinNumAnimation.
     */
    public void saveCoin(int num, boolean flag) {
        preferences.putInteger("coinnum", getCoin() + num);
        preferences.flush();
        if (flag) {
            CoinManager.getCoinManager().setCoinNumAnimation(getCoin());

        }
    }


    /**
     * Highest level reached, starting at 1. addLevelNum caps it at LevelConstant.MAXLEVEL.
     */
    public int getLevelNum() {
        return preferences.getInteger("levelNum", 1);

    }

    /**
     * Stored separately from "levelNum" and never capped, so it can run one past MAXLEVEL.
     */
    public void saveNoLimitLevel(int level) {
        preferences.putInteger("levelNumNoLimit", level);
        preferences.flush();
    }

    public int getNoLimitLevel() {
        return preferences.getInteger("levelNumNoLimit", 1);
    }

    /**
     * Advances the current level and saves progress only when it passes the saved level. With
     * levelNum 5 and levelIndex 5, the index becomes 6 and 6 is saved. With levelIndex 3 it
     * becomes 4 and nothing is stored. Passing level M, where M is MAXLEVEL, makes the index M+1:
     * M+1 goes to levelNumNoLimit, the index is clamped back to M, finishAll is set and levelNum
     * stays M.
     */
    public void addLevelNum() {

        LevelConstant.levelIndex++;
        // Mirrored before the early return, so replayed levels update it too.
        LevelConstant.levelIndexNumLimit = LevelConstant.levelIndex;

        //真正的level

        if (LevelConstant.levelIndex <= getLevelNum()) {
            // Replaying an earlier level must not change the saved progress.
            return;
        }
        // Saved before clamping, so this key keeps the uncapped value.
        saveNoLimitLevel(LevelConstant.levelIndex);
        if (LevelConstant.levelIndex > LevelConstant.MAXLEVEL) {
            LevelConstant.levelIndex = LevelConstant.MAXLEVEL;
            LevelConstant.finishAll = true;
        }
        preferences.putInteger("levelNum", LevelConstant.levelIndex);
        preferences.flush();
    }


    /**
     * Writes the current index with no comparison, so it can lower the saved progress.
     */
    public void focusSaveLevel() {
        preferences.putInteger("levelNum", LevelConstant.levelIndex);
        preferences.flush();
    }


    // undo
    public void saveUndoNum(int num) {
        // Undo, remove, replay, bomb and ice counts are stored as absolute values, unlike the coin
        // and diamond deltas. Their defaults are 1, 1, 0, 1 and 1.
        preferences.putInteger("undoNum", num);
        preferences.flush();
    }

    public boolean isUndoNumFree() {
        // Starts true and stays true until updateUndoNumFree writes false. The other free flags
        // follow the same pattern.
        return preferences.getBoolean("undoNumFree", true);
    }

    public void updateUndoNumFree() {
        preferences.putBoolean("undoNumFree", false);
        preferences.flush();

    }


    public int getUndoNum() {
        return preferences.getInteger("undoNum", 1);
    }


    //////////remove
    public void saveRemoveNum(int num) {
        preferences.putInteger("removeNum", num);
        preferences.flush();
    }

    public boolean isRemoveFree() {
        return preferences.getBoolean("removeFree", true);
    }

    public void updateRemoveFree() {
        preferences.putBoolean("removeFree", false);
        preferences.flush();

    }

    public boolean isPreStepFree() {
        return preferences.getBoolean("PreStepFree", true);
    }

    public void updatePreStepFree() {
        preferences.putBoolean("PreStepFree", false);
        preferences.flush();

    }


    public int getRemoveNum() {
        return preferences.getInteger("removeNum", 1);
    }


    ///////replay
    public void saveReplayNum(int num) {
        preferences.putInteger("replayNum", num);
        preferences.flush();
    }


    public int getReplayNum() {
        return preferences.getInteger("replayNum", 0);
    }

    public boolean isReplayFree() {
        return preferences.getBoolean("replayFree", true);
    }

    public void updateReplayFree() {
        preferences.putBoolean("replayFree", false);
        preferences.flush();

    }

    ///////bob
    public void saveBobNum(int num) {
        preferences.putInteger("bobNum", num);
        preferences.flush();
    }


    public int getBobNum() {
        return preferences.getInteger("bobNum", 1);
    }


    public boolean isBombFree() {
        return preferences.getBoolean("bombFree", true);
    }

    public void updateBombFree() {
        preferences.putBoolean("bombFree", false);
        preferences.flush();

    }

    public boolean isRemoveShow() {
        // One-time flags like this one read false until their save method writes true. Nothing
        // here sets them back.
        return preferences.getBoolean("removeshow", false);
    }


    public void removeShow() {
        preferences.putBoolean("removeshow", true);
        preferences.flush();
    }

    //////Reset()



    public boolean isGameResetShow() {
        return preferences.getBoolean("resetshow", false);
    }


    public void saveGameResetShow() {
        preferences.putBoolean("resetshow", true);
        preferences.flush();
    }


    //bob()

    public boolean isGameBobShow() {
        return preferences.getBoolean("bobshow", false);
    }


    public void saveGameBobShow() {
        preferences.putBoolean("bobshow", true);
        preferences.flush();
    }


    public boolean isUnlockTip() {
        return preferences.getBoolean("unlocktip", false);
    }

    public void saveUnlockTip() {
        preferences.putBoolean("unlocktip", true);
        preferences.flush();
    }


    public void saveRateStatus() {
        preferences.putBoolean("isRateStatus", true);
        preferences.flush();
    }

    public boolean isSaveRate() {
        return preferences.getBoolean("isRateStatus", false);
    }


    /***********WoodTheme********/
    public int woodThemeBg() {
        // The fallback depends on WoodConstant.oldB: 113 when it is set, 101 otherwise. The
        // initial 101 is always replaced by one of the branches.
        int integer = 101;
        if (WoodConstant.oldB) {
            integer = preferences.getInteger("themeBg", 113);
        } else {
            integer = preferences.getInteger("themeBg", 101);
        }

        // Persists the chosen fallback on first read, so later reads keep it even if oldB changes.
        if (!preferences.contains("themeBg")) {
            saveWoodThemeBg(integer);
        }

        return integer;
    }


    public void saveWoodThemeBg(int theme) {
        preferences.putInteger("themeBg", theme);
        preferences.flush();
    }

    public int woodBoardBg() {

        return preferences.getInteger("boardBg", 201);
    }

    /**
     * Reports UseTheme2 only when the new value differs from the stored one, or from the default
     * 201 when none is stored. The write follows the report.
     */
    public void saveWoodBoardBg(int theme) {
        if (woodBoardBg() != theme) {
            FirebaseUtils.useTheme("UseTheme2", theme + "");
        }
        preferences.putInteger("boardBg", theme);
        preferences.flush();
    }


    public int woodNail() {


        return preferences.getInteger("woodNail", 301);
    }


    /**
     * Same pattern as saveWoodBoardBg, with default 301 and event UseTheme3.
     */
    public void saveWoodNail(int theme) {
        if (woodNail() != theme) {
            FirebaseUtils.useTheme("UseTheme3", theme + "");
        }
        preferences.putInteger("woodNail", theme);
        preferences.flush();
    }


    /**
     * Same fallback-and-persist pattern as woodThemeBg, choosing 413 or 401.
     */
    public int woodSmall() {
        int integer = 401;
        if (WoodConstant.oldB) {
            integer = preferences.getInteger("woodSmall", 413);
        } else {
            integer = preferences.getInteger("woodSmall", 401);
        }

        if (!preferences.contains("woodSmall")) {
            saveWoodSmall(integer);
        }
        return integer;
    }

    /**
     * Reads without the persist step, so saveWoodSmall can compare against it. Calling woodSmall
     * there would recurse without end while the key is still absent.
     */
    public int woodSmall1() {
        return preferences.getInteger("woodSmall", 401);
    }

    public void saveWoodSmall(int theme) {
        // Compares with a fixed default of 401. When woodSmall first persists 413 under oldB, the
        // values differ and UseTheme1 is reported.
        if (woodSmall1() != theme) {
            FirebaseUtils.useTheme("UseTheme1", theme + "");
        }
        preferences.putInteger("woodSmall", theme);
        preferences.flush();
    }


    /**
     * Key "coinTemp". tempCoinNum and getTmepCoinNum use the separate key "tempCoinNum".
     */
    public void saveTempCoin(int theme) {
        preferences.putInteger("coinTemp", theme);
        preferences.flush();
    }

    public int getTempCoin(){
        return preferences.getInteger("coinTemp",0);
    }

    public boolean isGuide(){
        return preferences.getBoolean("isGuide",true);
    }

    public void updateGuide(){
        preferences.putBoolean("isGuide",false);
        preferences.flush();
    }

    public boolean isPreStep(){
        return  preferences.getBoolean("isPrestep",false);
    }

    public void savePreStep(){
        preferences.putBoolean("isPrestep",true);
        preferences.flush();
    }

    public boolean isShowNewRate(){
        return  preferences.getBoolean("newRate",true);
    }

    public void saveShowRate(){
        preferences.putBoolean("newRate",false);
        preferences.flush();
    }



    public void saveLastData(){
        // Writes only when WoodConstant.netTime.netTime is set. The string joins year, month and
        // day with dashes and no zero padding.
        if (WoodConstant.netTime.netTime) {
            preferences.putString("ymd", WoodConstant.netTime.year + "-" + WoodConstant.netTime.month + "-" + WoodConstant.netTime.day);
            preferences.flush();
        }
    }

    public String getData(){
        // Returns the empty string until saveLastData has written once.
        return preferences.getString("ymd","");
    }

    /**
     * Cycles through 1 to 7. Since the default is 1, the first call stores 2. A stored 7 becomes
     * 8, which resets to 1 and clears the double-reward flag.
     */
    public void saveSignNum(){
        int temp = getSignNum() + 1;
        if(temp > 7) {
            doubleReawrd(false);
            temp = 1;
        }
        preferences.putInteger("signNum",temp);
        preferences.flush();
    }

    public int getSignNum(){
        return preferences.getInteger("signNum",1);
    }

    public boolean isFristBox(){
        return preferences.getBoolean("fristRewardBox",true);
    }

    public void saveFristBox(){
        preferences.putBoolean("fristRewardBox",false);
        preferences.flush();
    }

    public void tempCoinNum(int num){
        preferences.putInteger("tempCoinNum",num);
        preferences.flush();
    }


    public int getTmepCoinNum(){
        return preferences.getInteger("tempCoinNum",0);
    }

    public boolean isGameIceShow() {
        return preferences.getBoolean("iceShow", false);
    }

    public int getIceNum() {
        return preferences.getInteger("iceNum", 1);
    }

    public boolean isIceFree() {
        return preferences.getBoolean("iceFree", true);
    }

    public void saveGameIceShow() {
        preferences.putBoolean("iceShow", true);
        preferences.flush();
    }

    public void saveIceNum(int num) {
        preferences.putInteger("iceNum", num);
        preferences.flush();
    }

    public void updateIceFree() {
        preferences.putBoolean("iceFree", false);
        preferences.flush();
    }

    public void passLevel(boolean passLevel){
        preferences.putBoolean("passlevel",passLevel);
        preferences.flush();
    }

    public boolean isPassLevel(){
        return preferences.getBoolean("passlevel",false);
    }

    public long lastTime(){
        // -1 marks that no time has been saved yet.
        return  preferences.getLong("lasttime",-1);
    }

    public void saveLastTime(long time){
        preferences.putLong("lasttime",time);
        preferences.flush();
    }

    public void doubleReawrd(boolean dreawrd){
        preferences.putBoolean("doubleReawrd",dreawrd);
        preferences.flush();
    }

    public boolean isDoubleReawrd(){
        // Uses no explicit default, so libGDX returns false while the key is absent.
        return preferences.getBoolean("doubleReawrd");
    }

    /**
     * One-shot check: the first call marks the key and returns false, and every later call returns
     * true. The three methods below follow the same pattern.
     */
    public boolean nextUndoShow(){
        if(!preferences.getBoolean("nextUndoShow",false)){
            preferences.putBoolean("nextUndoShow",true);
            preferences.flush();
            return  false;
        }
        return  true;
    }


    public boolean removePropShow(){
        if(!preferences.getBoolean("removePropShow",false)){
            preferences.putBoolean("removePropShow",true);
            preferences.flush();
            return  false;
        }
        return  true;
    }


    public boolean bombPropShow(){
        if(!preferences.getBoolean("bombPropShow",false)){
            preferences.putBoolean("bombPropShow",true);
            preferences.flush();
            return  false;
        }
        return  true;
    }

    public boolean icePropShow(){
        if(!preferences.getBoolean("icePropShow",false)){
            preferences.putBoolean("icePropShow",true);
            preferences.flush();
            return  false;
        }
        return  true;
    }

    /**
     * True inside a two-day window starting num days after install. With num = 1, it holds from 24
     * hours to just under 72 hours after install.
     */
    public boolean checkDate(long currentLongTime,int num){

        // 86,400,000 still fits in an int, so the int multiply does not overflow before widening.
        // num*onetime is computed as a long.
        long onetime = 1000 *60 * 60 * 24;

        long time = getInstallData()+num*onetime;
        long time2 = getInstallData()+(num+2)*onetime;


        if(currentLongTime >= time && currentLongTime < time2){
            return true;
        }
        return false;
    }


    /**
     * Whole days since install, truncated toward zero. 36 hours gives 1.
     */
    public int dstInstallDays(){

        long dst = System.currentTimeMillis() -getInstallData();

        return (int) (dst/86400000L);
    }

    /**
     * Counts calls across launches and reports only when the count reaches exactly 20, 40, 45 or
     * 60.
     */
    public void addVideoNum(){
        int currentVideoNum = preferences.getInteger("showAddVideo",0);
        currentVideoNum ++;
        preferences.putInteger("showAddVideo",currentVideoNum);
        preferences.flush();

        if(currentVideoNum == 20 || currentVideoNum == 40 || currentVideoNum == 45 || currentVideoNum == 60){
            //videoshow
            AppflyUtils.video_show(currentVideoNum+"");
        }
    }

    /**
     * The date string itself is the key, so each day gets its own entry and a repeated date
     * replaces the earlier value.
     */
    public void saveDayFinishLevel(String year_month_day,String value){
        System.out.println("dayFinishLevel ==== >" +year_month_day +"   ==== > "+value);
        preferences.putString(year_month_day, value);
        preferences.flush();
    }

    /**
     * Stores days as given rather than adding to it, then returns the same argument.
     */
    public int addDays(int days){
        preferences.putInteger("eneterDay",days);
        preferences.flush();
        return  days;
    }

    public  int getDays(){
        return preferences.getInteger("eneterDay",0);
    }

    /**
     * Joins the parts with underscores, unlike the dash format saveLastData uses.
     */
    public void dayFinishLevelDate(int year,int month,int day){
         preferences.putString("dayFinishLevelDate",year+"_"+month+"_"+day);
         preferences.flush();
    }

    public String getDayFinishLevelDate(){
        return  preferences.getString("dayFinishLevelDate","");
    }


    public void saveAdStatus() {
        preferences.putBoolean("enterLevelThree", true);
        preferences.flush();
    }

    public boolean isOpenAd() {
        return preferences.getBoolean("enterLevelThree", false);
    }

    /**
     * Overwrites the key the constructor sets on first launch.
     */
    public void saveEnterDate(long date){
        preferences.putLong("entergametimeV",date);
        preferences.flush();
    }

    public long getEneterDate(){
        // -100 comes back only when the key is absent.
        return  preferences.getLong("entergametimeV",-100);
    }

    /**
     * Both values go out in one flush, so they are saved together.
     */
    public void openGameDate(String date,int count){
        preferences.putInteger("opengamecount",count);
        preferences.putString("openGamedate",date);
        preferences.flush();
    }

    public int getOpenGameCount(){
        return preferences.getInteger("opengamecount",0);
    }

    public String getOpenGameDate(){
        return preferences.getString("openGamedate","");
    }


    /**
     * The remaining pairs store a plain boolean or int under a single key, defaulting to false or
     * 0.
     */
    public void saveOutSenven(boolean show){
        preferences.putBoolean("showOutSenven",show);
        preferences.flush();
    }

    public  boolean getOutSenven(){
        return preferences.getBoolean("showOutSenven",false);
    }


    public void addTime(boolean add){
        preferences.putBoolean("addTime",add);
        preferences.flush();
    }

    public boolean isTime(){
        return  preferences.getBoolean("addTime",false);
    }


    public void addLight(boolean add){
        preferences.putBoolean("addLight",add);
        preferences.flush();
    }

    public boolean isLight(){
        return  preferences.getBoolean("addLight",false);
    }


    public void saveGuideFlag(boolean flag){
        preferences.putBoolean("guideflag",flag);
        preferences.flush();
    }

    public  boolean getGuideFlag(){
        return  preferences.getBoolean("guideflag",false);
    }


    public void saveSuccessNum(int num){
        preferences.putInteger("successnum",num);
        preferences.flush();
    }

    public  int getSuccessNum(){
        return preferences.getInteger("successnum",0);
    }


    public void chrs(boolean b){
        preferences.putBoolean("chrs",b);
        preferences.flush();
    }

    public boolean isChrs(){
        return preferences.getBoolean("chrs",false);
    }

    public void positonPermission() {
        preferences.putBoolean("positonPermission",true);
        preferences.flush();
    }

    public boolean isPositonPermission() {
        return  preferences.getBoolean("positonPermission",false);
    }

    public void tipUser(boolean show){
        preferences.putBoolean("tipUserPr",show);
        preferences.flush();
    }

    public boolean isTipUser(){
        return  preferences.getBoolean("tipUserPr",false);
    }


    public  void  chrsSelect(){
        preferences.putBoolean("chrsSelect",true);
        preferences.flush();
    }

    public  boolean isChrsSelect(){
        return preferences.getBoolean("chrsSelect",false);
    }


    public boolean isShowChris(){
        return preferences.getBoolean("showChrisdialog",false);
    }

    public void saveShowChris(){
        preferences.putBoolean("showChrisdialog",true);
        preferences.flush();
    }


}
