/*
 * Loads a plist sprite sheet through AssetManager as a TextureAtlas. The Loader parses the XML
 * once, in getDependencies, which names the page texture as a dependency and keeps the parsed
 * frames in a field. load then turns each frame into an AtlasRegion on that texture and drops the
 * parsed data.
 */
package com.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.kw.gdx.asset.Asset;

/**
 * A texture atlas read from a Cocos/TexturePacker plist (XML, format 2) and its page image, which lies beside
 * the plist. Regions are named after the frame keys without their extension ("loading/jdt.png" -> "loading/jdt").
 */
public class PlistAtlas extends TextureAtlas {

    /**
     * The pixel rect of the trimmed picture on the page, with a top-left origin, plus libGDX-style
     * padding: offsetX and offsetY are the blank columns to the left and rows below the trimmed
     * rect within the untrimmed size.
     */
    private static class Frame {
        String name;
        int x, y, width, height;
        int offsetX, offsetY, originalWidth, originalHeight;
    }

    private static class PlistData {
        String pagePath;
        Array<Frame> frames = new Array<>();
    }

    private static PlistData parse(String fileName, FileHandle file) {
        XmlReader.Element plist = new XmlReader().parse(file);
        // The plist's top element holds one dict, whose entries are read into a key map.
        ObjectMap<String, XmlReader.Element> root = dict(plist.getChildByName("dict"));
        PlistData data = new PlistData();
        String page = dict(root.get("metadata")).get("realTextureFileName").getText();
        // The plist's folder, including its slash, followed by the page file name; a plist path
        // without a slash gives the page name alone.
        data.pagePath = fileName.substring(0, fileName.lastIndexOf('/') + 1) + page;

        for (ObjectMap.Entry<String, XmlReader.Element> entry : dict(root.get("frames"))) {
            ObjectMap<String, XmlReader.Element> values = dict(entry.value);
            Frame frame = new Frame();
            frame.name = withoutExtension(entry.key);

            // "{{x,y},{w,h}}" flattens to [x, y, w, h].
            float[] rect = numbers(values.get("frame").getText());
            frame.x = Math.round(rect[0]);
            frame.y = Math.round(rect[1]);
            frame.width = Math.round(rect[2]);
            frame.height = Math.round(rect[3]);

            float[] source = numbers(values.get("sourceSize").getText());
            frame.originalWidth = Math.round(source[0]);
            frame.originalHeight = Math.round(source[1]);

            // Cocos offset: centre of the trimmed rect relative to the centre of the source image, y up.
            float[] offset = numbers(values.get("offset").getText());
            // Centred, the trimmed rect leaves half the spare size on each side, and the Cocos
            // offset then shifts it. For example, source 100x80, frame 60x40 and offset {10,-5}
            // give offsetX = 20 + 10 = 30 and offsetY = 20 - 5 = 15.
            frame.offsetX = Math.round((frame.originalWidth - frame.width) / 2f + offset[0]);
            frame.offsetY = Math.round((frame.originalHeight - frame.height) / 2f + offset[1]);
            data.frames.add(frame);
        }
        return data;
    }

    private static ObjectMap<String, XmlReader.Element> dict(XmlReader.Element dict) {
        ObjectMap<String, XmlReader.Element> map = new ObjectMap<>();
        // Plist dict children alternate key and value, so each pair is read at i and i+1; a
        // trailing key without a value is skipped.
        for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
            map.put(dict.getChild(i).getText(), dict.getChild(i + 1));
        }
        return map;
    }

    /** Numbers of a plist geometry string such as "{{2,4},{100,20}}" or "{-1.5,0}". */
    private static float[] numbers(String text) {
        // trim also accepts spaced text such as "{2, 4}".
        String[] parts = text.replace("{", "").replace("}", "").split(",");
        float[] numbers = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Float.parseFloat(parts[i].trim());
        }
        return numbers;
    }

    private static String withoutExtension(String name) {
        int dot = name.lastIndexOf('.');
        // Only a dot after the last slash counts, so "ui.v2/btn" stays whole while
        // "loading/jdt.png" becomes "loading/jdt".
        return dot > name.lastIndexOf('/') ? name.substring(0, dot) : name;
    }

    public static class Loader extends SynchronousAssetLoader<PlistAtlas, AssetLoaderParameters<PlistAtlas>> {
        /**
         * Carries the parse from getDependencies to load. AssetManager calls them in that order
         * for a file, and load clears it afterwards.
         */
        private PlistData data;

        public Loader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<PlistAtlas> parameter) {
            Array<AssetDescriptor> dependencies = new Array<>();
            data = parse(fileName, file);
            // As a dependency, the page is loaded before load runs, and AssetManager
            // reference-counts it together with the atlas.
            dependencies.add(new AssetDescriptor<>(data.pagePath, Texture.class, Asset.linearTextures()));
            return dependencies;
        }

        @Override
        public PlistAtlas load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<PlistAtlas> parameter) {
            Texture page = manager.get(data.pagePath, Texture.class);
            PlistAtlas atlas = new PlistAtlas();
            for (Frame frame : data.frames) {
                AtlasRegion region = new AtlasRegion(page, frame.x, frame.y, frame.width, frame.height);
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
    }
}
