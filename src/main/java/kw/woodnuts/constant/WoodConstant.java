/*
 * Holds static Box2D physics settings and world handles, along with game-wide flags, timing
 * constants and per-session counters. Pixel sizes convert to physics meters through worldScale,
 * and the camera width and height in meters are derived from it once at class load. The static
 * block fills two nail id groups before any other code can read them. The remaining fields are
 * plain shared variables that the rest of the game writes and reads.
 */
package kw.woodnuts.constant;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.codeandweb.physicseditor.BodyNode;

import kw.woodnuts.actor.BoardActor;
import kw.woodnuts.bean.HistoryBean;
import kw.woodnuts.bean.LsRewardBean;
import kw.woodnuts.listener.GameListener;

public class WoodConstant {


    public static float BOTTOMHEIGHT = 0;

    public static ObjectMap<String, BodyNode> bodies;

    public static float worldScale = 200f;    // 200个像素等于一米，这里是为了把砖块转成box2d中的米
    /**
     * Computed once during class initialization: 1080 / 200 = 5.4 meters wide, and below 1920 /
     * 200 = 9.6 meters high; assigning worldScale later updates neither value.
     */
    public static float WORLDWIDTH = 1080f / worldScale;     // 相机在米中和box2d同步的宽度
    public static float WORLDHIGHT = 1920f / worldScale;   // 相机在米中和box2d同步的高度
    public static Vector2 gravity = new Vector2(0, -6.3f);  //box2d世界的重力


    public static Matrix4 combined;


    public static float restitution = 0.5f;  //砖块和砖块之间的弹性 0.5;

    public static float density = 5f;    //砖块的浓度 5f;

    public static float nailRestitution = 0.8f;  //钉子的弹性 0.8;

    public static World world;

    /**
     * Fixed physics step of one sixtieth of a second, about 0.0167 seconds per world step.
     */
    public static float timeStemp = 1 / 60f;

    public static int velocityIterations = 16;  // 处理速度的迭代精度，越高越精确，建议16，物理性能要求比较高可以用1-5，这里是以效果为优先
    public static int psoitionIterations = 6;  // 处理位置的迭代精度，越高越精确，建议6

    public static Box2DDebugRenderer renderer;


    //0代表不安钉子的关卡；
    public static int NAILSTATUS = 0;

    //不需要移除钉子；
    public static int PEELOFFNAILS = 0;
    //需要拔出钉子；
    public static int NAILREMOVE = 1;

    public static final float adjust = 1.4f;
    public static final float adjustKong = 4f;

    public static GameListener gameListener;

    /**
     * The outer Array holds one inner Array of HistoryBean per entry; it is created empty at class
     * load, so callers can add to it without a null check.
     */
    public static Array<Array<HistoryBean>> statusBeans = new Array<>();

    public static boolean worldRender = false;

    //是否检查关卡可用性
    public static boolean checkLevel = false;

    public static boolean focusStop = false;

    public static boolean userLocalFile = false;

    public static boolean DEBUG = false;

    public static String levelConfigUrl = "https://levels.example/default/config";


    public static boolean booterProcessed;

    public static int boardBg = -1;
    public static int gameViewBg = -1;
    public static boolean enterBoard;

    public static final float addStep = 0.033f;
    public static final float addSpeed = 0.001f;
    public static Vector2 aimV2 = new Vector2();

    //播放的天数次数
    public static int playDayCount = 0;

    public static boolean isFristEnterGame;

    public static int isFristEnterLevel = 0;

    public static LsRewardBean lsRewardBean;

    public static boolean isGameStopCountTime;

    public static boolean enterGameEd = false;

    public static int moveStep = 0;
    public static boolean usePropNoPlace;
    public static boolean useUndoProp;

    public static boolean oldB;

    //连胜双倍奖励免费获得
    public static boolean doubleReward;
    //标记
    public static int keyCollisionStatus = 0;
    public static boolean nailed;
    //钉子临时存放
    public static BoardActor bobBoardActor;
    public static Array<Integer> nailGroup1 = new Array<>();
    public static Array<Integer> nailGroup2 = new Array<>();

    static {
        // Runs once at class load; afterwards nailGroup1 holds 301, 304, 305, 308 and 310 and
        // nailGroup2 holds 302, 303, 306, 307 and 309, so each id from 301 to 310 sits in exactly
        // one group.
        nailGroup1.add(301);
        nailGroup1.add(304);
        nailGroup1.add(305);
        nailGroup1.add(308);
        nailGroup2.add(302);
        nailGroup2.add(303);
        nailGroup2.add(306);
        nailGroup2.add(307);
        nailGroup2.add(309);
        // Although it is added after the nailGroup2 entries, 310 still lands in nailGroup1 as the
        // last of its five elements.
        nailGroup1.add(310);
    }


    public static final int UNDOLEVEL = 2;
    public static final int REMOVELEVEL = 4;
    public static final int RESETLEVEL = 1;
    public static final int BOMBLEVEL = 6;
    public static int userRetryTimes = 0;
    public static int nailSoundType = 1;
    /**
     * Holds a reference to the library's shared Color.BROWN instance, not a copy, so changing its
     * components in place would also change Color.BROWN everywhere.
     */
    public static Color yxColor = Color.BROWN;
    public static boolean yx = false;
    public static boolean cp = false;
    //拔钉子的变量调试;
    public static final float NAILSIZE = 23;
    public static final int NailOutV = 5;
    public static final int NailFailV = 5;
    public static final int NailInV = 70;
    public static final int NailInVamplitude = 20;
    //定义缩放图片所用的帧数
    public static final int ButtonT = 80;
    public static final int ButtonA = 80;
    /**
     * Half of ButtonT, which gives 40; FlyCoinT, BoardT and DieT are also 2 * 20 = 40.
     */
    public static final int ButtonV = ButtonT / 2;
    public static final int FlyCoinA = 25;
    public static final int FlyCoinT = 2 * 20;
    public static final int BoardT = 2 * 20;
    public static final int BoardA = 25;
    public static final int DieT = 2 * 20;
    public static final int DieA = 25;
    public static final int ICE = 8;

    public static boolean everyTaskOpen = false;


    public static int installDays = 1;

    /**
     * Holds a date together with a netTime flag; the single shared instance below is created at
     * class load, so its fields stay false and zero until something assigns them.
     */
    public static class NetTime {
        public boolean netTime;
        public int year;
        public int month;
        public int day;
    }

    public static NetTime netTime = new NetTime();

    public static boolean fristLevelGame = false;
    public static int countLevelGame = 0;
    //是否暂停游戏计时;

    public static boolean noUpdate = false;
    //是否加载不使用孔的关卡;
    public static boolean noHoleUse = false;
    public static boolean showFirebaseLog = false;

    public static boolean shengdan =true;
}
