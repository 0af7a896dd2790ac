// Stand-in written for this project for CodeAndWeb's PhysicsEditor loader (not the original library).
package com.codeandweb.physicseditor;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

public class BodyDefNode {
    public ObjectMap<String, BodyNode> bodies = new ObjectMap<>();

    BodyDefNode(XmlReader.Element bodydef) {
        for (XmlReader.Element body : bodydef.getChildByName("bodies").getChildrenByName("body")) {
            bodies.put(body.getAttribute("name"), new BodyNode(body));
        }
    }
}
