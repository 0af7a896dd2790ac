/*
 * Int bean for a level range and its gift, with setters that CsvUtils.common can fill by column
 * name.
 */
package kw.woodnuts.csv.bean;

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

    /**
     * Copies giftPrizeTemp into giftPrize, so a giftPrize changed at run time returns to the value
     * kept in giftPrizeTemp.
     */
    public void resetThemeId() {
        giftPrize = giftPrizeTemp;
    }
}
