/*
 * Holds the asset paths of the game's audio as public static String constants, which
 * AudioProcess.prepare queues by reflection. The two paths under "sound/" are loaded as Music and
 * played looping through playMusic; every path under "audio/" is loaded as Sound. Paths are used
 * exactly as written, spaces included, so a renamed file needs its constant changed to match.
 */
package com.kw.gdx.sound;

public class AudioType {
    /**
     * The "sound/" prefix is what makes AudioProcess treat this and MUSIC_GAMEPLAY as music;
     * moving them elsewhere would load them as Sound.
     */
    public static final String MUSIC_HOME = "sound/audio/Sound-Home.ogg";
    public static final String MUSIC_GAMEPLAY = "sound/audio/Sound-Gameplay.ogg";

    /**
     * Short effects start here; each is a Sound, so several can overlap, and the playSound
     * overload taking a loop flag can repeat one.
     */
    public static final String CLICK = "audio/Click.ogg";
    public static final String CHANGE_STAGE = "audio/ChangeStage.ogg";
    public static final String CHANGE_STAGE2 = "audio/ChangeStage2.ogg";
    public static final String TIME_WARNING = "audio/Time warning khi con 10s.ogg";
    public static final String TIME_OUT = "audio/TimeOut.ogg";
    public static final String EXTRA_TIME = "audio/sfx_booster_ExtraTime.ogg";
    public static final String LEVEL_COMPLETE = "audio/level complete.ogg";
    public static final String WIN = "audio/win.ogg";
    public static final String BOX_OPEN = "audio/Box_open.ogg";
    public static final String GEMS = "audio/Gems.ogg";
    public static final String GOLD = "audio/Gold.ogg";
    public static final String GET_COIN = "audio/get_coin.ogg";
    public static final String WOOD_IMPACT = "audio/Wood Impact.ogg";
    public static final String CHOPPING_WOOD = "audio/Chopping wood.ogg";
    public static final String PLACE = "audio/Place.ogg";
    public static final String DINH_GO = "audio/dinh_go.ogg";
    public static final String SCREW_IN = "audio/screw_in.ogg";
    public static final String SCREW_OUT = "audio/screw_out.ogg";
    public static final String WRENCH = "audio/wrench.ogg";
    public static final String POPOUT = "audio/Popout.ogg";
    /**
     * Eight numbered combo effects; any public static String added to this class is queued by
     * prepare as well, whether or not it is ever played.
     */
    public static final String COMBO1 = "audio/audio_combo1.ogg";
    public static final String COMBO2 = "audio/audio_combo2.ogg";
    public static final String COMBO3 = "audio/audio_combo3.ogg";
    public static final String COMBO4 = "audio/audio_combo4.ogg";
    public static final String COMBO5 = "audio/audio_combo5.ogg";
    public static final String COMBO6 = "audio/audio_combo6.ogg";
    public static final String COMBO7 = "audio/audio_combo7.ogg";
    public static final String COMBO8 = "audio/audio_combo8.ogg";
    public static final String NO_MORE_MOVES = "audio/audio_no_more_moves.ogg";
    public static final String FREEZE_CLOCK = "audio/FreezeClock.ogg";
    public static final String FREEZE_CLOCK2 = "audio/FreezeClock2.ogg";
    public static final String FIREBALL_READY = "audio/fireball_ready.ogg";
    public static final String FIREBALL_USE = "audio/fireball_use.ogg";
    public static final String REWIND = "audio/rewind.ogg";
    public static final String HARD_LEVEL = "audio/hardlevel.ogg";
    public static final String UNLOCK_ITEM = "audio/unlock_item.ogg";
    public static final String BOOST_UNLOCK = "audio/BoostUnlock.ogg";
    public static final String RANDOM = "audio/Random.ogg";
    public static final String CARD_CLOSE = "audio/cardClose.ogg";
    public static final String CARD_OPEN = "audio/cardOpen.ogg";
    public static final String CARD_CLICK = "audio/cardClick.ogg";
}
