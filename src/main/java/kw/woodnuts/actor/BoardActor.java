/*
 * Draws one board as a scene2d group and keeps it in step with a Box2D body. createBody builds the
 * body from PhysicsEditor fixture data chosen by shape name and flip, and act copies the body's
 * position and angle back to the actor every frame. Pointer enter and exit, and checkPoly, test
 * the pointer against the body's fixtures and record the hovered board in WoodConstant's shared
 * fields, tinting the image. When a board falls below the bottom line, act deactivates it, removes
 * it from LevelConstant.allBoard and plays a combo sound and effect. bob removes a board at once
 * after storing an undo snapshot, and createBody must run before act, which reads body.
 */
package kw.woodnuts.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Array;
import com.codeandweb.physicseditor.BodyNode;
import com.codeandweb.physicseditor.FixtureNode;
import com.codeandweb.physicseditor.PolygonNode;
import com.kw.gdx.animation.effect.EffectTool1;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.UserBodyData;
import kw.woodnuts.bean.Bean;
import kw.woodnuts.bean.HistoryBean;
import kw.woodnuts.bean.StatusBean;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.data.ShapeBean;
import kw.woodnuts.utils.BodyUtils;
import kw.woodnuts.utils.CalUtils;

/**
 * The group takes the scaled image size and puts its origin at the center, so rotation and
 * Align.center positioning both match the body's center.
 */
public class BoardActor extends Group {
    /** the second user data of the bodies (stock Box2D has one slot) */
    private final ObjectMap<Body, UserBodyData> bodyData = new ObjectMap<>();
    private Label label;
    private ShapeBean shapeBean;
    private Body body;
    private int boardIndex;
    private int layerIndex;
    private boolean die;
    private BodyImage bodyImage;
    private EffectTool1 tool;
    private String shapeName;
    /**
     * True while the scene2d pointer is inside the actor's rectangle; checkPoly only tests
     * fixtures while it is set.
     */
    private boolean boadActorEnter;
    /**
     * True while this board holds the hover; exit clears the shared hover fields only when it is
     * set, so leaving a board that never claimed the hover keeps another board's claim.
     */
    private boolean enter;
    /**
     * Set by saveStatus1; while set, a drop below the bottom line plays no combo effect, and a
     * revived board fades back in.
     */
    private boolean isBob;
    private Vector2 tempV2 = new Vector2();
    private boolean needDelay = false;
    /**
     * Hole images added by setKong; act counter-rotates them each frame so they keep a fixed
     * screen orientation while the board turns.
     */
    private Array<Actor> kongArray;
    /**
     * Set for four shape names; such boards get the sideways push in act at any tilt, and setRight
     * skips its angle check for them.
     */
    private boolean needFuzhu;
    /**
     * When true, a drop below the bottom line skips the vibration, since bob already vibrated.
     */
    private boolean isBobDie;

    /**
     * Sizes, positions and scales the image first, then sizes the group from it so the image can
     * be centered; no body is made here.
     */
    public BoardActor(final ShapeBean shapeBean, final int boardIndex, final int layerIndex) {
        this.shapeBean = shapeBean;
        this.boardIndex = boardIndex;
        this.layerIndex = layerIndex;
        kongArray = new Array();
        String s = shapeBean.getShape();

        if (s.equals("shape2") || s.equals("shape16") || s.equals("shape13") || s.equals("shape21")) {
            needFuzhu = true;
        }
        shapeName = s;

        bodyImage = new BodyImage(shapeBean, layerIndex);
        bodyImage.setSize(shapeBean.getWidth(), shapeBean.getHeight());
        bodyImage.setUserPosition();
        bodyImage.setScale1(shapeBean.getScaleX(), shapeBean.getScaleY());
        bodyImage.updateData();
        setSize(bodyImage.getWidth(), bodyImage.getHeight());
        bodyImage.setPosition(getWidth() / 2, getHeight() / 2, Align
                .center);
        addActor(bodyImage);
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Same string as the body's user data set in createBody, so a body can be matched to its
        // actor.
        setName("borad" + boardIndex);

        setRotation(shapeBean.getRotation());


        label = new Label(boardIndex + "", new Label.LabelStyle() {
            {
                font = Asset.getAsset().loadBitFont("cocos/font/cali_42" +
                        ".fnt");
            }
        });
        label.setAlignment(Align.center);
        label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);


