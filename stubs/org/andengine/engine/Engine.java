// Stand-in for AndEngine's Engine: the update thread, without a renderer. While started it runs
// frames on its own thread; each frame hands the queued touches to the scene, then ticks the
// engine's update handlers and the scene's.
package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final Queue<TouchEvent> mTouchEvents = new ConcurrentLinkedQueue<>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
	private volatile Scene mScene;
	private volatile boolean mRunning;
	private Thread mUpdateThread;
	private long mLastTick;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		mRunning = true;
		mLastTick = System.nanoTime();
		mUpdateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (mRunning) {
						onTickUpdate();
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}, "UpdateThread");
		mUpdateThread.start();
	}

	public void stop() {
		mRunning = false;
		try {
			mUpdateThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** One frame, about every 16 ms, with the time that really passed. */
	protected void onTickUpdate() throws InterruptedException {
		Thread.sleep(16);
		final long now = System.nanoTime();
		onUpdate((now - mLastTick) / 1e9f);
		mLastTick = now;
	}

	protected void onUpdate(float pSecondsElapsed) {
		TouchEvent touchEvent;
		while ((touchEvent = mTouchEvents.poll()) != null) {
			mScene.onSceneTouchEvent(touchEvent);
		}
		for (IUpdateHandler updateHandler : mUpdateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		mScene.onUpdate(pSecondsElapsed);
	}

	/** Queues a touch on the game's view for the next frame, in camera coordinates. */
	public boolean onTouch(View pView, MotionEvent pEvent) {
		mTouchEvents.add(new TouchEvent(pEvent.getActionMasked(),
				pEvent.getX() * mCamera.getWidth() / pView.getWidth(),
				pEvent.getY() * mCamera.getHeight() / pView.getHeight()));
		return true;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}
}
