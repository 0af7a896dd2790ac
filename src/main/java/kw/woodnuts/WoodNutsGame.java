package kw.woodnuts;

import com.kw.gdx.BaseGame;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.listener.GameListener;
import kw.woodnuts.net.NetUtils;
import kw.woodnuts.screen.MainScreen;

/**
 * The game: asks the date server for today, then opens the main screen behind its loading panel.
 */
public class WoodNutsGame extends BaseGame {
    /** runs before libGDX starts: only keeps the platform's services */
    public WoodNutsGame(GameListener listener) {
        WoodConstant.gameListener = listener;
    }

    @Override
    public void create() {
        super.create();
        NetUtils.getNetTime();
        LevelConstant.loadingEnter = true;
        setScreen(new MainScreen(this));
    }
}
