package com.kw.gdx.resource.cocosload;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.kw.gdx.asset.Asset;

/**
 * Builds the actor tree of a layout exported for the game (cocos/*.json). A node is a JSON object:
 * <pre>
 * {"name": "playBtn", "type": "Group" | "Image" | "Label" | "Actor" (default Group),
 *  "x": 540, "y": 300,            position of the node's anchor in its parent (y up)
 *  "ax": 0.5, "ay": 0.5,          anchor, also the origin of scale and rotation (default the centre)
 *  "w": 300, "h": 120,            size (an Image defaults to its picture's, a Label to its text's)
 *  "image": "common/a.png" or "plist/main.plist:main/play",   a texture, or a region of a plist atlas
 *  "font": "font/cali_42.fnt", "text": "Play", "align": "center" | "left" | "right", "fontScale": 1,
 *  "color": "ffffffff", "scale": 1, "scaleX": 1, "scaleY": 1, "rotation": 0, "visible": true,
 *  "touchable": "enabled" | "disabled" | "childrenOnly",   (a Group defaults to childrenOnly)
 *  "children": [ ... ]}
 * </pre>
 * Picture and font paths are relative to the layout's folder. The root is a Group node placed at (0, 0),
 * by default of the design size, 1080x1920.
 */
public class CocosResource {
    public static Group loadFile(String path) {
        JsonValue root = new JsonReader().parse(Gdx.files.internal(path));
        String folder = path.contains("/") ? path.substring(0, path.lastIndexOf('/') + 1) : "";
        Group group = (Group) build(root, folder);
        group.setBounds(0, 0, root.getFloat("w", 1080), root.getFloat("h", 1920));
        group.setOrigin(Align.center);
        return group;
    }

    private static Actor build(JsonValue node, String folder) {
        String type = node.getString("type", "Group");
        Actor actor;
        switch (type) {
            case "Image":
                actor = image(node.getString("image"), folder);
                break;
            case "Label":
                actor = label(node, folder);
                break;
            case "Actor":
                actor = new Actor();
                break;
            case "Group":
                actor = new Group();
                actor.setTouchable(Touchable.childrenOnly);
                break;
            default:
                throw new IllegalArgumentException("unknown node type " + type + " in a layout");
        }
        actor.setName(node.getString("name", null));
        actor.setSize(node.getFloat("w", actor.getWidth()), node.getFloat("h", actor.getHeight()));
        float ax = node.getFloat("ax", 0.5f);
        float ay = node.getFloat("ay", 0.5f);
        actor.setOrigin(ax * actor.getWidth(), ay * actor.getHeight());
        actor.setPosition(node.getFloat("x", 0) - actor.getOriginX(), node.getFloat("y", 0) - actor.getOriginY());
        float scale = node.getFloat("scale", 1);
        actor.setScale(node.getFloat("scaleX", scale), node.getFloat("scaleY", scale));
        actor.setRotation(node.getFloat("rotation", 0));
        actor.setVisible(node.getBoolean("visible", true));
        if (node.has("color")) {
            actor.setColor(Color.valueOf(node.getString("color")));
        }
        if (node.has("touchable")) {
            actor.setTouchable(Touchable.valueOf(node.getString("touchable")));
        }
        JsonValue children = node.get("children");
        if (children != null) {
            Group group = (Group) actor;
            for (JsonValue child = children.child; child != null; child = child.next) {
                group.addActor(build(child, folder));
            }
        }
        return actor;
    }

    private static Image image(String image, String folder) {
        int split = image.indexOf(':');
        Image actor = split < 0
                ? new Image(Asset.getAsset().getTexture(folder + image))
                : new Image(Asset.getAsset().getPlist(folder + image.substring(0, split)).findRegion(image.substring(split + 1)));
        actor.setSize(actor.getPrefWidth(), actor.getPrefHeight());
        return actor;
    }

    private static Label label(JsonValue node, String folder) {
        Label.LabelStyle style = new Label.LabelStyle(Asset.getAsset().loadBitFont(folder + node.getString("font")), Color.WHITE);
        Label label = new Label(node.getString("text", ""), style);
        label.setFontScale(node.getFloat("fontScale", 1));
        String align = node.getString("align", "center");
        label.setAlignment(align.equals("left") ? Align.left : align.equals("right") ? Align.right : Align.center);
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        return label;
    }
}
