// Stand-in for AndEngine's PhysicsFactory: fixtures and box bodies, at 32 px a metre.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.sprite.Sprite;

public class PhysicsFactory {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

	public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	/** A box body of the sprite's size at the sprite's centre, with the sprite's rotation. */
	public static Body createBoxBody(FixedStepPhysicsWorld pPhysicsWorld, Sprite pSprite, BodyType pBodyType,
			FixtureDef pFixtureDef) {
		final float ratio = PIXEL_TO_METER_RATIO_DEFAULT;
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		// Centre and box size come from the sprite's own x, y and unscaled size. AndEngine uses
		// the sprite's scene centre and scaled size, so a parented or scaled sprite gets a
		// different body here.
		bodyDef.position.set((pSprite.getX() + pSprite.getWidth() / 2) / ratio,
				(pSprite.getY() + pSprite.getHeight() / 2) / ratio);
		bodyDef.angle = (float) Math.toRadians(pSprite.getRotation());
		final Body body = pPhysicsWorld.createBody(bodyDef);
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pSprite.getWidth() / 2 / ratio, pSprite.getHeight() / 2 / ratio);
		pFixtureDef.shape = box;
		body.createFixture(pFixtureDef);
		box.dispose();
		return body;
	}
}
