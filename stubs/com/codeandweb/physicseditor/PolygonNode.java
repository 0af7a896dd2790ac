// Stand-in written for this project for CodeAndWeb's PhysicsEditor loader (not the original library).
package com.codeandweb.physicseditor;

import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * One convex polygon (3 to 8 vertices, as Box2D takes them), its vertices as stored in the file (x1,y1,x2,y2,...),
 * in pixels of the board picture. {@link #getPolygonShape} returns one cached shape per node, filled anew on
 * every call: the game makes its fixture from it at once.
 */
public class PolygonNode {
    private final float[] vertices;
    private final float[] scaled;
    private PolygonShape shape;

    PolygonNode(String text) {
        String[] parts = text.trim().split("\\s*,\\s*");
        vertices = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            vertices[i] = Float.parseFloat(parts[i]);
        }
        scaled = new float[vertices.length];
    }

    public PolygonShape getPolygonShape(float scaleX, float scaleY) {
        for (int i = 0; i < vertices.length; i += 2) {
            scaled[i] = vertices[i] * scaleX;
            scaled[i + 1] = vertices[i + 1] * scaleY;
        }
        if (shape == null) shape = new PolygonShape();
        shape.set(scaled);
        return shape;
    }
}
