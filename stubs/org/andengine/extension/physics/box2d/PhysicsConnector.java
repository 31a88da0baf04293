// Stand-in for AndEngine's PhysicsConnector: ties a sprite to its body.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.Sprite;

public class PhysicsConnector {
	private final Sprite mShape;
	private final Body mBody;

	public PhysicsConnector(Sprite pShape, Body pBody) {
		mShape = pShape;
		mBody = pBody;
	}

	public Sprite getShape() {
		return mShape;
	}

	/** Puts the sprite where its body is. */
	public void onUpdate() {
		final Vector2 position = mBody.getPosition();
		final float ratio = PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT;
		mShape.setPosition(position.x * ratio - mShape.getWidth() / 2, position.y * ratio - mShape.getHeight() / 2);
		mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
	}
}
