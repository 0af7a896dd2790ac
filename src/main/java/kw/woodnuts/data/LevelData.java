package kw.woodnuts.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import kw.woodnuts.bean.HoleBean;
import kw.woodnuts.bean.LayerBean;

/*
 * One level part, read by GameData
 * */
public class LevelData {
    //board layers in file order, later ones drawn on top
    private Array<LayerBean> layerBeans = new Array<LayerBean>();
    //every hole, keyed by hole index
    private ArrayMap<Integer, HoleBean> holeDataPos = new ArrayMap<Integer, HoleBean>();
    //holes that start with a nail
    private Array<Integer> dingZiDatas = new Array<Integer>();
    //holes whose nail is locked until the key reaches it
    private Array<Integer> keyLockDatas = new Array<Integer>();
    //key pickups
    private Array<HoleBean> keysDatas = new Array<HoleBean>();
    //extra holes, locked until bought with a prop or an ad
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

    //highest layer id
    public int getLayerNum() {
        int layerNum = 0;
        for (LayerBean layerBean : layerBeans) {
            layerNum = Math.max(layerNum, layerBean.getLayerId());
        }
        return layerNum;
    }
}
