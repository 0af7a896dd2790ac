/*
 * Process-wide asset cache built on one libGDX AssetManager that reads internal files and has
 * loaders for plist atlases, Spine skeletons and the custom particle effect. The getters load on
 * demand and block until the asset is ready. loadAsset only queues the Spine files named on an
 * object's annotated fields, and they load when the manager is updated elsewhere. getResource
 * loads those same files synchronously.
 */
package com.kw.gdx.asset;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.utils.SkeletonDataLoader;
import com.kw.gdx.particle.ParticleEffect;
import com.kw.gdx.resource.annotation.SpineResource;
import com.ui.plist.PlistAtlas;

import java.lang.reflect.Field;

public class Asset {
    private static Asset asset;

    private final AssetManager assetManager;
    /**
     * Textures get linear filtering from this parameter; particle textures get a fresh
     * linearTextures parameter instead, so the mipmap switch below does not reach them.
     */
    private final TextureLoader.TextureParameter textureParameter = linearTextures();
    private final BitmapFontLoader.BitmapFontParameter fontParameter = new BitmapFontLoader.BitmapFontParameter();

    private Asset() {
        FileHandleResolver resolver = new InternalFileHandleResolver();
        assetManager = new AssetManager(resolver);
        assetManager.setLoader(PlistAtlas.class, new PlistAtlas.Loader(resolver));
        assetManager.setLoader(SkeletonData.class, new SkeletonLoader(resolver));
        assetManager.setLoader(ParticleEffect.class, new ParticleEffect.Loader(resolver));
        // boards switch their pictures to mipmap filtering
        textureParameter.genMipMaps = true;
        // Bitmap fonts are filtered linearly in both directions, so scaled text stays smooth.
        fontParameter.minFilter = fontParameter.magFilter = Texture.TextureFilter.Linear;
    }

    /**
     * Returns a new object on each call, so one caller's changes never affect another load.
     */
    public static TextureLoader.TextureParameter linearTextures() {
        TextureLoader.TextureParameter linear = new TextureLoader.TextureParameter();
        linear.minFilter = linear.magFilter = Texture.TextureFilter.Linear;
        return linear;
    }

    public static Asset getAsset() {
        // Created on the first call and reused for the rest of the process.
        if (asset == null) {
            asset = new Asset();
        }
        return asset;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public Texture getTexture(String path) {
        return obtain(path, Texture.class, textureParameter);
    }

    public PlistAtlas getPlist(String path) {
        return obtain(path, PlistAtlas.class, null);
    }

    public BitmapFont loadBitFont(String fntPath) {
        return obtain(fntPath, BitmapFont.class, fontParameter);
    }

    /**
     * Each call builds a new region covering the whole shared texture; the texture itself stays
     * owned by the manager.
     */
    public TextureRegion getSprite(String path) {
        return new TextureRegion(getTexture(path));
    }

    public void loadAsset(Object holder) {
        // This only queues the paths; the skeletons and their atlases load when the manager's
        // update or finishLoading runs.
        for (String path : spinePaths(holder)) {
            assetManager.load(path, SkeletonData.class);
        }
    }

    public void getResource(Object holder) {
        // Blocks on each path in turn; a path already queued by loadAsset is finished rather than
        // queued again.
        for (String path : spinePaths(holder)) {
            obtain(path, SkeletonData.class, null);
        }
    }

    public void unloadResource(String path) {
        // Paths that were never loaded or are still queued are skipped; AssetManager disposes an
        // asset once its reference count reaches zero.
        if (assetManager.isLoaded(path)) {
            assetManager.unload(path);
        }
    }

    private <T> T obtain(String path, Class<T> type, AssetLoaderParameters<T> parameter) {
        // contains is true for both loaded and queued assets, so the parameter takes effect only
        // on the first request for a path; later requests get the same instance whatever parameter
        // they pass.
        if (!assetManager.contains(path)) {
            assetManager.load(path, type, parameter);
        }
        return assetManager.finishLoadingAsset(path);
    }

    private static Array<String> spinePaths(Object holder) {
        Array<String> paths = new Array<>();
        // getDeclaredFields covers the holder's own class only, not its superclasses; a field
        // counts only if it is a String and carries SpineResource, and that annotation is visible
        // here only if it is kept at runtime.
        for (Field field : holder.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(SpineResource.class) && field.getType() == String.class) {
                try {
                    // Allows private fields to be read.
                    field.setAccessible(true);
                    String path = (String) field.get(holder);
                    if (path != null) {
                        paths.add(path);
                    }
                } catch (IllegalAccessException e) {
                    // A reflection failure is rethrown as an unchecked libGDX exception that names
                    // the field.
                    throw new GdxRuntimeException("Cannot read " + field.getName(), e);
                }
            }
        }
        return paths;
    }

    /**
     * Spine loader that, when the caller gives no parameter, uses the atlas next to the skeleton
     * file.
     */
    private static class SkeletonLoader extends SkeletonDataLoader {
        SkeletonLoader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
            // Both steps get the same derived parameter, so the atlas declared as a dependency is
            // the one used while loading.
            return super.getDependencies(fileName, file, withAtlas(fileName, parameter));
        }

        @Override
        public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
            super.loadAsync(manager, fileName, file, withAtlas(fileName, parameter));
        }

        private static SkeletonDataParameter withAtlas(String fileName, SkeletonDataParameter parameter) {
            if (parameter != null) {
                return parameter;
            }
            // spine/hero.json becomes spine/hero.atlas; the file name must contain a dot, or
            // substring throws.
            return new SkeletonDataParameter(fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas");
        }
    }
}
