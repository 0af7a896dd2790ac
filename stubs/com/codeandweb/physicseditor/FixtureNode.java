// Stand-in written for this project for CodeAndWeb's PhysicsEditor loader (not the original library).
package com.codeandweb.physicseditor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

/**
 * One &lt;fixture&gt;: either convex polygons (fixture_type POLYGON) or one circle (fixture_type CIRCLE,
 * then {@link #circleNode} is set and {@link #polygonNodes} is empty). Density, friction, restitution and
 * filters are not read: the game sets its own.
 */
public class FixtureNode {
    public Array<PolygonNode> polygonNodes = new Array<>();
    public CircleNode circleNode;

    FixtureNode(XmlReader.Element fixture) {
        if ("CIRCLE".equals(fixture.get("fixture_type", "POLYGON").trim())) {
            XmlReader.Element circle = fixture.getChildByName("circle");
            circleNode = new CircleNode(circle.getFloatAttribute("r"),
                    circle.getFloatAttribute("x", 0f), circle.getFloatAttribute("y", 0f));
        } else {
            for (XmlReader.Element polygon : fixture.getChildByName("polygons").getChildrenByName("polygon")) {
                polygonNodes.add(new PolygonNode(polygon.getText()));
            }
        }
    }
}
