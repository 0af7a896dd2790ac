/*
 * Mutable record of one board with a getter and setter for every field except nailIndex. nailIndex
 * has only a getter, which returns the bean's own Array, so callers add or clear nail indices in
 * place and the bean sees the change. Numbers and flags read as 0 and false until set.
 */
package kw.woodnuts.data;

import com.badlogic.gdx.utils.Array;

/*
 * One board: texture pic/<shape>.png, centre pox/poy in GameView pixels,
 * drawn width*scaleX by height*scaleY, rotation in degrees
 * */
public class ShapeBean {
    private String shape;
    private float width;
    private float height;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private boolean flipX;
    private boolean flipY;
    private float pox;
    private float poy;
    /**
     * Created with the bean and never replaced, so getNailIndex never returns null. Each int added
     * is boxed to Integer.
     */
    private Array<Integer> nailIndex = new Array<Integer>();

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public float getPox() {
        return pox;
    }

    public void setPox(float pox) {
        this.pox = pox;
    }

    public float getPoy() {
        return poy;
    }

    public void setPoy(float poy) {
        this.poy = poy;
    }

    public Array<Integer> getNailIndex() {
        return nailIndex;
    }
}
