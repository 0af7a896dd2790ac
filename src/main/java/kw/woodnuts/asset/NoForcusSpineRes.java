/*
 * Holds seven Spine skeleton file paths, each marked with @SpineResource, behind one lazily
 * created shared instance. Callers get that instance through getInstance, and both loadRes and
 * getRes hand this same object to the shared Asset helper, so both calls see the same field
 * values.
 */
package kw.woodnuts.asset;

import com.badlogic.gdx.assets.AssetManager;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.particle.ParticleEffect;
import com.kw.gdx.resource.annotation.SpineResource;

public class NoForcusSpineRes {
    private static NoForcusSpineRes instance;
    @SpineResource
    public String baoxiang="spine/baoxaing.json";
    @SpineResource
    public String yindao="spine/yindao.json";
    @SpineResource
    public String fanka="spine/fanka/fanka.json";
    @SpineResource
    public String fankaDown="spine/fanka/fanka_down.json";
    @SpineResource
    public String skeleton="spine/fanka/skeleton.json";
    @SpineResource
    public String hanjingguang="spine/fanka/hanjingguang.json";
    @SpineResource
    public String unlock="spine/unlockprop/unlock.json";

    private void loadlizi(AssetManager assetManager,String path){
        assetManager.load(path, ParticleEffect.class);
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NoForcusSpineRes getInstance() {
        if (instance == null) {
            instance = new NoForcusSpineRes();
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