        // Refines scene2d's rectangle hover by testing the pointer against the Box2D fixtures,
        // since the board shape need not fill its rectangle.
        addListener(new ClickListener() {
            Vector2 v2 = new Vector2();

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                boadActorEnter = true;
                // Another board already holds the hover, so this one does not compete for it.
                if (WoodConstant.enterBoard) {
                    return;
                }
                tempV2.set(x, y);
                Vector2 vector2 = new Vector2();
                vector2.set(x, y);


                v2.set(x, y);
                // v2 goes to stage space for comparison with aimV2, while vector2 goes to parent
                // space, the space createBody places the body from.
                localToStageCoordinates(v2);
                // only react when the aim point is right at the pointer
                if (WoodConstant.aimV2.dst(v2) < 10) {
                    localToParentCoordinates(vector2);

                    // Dividing parent coordinates by worldScale gives Box2D world coordinates.
                    vector2.scl(1 / WoodConstant.worldScale);

                    Array<Fixture> contacts = body.getFixtureList();
                    // A hit sets the shared hover and returns; a miss clears it, so a later
                    // fixture's hit overrides earlier misses.
                    for (Fixture entry : contacts) {
                        if (entry.testPoint(vector2)) {
                            enter = true;
                            WoodConstant.enterBoard = true;
                            WoodConstant.bobBoardActor = BoardActor.this;
                            bodyImage.setChangeColor(true);
                            return;
                        } else {
                            WoodConstant.bobBoardActor = null;
                            bodyImage.setChangeColor(false);
                            enter = false;
                            WoodConstant.enterBoard = false;
                        }
                    }
                }

            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.exit(event, x, y, pointer, fromActor);
                boadActorEnter = false;

                // Only the board that claimed the hover releases it.
                if (enter) {
                    WoodConstant.bobBoardActor = null;
                    bodyImage.setChangeColor(false);
                    enter = false;
                    WoodConstant.enterBoard = false;
                }
            }
        });
    }


    /**
     * Expects a point in parent coordinates and scales the caller's vector in place by
     * 1/worldScale; unlike enter, it ignores WoodConstant.enterBoard and sets or clears the hover
     * from one any-fixture test.
     */
    public void checkPoly(Vector2 vector2) {
        if (boadActorEnter) {
            vector2.scl(1 / WoodConstant.worldScale);
            boolean flag = false;
            Array<Fixture> contacts = body.getFixtureList();
            for (Fixture entry : contacts) {
                if (entry.testPoint(vector2)) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                enter = true;
                WoodConstant.enterBoard = true;
                WoodConstant.bobBoardActor = this;
                bodyImage.setChangeColor(true);
            } else {
                enter = false;
                WoodConstant.bobBoardActor = null;
                bodyImage.setChangeColor(false);
                WoodConstant.enterBoard = false;
            }
        }
    }

    public Body getBody() {
        return body;
    }

    /**
     * Places the body at the image center expressed in this actor's parent space; bodyImage's
     * parent is this actor, so one localToParentCoordinates step gives that space.
     */
    public void createBody() {
        Vector2 vector2 = new Vector2();
        vector2.set(bodyImage.getX(Align.center), bodyImage.getY(Align.center));
        bodyImage.getParent().localToParentCoordinates(vector2);
        String key = shapeName;
        boolean flip_x = shapeBean.isFlipX();
        boolean flip_y = shapeBean.isFlipY();

        // Flip only on x selects the "_Y" entry, flip only on y the "_X" entry, and both flips
        // "_XY".
        if (flip_x && !flip_y) {
            key = shapeName + "_Y";
        }
        if (!flip_x && flip_y) {
            key = shapeName + "_X";
        }
        if (flip_x && flip_y) {
            key = shapeName + "_XY";
        }

        // The key must exist in WoodConstant.bodies, otherwise get returns null and reading
        // fixtures throws.
        Array<FixtureNode> fixtures = WoodConstant.bodies.get(key).fixtures;
        Texture texture = Asset.getAsset().getTexture("pic/" + shapeName + ".png");
        // Scale from texture pixels to world units: actor size over texture size, divided by
        // worldScale; e.g. a 200-pixel actor from a 100-pixel texture with worldScale 100 gives
        // 0.02.
        float cx = getWidth() / texture.getWidth() / WoodConstant.worldScale;
        float cy = getHeight() / texture.getHeight() / WoodConstant.worldScale;
        // body ends up holding the body built from the last fixture node; circle nodes use 0.988
        // times cx.
        for (FixtureNode fixtureNode : fixtures) {
            Array<PolygonNode> shapes = fixtureNode.polygonNodes;
            if (fixtureNode.circleNode != null) {
                body = BodyUtils.createBody(vector2, layerIndex, false, getRotation(), fixtureNode
                        .circleNode, 0.988f * cx, cy);

            } else {
                body = BodyUtils.createBody(vector2, layerIndex, false, getRotation(), shapes, cx,
                        cy);
            }
        }
        body.setUserData("borad" + boardIndex);
        // Adds sensor fixtures from the optional "<key>_sensor" entry to the same body, passing
        // layerIndex and 1 to buildFixtureDef.
        createSensor(key + "_sensor", cx, cy, (short) layerIndex, (short) 1);
    }

    /**
     * Returns quietly when no sensor data exists and skips circle nodes; each polygon becomes a
     * sensor fixture, which reports contacts without a collision response.
     */
    private void createSensor(String key, float cx, float cy, short layer, short mask) {
        BodyNode bodyNode = WoodConstant.bodies.get(key);
        if (bodyNode == null) {
            return;
        }
        FixtureNode fixtureNode = null;
        for (int i = 0; i < bodyNode.fixtures.size; i++) {
            fixtureNode = bodyNode.fixtures.get(i);
            if (fixtureNode.circleNode != null) {
                continue;
            }


            for (PolygonNode node : fixtureNode.polygonNodes) {
                FixtureDef def = BodyUtils.buildFixtureDef(node, cx, cy, layer, mask);
                def.isSensor = true;
                body.createFixture(def);
            }

        }
    }

    /**
     * Each frame: sync the actor to the body, then either revive a dead board that is back above
     * the line or detect a new fall, and for a live board apply the push or motor that suits its
     * joint count.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        // The body position is its origin in world units; times worldScale and center-aligned, it
        // places the actor over the body.
        Vector2 vector2 = body.getPosition();

        setPosition(vector2.x * WoodConstant.worldScale, vector2.y * WoodConstant.worldScale,
                Align.center);

        setRotation((float)Math.toDegrees(body.getAngle()));

        if (kongArray != null) {
            for (Actor image : kongArray) {
                image.setRotation(-getRotation());
            }
        }

        // A dead board stays inactive until its center is at or above -BOTTOMHEIGHT again, for
        // instance after its body is moved back up; then it is reactivated and added to allBoard
        // once.
        if (die) {
            if (getY(Align.center) >= -WoodConstant.BOTTOMHEIGHT) {
                die = false;
                body.setActive(true);
                // A board removed by bob fades in over 0.3 s after a 0.4 s delay instead of
                // appearing at once.
                if (isBob) {
                    getColor().a = 0;
                    addAction(Actions.delay(0.4f, Actions.fadeIn(0.3f)));
                }
                setVisible(true);
                isBob = false;
                if (!LevelConstant.allBoard.contains(this, false)) {
                    LevelConstant.allBoard.add(this);
                }
            }
            // Dead boards skip the fall check and the push logic.
            return;
        }


        if (getY(Align.center) < -WoodConstant.BOTTOMHEIGHT) {
            setVisible(false);
        }
        if (getY(Align.center) < -WoodConstant.BOTTOMHEIGHT) {
            body.setActive(false);
        }
        if (getY(Align.center) < -WoodConstant.BOTTOMHEIGHT) {
            // Time since the previous fall of any board, read before lastDie is updated below.
            long current = System.currentTimeMillis() - LevelConstant.lastDie;

            die = true;
            LevelConstant.allBoard.removeValue(this, false);


            // The last board leaving allBoard wins the level unless time already ran out, and
            // touch input is disabled.
            if (LevelConstant.status != LevelConstant.TIMEOUT && LevelConstant.allBoard.size <= 0) {
                LevelConstant.status = LevelConstant.SUCCESS;
                Constant.currentActiveScreen.touchDisable();
            }

            if (!isBobDie) {
                WoodConstant.gameListener.btnVibrator(40, 25);
            }

            // drops within 3 seconds of each other build up a combo
            if (current < 3000) {
                // E.g. three drops 1 s apart, the first more than 3 s after any earlier one, give
                // effctIndex 0, 1 and 2.
                LevelConstant.effctIndex++;
            } else {
                LevelConstant.effctIndex = 0;
            }

            LevelConstant.lastDie = System.currentTimeMillis();

            // Skipped while WoodConstant.yx or isBob is set.
            if (!WoodConstant.yx && !isBob) {
                // Indices 0 to 5 pick COMBO1 to COMBO6 with the matching diaoluo effect; 6 and up
                // reuse the sixth effect, with COMBO7 at 6, COMBO8 at 7 and no sound beyond.
                if (LevelConstant.effctIndex == 0) {
                    AudioProcess.playSound(AudioType.COMBO1);
                    tool = new EffectTool1("lizi/diaoluo_1");
                } else if (LevelConstant.effctIndex == 1) {
                    AudioProcess.playSound(AudioType.COMBO2);
                    tool = new EffectTool1("lizi/diaoluo_2");
                } else if (LevelConstant.effctIndex == 2) {
                    AudioProcess.playSound(AudioType.COMBO3);
                    tool = new EffectTool1("lizi/diaoluo_3");
                } else if (LevelConstant.effctIndex == 3) {
                    AudioProcess.playSound(AudioType.COMBO4);
                    tool = new EffectTool1("lizi/diaoluo_4");
                } else if (LevelConstant.effctIndex == 4) {
                    AudioProcess.playSound(AudioType.COMBO5);
                    tool = new EffectTool1("lizi/diaoluo_5");
                } else if (LevelConstant.effctIndex == 5) {
                    AudioProcess.playSound(AudioType.COMBO6);
                    tool = new EffectTool1("lizi/diaoluo_6");
                } else if (LevelConstant.effctIndex >= 6) {
                    tool = new EffectTool1("lizi/diaoluo_6");
                } else {
                    tool = new EffectTool1("lizi/diaoluo_6");
                }
                if (LevelConstant.effctIndex == 6) {
                    AudioProcess.playSound(AudioType.COMBO7);
                } else if (LevelConstant.effctIndex == 7) {
                    AudioProcess.playSound(AudioType.COMBO8);
                }
                getParent().addActor(tool);
                // keep the effect within the visible horizontal range
                float px = (Constant.GAMEWIDTH - 1080) / 2;
                float x = getX(Align.center);
                float x1 = getX(Align.center);
                if (x1 < (-159 - px)) {
                    x = (-159 - px);
                }
                float x2 = 1080 - 164 + px;
                if (x > x2) {
                    x = x2;
                }
                // The effect sits 450 units below the bottom line.
                tool.setPosition(x, -WoodConstant.BOTTOMHEIGHT - 450);
                tool.setCompleteRemove();
            }

        }

        if (!die) {

            if (body.getJointList().size <= 0) {
                // Tilt folded into [0, 180) degrees; e.g. 3.3 radians is 189.1 degrees, folded to
                // 9.1.
                float degrees = (float) Math.abs(Math.toDegrees(body.getAngle()) % 180);

                Vector2 velocity = body.getLinearVelocity();
                // Per-body state is created lazily and kept in bodyData across frames.
                UserBodyData userData2 = bodyData.get(body);
                if (userData2 == null) {
                    userData2 = new UserBodyData();
                    bodyData.put(body, userData2);
                }

                // a free board lying flat and stalled gets a growing sideways push
                if (WoodConstant.noUpdate ||
                        (!(degrees < 0.3)
                                && !(Math.abs(degrees - 90) < 5 && Math.abs(body.getAngularVelocity()) < 0.01f)
                                && !needFuzhu) || Math.abs(velocity.y) >= 0.0001f
                        ) {
                    // The push resets when updates are paused, when the board moves vertically, or
                    // when it is neither flat (under 0.3 degrees) nor resting upright (within 5 of
                    // 90 with angular speed under 0.01), unless it is a needFuzhu shape.
                    userData2.velocityXForce = 0;
                } else {
                    // Remembers the last clear horizontal motion so the push continues in that
                    // direction.
                    if (Math.abs(velocity.x) > 0.005) {
                        userData2.velocityX = velocity.x;
                        userData2.velocityY = velocity.y;
                    }

                    // Once nearly stopped, the force starts at ±0.1 times mass and grows by 0.05
                    // per frame to at most 0.4: 0.1, 0.15, 0.2 and so on.
                    if (Math.abs(velocity.x) < 0.025f) {
                        if (userData2.velocityXForce == 0) {
                            userData2.velocityXForce = userData2.velocityX > 0 ? 0.1f : -0.1f;
                        }
                        // Multiplying by mass makes the push a fixed acceleration whatever the
                        // board's size; true wakes the body.
                        body.applyForceToCenter(body.getMass() * userData2.velocityXForce, 0,
                                true);
                        if (userData2.velocityX > 0) {
                            userData2.velocityXForce = Math.min(userData2.velocityXForce + 0.05f, 0.4f);
                        } else {
                            userData2.velocityXForce = Math.max(userData2.velocityXForce - 0.05f, -0.4f);
                        }
                    } else {
                        userData2.velocityXForce = 0;
                    }
                }
            } else if (body.getJointList().size == 1) {

                // Adding 360 keeps the angle positive for typical values, so degrees % 180 near 90
                // means the board hangs near vertical.
                float degrees = (float) Math.toDegrees(body.getAngle()) + 360;
                // The single joint is cast to RevoluteJoint, so it must be one.
                RevoluteJoint joint = (RevoluteJoint) body.getJointList().get(0).joint;
                // Offset from anchor A to body position plus local mass center; when it is zero
                // the motor logic is skipped.
                Vector2 anch = body.getPosition().add(body.getMassData().center).sub(joint
                        .getAnchorA());
                boolean localAnchorB = anch.len2() == 0;
                // a board hanging almost upright on one nail is swung by the joint motor
                if (!localAnchorB && !WoodConstant.noUpdate && Math.abs(degrees % 180 - 90) < 10 && Math.abs
                        (body.getAngularVelocity()) <
                        0.2f) {

                    // angularMask records the direction the motor last drove; each swing reversal
                    // flips the motor speed to follow the motion and lowers torque by 0.03 times
                    // mass, never below 0.04.
                    UserBodyData userData2 = bodyData.get(body);
                    if (userData2 == null) {
                        userData2 = new UserBodyData();
                        userData2.angularMask = body.getAngularVelocity() > 0 ? 0 : 1;
                        bodyData.put(body, userData2);
                    }
                    // Enabled once; later frames only adjust speed and torque. E.g. mass 2 gives
                    // torque 0.1345, speed ±0.2007 rad/s, then torque 0.0745, then 0.04 after
                    // reversals.
                    if (!joint.isMotorEnabled()) {
                        joint.enableMotor(true);
                        userData2.jointMotoTorque = body.getMass() * 0.15f / 2.23f;
                        userData2.angularMask = body.getAngularVelocity() > 0 ? 1 : 0;
                    }

                    if (body.getAngularVelocity() > 0) {
                        if (userData2.angularMask == 1) {
                            joint.setMotorSpeed(0.40140003f / body.getMass());
                            userData2.angularMask = 0;
                            userData2.jointMotoTorque = Math.max(userData2.jointMotoTorque - body.getMass() * 0.03f, 0.04f);
                        }
                    } else {
                        if (userData2.angularMask == 0) {
                            joint.setMotorSpeed(-0.40140003f / body.getMass());
                            userData2.jointMotoTorque = Math.max(userData2.jointMotoTorque - body.getMass() * 0.03f, 0.04f);
                            userData2.angularMask = 1;
                        }
                    }
                    joint.setMaxMotorTorque(userData2.jointMotoTorque);
                }
            } else {
                // Two or more joints: motors left on from the single-joint case are switched off.
                for (JointEdge jointEdge : body.getJointList()) {
                    if (jointEdge.joint instanceof RevoluteJoint) {
                        RevoluteJoint joint = (RevoluteJoint) jointEdge.joint;

                        if (joint.isMotorEnabled()) {
                            joint.enableMotor(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets horizontal velocity and keeps vertical; other boards only when within 3 degrees of a
     * multiple of 180.
     */
    private void setRight(float vx) {
        float degrees1 = (float) Math.toDegrees(body.getAngle()) % 180;
        degrees1 = Math.abs(degrees1);
        if (!needFuzhu) {
            if (degrees1 > 3) {
                return;
            }
            Vector2 vector2 = new Vector2(vx, body.getLinearVelocity().y);
            body.setLinearVelocity(vector2);
        } else {
            Vector2 vector2 = new Vector2(vx, body.getLinearVelocity().y);
            body.setLinearVelocity(vector2);
        }
    }

    public boolean isDie() {
        return die;
    }

    /**
     * v2 is in this actor's local coordinates; the hole is also handed to the image through
     * setCir.
     */
    public void setKong(Vector2 v2) {
        BoardHoleImage holeImage = new BoardHoleImage(layerIndex);
        addActor(holeImage);
        holeImage.setPosition(v2.x, v2.y, Align.center);
        holeImage.setOrigin(Align.center);
        kongArray.add(holeImage);
        bodyImage.setCir(holeImage);
    }


    public Array<Actor> getKong() {
        return kongArray;
    }

    /**
     * Moves the body to a point from calculateTargetPoint using s, e, k and the rotation oldAngle
     * - angle in degrees. E.g. current 10 and target 170: 170 becomes 80, then -10, and stops
     * since -10 - 10 = -20.
     */
    public void setBodyPos(Bean bean, float k, Vector2 s, Vector2 e) {
        needDelay = true;
        float angle = bean.angle;
        double oldAngle = Math.toDegrees(body.getAngle());
        // bring the target angle to within 50 degrees of the current one in 90 degree steps
        if (angle - oldAngle > 0) {
            while (angle - oldAngle > 50) {
                angle -= 90;
            }
        } else if (angle - oldAngle < 0) {
            while (angle - oldAngle < -50) {
                angle += 90;
            }
        }

        oldAngle = Math.toDegrees(body.getAngle());
        Vector2 vector2 = CalUtils.calculateTargetPoint(s.x, s.y, e.x, e.y, k, oldAngle - angle);
        body.setTransform(vector2.x, vector2.y, (float) Math.toRadians(angle));
    }


    /**
     * Board i waits 0.7 + 0.1·i seconds, e.g. i = 3 waits 1.0 s, then shrinks from 1.2 to 1.0 in
     * 0.12 s while fading in over 0.05 s.
     */
    public void enterAnimation(int i) {
        setScale(1.2f);
        getColor().a = 0;
        float delay = i * 0.1f+0.5f + 0.2f;

        addAction(Actions.parallel(Actions.sequence(Actions.delay(delay), Actions.scaleTo(1.0f, 1, 0.120000005f, Interpolation
                        .slowFast))
                , Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.049999997f))));
    }

    /**
     * The undo snapshot is taken before the joints are destroyed, so the bodies jointed to this
     * board are recorded.
     */
    public void bob() {
        WoodConstant.gameListener.btnVibrator(40, 25);

        isBobDie = true;
        posui();

        bodyImage.setChangeColor(false);
        Array<HistoryBean> histoes = saveStatus1();
        WoodConstant.statusBeans.add(histoes);

        // Copied first because destroying a joint changes the body's joint list.
        Array<JointEdge> copy = new Array<>(body.getJointList());

        for (int i = 0; i < copy.size; i++) {
            JointEdge pop = copy.get(i);
            WoodConstant.world.destroyJoint(pop.joint);
        }

        // Parks the actor and body at -100 pixels (world units after dividing by worldScale); the
        // body keeps its angle and is not deactivated.
        setVisible(false);
        setPosition(-100, -WoodConstant.BOTTOMHEIGHT - 100);


        LevelConstant.allBoard.removeValue(this, false);

        body.setTransform(-100 / WoodConstant.worldScale,
                -100 / WoodConstant.worldScale, body.getAngle());

        // Same win check as in act, since removal here bypasses the fall detection's removal.
        if (LevelConstant.status != LevelConstant.TIMEOUT && LevelConstant.allBoard.size <= 0) {
            LevelConstant.status = LevelConstant.SUCCESS;
            Constant.currentActiveScreen.touchDisable();
        }
    }


    /**
     * Builds one HistoryBean marking this board removed (not a nail), the bodies jointed to it,
     * and a StatusBean with position, angle and joint angle for each world body; also sets isBob.
     */
    public Array<HistoryBean> saveStatus1() {
        Array<Body> bodies = new Array<Body>();
        World world = WoodConstant.world;
        world.getBodies(bodies);

        StatusBean statusBean;
        HistoryBean historyBean = new HistoryBean();
        historyBean.addBoarder(this);
        historyBean.isRemoveNail(false);
        historyBean.setRemoveBoarder(true);
        Array<HistoryBean> histoes = new Array<>();
        histoes.add(historyBean);


        isBob = true;
        Array<JointEdge> jointList = body.getJointList();
        for (JointEdge jointEdge : jointList) {
            historyBean.setJoint(jointEdge.other);
        }

        for (Body body : bodies) {
            statusBean = new StatusBean();
            statusBean.setBody(body);
            if (body == getBody()) {
                statusBean.setBob(true);
            }
            statusBean.setPosx(body.getPosition().x);
            statusBean.setPosy(body.getPosition().y);
            // Each joint is cast to RevoluteJoint; for a body with several joints only the last
            // joint angle is kept.
            for (JointEdge jointEdge : body.getJointList()) {
                RevoluteJoint joint = (RevoluteJoint) jointEdge.joint;
                float jointAngle = joint.getJointAngle();
                statusBean.setHasJoint(true);
                statusBean.setJointAngle(jointAngle);
            }

            statusBean.setAngle(body.getAngle());

            historyBean.setStatusBean(statusBean);
        }
        return histoes;
    }

    /**
     * Spawns one SmallPit per 30 pixels of width (e.g. 250 gives 8) at random heights, named by a
     * random piece from 1 to 17, placed in stage coordinates; the actor must be on a stage.
     */
    public void posui() {
        int size = (int) (getWidth()) / 30;
        for (int i = 0; i < size; i++) {
            int piece = (int) (Math.random() * 17 + 1);

            SmallPit smallPit = new SmallPit(piece + "", layerIndex);
            smallPit.setPosition(i * 30, (float) (getHeight() * Math.random()), Align.center);
            Vector2 v2 = new Vector2(smallPit.getX(Align.center), smallPit.getY(Align.center));
            localToStageCoordinates(v2);
            smallPit.setPosition(v2.x, v2.y);
            smallPit.animationAll();
            getStage().addActor(smallPit);
        }
    }

    public void lightAndBob() {
        bob();
    }

    public void setBobDie(boolean needDie) {
        this.isBobDie = needDie;
    }
}
