/*
 * Game entry point: stores the platform listener statically, then on create calls
 * NetUtils.getNetTime, sets LevelConstant.loadingEnter and opens MainScreen.
 */
package kw.woodnuts;

import com.kw.gdx.BaseGame;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.listener.GameListener;
import kw.woodnuts.net.NetUtils;
import kw.woodnuts.screen.MainScreen;

public class WoodNutsGame extends BaseGame {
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
