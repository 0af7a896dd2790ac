/*
 * Builds Box2D bodies in the shared WoodConstant.world. The shapes are circles and polygons read
 * from PhysicsEditor nodes, fixed-radius circles, static circular sensors and boxes. Node-based
 * fixtures take density and restitution from WoodConstant and friction from the static friction
 * field, which callers set before creating bodies. After its fixtures are attached, each
 * node-based body has its mass multiplied by scaleMass. Angles come in as degrees and become
 * radians in the BodyDef. The Vector2 overloads convert pixel positions to world units and fix the
 * collision mask to 1.
 */
package kw.woodnuts.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.codeandweb.physicseditor.CircleNode;
import com.codeandweb.physicseditor.PolygonNode;

import kw.woodnuts.constant.WoodConstant;

public class BodyUtils {
	/**
	 * Mass multiplier for node-based bodies only. At 1, the mass Box2D computed is left unchanged.
	 */
	static float scaleMass = 1;

	/**
	 * Read when each fixture is built, so a change affects only bodies created afterwards. It
	 * stays 0 until assigned.
	 */
	public static float friction;

	public static Body createBody(float x, float y, boolean isStatic, short categoryBits, short maskBits, float angle,
			CircleNode node, float worldScale, float offsetY) {
		// 构建刚体描述对象
		BodyDef def = new BodyDef();
		// 设置刚体类型
		def.type = isStatic ? BodyType.StaticBody : BodyType.DynamicBody;
		def.fixedRotation = false;
		def.position.set(x, y);
		def.angle = angle * MathUtils.degreesToRadians;
		Body body = WoodConstant.world.createBody(def);
		// 设置刚体造型（根据自己需求设置）
		body.setAngularDamping(.05f);
		// The fixture is created before the mass data is read, so the mass reflects this fixture's
		// density and area.
		body.createFixture(buildFixtureDef(node, worldScale, categoryBits, maskBits));
		MassData massData = body.getMassData();
		// Only the mass is scaled. The centre of mass and rotational inertia keep the values Box2D
		// computed.
		massData.mass = massData.mass * scaleMass;
		body.setMassData(massData);
		return body;
	}

	public static Body createBody(Vector2 pos, int categoryBits, boolean isStatic, float angle, CircleNode node,
								  float worldScale, float offsetY) {
		// The position is divided by the global WoodConstant.worldScale, while the shape uses the
		// worldScale argument. For example, if the global scale were 32, pos (320, 160) would land
		// at (10, 5).
		return createBody(pos.x / WoodConstant.worldScale, pos.y / WoodConstant.worldScale, isStatic, (short) categoryBits,
				(short) 1, angle, node, worldScale, offsetY);
	}

	public static FixtureDef buildFixtureDef(CircleNode node, float worldPhysicsRatio, short categoryBits,
			short maskBits) {
		FixtureDef fixtureDef = new FixtureDef();
		// The node builds a fresh circle shape scaled by worldPhysicsRatio.
		fixtureDef.shape = node.getCircleShape(worldPhysicsRatio);
		fixtureDef.density = WoodConstant.density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = WoodConstant.restitution;
		fixtureDef.filter.categoryBits = categoryBits;
		fixtureDef.filter.maskBits = maskBits;
		return fixtureDef;
	}

