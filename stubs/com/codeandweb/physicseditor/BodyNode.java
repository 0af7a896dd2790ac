// Stand-in written for this project for CodeAndWeb's PhysicsEditor loader (not the original library).
package com.codeandweb.physicseditor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

public class BodyNode {
    public Array<FixtureNode> fixtures = new Array<>();

    BodyNode(XmlReader.Element body) {
        for (XmlReader.Element fixture : body.getChildByName("fixtures").getChildrenByName("fixture")) {
            fixtures.add(new FixtureNode(fixture));
        }
    }
}
