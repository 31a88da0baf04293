// Stand-in for AndEngine's entities: keeps position, size, rotation and colour. Nothing is drawn.
package org.andengine.entity;

import org.andengine.util.color.Color;

/**
 * This stub has no children or parent, unlike AndEngine's Entity, which can attach child entities.
 */
public class Entity {
	private volatile float mX, mY, mWidth, mHeight, mRotation;
	private volatile Color mColor = Color.WHITE;

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setHeight(float pHeight) {
		mHeight = pHeight;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public Color getColor() {
		return mColor;
	}

	public void setColor(Color pColor) {
		mColor = pColor;
	}
}
