package com.esotericsoftware.spine.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.kw.gdx.asset.Asset;

/**
 * Draws one Spine skeleton loaded through the shared AssetManager. Touch is disabled, so it never
 * takes input.
 */
public class SpineActor extends Actor {
    /**
     * Shared by every actor; it keeps no per-skeleton state between draws.
     */
    private static final SkeletonRenderer renderer = new SkeletonRenderer();

    private final String path;
    private final Skeleton skeleton;
    private final AnimationState state;
    private final Vector2 tmp = new Vector2();
    private final Color batchColor = new Color();
    /**
     * Set when the animation or skin changes. It lets draw pose the skeleton if act has not run
     * since the change.
     */
    private boolean applyPending;

    public SpineActor(String pathWithoutExt) {
        path = pathWithoutExt + ".json";
        AssetManager manager = Asset.getAsset().getAssetManager();
        // each actor holds one reference, so unloadSpine frees the data only when no other actor uses it
        manager.load(path, SkeletonData.class);
        // Blocks until this path is loaded, so construction can stall the frame the first time a
        // skeleton is used.
        SkeletonData data = manager.finishLoadingAsset(path);
        skeleton = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
        setSize(data.getWidth(), data.getHeight());
        setTouchable(Touchable.disabled);
    }

    public AnimationState getAnimaState() {
        return state;
    }

    public void setAnimation(String name, boolean loop) {
        state.setAnimation(0, name, loop);
        applyPending = true;
    }

    public void setSkin(String skinName) {
        skeleton.setSkin(skinName);
        skeleton.setSlotsToSetupPose();
        applyPending = true;
    }

    public void setTimeScale(float timeScale) {
        state.setTimeScale(timeScale);
    }

    /**
     * Removes the actor and gives back the reference taken in the constructor. The isLoaded check
     * keeps unload from being called on a path that is no longer loaded.
     */
    public void unloadSpine() {
        remove();
        AssetManager manager = Asset.getAsset().getAssetManager();
        if (manager.isLoaded(path)) {
            manager.unload(path);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        state.update(delta);
        state.apply(skeleton);
        // act applies every frame, so draw has nothing left to catch up on.
        applyPending = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (applyPending) {
            // Changed after this frame's act (or before any): pose it now rather than drawing the setup pose.
            state.apply(skeleton);
            applyPending = false;
        }
        // Root in actor coordinates: the centre of the skeleton bounds sits at the centre of the actor. The actor's
        // transform moves the root, scales the skeleton and adds its rotation to the root bone while computing the
        // world transform (the bone's own rotation is restored right after, animations keep control of it).
        SkeletonData data = skeleton.getData();
        // Example: a 200x100 actor with skeleton bounds x -50, y 0, width 100, height 120 gets the
        // local root (100, -10). tmp is reused, and root is that same vector.
        Vector2 root = localToParentCoordinates(tmp.set(getWidth() / 2 - data.getX() - data.getWidth() / 2,
                getHeight() / 2 - data.getY() - data.getHeight() / 2));
        skeleton.setPosition(root.x, root.y);
        skeleton.setScale(getScaleX(), getScaleY());
        Bone rootBone = skeleton.getRootBone();
        float rotation = rootBone.getRotation();
        rootBone.setRotation(rotation + getRotation());
        skeleton.updateWorldTransform();
        rootBone.setRotation(rotation);

        Color color = getColor();
        // parentAlpha is folded in, so fading a parent group fades the skeleton too.
        skeleton.getColor().set(color.r, color.g, color.b, color.a * parentAlpha);

        // The renderer may change the batch colour and blend function for its slots. Both are
        // saved here and restored below, so later actors draw with the batch's own state.
        batchColor.set(batch.getColor());
        int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
        int srcAlpha = batch.getBlendSrcFuncAlpha(), dstAlpha = batch.getBlendDstFuncAlpha();
        // Mesh attachments need the PolygonSpriteBatch overload; a plain Batch handles region
        // attachments.
        if (batch instanceof PolygonSpriteBatch) {
            renderer.draw((PolygonSpriteBatch) batch, skeleton);
        } else {
            renderer.draw(batch, skeleton);
        }
        batch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
        batch.setColor(batchColor);
    }
}
