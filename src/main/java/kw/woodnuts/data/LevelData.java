/*
 * Holds one parsed level as GameData.parse fills it: layers with their boards, holes by index, the
 * indices of holes starting with a nail or a key lock, key pickups and extra locked holes.
 */
package kw.woodnuts.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import kw.woodnuts.bean.HoleBean;
import kw.woodnuts.bean.LayerBean;

public class LevelData {
    private Array<LayerBean> layerBeans = new Array<LayerBean>();
    /**
     * Keyed by hole index; a repeated index replaces the earlier hole.
     */
    private ArrayMap<Integer, HoleBean> holeDataPos = new ArrayMap<Integer, HoleBean>();
    private Array<Integer> dingZiDatas = new Array<Integer>();
    private Array<Integer> keyLockDatas = new Array<Integer>();
    private Array<HoleBean> keysDatas = new Array<HoleBean>();
    private Array<HoleBean> lockDatas = new Array<HoleBean>();

    public Array<LayerBean> getLayerBeans() {
        return layerBeans;
    }

    public ArrayMap<Integer, HoleBean> getHoleDataPos() {
        return holeDataPos;
    }

    public Array<Integer> getDingZiDatas() {
        return dingZiDatas;
    }

    public Array<Integer> getKeyLockDatas() {
        return keyLockDatas;
    }

    public Array<HoleBean> getKeysDatas() {
        return keysDatas;
    }

    public Array<HoleBean> getLockDatas() {
        return lockDatas;
    }

    /**
     * Returns the highest layer id, not the layer count: ids 1 and 3 give 3, and no layers give 0.
     */
    public int getLayerNum() {
        int layerNum = 0;
        for (LayerBean layerBean : layerBeans) {
            layerNum = Math.max(layerNum, layerBean.getLayerId());
        }
        return layerNum;
    }
}
