package kw.woodnuts.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.nio.charset.StandardCharsets;

import kw.woodnuts.bean.HoleBean;
import kw.woodnuts.bean.LayerBean;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.jiami.FileJmUtils;
import kw.woodnuts.utils.ScreenUtils;

/**
 * Reads level files. Level L part P is file N = (L-1)*2 + P; the tutorial is file 1.
 * Shipped files are jiamiLevel/level&lt;N&gt;.bmp (internal), XOR-obfuscated with
 * {@link FileJmUtils}; with {@link WoodConstant#userLocalFile} the plain file
 * level/level&lt;N&gt;.txt is read from local storage instead.
 * <p>
 * Plain format: UTF-8 text, one item per line, fields separated by spaces or tabs.
 * Positions are pixels of the
 * 762x1031 GameView board frame, origin bottom-left, and always the centre of the item.
 * <pre>
 * layer &lt;layerId&gt;
 *     starts a layer (1..5, texture board/Texture_&lt;layerId&gt;.png); the boards below belong to it.
 *     Layers are drawn in file order, the last one on top; boards only collide within their layer.
 * board &lt;shape&gt; &lt;x&gt; &lt;y&gt; &lt;width&gt; &lt;height&gt; &lt;rotation&gt; &lt;scaleX&gt; &lt;scaleY&gt; &lt;flipX&gt; &lt;flipY&gt; [&lt;hole&gt; ...]
 *     a board pic/&lt;shape&gt;.png centred at x,y, drawn width*scaleX by height*scaleY,
 *     rotated by rotation degrees, flipX/flipY 0 or 1, nailed through the listed hole indices.
 * hole &lt;index&gt; &lt;x&gt; &lt;y&gt; [nail|keylock]
 *     a hole; "nail" starts it with a nail, "keylock" with a locked nail that the key opens.
 * key &lt;index&gt; &lt;x&gt; &lt;y&gt;
 *     a key pickup.
 * lock &lt;index&gt; &lt;x&gt; &lt;y&gt;
 *     an extra hole, locked until bought; its index must differ from every hole index.
 * </pre>
 * Example:
 * <pre>
 * layer 1
 * board shape1 381 600 300 60 0 1 1 0 0 1 2
 * hole 1 261 600 nail
 * hole 2 501 600 keylock
 * hole 3 381 300
 * key 1 381 800
 * </pre>
 */
public class GameData {

    public LevelData readLevel() {
        if (LevelConstant.guide) {
            return readFile(1);
        }
        return readFile(ScreenUtils.levelNum());
    }

    public LevelData readFile(int fileIndex) {
        if (WoodConstant.userLocalFile) {
            String path = "level/level" + fileIndex + ".txt";
            return parse(Gdx.files.local(path).readBytes());
        }
        String path = "jiamiLevel/level" + fileIndex + ".bmp";
        byte[] bytes = Gdx.files.internal(path).readBytes();
        FileJmUtils.decrypt(bytes);
        return parse(bytes);
    }

    private LevelData parse(byte[] bytes) {
        LevelData levelData = new LevelData();
        Array<ShapeBean> shapeBeans = null;
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String[] parts = line.trim().split("\\s+");
            String type = parts[0];
            if (type.equals("layer")) {
                LayerBean layerBean = new LayerBean();
                layerBean.setLayerId(Integer.parseInt(parts[1]));
                shapeBeans = new Array<ShapeBean>();
                layerBean.setShapeBeans(shapeBeans);
                levelData.getLayerBeans().add(layerBean);
            } else if (type.equals("board")) {
                shapeBeans.add(readBoard(parts));
            } else if (type.equals("hole")) {
                HoleBean holeBean = readHole(parts);
                levelData.getHoleDataPos().put(holeBean.getIndex(), holeBean);
                if (parts.length == 5 && parts[4].equals("nail")) {
                    levelData.getDingZiDatas().add(holeBean.getIndex());
                } else if (parts.length == 5 && parts[4].equals("keylock")) {
                    levelData.getKeyLockDatas().add(holeBean.getIndex());
                }
            } else if (type.equals("key")) {
                levelData.getKeysDatas().add(readHole(parts));
            } else if (type.equals("lock")) {
                levelData.getLockDatas().add(readHole(parts));
            }
        }
        return levelData;
    }

    private ShapeBean readBoard(String[] parts) {
        ShapeBean shapeBean = new ShapeBean();
        shapeBean.setShape(parts[1]);
        shapeBean.setPox(Float.parseFloat(parts[2]));
        shapeBean.setPoy(Float.parseFloat(parts[3]));
        shapeBean.setWidth(Float.parseFloat(parts[4]));
        shapeBean.setHeight(Float.parseFloat(parts[5]));
        shapeBean.setRotation(Float.parseFloat(parts[6]));
        shapeBean.setScaleX(Float.parseFloat(parts[7]));
        shapeBean.setScaleY(Float.parseFloat(parts[8]));
        shapeBean.setFlipX(Integer.parseInt(parts[9]) != 0);
        shapeBean.setFlipY(Integer.parseInt(parts[10]) != 0);
        for (int i = 11; i < parts.length; i++) {
            shapeBean.getNailIndex().add(Integer.parseInt(parts[i]));
        }
        return shapeBean;
    }

    private HoleBean readHole(String[] parts) {
        PosBean posBean = new PosBean();
        posBean.setPox(Float.parseFloat(parts[2]));
        posBean.setPoy(Float.parseFloat(parts[3]));
        HoleBean holeBean = new HoleBean();
        holeBean.setIndex(Integer.parseInt(parts[1]));
        holeBean.setBean(posBean);
        return holeBean;
    }
}
