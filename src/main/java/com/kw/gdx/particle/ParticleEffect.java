/*
 * Particle effect whose emitters can be drawn with an extra alpha, plus an AssetManager loader
 * that resolves the effect's images as texture dependencies. Emitters read from a file and
 * emitters copied from another effect are both FadingEmitter, which drawFaded relies on. The
 * loader parses the effect file once to list its textures and a second time to build the effect
 * from the loaded textures.
 */
package com.kw.gdx.particle;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.kw.gdx.asset.Asset;

import java.io.BufferedReader;
import java.io.IOException;

public class ParticleEffect extends com.badlogic.gdx.graphics.g2d.ParticleEffect {

    public ParticleEffect() {
    }

    public ParticleEffect(ParticleEffect effect) {
        // The copy's emitters come from the newEmitter override below, so they are fading emitters
        // as well.
        super(effect);
    }

    /**
     * Draws the particles with their alpha multiplied by the given one, then restores the batch's blend function
     * (emitters switch it for additive or premultiplied drawing).
     */
    public void drawFaded(Batch batch, float alpha) {
        int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
        int srcAlpha = batch.getBlendSrcFuncAlpha(), dstAlpha = batch.getBlendDstFuncAlpha();
        Array<ParticleEmitter> emitters = getEmitters();
        for (int i = 0; i < emitters.size; i++) {
            FadingEmitter emitter = (FadingEmitter) emitters.get(i);
            // The value stays on the emitter after this call, so a later plain draw also uses it.
            emitter.alpha = alpha;
            emitter.draw(batch);
        }
        batch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
    }

    @Override
    protected ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        return new FadingEmitter(reader);
    }

    @Override
    protected ParticleEmitter newEmitter(ParticleEmitter emitter) {
        return new FadingEmitter(emitter);
    }

    private static class FadingEmitter extends ParticleEmitter {
        /**
         * 1 means unfaded, so an effect drawn only through the normal draw keeps its own alpha.
         */
        float alpha = 1;

        FadingEmitter(BufferedReader reader) throws IOException {
            super(reader);
        }

        FadingEmitter(ParticleEmitter emitter) {
            super(emitter);
        }

        @Override
        protected Particle newParticle(Sprite sprite) {
            return new Particle(sprite) {
                @Override
                public void draw(Batch batch) {
                    // At full alpha the colour is left untouched, which saves the two alpha
                    // writes.
                    if (alpha >= 1) {
                        super.draw(batch);
                        return;
                    }
                    float old = getColor().a;
                    setAlpha(old * alpha);
                    super.draw(batch);
                    // Restored so the fade never builds up across frames: a particle at 0.8 drawn
                    // with 0.5 shows at 0.4 and goes back to 0.8.
                    setAlpha(old);
                }
            };
        }
    }

    /**
     * Synchronous loader: load runs on the rendering thread once all the textures are in.
     */
    public static class Loader extends SynchronousAssetLoader<ParticleEffect, AssetLoaderParameters<ParticleEffect>> {

        public Loader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ParticleEffect> parameter) {
            // Linear filtering without mipmaps, using a fresh parameter for each effect file.
            TextureLoader.TextureParameter linear = Asset.linearTextures();
            ParticleEffect effect = new ParticleEffect();
            // The file is parsed here only to read the image paths; load parses it again to build
            // the real effect.
            effect.loadEmitters(file);
            Array<AssetDescriptor> dependencies = new Array<>();
            for (ParticleEmitter emitter : effect.getEmitters()) {
                for (String image : emitter.getImagePaths()) {
                    // Each image becomes a Texture dependency, so the manager has it loaded, or
                    // shares an existing copy, before load runs.
                    dependencies.add(new AssetDescriptor<>(imagePath(fileName, image), Texture.class, linear));
                }
            }
            return dependencies;
        }

        @Override
        public ParticleEffect load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ParticleEffect> parameter) {
            ParticleEffect effect = new ParticleEffect();
            effect.loadEmitters(file);
            for (ParticleEmitter emitter : effect.getEmitters()) {
                // Emitters with no images are left without sprites.
                if (emitter.getImagePaths().size == 0) {
                    continue;
                }
                Array<Sprite> sprites = new Array<>();
                for (String image : emitter.getImagePaths()) {
                    // Sprites are new for each load, while their textures stay owned by the
                    // manager.
                    sprites.add(new Sprite(manager.get(imagePath(fileName, image), Texture.class)));
                }
                emitter.setSprites(sprites);
            }
            return effect;
        }

        /** The editor may store absolute paths: only the file name counts, looked up beside the effect file. */
        private static String imagePath(String effectPath, String image) {
            image = image.replace('\\', '/');
            // particle/fire.p with C:\art\spark.png gives particle/spark.png; an effect path with
            // no slash yields just spark.png.
            return effectPath.substring(0, effectPath.lastIndexOf('/') + 1) + image.substring(image.lastIndexOf('/') + 1);
        }
    }
}
