/*
 * Holds mutable static state shared across one game session: the current level and theme ids,
 * guide and prop-use flags, timers, streak counters and an end status. Nothing here resets itself,
 * so every reader and writer relies on all callers seeing the same single copy of each field.
 */
package kw.woodnuts.constant;

import com.badlogic.gdx.utils.Array;

import kw.woodnuts.actor.BoardActor;
import kw.woodnuts.bean.LevelTimes;
import kw.woodnuts.documemt.ThemeType;
import kw.woodnuts.group.KongGroup;

public class LevelConstant {
    //一局游戏内的唯一标识
    public static int levelIndex = 0;
    //默认纹理id是-1，所有的不协助对象加载出来默认是-1；
    public static int ThemeId = -1;
    //是否引导去普通游戏;
    public static boolean guide = false;

    //引导去排行榜或连结连胜
    public static int guideTip;

    //当前最高主题数
    public static int MAXLEVEL = 320;

    public static final boolean DEBUG = false;

    //是否获得
    public static boolean auto = false;

    //水果bar，饼干，果干  一个棒棒糖
    public static boolean isRemove = false;

    //分日返回带过来的值
    public static int part = 1;

    public static boolean finishAll = false;

    //第一级主题
    public static ThemeType ThemeType;

    public static int dropCount = 0;

    //无尽水果打开一次和果干游戏关lianx
    public static boolean removeGuide = false;

    public static Array<BoardActor> allBoard;

    //移除最后一个板子的引导;
    public static boolean bobGuide = false;

    //不能连续使用道具
    public static boolean useAddTimeOrBomb = false;

    public static int levelTime = 0;

    //视频关卡
    public static boolean videoLevel = false;
    //当前是否解锁关卡
    public static boolean unlockStatus = false;

    public static boolean multPoint = false;

    public static KongGroup currentSelectKong;

    //无尽模式水果游戏种图片水果消失功能;
    public static int keyColor;

    //想要广播的;
    public static int effctIndex = 0;

    //锁齿轮，红色木板，导弹 颜色特效;
    public static int barOne;
    public static int barTwo;
    public static int barThreee;
    public static int barFour;
    public static int barFive;


    public static float disConnectedTime = 0;

    /**
     * RESET and SUCCESS share the value 1, so a status of 1 matches either constant; status starts
     * at NORMAL, which is 0.
     */
    public static final int RESET = 1;
    public static final int TIMEOUT = 2;
    public static final int SUCCESS = 1;
    public static final int NORMAL = 0;
    public static int status = NORMAL;

    public static long lastDie = 0;

    public static boolean showDisconnectedDialog = false;

    //跳关
    public static int levelIndexNumLimit = 0;

    //过关前正在加载的广告
    public static boolean loadingEnter = false;

    public static float checkNoPlaceTime = 0;

    public static int ENTERMETHOD = 0;

    public static LevelTimes replayNum;

    public static LevelTimes homeNum;
    public static boolean isHaptic = true;

    public static boolean foucusUpdate = true;

    public static final int LIANSHENGSTARTLEVEL = 10;

    public static int lightNum = 0;

    public static int liansheng = 0;
}
