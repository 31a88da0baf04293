// Stand-in for AndEngine's Scene: its children, update handlers, background and touch areas.
// Handlers may be unregistered from inside onUpdate: the rest of that frame still runs.
package org.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;

public class Scene {
	private final List<Entity> mChildren = new CopyOnWriteArrayList<>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
	private final List<ButtonSprite> mTouchAreas = new CopyOnWriteArrayList<>();
	private SpriteBackground mBackground;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public void attachChild(Entity pEntity) {
		mChildren.add(pEntity);
	}

	public boolean detachChild(Entity pEntity) {
		return mChildren.remove(pEntity);
	}

	public List<Entity> getChildren() {
		return mChildren;
	}

	public SpriteBackground getBackground() {
		return mBackground;
	}

	public void setBackground(SpriteBackground pBackground) {
		mBackground = pBackground;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler updateHandler : mUpdateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
	}

	public void registerTouchArea(ButtonSprite pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	/** Touches go by bounds alone: a touch that moves off an area is not kept bound to it. */
	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** A touch within a touch area goes to it, in local coordinates; else to the listener. */
	public void onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		for (ButtonSprite area : mTouchAreas) {
			final float localX = pSceneTouchEvent.getX() - area.getX();
			final float localY = pSceneTouchEvent.getY() - area.getY();
			if (localX >= 0 && localY >= 0 && localX <= area.getWidth() && localY <= area.getHeight()
					&& area.onAreaTouched(pSceneTouchEvent, localX, localY)) {
				return;
			}
		}
		if (mOnSceneTouchListener != null) {
			mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
	}
}
