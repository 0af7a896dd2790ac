// Stand-in written for this project for CodeAndWeb's PhysicsEditor loader (not the original library).
package com.codeandweb.physicseditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

public class PhysicsShapeCache {
    private final BodyDefNode bodyDefNode;

    public PhysicsShapeCache(String internalXmlPath) {
        bodyDefNode = new BodyDefNode(new XmlReader().parse(Gdx.files.internal(internalXmlPath)));
    }

    public BodyDefNode getBodyDefNode() {
        return bodyDefNode;
    }
}
