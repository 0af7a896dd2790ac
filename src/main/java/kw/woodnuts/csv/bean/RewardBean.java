package kw.woodnuts.csv.bean;

/**
 * The levels startLevelId..endLevelId that lead up to a gift or theme milestone, and its prize
 * (a gift or theme id, -1 for none); giftPrizeTemp keeps the prize as the CSV gave it.
 */
public class RewardBean {
    private int startLevelId;
    private int endLevelId;
    private int giftPrize;
    private int giftPrizeTemp;

    public int getStartLevelId() {
        return startLevelId;
    }

    public void setStartLevelId(int startLevelId) {
        this.startLevelId = startLevelId;
    }

    public int getEndLevelId() {
        return endLevelId;
    }

    public void setEndLevelId(int endLevelId) {
        this.endLevelId = endLevelId;
    }

    public int getGiftPrize() {
        return giftPrize;
    }

    public void setGiftPrize(int giftPrize) {
        this.giftPrize = giftPrize;
    }

    public int getGiftPrizeTemp() {
        return giftPrizeTemp;
    }

    public void setGiftPrizeTemp(int giftPrizeTemp) {
        this.giftPrizeTemp = giftPrizeTemp;
    }

    /** gives the prize back the value the CSV set, before the themes are handed out anew */
    public void resetThemeId() {
        giftPrize = giftPrizeTemp;
    }
}
