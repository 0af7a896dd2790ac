/*
 * Plain bean of five int fields, each with a getter and setter that do no checks. Any field not
 * yet set reads as 0.
 */
package kw.woodnuts.documemt;

public class SkinBean {
    private int themeId;
    private int type;
    private int resource;
    private int material;
    private int coins;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public int getMaterial() {
        return material;
    }

    public void setMaterial(int material) {
        this.material = material;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
