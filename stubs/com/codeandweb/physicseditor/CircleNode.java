// Stand-in written for this project for CodeAndWeb's PhysicsEditor loader (not the original library).
package com.codeandweb.physicseditor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;

public class CircleNode {
    private final float radius;
    private final float x;
    private final float y;
    private CircleShape shape;

    CircleNode(float radius, float x, float y) {
        this.radius = radius;
        this.x = x;
        this.y = y;
    }

    public CircleShape getCircleShape(float scale) {
        if (shape == null) shape = new CircleShape();
        shape.setRadius(radius * scale);
        shape.setPosition(new Vector2(x * scale, y * scale));
        return shape;
    }
}
