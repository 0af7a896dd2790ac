/*
 * A lazily created singleton keeps the coin and diamond counts shown on every registered CoinGroup
 * in step. The counts are read from WoodGamePreferece when the instance is built. Groups made by
 * createCoin register themselves and unregister when removed. The animated setters run a NumAction
 * on the beitai actor: each act pushes the running value to every group's labels, and end snaps it
 * back to the stored preference value. These animations advance only when beitai's act is called,
 * so callers must attach it through getBeitai.
 */
package kw.woodnuts.coinmanager;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.kw.gdx.action.NumAction;

import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.preferece.WoodGamePreferece;

public class CoinManager {
    private static CoinManager coinManager;
    /**
     * Carries no visuals; it exists only to host the counting actions.
     */
    private Actor beitai = new Actor();
    /**
     * Holds the current diamond animation so a newer call can cancel it.
     */
    private Action diamondAction;
    private Array<CoinGroup> array = new Array<CoinGroup>();
    /**
     * Kept as doubles so they can hold the in-between values NumAction produces.
     */
    private double coinNum = WoodGamePreferece.getInstance().getCoin();
    private double diamondNum = WoodGamePreferece.getInstance().getDiamond();

    private CoinManager() {
    }

    public static CoinManager getCoinManager() {
        if (coinManager == null) {
            coinManager = new CoinManager();
        }
        return coinManager;
    }

    public Actor getBeitai() {
        return beitai;
    }

    public void addCoinGroup(CoinGroup coinGroup) {
        array.add(coinGroup);
    }

    public void removeCoinGroup(CoinGroup coinGroup) {
        array.removeValue(coinGroup, false);
    }

    /**
     * 清除所有的金币UI
     */
    public void clearAll() {
        array.clear();
    }

    public void dispose() {
        // Clears only the static reference; the next getCoinManager builds a fresh instance that
        // rereads both counts, while groups and actions stay with the old one.
        coinManager = null;
    }

    /**
     * 创建一个CoinGroup
     *
     * @return 返回创建好的CoinGroup
     */
    public CoinGroup createCoin() {
        // Overriding remove keeps array from holding groups that have left the stage.
        CoinGroup coinGroup = new CoinGroup() {
            @Override
            public boolean remove() {
                CoinManager.this.removeCoinGroup(this);
                return super.remove();
            }
        };

        getCoinManager().addCoinGroup(coinGroup);

        // New groups start with the current values rather than waiting for the next update.
        setCoinNum(coinGroup);
        setDiamondNum(coinGroup);
        return coinGroup;
    }


    /**
     * 开启对金币数的动画加法
     */
    public void setCoinNumAnimation(Integer newcoinNum) {
        NumAction numActiob = new NumAction() {
            @Override
            public boolean act(float delta) {
                // Every frame copies the interpolated value and refreshes all groups.
                coinNum = getValue();
                updateCoinNum();
                return super.act(delta);
            }

            @Override
            protected void end() {
                // The final display comes from the stored coin count, not from newcoinNum, so the
                // two should agree.
                coinNum = WoodGamePreferece.getInstance().getCoin();
                updateCoinNum();
                super.end();
            }
        };

        numActiob.setStart(coinNum);
        numActiob.setEnd(newcoinNum);
        numActiob.setDuration(0.5f);

        // Earlier coin animations are not removed, so overlapping calls run side by side.
        beitai.addAction(Actions.sequence(Actions.delay(0.5f), numActiob));
    }

    /**
     * 开启对钻石数的动画加法
     */
    public void setDiamondNumAnimation(Integer newdiamondNum) {
        NumAction numActiob = new NumAction() {
            @Override
            public boolean act(float delta) {
                diamondNum = getValue();
                updateDiamondNum();
                return super.act(delta);
            }

            @Override
            protected void end() {
                diamondNum = WoodGamePreferece.getInstance().getDiamond();
                updateDiamondNum();
                super.end();
            }
        };

        numActiob.setStart(diamondNum);
        numActiob.setEnd(newdiamondNum);
        numActiob.setDuration(0.5f);

        // Drops any pending diamond animation so two actions don't both write diamondNum.
        beitai.removeAction(diamondAction);
        beitai.addAction(diamondAction = new SequenceAction(Actions.delay(0.5f), numActiob));
    }
    /**
     * 开启对钻石数的动画加法，无延迟
     */
    public void setDiamondNumAnimation2(Integer newdiamondNum) {
        NumAction numActiob = new NumAction() {
            @Override
            public boolean act(float delta) {
                diamondNum = getValue();
                updateDiamondNum();
                return super.act(delta);
            }

            @Override
            protected void end() {
                diamondNum = WoodGamePreferece.getInstance().getDiamond();
                updateDiamondNum();
                super.end();
            }
        };
        numActiob.setStart(diamondNum);
        numActiob.setEnd(newdiamondNum);
        numActiob.setDuration(0.1f);

        beitai.removeAction(diamondAction);
        // Same as the delayed version but starts at once and lasts 0.1 s.
        beitai.addAction(diamondAction = numActiob);
    }

    public void setDiamondNum() {
        diamondNum = WoodGamePreferece.getInstance().getDiamond();
        updateDiamondNum();
    }

    /**
     * 设置金币数
     */
    private void setCoinNum(final CoinGroup coinGroup) {
        //金币数字的显示
        Label coin_label = coinGroup.findActor("coin_label");
        coin_label.setAlignment(Align.center);
        // The cast truncates fractional values from an ongoing animation.
        coin_label.setText(formatString((int) coinNum));
    }

    /**
     * 设置钻石数显示
     */
    private void setDiamondNum(final CoinGroup coinGroup) {
        //钻石数的显示
        Label diamond_label = coinGroup.findActor("diamond_label");
        diamond_label.setAlignment(Align.center);
        diamond_label.setText(formatString((int) diamondNum));
    }

    /**
     * 格式化金币的数字，不显示太大的数
     *
     * @param num 金币的数字
     * @return 格式化好的字符串
     */
    public String formatString(int num) {
        // Values of 10000 or more show thousands plus one truncated decimal: 12345 gives rest 345,
        // hundreds 3, thousands 12, so "12.3k"; 20000 gives "20k"; 20050 gives "20.0k" because
        // rest is nonzero but under 100.
        if (num >= 10000) {
            double value = num;
            int rest = num % 1000;
            int hundreds = rest / 100;
            int thousands = (int) (value / 1000);

            if (rest == 0) {
                return thousands + "k";
            } else {
                return thousands + "." + hundreds + "k";
            }
        } else {
            // Smaller and negative values are shown in full, e.g. 9999 as "9999".
            return num + "";
        }
    }

    public void updateCoinNum() {
        for (CoinGroup coinGroup : array) {
            setCoinNum(coinGroup);
        }
    }

    /**
     * 更新对应的数字
     */
    public void updateDiamondNum() {
        for (CoinGroup coinGroup : array) {
            setDiamondNum(coinGroup);
        }
    }


    public void setCoinNum() {
        // Like setDiamondNum, this resyncs with the stored value without animating.
        coinNum = WoodGamePreferece.getInstance().getCoin();
        updateCoinNum();
    }
}
