/*
 * Holds a layer id and the ShapeBean list for that layer.
 */
package kw.woodnuts.bean;

import com.badlogic.gdx.utils.Array;

import kw.woodnuts.data.ShapeBean;

/*
层 layerbean
* */
public class LayerBean {
    //层id
    private  int layerId;
    /**
     * Stays null until setShapeBeans is called; the setter stores the given Array itself, so later
     * changes to it show up here.
     */
    private Array<ShapeBean> shapeBeans;
    public int getLayerId() {
        return layerId;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public Array<ShapeBean> getShapeBeans() {
        return shapeBeans;
    }

    public void setShapeBeans(Array<ShapeBean> shapeBeans) {
        this.shapeBeans = shapeBeans;
    }
}
