/*
 * Robolectric tests drive the darts activity through its lifecycle and read or set its private
 * fields by reflection. Each test sets up a fresh activity and tears it down afterwards. Throws
 * are made by tapping the two buttons. throwDart pauses the activity so both bar lengths can be
 * fixed before the next frame throws, then polls until the landing count rises. Scores are checked
 * through the screen text, sector scoring through checkPosition on placed bodies, and saving
 * through the high-score row count after gameEnd.
 */
package org.welmeren.dartsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.google.ads.AdView;

import java.util.function.BooleanSupplier;

import org.andengine.engine.FixedStepEngine;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// Bar lengths that land the dart in the bull (50 points).
	private static final float BULL_WIDTH = 85, BULL_HEIGHT = 105;

	/**
	 * Kept so close() and throwDart can pause, resume and finally destroy the same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// setup() runs the activity through create, start and resume, so the engine and scene
		// exist before any test body runs.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * The type is not checked here: a wrong type argument fails with a ClassCastException at the
	 * caller, and the name must match the activity's field exactly.
	 */
	private <T> T field(String name) {
		return ReflectionHelpers.getField(activity, name);
	}

	/**
	 * Polls for up to 20 seconds, failing with "timed out" once the condition is still false past
	 * the deadline.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs tasks posted to the main looper so that updates made there, such as text and
			// dialogs, become visible. The short sleep then lets the engine thread advance.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Throws with the given bar lengths, as the next frame after a pause does, and waits for the landing. */
	private void throwDart(float width, float height) throws InterruptedException {
		// The count before the throw, so the wait below needs a new landing rather than an earlier
		// one.
		int landed = Play.landed(activity);
		// With the game loop halted, the taps and the forced lengths all take effect together, and
		// the bars cannot swing before the resumed frame throws.
		controller.pause();
		Play.tap(activity, "mBtn1");
		Play.tap(activity, "mBtn2");
		this.<Rectangle>field("horRedRect").setWidth(width);
		this.<Rectangle>field("verRedRect").setHeight(height);
		controller.resume();
		waitFor(() -> Play.landed(activity) > landed);
	}

	@Test
	public void startShowsTheOpeningScreen() {
		assertEquals("Round 1 Score: 301", Play.screen(activity));
		assertTrue(field("mEngine") instanceof FixedStepEngine);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(800, activity.mScene.getBackground().getSprite().getWidth(), 0);
		assertSame(Color.WHITE, this.<Rectangle>field("horWhiteRect").getColor());
		assertSame(Color.RED, this.<Rectangle>field("horRedRect").getColor());
		// Dartboard.png is 440x440 at (50,20).
		assertEquals(440 / 2 + 50 - 4, (float) field("center_x"), 0);
		assertEquals(440 / 2 + 20 - 4, (float) field("center_y"), 0);
	}

	@Test
	public void aBarSwingsUntilItsButtonIsReleased() throws InterruptedException {
		Rectangle horizontal = field("horRedRect"), vertical = field("verRedRect");
		float width = horizontal.getWidth();
		// A change in width proves the horizontal bar is swinging before it is stopped.
		waitFor(() -> horizontal.getWidth() != width);
		Play.tap(activity, "mBtn2");
		// isHorClicked is polled rather than read once, because the tap takes effect on a later
		// frame.
		waitFor(() -> field("isHorClicked"));
		float stopped = horizontal.getWidth(), height = vertical.getHeight();
		waitFor(() -> vertical.getHeight() != height);
		// Gives the engine several frames in which the stopped horizontal bar could wrongly keep
		// moving.
		Thread.sleep(200);
		assertEquals(stopped, horizontal.getWidth(), 0);
	}

	@Test
	public void bothButtonsThrowADartThatFliesAndIsFrozenWhereItLands() throws InterruptedException {
		Play.tap(activity, "mBtn1");
		Play.tap(activity, "mBtn2");
		waitFor(() -> Play.landed(activity) == 1);
		Body body = this.<Body[]>field("dartBody")[0];
		Sprite dart = this.<Sprite[]>field("dartSprite")[0];
		// A landed dart is made static and inactive, so physics no longer moves it.
		assertEquals(BodyDef.BodyType.StaticBody, body.getType());
		assertFalse(body.isActive());
		assertTrue(activity.mScene.getChildren().contains(dart));
		assertTrue(dart.getY() < (float) field("center_y") + 200);
	}

	@Test
	public void aDartsPointsAreShownAndTakenOffTheScore() throws InterruptedException {
		throwDart(BULL_WIDTH, BULL_HEIGHT);
		// 301 - 50 = 251, followed by the dart's own 50 points.
		assertEquals("Round 1 Score: 251 50", Play.screen(activity));
	}

	@Test
	public void aDartBelowZeroBustsBackToTheRoundsScore() throws InterruptedException {
		// 20 - 50 falls below zero, so the score returns to the round's starting 20.
		ReflectionHelpers.setField(activity, "roundScore", 20);
		throwDart(BULL_WIDTH, BULL_HEIGHT);
		assertEquals("Round 1 Score: 20 BUST", Play.screen(activity));
	}

	@Test
	public void aRoundEndsClearedAndABustKeepsItsStartingScore() throws InterruptedException {
		// The first bull leaves 30 and the second would go to -20, so the round busts back to 80.
		// The next round starts again from 80 and a bull leaves 30.
		ReflectionHelpers.setField(activity, "roundScore", 80);
		throwDart(BULL_WIDTH, BULL_HEIGHT);
		throwDart(BULL_WIDTH, BULL_HEIGHT);
		assertEquals("Round 1 Score: 80 50 BUST", Play.screen(activity));
		// Captured before the round changes, so its removal from the scene can be checked
		// afterwards.
		Sprite dart = this.<Sprite[]>field("dartSprite")[0];
		waitFor(() -> Play.screen(activity).startsWith("Round 2"));
		assertEquals("Round 2 Score: 80", Play.screen(activity));
		assertFalse(activity.mScene.getChildren().contains(dart));
		assertTrue(activity.mPhysicsWorld.getPhysicsConnectorManager().isEmpty());
		throwDart(BULL_WIDTH, BULL_HEIGHT);
		assertEquals("Round 2 Score: 30 50", Play.screen(activity));
	}

	@Test
	public void aDartThatLeavesZeroWinsWithTheTableAndPlayRestarts() throws InterruptedException {
		// 50 - 50 = 0 wins after one dart, so the rate is 301 / 1 = 301.0 points per dart.
		ReflectionHelpers.setField(activity, "roundScore", 50);
		throwDart(BULL_WIDTH, BULL_HEIGHT);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Congratulations!", shadowOf(dialog).getTitle());
		String[] lines = shadowOf(dialog).getMessage().toString().split("\n");
		assertEquals("You have finished in 1 darts: 301.0 PPD", lines[0]);
		// This game's result is the first table row and the empty second row shows 0.0.
		assertTrue(lines[2].startsWith("1:   301.0\t"));
		assertEquals("2:   0.0", lines[3]);
		assertEquals(7, lines.length);
		// The positive button finishes the activity and starts it again with its own intent.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theAdBannerIsAddedBottomRight() {
		View banner = activity.getWindow().getDecorView().findViewWithTag("adView");
		assertTrue(banner instanceof AdView);
		// getRules is indexed by rule verb, and RelativeLayout.TRUE marks an alignment that is
		// set.
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	/** Puts a dart's body at the given offset from the board's centre and scores it. */
	private int pointsAt(double distance, double degrees) {
		Sprite dart = activity.nextDart();
		// Adds the sprite offset that checkPosition measures from, then the polar offset from the
		// centre.
		float x = (float) field("center_x") + dart.getWidth() / 6 + (float) (distance * Math.cos(Math.toRadians(degrees)));
		float y = (float) field("center_y") + dart.getHeight() / 2 + (float) (distance * Math.sin(Math.toRadians(degrees)));
		// Dividing by 32 converts pixels to the physics world's units, which setTransform expects.
		this.<Body[]>field("dartBody")[0].setTransform(x / 32, y / 32, 0);
		return activity.checkPosition();
	}

	@Test
	public void checkPositionScoresRingsAndSectors() {
		// Pausing keeps the engine from moving the placed body before it is scored.
		controller.pause();
		assertEquals(50, pointsAt(10, 30));
		// 90 px right of centre is in the treble ring of the 6 sector, so 3 * 6 = 18.
		assertEquals(3 * 6, pointsAt(90, 0));
		assertEquals(2 * 3, pointsAt(146, 90));
		// Sectors are 18 degrees wide with 6 centred on 0 degrees, so boundaries sit 9 degrees off
		// each axis. 170 falls in 8 and 172 in 11, and likewise 350 in 13 and 352 in 6.
		assertEquals(8, pointsAt(50, 170));
		assertEquals(11, pointsAt(50, 172));
		assertEquals(13, pointsAt(50, 350));
		assertEquals(6, pointsAt(50, 352));
		assertEquals(20, pointsAt(120, 270));
		// 160 px is off the board and scores nothing.
		assertEquals(0, pointsAt(160, 270));
		controller.resume();
	}

	/** Ends the game after the given number of darts, with the database reopened, and returns the rows. */
	private int endGameAfter(int darts) {
		// Stored one below darts, so that passing 30 gives the 301 / 30 = 10.03 rate expected
		// below.
		ReflectionHelpers.setField(activity, "totalDartsShooted", darts - 1);
		ReflectionHelpers.setField(activity, "mDatabase", new HighScoreDb(activity));
		activity.gameEnd();
		shadowOf(Looper.getMainLooper()).idle();
		// Rows are counted through a separate handle on the same database.
		return new HighScoreDb(activity).GetAllRows().getCount();
	}

	@Test
	public void aResultIsSavedOnlyWhenAsGoodAsTheFifthAndExitCloses() {
		HighScoreDb db = new HighScoreDb(activity);
		// Seeds five results, with 10.03 as the fifth best.
		for (float ppd : new float[] {50, 40, 30, 20, 10.03f}) {
			db.createRow("player", ppd, "date");
		}
		assertEquals(6, endGameAfter(30)); // 301 / 30 = 10.03, as good as the fifth
		assertEquals(6, endGameAfter(40)); // 7.53 is worse
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Unlike the positive button, the neutral button finishes the activity without restarting
		// it.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aMissingRowGivesTheCachedValues() {
		// The database has no row 3 here, so 0 and an empty string come back.
		assertEquals(0, activity.loadHighScore(3), 0);
		assertEquals("", activity.loadData(3));
	}
}
