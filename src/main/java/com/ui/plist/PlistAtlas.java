package com.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.kw.gdx.asset.Asset;

/**
 * A texture atlas read from a Cocos/TexturePacker plist (XML, format 2 or 3) and its page image, which lies beside
 * the plist. Regions are named after the frame keys without their extension ("loading/jdt.png" -> "loading/jdt").
 * <p>
 * Frames stored rotated (90 degrees clockwise) are copied upright into a texture of their own at load time, so every
 * region can be drawn as a plain TextureRegion (Image, NinePatch...). Those textures belong to the atlas and are
 * disposed with it; the page texture belongs to the AssetManager.
 */
public class PlistAtlas extends TextureAtlas {

    /** A frame as described by the plist, pixel coordinates with y down. */
    private static class Frame {
        String name;
        int x, y, width, height;
        int offsetX, offsetY, originalWidth, originalHeight;
        boolean rotated;
        Pixmap upright;
    }

    /** Result of parsing a plist: page path (for the AssetManager) and frames. */
    private static class PlistData {
        String pagePath;
        Array<Frame> frames = new Array<>();
    }

    private static PlistData parse(String fileName, FileHandle file) {
        XmlReader.Element plist = new XmlReader().parse(file);
        ObjectMap<String, XmlReader.Element> root = dict(plist.getChildByName("dict"));
        PlistData data = new PlistData();

        String page = null;
        XmlReader.Element metadata = root.get("metadata");
        if (metadata != null) {
            ObjectMap<String, XmlReader.Element> meta = dict(metadata);
            page = text(meta, "realTextureFileName", "textureFileName");
        }
        if (page == null) {
            page = file.nameWithoutExtension() + ".png";
        }
        int slash = fileName.lastIndexOf('/');
        data.pagePath = fileName.substring(0, slash + 1) + page;

        XmlReader.Element frames = root.get("frames");
        if (frames == null) {
            throw new GdxRuntimeException("No frames in plist: " + fileName);
        }
        for (ObjectMap.Entry<String, XmlReader.Element> entry : dict(frames)) {
            ObjectMap<String, XmlReader.Element> values = dict(entry.value);
            Frame frame = new Frame();
            frame.name = withoutExtension(entry.key);

            float[] rect = numbers(text(values, "frame", "textureRect"));
            frame.x = Math.round(rect[0]);
            frame.y = Math.round(rect[1]);
            frame.width = Math.round(rect[2]);
            frame.height = Math.round(rect[3]);

            XmlReader.Element rotated = values.get("rotated", values.get("textureRotated"));
            frame.rotated = rotated != null && rotated.getName().equals("true");

            String sourceText = text(values, "sourceSize", "spriteSourceSize");
            float[] source = sourceText == null ? new float[]{frame.width, frame.height} : numbers(sourceText);
            frame.originalWidth = Math.round(source[0]);
            frame.originalHeight = Math.round(source[1]);

            // Cocos offset: centre of the trimmed rect relative to the centre of the source image, y up.
            String offsetText = text(values, "offset", "spriteOffset");
            float[] offset = offsetText == null ? new float[2] : numbers(offsetText);
            frame.offsetX = Math.round((frame.originalWidth - frame.width) / 2f + offset[0]);
            frame.offsetY = Math.round((frame.originalHeight - frame.height) / 2f + offset[1]);
            data.frames.add(frame);
        }
        return data;
    }

    /** Maps the keys of a plist dict element to their value elements. */
    private static ObjectMap<String, XmlReader.Element> dict(XmlReader.Element dict) {
        ObjectMap<String, XmlReader.Element> map = new ObjectMap<>();
        for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
            map.put(dict.getChild(i).getText(), dict.getChild(i + 1));
        }
        return map;
    }

    /** Text of the first of the keys present, or null. */
    private static String text(ObjectMap<String, XmlReader.Element> dict, String key, String otherKey) {
        XmlReader.Element element = dict.get(key, dict.get(otherKey));
        return element == null ? null : element.getText();
    }

    /** Numbers of a plist geometry string such as "{{2,4},{100,20}}" or "{-1.5,0}". */
    private static float[] numbers(String text) {
        String[] parts = text.replace("{", "").replace("}", "").split(",");
        float[] numbers = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Float.parseFloat(parts[i].trim());
        }
        return numbers;
    }

    private static String withoutExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > name.lastIndexOf('/') ? name.substring(0, dot) : name;
    }

    /** Copies a frame stored rotated 90 degrees clockwise in the page back to its upright orientation. */
    private static Pixmap upright(Pixmap page, Frame frame) {
        Pixmap pixmap = new Pixmap(frame.width, frame.height, page.getFormat());
        pixmap.setBlending(Pixmap.Blending.None);
        // In the page the frame occupies frame.height columns and frame.width rows.
        for (int y = 0; y < frame.height; y++) {
            for (int x = 0; x < frame.width; x++) {
                pixmap.drawPixel(x, y, page.getPixel(frame.x + frame.height - 1 - y, frame.y + x));
            }
        }
        return pixmap;
    }

    /** AssetManager loader; the page image is a Texture dependency. */
    public static class Loader extends AsynchronousAssetLoader<PlistAtlas, AssetLoaderParameters<PlistAtlas>> {
        private PlistData data;

        public Loader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<PlistAtlas> parameter) {
            TextureLoader.TextureParameter linear = Asset.linearTextures();
            Array<AssetDescriptor> dependencies = new Array<>();
            dependencies.add(new AssetDescriptor<>(parse(fileName, file).pagePath, Texture.class, linear));
            return dependencies;
        }

        @Override
        public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<PlistAtlas> parameter) {
            data = parse(fileName, file);
            Pixmap page = null;
            for (Frame frame : data.frames) {
                if (frame.rotated) {
                    if (page == null) {
                        page = new Pixmap(resolve(data.pagePath));
                    }
                    frame.upright = upright(page, frame);
                }
            }
            if (page != null) {
                page.dispose();
            }
        }

        @Override
        public PlistAtlas loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<PlistAtlas> parameter) {
            Texture page = manager.get(data.pagePath, Texture.class);
            PlistAtlas atlas = new PlistAtlas();
            for (Frame frame : data.frames) {
                AtlasRegion region;
                if (frame.upright != null) {
                    Texture texture = new Texture(frame.upright);
                    texture.setFilter(page.getMinFilter(), page.getMagFilter());
                    frame.upright.dispose();
                    atlas.getTextures().add(texture);
                    region = new AtlasRegion(texture, 0, 0, frame.width, frame.height);
                } else {
                    region = new AtlasRegion(page, frame.x, frame.y, frame.width, frame.height);
                }
                region.name = frame.name;
                region.offsetX = frame.offsetX;
                region.offsetY = frame.offsetY;
                region.originalWidth = frame.originalWidth;
                region.originalHeight = frame.originalHeight;
                atlas.getRegions().add(region);
            }
            data = null;
            return atlas;
        }

        @Override
        public void unloadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<PlistAtlas> parameter) {
            if (data != null) {
                for (Frame frame : data.frames) {
                    if (frame.upright != null) {
                        frame.upright.dispose();
                    }
                }
                data = null;
            }
        }
    }
}
