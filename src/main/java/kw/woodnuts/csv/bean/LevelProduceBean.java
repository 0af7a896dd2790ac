package kw.woodnuts.csv.bean;

/**
 * A row of csv/level_produce.csv: the coins a level pays, and the gift or theme that the level hands out
 * (0 for none; a theme of -1 is picked from the themes not yet owned).
 */
public class LevelProduceBean {
    private int levelid;
    private int coin;
    private int gift_prize;
    private int theme_id;

    public int getLevelid() {
        return levelid;
    }

    public void setLevelid(int levelid) {
        this.levelid = levelid;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getGift_prize() {
        return gift_prize;
    }

    public void setGift_prize(int gift_prize) {
        this.gift_prize = gift_prize;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }
}