	/**
	 * 创建刚体的方法
	 * 
	 * @param x
	 *            刚体的x坐标
	 * @param y
	 *            刚体的y坐标
	 * @param isStatic
	 *            刚体是静态还是动态，true为静态，false为动态
	 * @param angle
	 *            旋转的角度
	 */
	public static Body createBody(float x, float y, boolean isStatic, short categoryBits, short maskBits, float angle,
			Array<PolygonNode> node, float worldScale, float offsetY) {
		// 构建刚体描述对象
		BodyDef def = new BodyDef();
		// 设置刚体类型
		def.type = isStatic ? BodyType.StaticBody : BodyType.DynamicBody;
		def.fixedRotation = false;
		def.position.set(x, y);
		def.angle = angle * MathUtils.degreesToRadians;
		Body body = WoodConstant.world.createBody(def);
		// 设置刚体造型（根据自己需求设置）
		for (PolygonNode p : node) {
			body.setAngularDamping(.05f);
			// Each polygon node adds its own fixture to the same body, sharing its filter and
			// material. An empty array leaves the body with no fixture and the damping unset.
			body.createFixture(buildFixtureDef(p, worldScale, offsetY, categoryBits, maskBits));
		}
		MassData massData = body.getMassData();
		massData.mass = massData.mass * scaleMass;
		body.setMassData(massData);
		return body;
	}

	public static Body createBody(Vector2 pos, int categoryBits, boolean isStatic, float angle, Array<PolygonNode> node,
			float worldScale, float offsetY) {
		return createBody(pos.x / WoodConstant.worldScale, pos.y / WoodConstant.worldScale, isStatic, (short) categoryBits,
				(short) 1, angle, node, worldScale, offsetY);
	}

	// 这个方法的作用是设置刚体造型（就相当于是你把刚体锻造成一个什么效果的造型）
	public static FixtureDef buildFixtureDef(PolygonNode node, float worldScale, float offsetY, short categoryBits,
			short maskBits) {
		FixtureDef fixtureDef = new FixtureDef();
		// The node applies worldScale and offsetY while building the polygon's vertices.
		fixtureDef.shape = node.getPolygonShape(worldScale, offsetY);
		// 密度
		fixtureDef.density = WoodConstant.density;
		// 摩擦力
		fixtureDef.friction = friction;
		// 弹性
		fixtureDef.restitution = WoodConstant.restitution;
		fixtureDef.filter.categoryBits = categoryBits;
		// 阻挡掩码
		fixtureDef.filter.maskBits = maskBits;
		return fixtureDef;
	}

	/**
	 * 创建刚体的方法
	 * 
	 * @param x
	 *            刚体的x坐标
	 * @param y
	 *            刚体的y坐标
	 * @param isStatic
	 *            刚体是静态还是动态，true为静态，false为动态
	 */
	public static Body createRadio(float x, float y, short categoryBits, boolean isStatic) {
		// 构建刚体描述对象
		BodyDef def = new BodyDef();
		// 设置刚体类型
		def.type = isStatic ? BodyType.StaticBody : BodyType.DynamicBody;
		def.fixedRotation = false;
		def.position.set(x, y);
		Body body = WoodConstant.world.createBody(def);
		// 设置刚体造型（根据自己需求设置）
		CircleShape circleShape = new CircleShape();
		// The radius is fixed at 23 pixels, converted to world units with the global scale.
		circleShape.setRadius(23 / WoodConstant.worldScale);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		// Zero density gives this fixture no mass. Restitution is fixed at 0.6 rather than read
		// from WoodConstant.
		fixtureDef.density = 0f;
		fixtureDef.friction = friction;
		fixtureDef.restitution = 0.6f;
		fixtureDef.filter.categoryBits = categoryBits;
		// 阻挡掩码
		fixtureDef.filter.maskBits = 1;
		body.createFixture(fixtureDef);
		// 释放图形
		circleShape.dispose();
		return body;
	}

