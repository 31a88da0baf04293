// Stand-in for AndEngine's FixedStepEngine: every frame ticks exactly 1/stepsPerSecond, paced to
// the clock. A frame that runs late is not caught up.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class FixedStepEngine extends Engine {
	private final long mStepLengthNanos;
	private final float mStepLengthSeconds;
	private long mNextStep;

	public FixedStepEngine(EngineOptions pEngineOptions, int pStepsPerSecond) {
		super(pEngineOptions);
		mStepLengthNanos = 1000000000L / pStepsPerSecond;
		mStepLengthSeconds = 1f / pStepsPerSecond;
	}

	@Override
	protected void onTickUpdate() throws InterruptedException {
		final long wait = mNextStep - System.nanoTime();
		if (wait > 0) {
			Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
		} else {
			mNextStep = System.nanoTime();
		}
		mNextStep += mStepLengthNanos;
		onUpdate(mStepLengthSeconds);
	}
}
