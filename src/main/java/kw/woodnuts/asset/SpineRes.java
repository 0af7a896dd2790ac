/*
 * Lists Spine skeleton paths marked with @SpineResource plus particle effect paths that carry no
 * annotation, behind one shared instance. The particle paths go onto the libGDX AssetManager queue
 * in the constructor, so they are queued as soon as getInstance first runs. The annotated Spine
 * paths reach the shared Asset helper only when loadRes passes this object to it. getRes passes
 * the same object again.
 */
package kw.woodnuts.asset;

import com.badlogic.gdx.assets.AssetManager;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.particle.ParticleEffect;
import com.kw.gdx.resource.annotation.SpineResource;

public class SpineRes {
    private static SpineRes instance;
    @SpineResource
    public String baozhaLizi="spine/badingzichenggongshibai.json";
    @SpineResource
    public String fail="spine/3_4_fail.json";
    @SpineResource
    public String loading="spine/loading.json";
    @SpineResource
    public String difficult="spine/play_difficult level.json";
    @SpineResource
    public String rollBack="spine/play_rollback.json";
    @SpineResource
    public String tishi="spine/tishi.json";
    @SpineResource
    public String jinbifankui="spine/jinbifankui.json";
    @SpineResource
    public String zhadan="spine/zhadantexiao.json";
    @SpineResource
    public String qiandao="spine/qd/qiandao.json";
    @SpineResource
    public String qiandao1="spine/qiandao.json";
    @SpineResource
    public String settlement="spine/B/settlement.json";
    @SpineResource
    public String suikuai="spine/suikuai.json";
    @SpineResource
    public String zhadan_idle="spine/zhadan_idle.json";
    @SpineResource
    public String sdtx="spine/sdtx.json";
    @SpineResource
    public String sdbd="spine/sdbd.json";
    @SpineResource
    public String zjsj="spine/zjsj.json";
    @SpineResource
    public String zhezhao="spine/zhezhao.json";
    @SpineResource
    public String bingdong="spine/bingdong.json";
    @SpineResource
    public String chupengyaoshi="spine/chupengyaoshi.json";
    @SpineResource
    public String dingzidakong="spine/dingzidakong.json";
    @SpineResource
    public String jindutiao="spine/jindutiao.json";
    @SpineResource
    public String nail_l="spine/dingzichaba/nail_l.json";
    @SpineResource
    public String nail_y="spine/dingzichaba/nail_y.json";
    @SpineResource
    public String ningdizi="spine/ningdizi.json";
    //粒子特效，在构造时直接加入加载队列
    public String diaoluo1="lizi/diaoluo_1";
    public String diaoluo2="lizi/diaoluo_2";
    public String diaoluo3="lizi/diaoluo_3";
    public String diaoluo4="lizi/diaoluo_4";
    public String diaoluo5="lizi/diaoluo_5";
    public String diaoluo6="lizi/diaoluo_6";
    public String mbDl="lizi/mubandiaoluo";
    public String xueqiang="lizi/bd/xueqiang";
    public String tuoweiyam="lizi/bz/tuoweiyam";
    public String jiesuanlizi="lizi/success/jiesuanlizi";
    public String diaoluo="lizi/diaoluo_2_guang";
    /**
     * Java runs the field initializers before this body, so every path field already holds its
     * string when it is queued here; the eleven calls cover each particle field and none of the
     * Spine ones.
     */
    public SpineRes() {
        AssetManager assetManager= Asset.getAsset().getAssetManager();
        loadlizi(assetManager,diaoluo1);
        loadlizi(assetManager,diaoluo2);
        loadlizi(assetManager,diaoluo3);
        loadlizi(assetManager,diaoluo4);
        loadlizi(assetManager,diaoluo5);
        loadlizi(assetManager,diaoluo6);
        loadlizi(assetManager,mbDl);
        loadlizi(assetManager,xueqiang);
        loadlizi(assetManager,tuoweiyam);
        loadlizi(assetManager,jiesuanlizi);
        loadlizi(assetManager,diaoluo);
    }

    /**
     * AssetManager.load only adds the path to the queue with the ParticleEffect type; the file is
     * read later, when the manager is updated or told to finish loading, and fetching it before
     * then fails.
     */
    private void loadlizi(AssetManager assetManager,String path){
        assetManager.load(path, ParticleEffect.class);
    }
    /**
     * Lazily builds the single instance, which also queues all particle effects; later calls
     * return that object without queueing them again.
     */
    public static SpineRes getInstance() {
        if (instance == null) {
            instance = new SpineRes();
        }
        return instance;
    }
    public void loadRes(){
        Asset.getAsset().loadAsset(this);
    }
    public void getRes(){
        Asset.getAsset().getResource(this);
    }
}