	/**
	 * 创建刚体的方法
	 * 
	 * @param x
	 *            刚体的x坐标
	 * @param y
	 *            刚体的y坐标
	 * @param isStatic
	 *            刚体是静态还是动态，true为静态，false为动态
	 */
	public static Body createBomb(float x, float y, short categoryBits, boolean isStatic) {
		// 构建刚体描述对象
		BodyDef def = new BodyDef();
		// 设置刚体类型
		def.type = isStatic ? BodyType.StaticBody : BodyType.DynamicBody;
		def.fixedRotation = false;
		def.position.set(x, y);
		Body body = WoodConstant.world.createBody(def);
		// 设置刚体造型（根据自己需求设置）
		CircleShape circleShape = new CircleShape();
		// Three times the radius of createRadio: 69 pixels in world units.
		circleShape.setRadius(23 / WoodConstant.worldScale * 3);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		// Heavy and fixed, with no friction or bounce, whatever the shared friction field holds.
		fixtureDef.density = 10;
		fixtureDef.friction = 0.0f;
		fixtureDef.restitution = 0.0f;
		fixtureDef.filter.categoryBits = categoryBits;
		// 阻挡掩码
		fixtureDef.filter.maskBits = 1;
		body.createFixture(fixtureDef);
		// 释放图形
		circleShape.dispose();
		return body;
	}

	/**
	 * 创建刚体的方法
	 * 
	 * @param x
	 *            刚体的x坐标
	 * @param y
	 *            刚体的y坐标
	 */
	public static Body createHoleBodySensor(float x, float y, float radius) {
		// 构建刚体描述对象
		BodyDef def = new BodyDef();
		// 设置刚体类型
		def.type = BodyType.StaticBody;
		def.fixedRotation = false;
		def.position.set(x, y);
		Body body = WoodConstant.world.createBody(def);
		// 设置刚体造型（根据自己需求设置）
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(radius);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		// 密度
		fixtureDef.density = WoodConstant.density;
		// 摩擦力
		fixtureDef.friction = friction;
		// 弹性
		fixtureDef.restitution = WoodConstant.nailRestitution;
		// As a sensor it reports contacts but gets no collision response, so its material values
		// have no physical effect. No filter is set, so Box2D's default category and mask apply.
		// The loop below marks every fixture as a sensor again.
		fixtureDef.isSensor = true;
		body.createFixture(fixtureDef);
		// 释放图形
		circleShape.dispose();
		Array<Fixture> fixture = body.getFixtureList();
		for (Fixture fixture2 : fixture) {
			fixture2.setSensor(true);
		}
		return body;
	}

	public static Body createKeyBodySensor(float x, float y, float size) {
		// 构建刚体描述对象
		BodyDef def = new BodyDef();
		// 设置刚体类型
		def.type = BodyType.StaticBody;
		def.fixedRotation = false;
		def.position.set(x, y);
		Body body = WoodConstant.world.createBody(def);
		// 设置刚体造型（根据自己需求设置）
		CircleShape circleShape = new CircleShape();
		// size is a diameter; for example, a size of 2 gives a radius of 1.
		circleShape.setRadius(size / 2);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		// 密度
		fixtureDef.density = WoodConstant.density;
		// 摩擦力
		fixtureDef.friction = friction;
		// 弹性
		fixtureDef.restitution = WoodConstant.restitution;
		// The category is fixed here while the mask keeps Box2D's default.
		fixtureDef.filter.categoryBits = 200;
		fixtureDef.isSensor = true;
		body.createFixture(fixtureDef);
		// 释放图形
		circleShape.dispose();
		Array<Fixture> fixture = body.getFixtureList();
		for (Fixture fixture2 : fixture) {
			fixture2.setSensor(true);
		}
		return body;
	}

	public static Body createBox(float x, float y, float w, float h, boolean isStatic) {
		// 构建刚体描述对象
		BodyDef def = new BodyDef();
		// 设置刚体类型
		def.type = isStatic ? BodyType.StaticBody : BodyType.DynamicBody;
		def.fixedRotation = false;
		def.position.set(x, y);
		Body body = WoodConstant.world.createBody(def);
		// 设置刚体造型（根据自己需求设置）
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents, so createBox(0, 0, 1, 2) makes a box 2 wide and 4 tall
		// centred on (0, 0).
		shape.setAsBox(w, h);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 3f;
		fixtureDef.friction = 0.3f;
		fixtureDef.restitution = 0.2f;
		body.createFixture(fixtureDef);
		// 释放图形
		shape.dispose();
		return body;
	}

}
