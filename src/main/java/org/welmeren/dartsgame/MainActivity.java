/*
 * Runs a two-slider darts game on a 301 countdown, where the player stops two oscillating bars to
 * set a dart's launch velocity and a Box2D world flies the dart onto a board sprite.
 * onCreateResources and onCreateScene build textures, fonts, bars, buttons and the physics world.
 * The update handler registered in onPopulateScene then runs each frame: it animates the bars,
 * launches a dart through nextDart once both bars are frozen, freezes the dart when it slows,
 * scores it with checkPosition, and clears the board through reset after three darts or a bust. A
 * finished game goes to gameEnd, which works out the points-per-dart figure and shows it beside
 * the five stored high scores read through HighScoreDb.
 */
package org.welmeren.dartsgame;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

/**
 * Both the activity and the scene touch listener; all game state lives in fields that the update
 * handler, the button callbacks and the score methods share on the engine's update thread.
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseGameActivity implements IOnSceneTouchListener {
	
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int cameraWidth = 800;
	/**
	 * The 800x480 camera is the coordinate space for every position below, with y growing
	 * downward.
	 */
	public static final int cameraHeight = 480;
	/**
	 * Top-left placement of the dartboard sprite; the board centre in onCreateScene is derived
	 * from these offsets.
	 */
	private final int db_x = 50;
	private final int db_y = 20;
	
	
	// ===========================================================
	// Fields
	// ===========================================================
	private float center_x = 0;
	/**
	 * Filled in by onCreateScene, together with center_x, and used both as the dart spawn
	 * reference and as the origin for scoring.
	 */
	private float center_y = 0;
	float dart_x = 0;
	float dart_y = 0;
	
	public Scene mScene;
	private ITextureRegion mBackground;
	private ITextureRegion mDartboard;
	private ITextureRegion mButton;
	private ITextureRegion mDart;
	
	private Sprite mBgSpr;
	private Sprite mDbSpr;
	private Rectangle horWhiteRect, horRedRect, verWhiteRect, verRedRect;
	private ButtonSprite mBtn1, mBtn2;
	private Text textStrRound, textStrScore, textRound, textScore;
	
	private BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	/**
	 * These three arrays are indexed by dartsShooted, so slot k holds the k-th dart of the current
	 * round until reset clears it.
	 */
	private Sprite[] dartSprite = new Sprite[3];//3 for the 3 darts
	public FixedStepPhysicsWorld mPhysicsWorld;
	private Body [] dartBody = new Body [3]; // 3 darts
	private Vector2 dart_pos [] = new Vector2[3];
	
	/**
	 * abs_time is the reference taken when the scene is created; onUpdate turns the elapsed
	 * milliseconds into hundredths of a second to drive the bar animation.
	 */
	private long abs_time = 0, current_time = 0, time = 0;
	private int launchCount = 0;
	
	/**
	 * barWidth is the full length of both power bars and also the amplitude of their oscillation.
	 */
	private int barWidth = 170;
	private int barHeight = 30;
	private int barX = 600;
	private int barY = 280;
	private int margin = 5;
	
	/**
	 * Each flag freezes its bar's length; a dart is launched only once both are set, and both are
	 * cleared when the dart lands.
	 */
	private boolean isHorClicked = false;//Detect graphical bar is clicked
	private boolean isVerClicked = false;
	
	private int dartPoints = 0;
	private int dartsShooted = 0;
	/**
	 * The game counts down from this value, and gameEnd divides it by the number of darts thrown.
	 */
	private int init_score = 301;
	private int score = 0;
	/**
	 * Score at the start of the current round, restored when a dart busts.
	 */
	private int roundScore = 0;
	private int round = 1;
	private int totalDartsShooted;
	private float PPD = 0;
	private float velX, velY, vel;
	
	/**
	 * Set on a bust so the next frame ends the round early.
	 */
	private boolean isBusted = false;
	
	private Font mFontText, mFontTitle, mFontBusted;
	private Text[] textPoints = new Text[3];
	
	/**
	 * A cache of the five high-score rows; loadHighScore and loadData return these entries when a
	 * row is missing.
	 */
	private float[] mHighScore = new float []{0, 0, 0, 0, 0};
	private String[] mData = new String []{"", "", "", "", ""};
	
	/**
	 * Counts the high scores saved during this activity and indexes the slot in mHighScore that
	 * saveHighScoreAndData writes.
	 */
	private int numberRecords = 0;
	
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public FixedStepEngine onCreateEngine(EngineOptions pEngineOptions) {
		// The fixed-step engine runs 60 update steps per second, matching the physics world's step
		// rate.
		return new FixedStepEngine(pEngineOptions, 60);
	}
	
	
	@Override
	public EngineOptions onCreateEngineOptions() {
	    // A fixed landscape orientation with FillResolutionPolicy stretches the 800x480 camera to
	    // fill the screen.
	    final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), new Camera(0, 0, cameraWidth, cameraHeight));

	    engineOptions.getRenderOptions().setDithering(true);
	    engineOptions.getRenderOptions().setMultiSampling(true);
	    engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON); //Not sleeping

	    return engineOptions;
	}
	
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		//Loading AdMob advert
		mDatabase = new HighScoreDb(this);
		// The ad banner lives in a plain Android layout laid over the GL view, so the view work is
		// posted to the UI thread.
		final RelativeLayout relativeLayout = new RelativeLayout(this);
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	        	// Ad setup failures are swallowed so that the overlay layout is still added below.
	        	try{
		            // AdMob
		            adView = new AdView(MainActivity.this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		            adView.setTag("adView");
		            adView.refreshDrawableState();
		            adView.setVisibility(AdView.VISIBLE);
		            AdRequest adRequest = new AdRequest();
		            adView.loadAd(adRequest);
		            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		            relativeLayout.addView(adView, lp);
	        	} catch(Exception e){}

	            // The layout fills the parent, and the banner inside it is pinned to the
	            // bottom-right corner.
	            MainActivity.this.addContentView(relativeLayout, relativeLayoutParams);
	        }
	    });
	    
		// Asset names below resolve under the gfx/ folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		//Creating background and button textures
		mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		this.mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "Background.png");
		this.mDartboard = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "Dartboard.png");
		this.mButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "button_60x60.png");
		this.mDart = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "Dart_30x88.png");
		
		mBitmapTextureAtlas.load();
		
		try {
			// The builder packs the four regions into the 1024x1024 atlas (source spacing 0,
			// source padding 0, padding 1), and the atlas is then uploaded.
			this.mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			this.mBitmapTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		//Font creation
		this.mFontText = FontFactory.create(this.mEngine.getFontManager(), 
				this.mEngine.getTextureManager(), 256, 256, 
				Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 
				20f, true, Color.WHITE_ABGR_PACKED_INT);
		this.mFontTitle = FontFactory.create(this.mEngine.getFontManager(), 
				this.mEngine.getTextureManager(), 256, 256, 
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 
				24f, true, Color.WHITE_ABGR_PACKED_INT);
		// Same bold face as the title font but blue, used only for the BUST label.
		this.mFontBusted = FontFactory.create(this.mEngine.getFontManager(), 
				this.mEngine.getTextureManager(), 256, 256, 
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 
				24f, true, Color.BLUE_ABGR_PACKED_INT);
		
		mFontText.load();
		mFontTitle.load();
		mFontBusted.load();
		// The engine does not go on to onCreateScene until this callback is made.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		// Both score and roundScore start at 301 so the first dart's restore at round start is a
		// no-op.
		score = init_score;
		roundScore = init_score;
		//Dartboard center
		center_x = mDartboard.getWidth()/2 + db_x - 4;
		// The centre is the board image's half-size plus its placement offset, less 4 pixels;
		// checkPosition measures dart offsets from this point.
		center_y = mDartboard.getHeight()/2 + db_y - 4;
		
		this.mEngine.registerUpdateHandler(new FPSLogger());

		this.mScene = new Scene();
		this.mScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		this.mBgSpr = new Sprite(0, 0, this.mBackground, getVertexBufferObjectManager());
		
		this.mScene.setBackground(new SpriteBackground(this.mBgSpr));
		this.mDbSpr = new Sprite(db_x, db_y, this.mDartboard, getVertexBufferObjectManager());
		this.mScene.attachChild(this.mDbSpr);
		
	    horWhiteRect = new Rectangle (barX - margin, barY - margin, 
				barWidth + 2*margin, barHeight + 2*margin, getVertexBufferObjectManager());
	    horWhiteRect.setColor(Color.WHITE);
		// The red bar sits inside the white frame, which is larger by margin (5 px) on every side;
		// onUpdate changes only the red bar's width.
		horRedRect = new Rectangle (barX, barY, 
				barWidth, barHeight, getVertexBufferObjectManager());
		horRedRect.setColor(Color.RED);
	    // The vertical bar is 80 px left of the horizontal one and uses the same length (170) and
	    // thickness (30) swapped, with its bottom edge level with the horizontal bar's bottom
	    // edge.
	    verWhiteRect = new Rectangle (barX - 80 - margin, barY - barWidth + barHeight - margin, 
				barHeight + 2*margin, barWidth + 2*margin, getVertexBufferObjectManager());
	    verWhiteRect.setColor(Color.WHITE);
	    
	    verRedRect = new Rectangle (barX - 80, barY - barWidth + barHeight, 
				barHeight, barWidth, getVertexBufferObjectManager());
	    verRedRect.setColor(Color.RED);
	    // Turned half a turn; onUpdate changes this bar's height as the second launch input.
	    verRedRect.setRotation(180);
	    
	    //Buttons
	    mBtn1 = new ButtonSprite(verWhiteRect.getX() - verWhiteRect.getWidth()/4, barY+50, mButton, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The flag is set only on release, so a press alone does not freeze the vertical
				// bar; the handler returns true either way to consume the touch.
				if(pSceneTouchEvent.isActionUp())
				{
					isVerClicked = true;
				}
				return true;
			}
	    };
	    // This button freezes the horizontal bar, in the same release-only way as mBtn1.
	    mBtn2 = new ButtonSprite(horWhiteRect.getX() + horWhiteRect.getWidth()/3, barY + 50, mButton, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp())
				{
					isHorClicked = true;
				}
				return true;
			}
	    };
		textStrRound = new Text(500, 50, this.mFontTitle, "Round", "Round".length(), this.getVertexBufferObjectManager());
		// The last argument is the character capacity: two characters for the round number, and
		// three for the score, which is enough for 301.
		textRound = new Text(530, 80, this.mFontText, "1", "XX".length(), this.getVertexBufferObjectManager());
		textStrScore = new Text(650, 50, this.mFontTitle, "Score:", "Score:".length(), this.getVertexBufferObjectManager());
		textScore = new Text(750, 50, this.mFontText, Integer.toString(score), "301".length(), this.getVertexBufferObjectManager());

		// Positive y gravity pulls darts down the screen, so a dart launched upward arcs back.
		Vector2 gravity = new Vector2(0, 7f);
		
		// 60 steps per second, no body sleeping, 8 velocity and 3 position iterations.
		mPhysicsWorld = new FixedStepPhysicsWorld(60, gravity, false, 8, 3);
		mScene.registerUpdateHandler(mPhysicsWorld);
		
		mPhysicsWorld.getPhysicsConnectorManager();
		
		this.mScene.attachChild(horWhiteRect);
		this.mScene.attachChild(horRedRect);
		this.mScene.attachChild(verWhiteRect);
		this.mScene.attachChild(verRedRect);
		this.mScene.attachChild(mBtn1);
		this.mScene.attachChild(mBtn2);
		this.mScene.attachChild(textStrRound);
		this.mScene.attachChild(textRound);
		this.mScene.attachChild(textStrScore);
		this.mScene.attachChild(textScore);
		
		// Only the two buttons are touch areas; the scene-wide listener set later consumes every
		// other touch.
		this.mScene.registerTouchArea(mBtn1);
		this.mScene.registerTouchArea(mBtn2);
		
		// Reference time for the bar oscillation, so both bars start at full length.
		abs_time = Calendar.getInstance().getTimeInMillis();//Time for reference
		
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		
		// Every frame of the game runs through this handler.
		mScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset(){
				try {
					  // Blocks the update thread for four seconds so the last dart and its points
					  // stay on screen before they are cleared.
					  Thread.sleep(4000L);
				} catch (InterruptedException e) {
				    // Restore the interrupt flag
				    Thread.currentThread().interrupt();
				}
				//Remove the previous darts
				for (int k = 0; k < dartsShooted; k++)//remove text points
				{
					// For each dart thrown this round, the points label, sprite, physics connector
					// and body are removed, so nextDart can reuse slots 0 to 2.
					textPoints[k].setText("");
					mScene.detachChild(textPoints[k]);
					mScene.detachChild(dartSprite[k]);
					// The connector is found by its sprite and unregistered before the body is
					// destroyed, so nothing keeps syncing the sprite to a dead body.
					mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(dartSprite[k]));
					mPhysicsWorld.destroyBody(dartBody[k]);
					mScene.detachChild(dartSprite[k]);
				}
				if (!isBusted) roundScore = score;//Update round score for busted situation
				isBusted = false;
				
				dartsShooted = 0;
				// textRound can show two characters.
				round++;
				try{textRound.setText(Integer.toString(round));
			    } catch (Exception e) {
			    e.printStackTrace();
			    }
				
				System.gc();
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				// Three darts or a bust end the round before this frame's bars are drawn.
				if (dartsShooted==3 ||  isBusted){
					Log.d("ALERT", "Reset");
					reset();
				}
				
				current_time = Calendar.getInstance().getTimeInMillis();//Time in ms.
				// Hundredths of a second since the scene was created.
				time = (current_time - abs_time)/10; //For graphic bars time
				
				
				if(!isHorClicked)
				{
					// A triangle wave between 0 and 170 with a 3.4 s period: time 0 gives 170, 170
					// gives 0, 255 gives 85 and 340 gives 170 again.
					horRedRect.setWidth(Math.abs(barWidth - time%(barWidth*2)));
				}
				
				if(!isVerClicked)
				{
					// The vertical bar follows the same wave as the horizontal one, so two bars
					// stopped at the same moment get the same length.
					verRedRect.setHeight(Math.abs(barWidth - time%(barWidth*2)));
				}
				// While both bars are frozen this block runs every frame, first launching the dart
				// and then watching it until it lands.
				if (isHorClicked && isVerClicked) {
					// launchCount guards creation and launch so they happen once per throw. It goes
					// back to 0 when the dart lands.
					if(launchCount==0)
					{
						//Creating new dart
						dartSprite[dartsShooted] = nextDart();
						
						
						//**** PARABOLIC SHOOT *****
						//velX from -4 to +4
						//velY from +4 to +12.7
						velX = ((horRedRect.getWidth()/barWidth)*8) - 4f;
						// The horizontal bar gives velX from -4 to +4 (85 px gives 0) and the
						// vertical bar gives velY from 4 to 12.7; for example, a full vertical bar
						// and a 127.5 px horizontal bar give velX 2 and velY 12.7.
						velY = ((verRedRect.getHeight()/barWidth)*8.7f) + 4f;
						
						vel = (float) Math.sqrt(velX*velX+velY*velY);
						
						// The speed is capped at 11.7 only for strongly sideways throws: velX 4
						// and velY 12.7 give a speed of about 13.3, which is cut to 11.7. With
						// velX 1 the speed is not capped.
						if(vel > 11.7f && Math.abs(velX) > 2f)
						{
							vel = 11.7f;
						}
						
						float theta = (float) Math.atan2(velY, velX);
						// Rebuilding the vector from the angle keeps the direction while applying
						// the capped speed; y is negated so a positive velY moves the dart up the
						// screen.
						dartBody[dartsShooted].setLinearVelocity(vel*((float) Math.cos(theta)), (-1)*vel*((float) Math.sin(theta)));
						launchCount++;
					}
					// The body position is read each frame from the slot of the dart in flight.
					dart_pos[dartsShooted] = dartBody[dartsShooted].getPosition();
					if(dart_pos[dartsShooted]!=null)
					{
						if(dartBody[dartsShooted].getLinearVelocityFromLocalPoint(dart_pos[dartsShooted]).y!=0)
						{
							// A zero reading is skipped. Once the vertical velocity is above -0.5,
							// meaning upward speed has almost run out near the top of the arc or
							// the dart is falling, the dart counts as landed.
							if(dartBody[dartsShooted].getLinearVelocityFromLocalPoint(dart_pos[dartsShooted]).y > -0.5)
							{
								// Making the body static and inactive freezes the dart where it
								// is, so its sprite stays as the visible hit.
								dartBody[dartsShooted].setType(BodyDef.BodyType.StaticBody);
								dartBody[dartsShooted].setActive(false);
								// On the first dart of a round, score is reset to roundScore,
								// which undoes anything a busted dart left in score.
								if(dartsShooted == 0) score = roundScore;//Remember the initial score within a round
								dartPoints = checkPosition();
								// A hit is only subtracted if it leaves more than zero; exactly
								// zero wins and anything below busts.
								if (score-dartPoints>0)
								{
									score -= dartPoints;
									textScore.setText(Integer.toString(score));
									textPoints[dartsShooted] = new Text(700, dartsShooted * 25 + 90, mFontText, Integer.toString(dartPoints), mEngine.getVertexBufferObjectManager());
									mScene.attachChild(textPoints[dartsShooted]);
								} else if (score-dartPoints==0){
									// Landing exactly on zero ends the game: the score and points
									// are shown before the handler unregisters itself.
									score -= dartPoints;
									textScore.setText(Integer.toString(score));
									Log.d("ALERT", "¡¡ENHORABUENA, JUEGO TERMINADO!!");
									textPoints[dartsShooted] = new Text(700, dartsShooted * 25 + 90, mFontText, Integer.toString(dartPoints), mEngine.getVertexBufferObjectManager());
									mScene.attachChild(textPoints[dartsShooted]);
									// Unregistering stops all further throws and resets, so
									// gameEnd sees totalDartsShooted before this dart is counted.
									mScene.unregisterUpdateHandler(this);
									gameEnd();
								} else {
									// Bust: the dart shows BUST instead of points, and the display
									// goes back to the round start. For example, with 40 at round
									// start, a 20 leaves 20 and a following 25 would go below
									// zero, so 40 is shown.
									Log.d("ALERT", "Puntuación negativa!");
									textPoints[dartsShooted] = new Text(680, dartsShooted * 25 + 90, mFontBusted, "BUST", mEngine.getVertexBufferObjectManager());
									mScene.attachChild(textPoints[dartsShooted]);
									textScore.setText(Integer.toString(roundScore));
									isBusted = true;
								}
								// The dart's slot is consumed whatever the outcome, so reset
								// removes busted darts too.
								dartsShooted++;
								totalDartsShooted++;
								// Clearing both flags and launchCount unfreezes the bars and lets
								// the next throw create a new dart.
								isHorClicked = false;
								isVerClicked = false;
								launchCount=0;
							}
						}
					}
				}				
			}
		});
		
		// Every remaining scene touch goes to onSceneTouchEvent.
		mScene.setOnSceneTouchListener(this);
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	/**
	 * Creates the dart for slot dartsShooted 200 px below the board centre, rotated to point up,
	 * and backs it with a dynamic box body; the caller stores the returned sprite in the same slot
	 * again.
	 */
	public Sprite nextDart(){
		dartSprite[dartsShooted] = new Sprite(center_x - 10, center_y + 200, mDart, getVertexBufferObjectManager());
		// Density 20, elasticity 0 and friction 10.
		final FixtureDef boxBodyFixtureDef = PhysicsFactory.createFixtureDef(20, 0, 10);
    	dartSprite[dartsShooted].setRotation(180);

		dartBody[dartsShooted] = PhysicsFactory.createBoxBody(mPhysicsWorld, dartSprite[dartsShooted], BodyDef.BodyType.DynamicBody, boxBodyFixtureDef);

		// The connector copies the body's position and rotation onto the sprite each physics step.
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(dartSprite[dartsShooted], dartBody[dartsShooted]));
		this.mScene.attachChild(dartSprite[dartsShooted]);
		
		return dartSprite[dartsShooted];				
	}
	
	/**
	 * Turns the landed dart's position into points using polar coordinates around the board
	 * centre: the distance selects bull, triple, double or out, and the angle selects one of
	 * twenty 18-degree sectors.
	 */
	public int checkPosition(){
		boolean isOut = false, isBullsEye = false, isTriple = false, isDouble = false;
		Vector2 dartPos = new Vector2();//vector director of position
		// Body positions are scaled by 32 into scene pixels, and the offset is taken from the
		// centre plus a sixth of the dart's width and half its height.
		dartPos.x = (dartBody[dartsShooted].getPosition().x*32) - (center_x + dartSprite[dartsShooted].getWidth()/6);
		dartPos.y = (dartBody[dartsShooted].getPosition().y*32) - (center_y + dartSprite[dartsShooted].getHeight()/2);
		
		float distDart = (float) Math.sqrt(dartPos.x*dartPos.x+dartPos.y*dartPos.y);
		// atan2 gives degrees in (-180, 180]; because screen y points down, the angle grows
		// clockwise, so 0 is right (6), 90 is straight down (3) and 270 is straight up (20).
		float thetaDart = (float) ((180/Math.PI)*Math.atan2(dartPos.y, dartPos.x));
		
		// Negative angles get 360 added, which gives a range of [0, 360).
		if (thetaDart > 360){
			thetaDart -= 360;
		}else if (thetaDart < 0){
			thetaDart += 360;
		}
		// Radii in scene pixels: beyond 150 misses, 15 or less is the 50-point bull, 86 to 94 is
		// the triple ring and 142 to 150 is the double ring, which also lies within the board.
		if (distDart>150){
			dartPoints = 0;
			isOut = true;
			Log.d("ALERT", "Dardo fuera de la diana");
		} else if (distDart<=15){
			dartPoints = 50;
			isBullsEye = true;
			Log.d("ALERT", "Dardo en el centro");
		} else if (distDart>=86 && distDart<=94){
			isTriple = true;
			Log.d("ALERT", "Dardo en triple");
		} else if (distDart>=142 && distDart<=150){
			isDouble = true;
			Log.d("ALERT", "Dardo en doble");
		}
		
		// A sector number is chosen only for board hits outside the bull; out and bull keep the
		// value set above.
		if (!isOut && !isBullsEye){
			// This first chain covers 171 to 351 degrees; the second chain below only matches
			// angles under 171 or at 351 and above, so exactly one sector is chosen.
			if (thetaDart < 351 && thetaDart >= 171){
				if (thetaDart >= 171 && thetaDart <= 189) {
					dartPoints = 11;
					Log.d("ALERT", "Dardo en 11");
				}else if(thetaDart >= 189 && thetaDart < 207) {
					dartPoints = 14;
					Log.d("ALERT", "Dardo en 14");
				}else if(thetaDart >= 207 && thetaDart < 225) {
					dartPoints = 9;
					Log.d("ALERT", "Dardo en 9");
				}else if(thetaDart >= 225 && thetaDart < 243) {
					dartPoints = 12;
					Log.d("ALERT", "Dardo en 12");
				}else if(thetaDart >= 243 && thetaDart < 261) {
					dartPoints = 5;
					Log.d("ALERT", "Dardo en 5");
				}else if(thetaDart >= 261 && thetaDart < 279) {
					dartPoints = 20;
					Log.d("ALERT", "Dardo en 20");
				}else if(thetaDart >= 279 && thetaDart < 297) {
					dartPoints = 1;
					Log.d("ALERT", "Dardo en 1");
				}else if(thetaDart >= 297 && thetaDart < 315) {
					dartPoints = 18;
					Log.d("ALERT", "Dardo en 18");
				}else if(thetaDart >= 315 && thetaDart < 333) {
					dartPoints = 4;
					Log.d("ALERT", "Dardo en 4");
				}else if(thetaDart >= 333 && thetaDart < 351) {
					dartPoints = 13;
					Log.d("ALERT", "Dardo en 13");
				}
			}
			// The 6 sector wraps through zero, which is why it is tested with "or".
			if (thetaDart >= 351 || thetaDart < 9){
				dartPoints = 6;
				Log.d("ALERT", "Dardo en 6");
			} else if(thetaDart >= 9 && thetaDart < 27) {
				dartPoints = 10;
				Log.d("ALERT", "Dardo en 10");
			}else if(thetaDart >= 27 && thetaDart < 45) {
				dartPoints = 15;
				Log.d("ALERT", "Dardo en 15");
			}else if(thetaDart >= 45 && thetaDart < 63) {
				dartPoints = 2;
				Log.d("ALERT", "Dardo en 2");
			}else if(thetaDart >= 63 && thetaDart < 81) {
				dartPoints = 17;
				Log.d("ALERT", "Dardo en 17");
			}else if(thetaDart >= 81 && thetaDart < 99) {
				dartPoints = 3;
				Log.d("ALERT", "Dardo en 3");
			}else if(thetaDart >= 99 && thetaDart < 117) {
				dartPoints = 19;
				Log.d("ALERT", "Dardo en 19");
			}else if(thetaDart >= 117 && thetaDart < 135) {
				dartPoints = 7;
				Log.d("ALERT", "Dardo en 7");
			}else if(thetaDart >= 135 && thetaDart < 153) {
				dartPoints = 16;
				Log.d("ALERT", "Dardo en 16");
			}else if(thetaDart >= 153 && thetaDart < 171) {
				dartPoints = 8;
				Log.d("ALERT", "Dardo en 8");
			}
		}
		
		Log.d("ALERT", "---> Theta: "+ Float.toString(thetaDart));
		Log.d("ALERT", "---> Dist: "+ Float.toString(distDart));
		
		// At most one of the ring flags is set, so a sector value is doubled or tripled, never
		// both: 146 px at 0 degrees gives 6 x 2 = 12, and 90 px at 270 degrees gives 20 x 3 = 60.
		if(isDouble)
		{
			dartPoints=dartPoints*2;
		}
		
		if(isTriple)
		{
			dartPoints=dartPoints*3;
		}
		return dartPoints;
	}	
		
	/**
	 * Runs on the update thread after the winning dart. It works out the points-per-dart figure
	 * and then shows the result dialog on the UI thread.
	 */
	public void gameEnd(){
        final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // Forcing '.' as the separator keeps the formatted text parseable by Float.parseFloat in
        // any locale.
        dfs.setDecimalSeparator('.');
        final DecimalFormat df1 = new DecimalFormat("0.00", dfs);
        // The finishing dart is not yet counted in totalDartsShooted when this runs, hence the +1.
        final int darts = totalDartsShooted+1;
        // Rounded to two decimals through text: 301 in 9 darts is 33.444…, formatted as "33.44".
        PPD = Float.parseFloat(df1.format((double)init_score/darts));
        
        Log.d("ALERT", "PPD: " + Float.toString(PPD));

        // Dialogs and database reads for the dialog run on the UI thread.
        MainActivity.this.runOnUiThread(new Runnable() {
	        public void run() {
		        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
		        alertDialog.setTitle("Congratulations!");
		        String alert1 = "You have finished in "+Integer.toString(darts)+" darts: "+Float.toString(PPD)+" PPD";
		        // A result at least equal to the fifth stored score (or 0 if there is no fifth
		        // row) is saved before the table is listed.
		        if(PPD >= loadHighScore(mHighScore.length-1))
		        {
		        	saveHighScoreAndData();
		        }
		        String alert2 = "1:   "+Float.toString(loadHighScore(0))+loadData(0);
		        String alert3 = "2:   "+Float.toString(loadHighScore(1))+loadData(1);
		        String alert4 = "3:   "+Float.toString(loadHighScore(2))+loadData(2);
		        String alert5 = "4:   "+Float.toString(loadHighScore(3))+loadData(3);
		        String alert6 = "5:   "+Float.toString(loadHighScore(4))+loadData(4);
		        alertDialog.setMessage(alert1+'\n'+'\n'+alert2+'\n'+alert3+'\n'+alert4+'\n'+alert5+'\n'+alert6);
				// The database is closed once the five rows have been read, so nothing after this
				// point can use it.
				mDatabase.close();
		        // Setting positive "Play" button
		        alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "Play",
				        new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	// Play restarts the game by finishing this activity and starting
				            	// its own intent again, which builds a new scene and a new
				            	// database helper.
				            	Intent intent = getIntent();
				            	finish(); //Call finish before start another activity 
				                startActivity(intent); 
				            }
				        });
		        // Setting neutral "Exit" button
		        alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "Exit",
				        new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	finish();
				            }
				        });
		
		        // Showing Alert Dialog
		        alertDialog.show();
	        }
    	});
    }
	
	/**
	 * Stores the current PPD in the next cache slot and writes a row with a fixed player name, the
	 * score and a tab-indented timestamp; it returns true.
	 */
	public boolean saveHighScoreAndData() {
		mHighScore[numberRecords]  = PPD;
        String playerName = "player";//Here I can add the name if necessary
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // The tabs push the date text to the right of the score when loadData's result is appended
        // in the dialog.
        mDatabase.createRow(playerName, mHighScore[numberRecords], "\t\t\t\t\t\t\t\t"+sdf.format(cal.getTime()));//Add date and time
        numberRecords++;
        return true;
	}

	/**
	 * Reads the score of row recordNumber. If that row is missing, the last cached
	 * value (initially 0) is returned.
	 */
	public float loadHighScore(int recordNumber) {
		Log.d("ALERT", Integer.toString(recordNumber));
		Cursor mCursor = mDatabase.GetAllRows();
		if (mCursor != null) {
			if (mCursor.moveToPosition(recordNumber)){
				// The score column is parsed from text, and the parsed value replaces the cached
				// entry.
				mHighScore[recordNumber] = Float.parseFloat(mCursor.getString(HighScoreDb.SCORE_COLUMN));}
			//Delete the record if data (date and time) are empty
			for (int k = 0; k < mHighScore.length; k++)
			{
				Log.d("ALERT", "Lenght: "+mHighScore.length);
				// Each of the first five rows whose date text is empty is deleted through
				// mDatabase.deleteRow with its position as the argument.
				if (mCursor.moveToPosition(k)){
					Log.d("ALERT", "i: "+k+", "+mCursor.getString(HighScoreDb.DATE_COLUMN));
					if(mCursor.getString(HighScoreDb.DATE_COLUMN).equals(""))
					{
						mDatabase.deleteRow(k);
					}					
				}
			}
			mCursor.close();
			// The value returned is the cache entry, which was refreshed above if the row existed.
			return mHighScore[recordNumber];
		} else return 0;
	}
	
	/**
	 * Returns the date of the row. A missing row gives the cached entry ("" at first), and a null
	 * cursor gives "0".
	 */
	public String loadData(int recordNumber){
		Cursor mCursor = mDatabase.GetAllRows();
		if (mCursor != null) {
			if (mCursor.moveToPosition(recordNumber)){
				// The cache entry is refreshed only when the row exists, so an earlier value or ""
				// can be returned.
				mData[recordNumber] = mCursor.getString(HighScoreDb.DATE_COLUMN);}
			mCursor.close();
			return mData[recordNumber];
		} else return "0";
	}
	/**
	 * Consumes every scene touch; throws are driven only by the two button touch areas.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return true;
	}
	
	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}
	
	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	/**
	 * Created in onCreateResources and closed at the end of gameEnd's dialog setup.
	 */
	private HighScoreDb mDatabase;
	
	/**
	 * Google AdMob banner.
	 */
	private AdView adView;
}
