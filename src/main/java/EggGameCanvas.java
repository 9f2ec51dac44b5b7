/*
 * Runs an egg-hopping game on an MIDP canvas. Three nest sprites sit on three rows, and the fire
 * key launches the egg upward; landing on a higher nest scores a point, and a landing on the top
 * row makes the scene scroll down. During the scroll, nests that leave the bottom are recycled
 * above the top with a new random image and movement pattern. drawGame is the per-frame routine:
 * it moves the rising or falling egg, animates the scenery, checks landings through
 * handleCollision, paints everything, and then calls moveNests and updateEgg. The egg's phase
 * lives in shared flags (eggMoving, eggFalling, eggOnNestLow, eggOnNestHigh, scrolling). timeLeft
 * drives a green/yellow/red time bar, and the game ends when it drops below zero or all six lives
 * are lost.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

// Main canvas class for the Egg Game.
public final class EggGameCanvas extends GameMenuCanvas {
   /**
    * Owning MIDlet, used only by exitMidlet to shut the application down.
    */
   private EMidlet midlet;
   /**
    * Read once while the canvas is constructed; startGame reads the canvas size again, because the
    * size can change after construction.
    */
   private int screenWidth = getWidth();
   private int screenHeight = getHeight();
   private int lives;
   private Image nestImage;
   private Image eggImage;
   private Image upImage;
   private Image startNestImage;
   private Image spiritImage;
   private Image cloudImage1;
   private Image cloudImage2;
   private Image effectsImage;
   private Image lastImage;
   private Image rotatedEggImage;
   private Image lifeImage;
   private Image scoreImage;
   private Image featherImage;
   private Image blueImage;
   private Image briImage;
   private Image timeMoveImage;
   private Image starImage;
   private Image starAnimImage;
   private Image barImage;
   private Image greenImage;
   private Image yellowImage;
   private Image redImage;
   /**
    * Five nest artwork variants, loaded from the resources NEST0.png to NEST4.png; startGame and
    * the recycling code in updateEgg pick one at random for each nest.
    */
   private Image[] nestImages = new Image[5];
   private Sprite eggSprite;
   private Sprite backgroundSprite;
   private Sprite startNestSprite;
   private Sprite upSprite1;
   private Sprite upSprite2;
   private Sprite spiritSprite;
   private Sprite cloudSprite1;
   private Sprite cloudSprite2;
   private Sprite effectsSprite;
   private Sprite lastSprite;
   private Sprite featherSprite;
   private Sprite blueSprite;
   private Sprite briSprite;
   private Sprite timeMoveSprite;
   private Sprite starSprite;
   private Sprite barSprite;
   private Sprite greenSprite;
   private Sprite yellowSprite;
   private Sprite redSprite;
   /**
    * The three nests the egg jumps between. An index does not stay tied to a row, because
    * recycling moves whichever nest left the screen back to the top.
    */
   private Sprite[] nestSprites = new Sprite[3];
   /**
    * Starting values only; startGame overwrites every entry with random x coordinates before the
    * nests are placed.
    */
   private int[] xPositions = new int[]{10, 100, 200};
   /**
    * Row heights: index 0 is the bottom row, 1 the middle and 2 the top. startGame derives them
    * from the nest image height; with a 20 px nest they come out as 210, 120 and 30.
    */
   private int[] yPositions = new int[]{0, 0, 0};
   /**
    * Score bands that updateSpeed uses to shorten the time allowed per landing as the score rises.
    */
   private int[] scoreThresholds = new int[]{50, 80, 110, 140, 180};
   private int briY;
   private int eggAngle;
   /**
    * Pixels the time bar slides per tick: green bar width divided by timeLeft. It is recomputed
    * whenever timeLeft is reset, so the bar empties over the allowed time.
    */
   private int timeBarStep = 0;
   /**
    * Horizontal and vertical pixel steps per frame for nests with the move and diagonal patterns;
    * a carried egg and its effect sprites are shifted by the same amounts.
    */
   private int moveStep;
   private int moveStepY;
   /**
    * Per-nest movement pattern (static, move, moveUp or diagonal). Each entry pairs with the same
    * index in nestDirections; moveNests reads both every frame.
    */
   private String[] nestPatterns = new String[]{"move", "move", "move"};
   private String[] nestDirections = new String[]{"left", "right", "left"};
   /**
    * Seconds left before game over. updateSpeed refills it on every landing, and it is exposed to
    * other classes through the static accessors at the end of the class.
    */
   private int timeLeft;
   /**
    * Reference time per landing; updateSpeed subtracts 5, 10 or 15 from it as the score rises.
    */
   private int baseSpeed;
   /**
    * Pixels the egg rises (upStep) or falls (downStep) each frame in drawGame.
    */
   private int upStep;
   private int downStep;
   private int margin;
   private int spiritFrame;
   private int effectsFrame;
   private int featherTicks;
   private int endTicks;
   /**
    * Pixels that every scrolled object moves down per frame while updateEgg is scrolling.
    */
   private int nestDropStep;
   /**
    * Counts scroll progress. It starts at the top row and gains nestDropStep each scroll frame;
    * the scroll ends once it equals the bottom row plus one step.
    */
   private int eggTargetY;
   /**
    * 0 until the star has been centred on the top-row nest it rides with; moveNests then sets it
    * to 1, and recycling that shows the star clears it again.
    */
   private int xSetFlag = 0;
   /**
    * Zero while updateSpeed uses the score-band table. Once set to a score (past the last band, or
    * on a time pickup), updateSpeed chooses between 15 and 20 seconds relative to it.
    */
   private int speedScore;
   private boolean starVisible;
   /**
    * Set by picking up the time star. In the 111–180 score range it makes updateSpeed allow
    * baseSpeed-10 instead of baseSpeed-15.
    */
   private boolean speedLocked;
   /**
    * Recomputed at the start of each drawGame call: true only once the star has dropped below the
    * bottom of the screen, which lets recycling place it again.
    */
   private boolean starReady;
   private boolean eggMoving;
   private boolean eggFalling;
   private boolean eggHit;
   /**
    * True while the egg rests on its launch nest and has not yet jumped. Together with eggMoving
    * and scrolling, it decides whether a moving nest carries the egg.
    */
   private boolean eggOnNest = false;
   private boolean scrolling = false;
   /**
    * eggOnNestLow marks a landing on the middle row, and eggOnNestHigh a later landing on the top
    * row. Both being set is what starts scrolling in updateEgg.
    */
   private boolean eggOnNestLow;
   private boolean eggOnNestHigh;
   /**
    * Set by the fire key in handleKey and cleared when the egg reaches its peak. It decides
    * whether the egg spins while rising or while falling.
    */
   private boolean moveKeyHeld;
   private Random random;
   /**
    * One-second timer created in startGame only when none exists; stopCountdown cancels it and
    * clears the field so it can be made again.
    */
   private Timer spawnTimer;
   /**
    * Pattern most recently given to a recycled nest. Recycling reads it to alternate patterns, and
    * it only ever holds string literals, so the identity comparisons match them.
    */
   private String currentPattern;
   private int spiritTicks;
   /**
    * Largest x at which a nest still fits fully on screen (canvas width minus nest width); moving
    * nests reverse direction here.
    */
   private int rightLimit;
   private int score;
   /**
    * One third of the canvas width. The yellow and red bars start this far and twice this far left
    * of the green bar, and advanceTimeBar uses the same distances as stage limits.
    */
   private int slideDistance;
   private int tiltCounter = 0;
   /**
    * Frame counter that limits the star animation to one frame step every third frame.
    */
   private int starTicks;
   /**
    * Counts recycled nests. It is reset to 0 right after reaching 2, so inside the recycling
    * switch it reads 1 or 2; 1 allows the moveUp and diagonal patterns and 2 allows the star.
    */
   private int nestHits;
   /**
    * Set to 1 on the first launch made from the middle nest; only startGame clears it again.
    */
   private int pendingPress;

   /**
    * Loads every image and builds the sprites but does not start a round. startGame must be called
    * before drawGame, because it places the sprites that drawGame paints.
    */
   public EggGameCanvas(EMidlet midlet) {
      this.midlet = midlet;
      this.random = new Random();
      super.level = 1;
      super.menuIndex = 0;
      System.out.println("22222222");
      this.loadImages();
   }

   /**
    * Builds two MIDI players from bundled resources and realizes them, because a player's
    * VolumeControl may be unavailable before it is realized. Each player is set up in its own try
    * block, so if the first fails the second is still created; failures are only printed, which
    * can leave the matching superclass fields unset.
    */
   public final void initSounds() {
      InputStream stream = this.getClass().getResourceAsStream("/sound/eggMiss.mid");
      try {
         super.musicPlayer = Manager.createPlayer(stream, "audio/midi");
         super.musicPlayer.realize();
         super.musicVolume = (VolumeControl)super.musicPlayer.getControl("VolumeControl");
         // VolumeControl levels run from 0 to 100, so the stored level is scaled by 20; a
         // volumeLevel of 3 gives 60.
         super.musicVolume.setLevel(super.volumeLevel * 20);
      } catch (MediaException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      stream = this.getClass().getResourceAsStream("/sound/eggCollide.mid");
      try {
         super.soundPlayer = Manager.createPlayer(stream, "audio/midi");
         super.soundPlayer.realize();
         super.sfxVolume = (VolumeControl)super.soundPlayer.getControl("VolumeControl");
         super.sfxVolume.setLevel(super.volumeLevel * 20);
      } catch (MediaException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Resets all state for a new round. It relies on loadImages having created every sprite,
    * because several sprites here are used without null checks.
    */
   public final void startGame() {
      // The first turn allows 31 seconds, and timeBarStep below is derived from that value.
      this.timeLeft = 31;
      this.endTicks = 0;
      this.xSetFlag = 0;
      this.upStep = 23;
      this.downStep = 35;
      this.speedScore = 0;
      this.currentPattern = "move";
      this.tiltCounter = 0;
      this.pendingPress = 0;
      this.nestDropStep = 13;
      this.eggHit = false;
      this.score = 0;
      this.slideDistance = this.getWidth() / 3;
      this.nestHits = 0;
      // Each round starts with six lives; drawGame takes one each time the egg falls off the
      // bottom.
      this.lives = 6;
      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
      super.suspended = false;
      super.gameOver = false;
      super.paused = false;
      this.eggMoving = false;
      this.eggFalling = false;
      super.newBestScore = false;
      this.eggOnNestLow = false;
      this.eggOnNestHigh = false;
      // The egg starts resting on the bottom nest, so a nest moving under it carries it along.
      this.eggOnNest = true;
      this.scrolling = false;
      this.speedLocked = false;
      this.margin = 4;
      this.moveStep = 10;
      this.moveStepY = 4;
      this.spiritTicks = 0;
      this.eggAngle = 0;
      // Depends on nestImage, so loadImages must have succeeded before a round starts.
      this.rightLimit = this.getWidth() - this.nestImage.getWidth();
      this.spiritFrame = 0;
      this.effectsFrame = 0;
      this.featherTicks = 0;
      this.baseSpeed = 30;
      super.bestScoreTicks = 0;
      this.starVisible = false;
      this.starReady = false;
      this.starTicks = 0;
      if(this.backgroundSprite != null) {
         this.backgroundSprite.setPosition(0, 0);
      }

      if(this.lastSprite != null) {
         this.lastSprite.setPosition(0, 0);
      }

      if(this.upSprite1 != null) {
         this.upSprite1.setPosition(0, 0);
      }

      if(this.upSprite2 != null) {
         // The second copy of the backdrop starts one full screen height above the first.
         this.upSprite2.setPosition(0, -this.getHeight());
      }

      if(this.cloudSprite1 != null) {
         this.cloudSprite1.setPosition(-(this.cloudImage1.getWidth() / 4), -(this.screenHeight / 2));
      }

      if(this.cloudSprite2 != null) {
         this.cloudSprite2.setPosition(-(this.getWidth() / 2), -(this.screenHeight / 4));
      }

      if(this.briSprite != null) {
         this.briSprite.setPosition(-(this.briSprite.getWidth() / 4), -(this.screenHeight / 2));
         this.briSprite.setFrame(0);
         this.briSprite.setVisible(false);
      }

      if(this.timeMoveSprite != null) {
         // Uses the bri sprite's width, so it starts at the same spot as briSprite does just
         // above.
         this.timeMoveSprite.setPosition(-(this.briSprite.getWidth() / 4), -(this.screenHeight / 2));
         this.timeMoveSprite.setVisible(false);
      }

      System.out.println("Reset");
      // Random x inside the width left after subtracting a nest and a star; the remainder of
      // nextInt can be negative, which Math.abs folds back.
      this.xPositions[0] = Math.abs(this.random.nextInt() % (this.getWidth() - (this.nestImage.getWidth() + this.starImage.getWidth())) + 40);
      // Bottom and middle nests start in the same column so the first jump lines up.
      this.xPositions[1] = this.xPositions[0];
      this.xPositions[2] = Math.abs(this.random.nextInt() % (this.getWidth() - (this.nestImage.getWidth() + this.starImage.getWidth())));
      // Rows are spaced from the nest height h: top at 1.5h, middle at 6h, bottom at 10.5h. With h
      // = 20 that gives 30, 120 and 210.
      this.yPositions[2] = this.nestImage.getHeight() + this.nestImage.getHeight() / 2;
      this.yPositions[1] = 5 * this.nestImage.getHeight() + this.nestImage.getHeight();
      this.yPositions[0] = 10 * this.nestImage.getHeight() + this.nestImage.getHeight() / 2;
      System.out.println("....changepos....");

      for(int i = 0; i < this.nestSprites.length; ++i) {
         this.nestSprites[i].setPosition(this.xPositions[i], this.yPositions[i]);
         System.out.println("resetgame........" + i);
      }

      // Puts back the four-frame animated star; recycling may have swapped in the single-frame
      // time image during the previous round.
      this.starSprite.setImage(this.starAnimImage, this.starAnimImage.getWidth() / 4, this.starAnimImage.getHeight());
      System.out.println("gap==" + (this.nestSprites[0].getY() - this.nestSprites[1].getY()));
      System.out.println("gap==" + (this.nestSprites[1].getY() - this.nestSprites[2].getY()));
      System.out.println("Reset1");
      // With a 120 px green bar and 31 seconds, the step is 120 / 31 = 3 px in integer division.
      this.timeBarStep = this.greenSprite.getWidth() / this.timeLeft;
      if(this.spawnTimer == null) {
         this.spawnTimer = new Timer();
         super.timerTask = new SpawnTimerTask(this);
         // The first run comes timeLeft (31) milliseconds after scheduling, then every 1000 ms.
         // Because the timer is only made when the field is null, restarting a round keeps a
         // running timer.
         this.spawnTimer.schedule(super.timerTask, this.timeLeft, 1000L);
         System.out.println(",,,,,,,,,,,timer..........");
      }

      this.eggTargetY = this.yPositions[2];

      for(int i = 0; i < this.nestSprites.length; ++i) {
         // Narrows the area collidesWith tests on each nest to a 25×9 box starting 15 px in and 6
         // px down, so contacts are counted only near the nest's opening.
         this.nestSprites[i].defineCollisionRectangle(15, 6, 25, 9);
      }

      // The first layout has static bottom and top nests and a middle nest that moves right.
      this.nestPatterns[0] = "static";
      this.nestPatterns[1] = "move";
      this.nestPatterns[2] = "static";
      this.nestDirections[0] = "left";
      this.nestDirections[1] = "right";
      this.nestDirections[2] = "left";
      // The bottom nest is centred horizontally, overriding its random x from above.
      this.nestSprites[0].setPosition(this.getWidth() / 2 - this.nestImage.getWidth() / 2, this.yPositions[0]);
      this.startNestSprite.setPosition(this.nestSprites[0].getX() - this.nestImage.getWidth() / 10, this.nestSprites[0].getY() + this.eggSprite.getHeight() / 4 - this.nestImage.getHeight() - this.startNestImage.getHeight() / 2 - this.margin);
      // The egg is centred on the bottom nest with its middle on the bottom row.
      this.eggSprite.setPosition(this.nestSprites[0].getX() + this.nestSprites[0].getWidth() / 2 - this.eggSprite.getWidth() / 2, this.yPositions[0] - this.eggSprite.getHeight() / 2);
      this.spiritSprite.setPosition(this.nestSprites[0].getX() + this.nestSprites[0].getWidth() / 2 - this.spiritSprite.getWidth() / 2, this.yPositions[0] - this.spiritSprite.getHeight() / 2);
      this.spiritSprite.setFrame(0);
      this.spiritSprite.setVisible(false);
      this.featherSprite.setPosition(this.nestSprites[0].getX() + this.nestSprites[0].getWidth() / 2 - this.featherSprite.getWidth() / 2, this.nestSprites[0].getY() - this.nestSprites[0].getHeight() - this.featherSprite.getHeight() / 2 + 4);
      this.featherSprite.setVisible(false);
      this.featherSprite.setFrame(0);
      // The landing-effect sprite sits two-elevenths of an egg width left of the nest and just
      // above it.
      this.effectsSprite.setPosition(this.nestSprites[0].getX() - (this.eggSprite.getWidth() / 11 << 1), this.nestSprites[0].getY() - this.effectsSprite.getHeight() + this.eggSprite.getWidth() / 11);
      // The star starts hidden above the screen (y = -156), lined up with the top nest.
      this.starSprite.setPosition(this.nestSprites[2].getX() + this.nestSprites[2].getWidth() / 2 - this.starSprite.getWidth() / 2, -156);
      this.starSprite.setFrame(0);
      this.starSprite.setVisible(false);

      for(int i = 0; i < this.nestSprites.length; ++i) {
         this.nestSprites[i].setImage(this.nestImages[this.randomBelow(5)], this.nestImages[this.randomBelow(4)].getWidth(), this.nestImages[this.randomBelow(4)].getHeight());
      }

      for(int i = 110; i <= 210; ++i) {
         System.out.println(".........working...");
      }

      // drawGame replaces eggSprite with rotated copies, so the unrotated egg image is put back
      // here.
      this.eggSprite.setImage(this.eggImage, this.eggImage.getWidth(), this.eggImage.getHeight());
      // The time bar sits on the bottom edge, and the yellow and red strips start one and two
      // slideDistances to the left, off screen.
      this.barSprite.setPosition(0, this.getHeight() - this.barSprite.getHeight());
      this.greenSprite.setPosition(0, this.getHeight() - this.greenSprite.getHeight() - 2);
      this.yellowSprite.setPosition(-this.slideDistance, this.getHeight() - this.yellowSprite.getHeight() - 2);
      this.redSprite.setPosition(-(2 * this.slideDistance), this.getHeight() - this.redSprite.getHeight() - 2);
   }

   /**
    * Runs every unpaused frame but acts only after drawGame has set eggHit for an egg that fell
    * off the bottom. It puts the egg back on a nest, restarts the music, shows the landing effect
    * and clears eggFalling and eggHit so a new launch is possible.
    */
   private void respawnEgg() {
      if(this.eggHit) {
         for(int i = 0; i < this.nestSprites.length; ++i) {
            System.out.println(";;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;    " + this.eggSprite.getY());
            // Case 1: the egg had not reached the middle row (neither landing flag is set), so it
            // goes back onto whichever nest sits exactly on the bottom row.
            if(this.nestSprites[i].getY() == this.yPositions[0] && this.eggSprite.getY() >= this.getHeight() && !this.eggOnNestLow && !this.eggOnNestHigh) {
               super.stopMusic();
               super.updateMusic();
               this.eggAngle = 0;
               // Setting the image with full-size frame dimensions gives the sprite the upright
               // egg again, undoing any spin from the fall.
               this.eggSprite.setImage(this.eggImage, this.eggImage.getWidth(), this.eggImage.getHeight());
               this.eggSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.eggSprite.getWidth() / 2, this.yPositions[0] - this.eggSprite.getHeight() / 2);
               this.effectsFrame = 0;
               this.effectsSprite.setFrame(0);
               this.effectsSprite.setPosition(this.nestSprites[i].getX() - (this.eggSprite.getWidth() / 11 << 1), this.nestSprites[i].getY() - this.effectsSprite.getHeight() + 8);
               this.effectsSprite.setVisible(true);
               this.eggFalling = false;
               this.eggHit = false;
               System.out.println("nest 2 egg collision issue");
            } else if(this.nestSprites[i].getY() > this.yPositions[2] && this.nestSprites[i].getY() < this.yPositions[0] && this.eggSprite.getY() > this.yPositions[0] && this.eggOnNestLow) {
               super.stopMusic();
               super.updateMusic();
               this.eggAngle = 0;
               this.eggSprite.setImage(this.eggImage, this.eggImage.getWidth(), this.eggImage.getHeight());
               this.eggSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.eggSprite.getWidth() / 2, this.nestSprites[i].getY() - this.eggSprite.getHeight() / 2);
               System.out.println("......setting...??");
               this.effectsFrame = 0;
               this.effectsSprite.setFrame(0);
               this.effectsSprite.setPosition(this.nestSprites[i].getX() - (this.eggSprite.getWidth() / 11 << 1), this.nestSprites[i].getY() - this.effectsSprite.getHeight() + 8);
               this.effectsSprite.setVisible(true);
               this.eggFalling = false;
               this.eggHit = false;
            }
         }
      }
   }

   // Returns a random value in [0, bound).
   private int randomBelow(int bound) {
      // nextInt() % bound lies in (-bound, bound), and Math.abs folds it into [0, bound). The
      // bound must be positive; zero raises ArithmeticException.
      return Math.abs(this.random.nextInt() % bound);
   }

   // Rotates the image by the given angle in degrees using 8-bit fixed-point math.
   private static Image rotateImage(Image image, float angle) {
      // Copies the pixels into an ARGB array and builds the output by inverse mapping: for each
      // destination pixel, the source pixel is found by rotating back around the image centre.
      int width = image.getWidth();
      int height = image.getHeight();
      int[] src = new int[width * height];
      image.getRGB(src, 0, width, 0, 0, width, height);
      int[] dst = new int[width * height];
      float sin = (float)Math.sin(angle * Math.PI / 180.0D);
      float cos = (float)Math.cos(angle * Math.PI / 180.0D);
      // Sine and cosine are scaled by 256 into integers. For 60 degrees, sin 0.866 becomes 221 and
      // cos 0.5 becomes 128.
      int sinFixed = (int)(256.0F * sin);
      int cosFixed = (int)(256.0F * cos);
      // Rows are counted from the vertical centre so the rotation pivots around the middle of the
      // image.
      int row = -(height >> 1);

      for(int y = 0; y < height; ++y) {
         int dstIndex = y * width;
         // Fixed-point source coordinates for the first pixel of this row, shifted by half the
         // image size so that the centre maps to the centre.
         int px = row * sinFixed - (width >> 1) * cosFixed + ((width >> 1) << 8);
         int py = row * cosFixed + (width >> 1) * sinFixed + ((height >> 1) << 8);

         for(int x = 0; x < width; ++x) {
            // Shifting right by 8 drops the fractional part of the fixed-point value.
            int srcX = px >> 8;
            int srcY = py >> 8;
            // Source coordinates outside the image are clamped to the nearest edge, so the corners
            // of a rotated image repeat edge pixels rather than becoming transparent.
            if(srcX < 0) {
               srcX = 0;
            }

            if(srcY < 0) {
               srcY = 0;
            }

            if(srcX > width - 1) {
               srcX = width - 1;
            }

            if(srcY > height - 1) {
               srcY = height - 1;
            }

            dst[dstIndex++] = src[srcX + srcY * width];
            // Moving one pixel right in the destination moves by (cos, -sin) in the source, so
            // only additions are needed inside the loop.
            px += cosFixed;
            py -= sinFixed;
         }

         ++row;
      }

      // The alpha channel is kept, so transparent pixels in the egg stay transparent.
      return Image.createRGBImage(dst, width, height, true);
   }

   /**
    * Runs the scroll phase once the egg has landed on the top row. Each frame it moves the scene
    * down by nestDropStep, recycles nests that fall below the screen to the top with a random
    * pattern, and ends the scroll when eggTargetY reaches its end value.
    */
   private void updateEgg() {
      try {
         // Scrolling starts only when the egg is at or above both the middle and top rows and both
         // landing flags are set, which means it has just landed on the top row.
         if(this.eggSprite.getY() <= this.yPositions[2] && this.eggOnNestHigh && this.eggSprite.getY() <= this.yPositions[1] && this.eggOnNestLow) {
            this.scrolling = true;
         }

         if(!this.scrolling) {
            return;
         }

         // Backdrop layers move more slowly than the nests, which gives a parallax effect; they
         // move only while the egg is above a nest.
         if(this.eggSprite.getY() < this.nestSprites[2].getY() || this.eggSprite.getY() < this.nestSprites[1].getY()) {
            this.upSprite1.move(0, 6);
            this.lastSprite.move(0, 1);
            this.cloudSprite1.move(0, 1);
            this.cloudSprite2.move(0, 3);
            this.briSprite.move(0, 1);
            this.spiritSprite.move(0, this.nestDropStep);
            this.featherSprite.move(0, this.nestDropStep);
            this.startNestSprite.move(0, this.nestDropStep);
         }

         this.eggTargetY += this.nestDropStep;
         System.out.println("move downnnnnnnnnnnnnnnnnnnnnnnnnnnn");
         // Until eggTargetY reaches its end value, the egg, star and nests move down; once it
         // does, the code after the return below finishes the scroll.
         if(this.eggTargetY != this.yPositions[0] + this.nestDropStep) {
            System.out.println(" ----------------------------------------------   " + this.eggTargetY);
            this.eggSprite.move(0, this.nestDropStep);
            // The star falls 5 px per frame faster than the nests, so it leaves the screen before
            // the nest it sits on.
            this.starSprite.move(0, this.nestDropStep + 5);

            for(int i = 0; i < this.nestSprites.length; ++i) {
               if(this.nestSprites[i].getY() <= this.screenHeight) {
                  this.nestSprites[i].move(0, this.nestDropStep);
                  // A nest still above the top row takes the star's x with it, so the star follows
                  // that nest.
                  if(this.nestSprites[i].getY() < this.yPositions[2]) {
                     System.out.println(".......setting??,,,,");
                     this.starSprite.setFrame(0);
                     this.starSprite.setPosition(this.nestSprites[i].getX(), this.starSprite.getY());
                  }
               }

               // A nest below the screen is recycled. It gets a random image, then a pattern
               // chosen by a random case 0–3, and is placed 117 px above the next nest in the
               // cycle (0 above 2, 1 above 0, 2 above 1), so the stack keeps a fixed spacing.
               if(this.nestSprites[i].getY() > this.screenHeight) {
                  System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh     " + this.eggTargetY);
                  ++this.nestHits;
                  this.nestSprites[i].setImage(this.nestImages[this.randomBelow(5)], this.nestImages[this.randomBelow(4)].getWidth(), this.nestImages[this.randomBelow(4)].getHeight());
                  int pattern = this.randomBelow(4);
                  System.out.println("current Pattern ===================    " + this.currentPattern);
                  switch(pattern) {
                  case 0:
                     // Case 0 switches between static and move, keeping the x of the nest it is
                     // stacked on.
                     if(this.currentPattern == "static") {
                        this.nestPatterns[i] = "move";
                        this.currentPattern = "move";
                        this.nestDirections[i] = "right";
                        System.out.println("gggggggggggggggggggggggggggggggggg");
                     } else {
                        System.out.println("00000000000000000000000000000000000000000");
                        this.nestPatterns[i] = "static";
                        this.currentPattern = "static";
                        this.nestDirections[i] = "right";
                     }

                     if(i == 0) {
                        this.nestSprites[i].setPosition(this.nestSprites[2].getX(), this.nestSprites[2].getY() - 117);
                     } else if(i == 1) {
                        this.nestSprites[i].setPosition(this.nestSprites[0].getX(), this.nestSprites[0].getY() - 117);
                     } else {
                        this.nestSprites[i].setPosition(this.nestSprites[1].getX(), this.nestSprites[1].getY() - 117);
                     }
                     break;
                  case 1:
                     // Case 1 gives a random x and always a moving pattern. On the second recycle
                     // in a pair (nestHits == 2), if the star has left the screen, the star is
                     // placed 39 px below this nest.
                     if(this.starReady && !this.starVisible) {
                        System.out.println("......star.....");
                        this.starVisible = true;
                        this.starSprite.setVisible(true);
                        this.xSetFlag = 0;
                     }

                     if(i == 0) {
                        this.nestSprites[i].setPosition(Math.abs(this.random.nextInt() % (this.getWidth() - this.nestImage.getWidth())), this.nestSprites[2].getY() - 117);
                        if(this.nestHits == 2 && this.starReady) {
                           this.starSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.starSprite.getWidth() / 2, this.nestSprites[i].getY() + 39);
                           System.out.println(":::::::::star visible:::::   " + pattern);
                           this.starSprite.setVisible(true);
                           // The star's artwork depends on the current time allowance: the
                           // single-frame time image at 15 seconds, or the four-frame star at 20.
                           // drawGame tells them apart by frame count when the egg touches the
                           // star.
                           if(this.timeLeft == 15) {
                              this.starSprite.setImage(this.timeMoveImage, this.timeMoveImage.getWidth(), this.timeMoveImage.getHeight());
                              System.out.println("time====15");
                           } else if(this.timeLeft == 20) {
                              this.starSprite.setImage(this.starAnimImage, this.starAnimImage.getWidth() / 4, this.starAnimImage.getHeight());
                              System.out.println("....star====20");
                           }

                           System.out.println("322222222222222222222222222222");
                        }
                     } else if(i == 1) {
                        this.nestSprites[i].setPosition(Math.abs(this.random.nextInt() % (this.getWidth() - this.nestImage.getWidth())), this.nestSprites[0].getY() - 117);
                        if(this.nestHits == 2 && this.starReady) {
                           this.starSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.starSprite.getWidth() / 2, this.nestSprites[i].getY() + 39);
                           this.starSprite.setVisible(true);
                           System.out.println(":::::::::star visible:::::   " + pattern);
                           if(this.timeLeft == 15) {
                              this.starSprite.setImage(this.timeMoveImage, this.timeMoveImage.getWidth(), this.timeMoveImage.getHeight());
                              System.out.println("time====15");
                           } else if(this.timeLeft == 20) {
                              this.starSprite.setImage(this.starAnimImage, this.starAnimImage.getWidth() / 4, this.starAnimImage.getHeight());
                              System.out.println("....star====20");
                           }

                           System.out.println("11111111111111111111111111");
                        }
                     } else {
                        this.nestSprites[i].setPosition(Math.abs(this.random.nextInt() % (this.getWidth() - this.nestImage.getWidth())), this.nestSprites[1].getY() - 117);
                        if(this.nestHits == 2 && this.starReady) {
                           this.starSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.starSprite.getWidth() / 2, this.nestSprites[i].getY() + 39);
                           this.starSprite.setVisible(true);
                           System.out.println(":::::::::star visible:::::   " + pattern);
                           if(this.timeLeft == 15) {
                              this.starSprite.setImage(this.timeMoveImage, this.timeMoveImage.getWidth(), this.timeMoveImage.getHeight());
                              System.out.println("time====15");
                           } else if(this.timeLeft == 20) {
                              this.starSprite.setImage(this.starAnimImage, this.starAnimImage.getWidth() / 4, this.starAnimImage.getHeight());
                              System.out.println("....star====20");
                           }

                           System.out.println("45444444444444444444444444444444444");
                        }
                     }

                     System.out.println("1111111111111111111111111111111111111111111111");
                     this.nestPatterns[i] = "move";
                     this.currentPattern = "move";
                     this.nestDirections[i] = "right";
                     break;
                  case 2:
                     // Case 2 keeps the column. On the first recycle of a pair it switches between
                     // moveUp (starting downward) and move; otherwise it gives static.
                     if(this.nestHits == 1) {
                        System.out.println("2222222222222222222222222222222    ");
                        if(this.currentPattern == "moveUp") {
                           this.nestPatterns[i] = "move";
                           this.currentPattern = "move";
                           this.nestDirections[i] = "right";
                        } else {
                           this.nestPatterns[i] = "moveUp";
                           this.currentPattern = "moveUp";
                           this.nestDirections[i] = "down";
                        }
                     } else {
                        this.nestPatterns[i] = "static";
                        this.currentPattern = "static";
                        this.nestDirections[i] = "right";
                        System.out.println("20202202020202020202020202020202020    ");
                     }

                     if(i == 0) {
                        this.nestSprites[i].setPosition(this.nestSprites[2].getX(), this.nestSprites[2].getY() - 117);
                     } else if(i == 1) {
                        this.nestSprites[i].setPosition(this.nestSprites[0].getX(), this.nestSprites[0].getY() - 117);
                     } else {
                        this.nestSprites[i].setPosition(this.nestSprites[1].getX(), this.nestSprites[1].getY() - 117);
                     }
                     break;
                  case 3:
                     // Case 3 starts the nest at the left edge. On the first recycle of a pair it
                     // switches between diagonal and static; otherwise it gives move.
                     if(this.nestHits == 1) {
                        System.out.println("33333333333333333333333333333333333333333333    ");
                        if(this.currentPattern == "diagonal") {
                           this.nestPatterns[i] = "static";
                           this.currentPattern = "static";
                           this.nestDirections[i] = "static";
                        } else {
                           this.nestPatterns[i] = "diagonal";
                           this.currentPattern = "diagonal";
                           this.nestDirections[i] = "right";
                        }
                     } else {
                        this.nestPatterns[i] = "move";
                        this.currentPattern = "move";
                        this.nestDirections[i] = "right";
                        System.out.println("31313131313113131313131313131    ");
                     }

                     if(i == 0) {
                        this.nestSprites[i].setPosition(0, this.nestSprites[2].getY() - 117);
                     } else if(i == 1) {
                        this.nestSprites[i].setPosition(0, this.nestSprites[0].getY() - 117);
                     } else {
                        this.nestSprites[i].setPosition(0, this.nestSprites[1].getY() - 117);
                     }
                     break;
                  default:
                     break;
                  }

                  // Keeps nestHits in the range 1..2 inside the switch: the count reads 1, then 2,
                  // then wraps back to 0 here.
                  if(this.nestHits > 1) {
                     this.nestHits = 0;
                  }

                  System.out.println("noof nest        " + this.nestHits);
               }
            }

            // The scroll continues on the next frame.
            return;
         }

         System.out.println(" ---------$$$$$$$$$$$$$$$$$$$$$$$$$$   " + this.eggTargetY);
         // Scroll finished: eggTargetY and the landing flags are reset, so the egg's current nest
         // counts as its new bottom.
         this.eggTargetY = this.yPositions[2];
         this.scrolling = false;
         this.eggOnNestLow = false;
         this.eggOnNestHigh = false;

         // Nests still between rows get one more step down to finish the scroll.
         for(int i = 0; i < this.nestSprites.length; ++i) {
            if(this.nestSprites[i].getY() < this.yPositions[1] && this.nestSprites[i].getY() > this.yPositions[2]) {
               this.nestSprites[i].move(0, this.nestDropStep);
            }

            if(this.nestSprites[i].getY() < this.yPositions[2]) {
               this.nestSprites[i].move(0, this.nestDropStep);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Called once per unpaused frame after painting. Static nests stay put. Move nests slide
    * horizontally even during a scroll, while diagonal and moveUp nests pause while scrolling. A
    * nest that touches the egg, or the spirit once a landing flag is set, drags the egg and its
    * effect sprites along.
    */
   private void moveNests() {
      for(int i = 0; i < this.nestPatterns.length; ++i) {
         if(this.nestPatterns[i].equals("diagonal") && !this.scrolling) {
            if(this.nestDirections[i].equals("left")) {
               if(this.nestSprites[i].getX() > 0) {
                  this.nestSprites[i].move(-this.moveStep, -this.moveStepY);
                  // tiltCounter tracks the diagonal swing: 2 is subtracted per frame when moving
                  // left and added when moving right.
                  this.tiltCounter -= 2;
                  System.out.println("animation left........." + this.tiltCounter);
                  // && binds tighter than ||, so the egg is carried if the egg touches the nest,
                  // or if the spirit touches it while a landing flag is set and the egg is not
                  // falling.
                  if(this.nestSprites[i].collidesWith(this.eggSprite, true) || this.nestSprites[i].collidesWith(this.spiritSprite, false) && (this.eggOnNestLow || this.eggOnNestHigh) && !this.eggFalling) {
                     // The same precedence applies: moving left is allowed when the egg is resting
                     // and not at the left edge, or when it is not mid-jump, or during a scroll.
                     if(this.eggSprite.getX() > 0 && this.eggOnNest || !this.eggMoving || this.scrolling) {
                        this.eggSprite.move(-this.moveStep, -this.moveStepY);
                        this.featherSprite.move(-this.moveStep, -this.moveStepY);
                        this.spiritSprite.move(-this.moveStep, -this.moveStepY);
                        this.effectsSprite.move(-this.moveStep, -this.moveStepY);
                     }
                  }
               } else {
                  // Reaching the left edge reverses the diagonal nest, and the right branch
                  // reverses at rightLimit.
                  this.nestDirections[i] = "right";
               }
            } else if(this.nestDirections[i].equals("right")) {
               if(this.nestSprites[i].getX() < this.rightLimit) {
                  this.nestSprites[i].move(this.moveStep, this.moveStepY);
                  this.tiltCounter += 2;
                  System.out.println("animation right........." + this.tiltCounter);
                  if(this.nestSprites[i].collidesWith(this.eggSprite, true) || this.nestSprites[i].collidesWith(this.spiritSprite, false) && (this.eggOnNestLow || this.eggOnNestHigh) && !this.eggFalling) {
                     if(this.eggSprite.getX() < this.getWidth() - this.eggImage.getWidth() / 2 && this.eggOnNest || !this.eggMoving || this.scrolling) {
                        this.eggSprite.move(this.moveStep, this.moveStepY);
                        this.featherSprite.move(this.moveStep, this.moveStepY);
                        this.spiritSprite.move(this.moveStep, this.moveStepY);
                        this.effectsSprite.move(this.moveStep, this.moveStepY);
                     }
                  }
               } else {
                  this.nestDirections[i] = "left";
               }
            }
         } else if(this.nestPatterns[i].equals("move")) {
            if(this.nestDirections[i].equals("left")) {
               // Move nests turn around one-eighth of an egg width inside each edge, so a carried
               // egg stays on screen.
               if(this.nestSprites[i].getX() > 0 + this.eggSprite.getWidth() / 8) {
                  this.nestSprites[i].move(-this.moveStep, 0);
                  // While the star sits above the bottom row plus 39 px, it follows the top-row
                  // nest. The first time, it is centred (xSetFlag = 0); after that its x is set to
                  // the nest's x each frame.
                  if(this.nestSprites[i].getY() == this.yPositions[2] && this.starSprite.getY() < this.yPositions[0] + 39) {
                     System.out.println("....VISIBLE..?/");
                     if(this.xSetFlag == 0) {
                        this.starSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.starSprite.getWidth() / 2, this.starSprite.getY());
                        System.out.println("setting pos...??");
                        this.xSetFlag = 1;
                     }

                     this.starSprite.setPosition(this.nestSprites[i].getX(), this.starSprite.getY());
                     System.out.println("....setting position??");
                  }

                  // Besides the landing flags, a nest below the middle row can also carry the
                  // spirit sprite, which covers the bottom nest before any landing.
                  if(this.nestSprites[i].collidesWith(this.eggSprite, true) || this.nestSprites[i].collidesWith(this.spiritSprite, true) && (this.eggOnNestLow || this.eggOnNestHigh || this.nestSprites[i].getY() > this.yPositions[1]) && !this.eggFalling) {
                     if(this.eggOnNest || !this.eggMoving || this.scrolling) {
                        this.eggSprite.move(-this.moveStep, 0);
                        this.featherSprite.move(-this.moveStep, 0);
                        this.spiritSprite.move(-this.moveStep, 0);
                        this.effectsSprite.move(-this.moveStep, 0);
                     }
                  }
               } else {
                  this.nestDirections[i] = "right";
                  // When the nest turns around, the star is centred on it again.
                  if(this.nestSprites[i].getY() == this.yPositions[2] && this.starSprite.getY() < this.yPositions[0] + 39) {
                     this.starSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.starSprite.getWidth() / 2, this.starSprite.getY());
                  }
               }
            } else if(this.nestDirections[i].equals("right")) {
               if(this.nestSprites[i].getX() < this.rightLimit - this.eggSprite.getWidth() / 8) {
                  this.nestSprites[i].move(this.moveStep, 0);
                  if(this.nestSprites[i].getY() == this.yPositions[2] && this.starSprite.getY() < this.yPositions[0] + 39) {
                     if(this.xSetFlag == 0) {
                        this.starSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.starSprite.getWidth() / 2, this.starSprite.getY());
                        this.xSetFlag = 1;
                     }

                     this.starSprite.setPosition(this.nestSprites[i].getX(), this.starSprite.getY());
                  }

                  if(this.nestSprites[i].collidesWith(this.eggSprite, true) || this.nestSprites[i].collidesWith(this.spiritSprite, true) && (this.eggOnNestLow || this.eggOnNestHigh || this.nestSprites[i].getY() > this.yPositions[1]) && !this.eggFalling) {
                     if(this.eggOnNest || !this.eggMoving || this.scrolling) {
                        this.eggSprite.move(this.moveStep, 0);
                        this.featherSprite.move(this.moveStep, 0);
                        this.spiritSprite.move(this.moveStep, 0);
                        this.effectsSprite.move(this.moveStep, 0);
                     }
                  }
               } else {
                  this.nestDirections[i] = "left";
                  if(this.nestSprites[i].getY() == this.yPositions[2] && this.starSprite.getY() < this.yPositions[0] + 39) {
                     this.starSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.starSprite.getWidth() / 2, this.starSprite.getY());
                  }
               }
            }
         } else if(this.nestPatterns[i].equals("moveUp") && !this.scrolling) {
            if(this.nestDirections[i].equals("up")) {
               // moveUp nests bob between screenHeight/2-25 and screenHeight/2+40, 2 px per frame.
               // On a 320 px screen that is y 135 to 200, reversing at each limit.
               if(this.nestSprites[i].getY() > this.screenHeight / 2 - 25) {
                  this.nestSprites[i].move(0, -2);
                  if(this.nestSprites[i].collidesWith(this.eggSprite, true) || this.nestSprites[i].collidesWith(this.spiritSprite, true) && (this.eggOnNestLow || this.eggOnNestHigh) && !this.eggFalling) {
                     this.eggSprite.move(0, -2);
                     System.out.println("eggpos....." + this.eggSprite.getY());
                     this.featherSprite.move(0, -2);
                     this.spiritSprite.move(0, -2);
                     this.effectsSprite.move(0, -2);
                     System.out.println("move up.........");
                  }
               } else {
                  this.nestDirections[i] = "down";
               }
            } else if(this.nestDirections[i].equals("down")) {
               if(this.nestSprites[i].getY() < this.screenHeight / 2 + 40) {
                  this.nestSprites[i].move(0, 2);
                  if(this.nestSprites[i].collidesWith(this.eggSprite, true) || this.nestSprites[i].collidesWith(this.spiritSprite, true) && (this.eggOnNestLow || this.eggOnNestHigh) && !this.eggFalling) {
                     this.eggSprite.move(0, 2);
                     System.out.println("eggpos....." + this.eggSprite.getY());
                     this.featherSprite.move(0, 2);
                     this.spiritSprite.move(0, 2);
                     this.effectsSprite.move(0, 2);
                     System.out.println("move downt.........");
                  }
               } else {
                  this.nestDirections[i] = "up";
               }
            }
         }
      }

   }

   /**
    * Called each frame while the egg falls. It finds a nest above the bottom row that the egg
    * touches, records a low (middle-row) or high (top-row) landing, snaps the egg onto the nest,
    * scores a point, starts the feather and spirit animations and refills the time through
    * updateSpeed.
    */
   private void handleCollision() {
      for(int i = 0; i < this.nestSprites.length; ++i) {
         // Nests at or below the bottom row are ignored, so falling back onto the launch nest
         // never scores.
         if(this.eggSprite.collidesWith(this.nestSprites[i], true) && this.nestSprites[i].getY() < this.yPositions[0]) {
            // Low landing: the egg's top lies between half an egg above the middle row and half an
            // egg above the bottom row, no landing flag is set, and the game is running.
            if(this.eggSprite.getY() > this.yPositions[1] - this.eggSprite.getHeight() / 2 && this.eggSprite.getY() < this.yPositions[0] - this.eggSprite.getHeight() / 2 && !this.eggOnNestLow && !this.eggOnNestHigh && !super.gameOver || this.nestPatterns[i] == "down") {
               ++this.score;
               this.eggOnNestLow = true;
               this.eggOnNestHigh = false;
               this.eggFalling = false;
               this.eggAngle = 0;
               this.eggSprite.setImage(this.eggImage, this.eggImage.getWidth(), this.eggImage.getHeight());
               System.out.println("nest1 collllllllllllllllllllllll");
               // Resetting featherTicks and spiritFrame to 0 makes drawGame replay those
               // animations on the following frames.
               this.featherTicks = 0;
               this.featherSprite.setFrame(0);
               this.featherSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.featherSprite.getWidth() / 2, this.nestSprites[i].getY() - this.nestSprites[i].getHeight() - this.featherSprite.getHeight() / 2 + 4);
               this.spiritFrame = 0;
               this.spiritSprite.setFrame(0);
               this.spiritSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.spiritSprite.getWidth() / 2, this.nestSprites[i].getY() + this.nestSprites[i].getHeight() / 2 - this.spiritSprite.getHeight() + this.nestImage.getHeight() / 6);
               this.eggSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.eggSprite.getWidth() / 2, this.nestSprites[i].getY() - this.eggSprite.getHeight() / 2);
               // Every landing refills timeLeft, so the time limit applies to each jump, not the
               // whole round.
               this.updateSpeed();
               this.spiritSprite.setVisible(false);
               System.out.println("animation..........");
               // The egg has left its launch nest, so a nest moving under it no longer carries it
               // unless a landing flag allows it.
               this.eggOnNest = false;
               // The effect sound is stopped and then updated on every landing.
               super.stopEffects();
               super.updateEffects();
            } else if(this.eggSprite.getY() < this.yPositions[1] - this.eggSprite.getHeight() / 2 && this.eggOnNestLow && !this.eggOnNestHigh && this.nestPatterns[i] != "moveUp" && !super.gameOver) {
               ++this.score;
               System.out.println("nestcol2222222222222222222222222");
               System.out.println("move............................" + this.eggOnNestHigh);
               this.eggOnNestLow = true;
               this.eggOnNestHigh = true;
               this.eggFalling = false;
               this.eggAngle = 0;
               this.eggSprite.setImage(this.eggImage, this.eggImage.getWidth(), this.eggImage.getHeight());
               this.featherTicks = 0;
               this.featherSprite.setFrame(0);
               this.featherSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.featherSprite.getWidth() / 2, this.nestSprites[i].getY() - this.nestSprites[i].getHeight() - this.featherSprite.getHeight() / 2 + 4);
               System.out.println("X......feathers1" + this.featherSprite.getY());
               System.out.println("......feathers1" + this.featherSprite.getY());
               this.spiritFrame = 0;
               this.spiritSprite.setFrame(0);
               this.spiritSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.spiritSprite.getWidth() / 2, this.nestSprites[i].getY() + this.nestSprites[i].getHeight() / 2 - this.spiritSprite.getHeight() + this.nestImage.getHeight() / 6);
               this.eggSprite.setPosition(this.nestSprites[i].getX() + this.nestSprites[i].getWidth() / 2 - this.eggSprite.getWidth() / 2, this.nestSprites[i].getY() - this.eggSprite.getHeight() / 2);
               this.updateSpeed();
               this.spiritSprite.setVisible(false);
               System.out.println("animation..........");
               this.eggOnNest = false;
               super.stopEffects();
               super.updateEffects();
            }
         }
      }

   }

   /**
    * Sets the seconds allowed for the next jump and rewinds the time bar. While speedScore is 0 it
    * uses score bands; with baseSpeed 30 that gives 30 s up to 50 points, 25 s up to 80, 20 s up
    * to 110, then 15 s (or 20 s when speedLocked) up to 180. Past 180, speedScore records the
    * score and later calls use the alternate rule.
    */
   private void updateSpeed() {
      if(this.speedScore == 0) {
         if(this.score >= 0 && this.score <= this.scoreThresholds[0]) {
            this.timeLeft = this.baseSpeed;
         }

         if(this.score > this.scoreThresholds[0] && this.score <= this.scoreThresholds[1]) {
            this.timeLeft = this.baseSpeed - 5;
         }

         if(this.score > this.scoreThresholds[1] && this.score <= this.scoreThresholds[2]) {
            this.timeLeft = this.baseSpeed - 10;
         }

         if(this.score > this.scoreThresholds[2] && this.score <= this.scoreThresholds[3] && !this.speedLocked) {
            this.timeLeft = this.baseSpeed - 15;
            System.out.println("===%%%%%%%%%%=========================  " + this.score);
            System.out.println("===##############================  " + this.speedScore);
         }

         if(this.score > this.scoreThresholds[2] && this.score <= this.scoreThresholds[3] && this.speedLocked) {
            this.timeLeft = this.baseSpeed - 10;
            System.out.println("===%%%%%%%%%%=========================  " + this.score);
            System.out.println("===##############================  " + this.speedScore);
         }

         if(this.score > this.scoreThresholds[3] && this.score <= this.scoreThresholds[4] && this.speedLocked) {
            this.timeLeft = this.baseSpeed - 10;
         }

         if(this.score > this.scoreThresholds[3] && this.score <= this.scoreThresholds[4] && !this.speedLocked) {
            this.timeLeft = this.baseSpeed - 15;
         }

         if(this.score > this.scoreThresholds[4]) {
            this.timeLeft = this.baseSpeed - 15;
            this.speedScore = this.score;
         }
      } else if(this.score > this.speedScore + 20) {
         this.timeLeft = 15;
         System.out.println("=========================================  " + this.speedScore);
      } else {
         this.timeLeft = 20;
      }

      // Example: a 120 px green bar with 20 s gives a 6 px step. timeLeft is at least 15 here, so
      // the division never divides by zero.
      this.timeBarStep = this.greenSprite.getWidth() / this.timeLeft;
      this.greenSprite.setPosition(0, this.getHeight() - this.greenSprite.getHeight() - 2);
      this.yellowSprite.setPosition(-this.slideDistance, this.getHeight() - this.yellowSprite.getHeight() - 2);
      // The red strip starts 20 px further left here than in startGame.
      this.redSprite.setPosition(-(2 * this.slideDistance) - 20, this.getHeight() - this.redSprite.getHeight() - 2);
   }

   /**
    * Loads all artwork and builds the sprites, filling both this class's fields and the superclass
    * fields. Everything is in one try block with an empty catch, so a missing resource stops
    * loading at that point and leaves the later images and sprites null.
    */
   private void loadImages() {
      try {
         super.pauseImage = Image.createImage("/bg.png");
         this.lastImage = Image.createImage("/last.png");
         this.startNestImage = Image.createImage("/START_NEST2.png");
         this.upImage = Image.createImage("/newUP.png");
         this.blueImage = Image.createImage("/blue tt2.png");
         this.nestImage = Image.createImage("/NEST4.png");
         this.eggImage = Image.createImage("/egg6.png");
         this.spiritImage = Image.createImage("/egg spirit(3).png");
         this.featherImage = Image.createImage("/featherAnimation.png");
         this.cloudImage1 = Image.createImage("/cloud1.png");
         this.cloudImage2 = Image.createImage("/cloud2.png");
         this.briImage = Image.createImage("/bri.png");
         System.out.println("exception...........");
         this.effectsImage = Image.createImage("/effects02.png");
         this.lifeImage = Image.createImage("/life1.png");
         this.scoreImage = Image.createImage("/score.png");
         Image.createImage("/time.png");
         this.timeMoveImage = Image.createImage("/timeMove.png");
         this.starImage = Image.createImage("/star.png");
         this.starAnimImage = Image.createImage("/star animtion.png");
         this.barImage = Image.createImage("/backgroundbar.png");
         this.greenImage = Image.createImage("/green.png");
         this.redImage = Image.createImage("/red.png");
         this.yellowImage = Image.createImage("/yellow.png");
         super.cornerImage = Image.createImage("/home.png");
         super.playPauseImage = Image.createImage("/play&pause.png");
         super.retryImage = Image.createImage("/retry.png");
         super.leftImage = Image.createImage("/left.png");
         super.rightImage = Image.createImage("/right.png");
         // Frame counts come from slicing the strips: effects and bri 4 frames, spirit 6, star 4,
         // play/pause 2. Feathers use a 3×2 grid, which gives 6 frames.
         this.effectsSprite = new Sprite(this.effectsImage, this.effectsImage.getWidth() / 4, this.effectsImage.getHeight());
         this.cloudSprite1 = new Sprite(this.cloudImage1);
         this.cloudSprite2 = new Sprite(this.cloudImage2);
         this.lastSprite = new Sprite(this.lastImage);
         this.blueSprite = new Sprite(this.blueImage);
         this.startNestSprite = new Sprite(this.startNestImage);
         this.eggSprite = new Sprite(this.eggImage);
         this.spiritSprite = new Sprite(this.spiritImage, this.spiritImage.getWidth() / 6, this.spiritImage.getHeight());
         this.featherSprite = new Sprite(this.featherImage, this.featherImage.getWidth() / 3, this.featherImage.getHeight() / 2);
         this.starSprite = new Sprite(this.starAnimImage, this.starAnimImage.getWidth() / 4, this.starAnimImage.getHeight());
         this.briSprite = new Sprite(this.briImage, this.briImage.getWidth() / 4, this.briImage.getHeight());
         this.backgroundSprite = new Sprite(super.pauseImage);
         this.upSprite1 = new Sprite(this.upImage);
         this.upSprite2 = new Sprite(this.upImage);
         this.timeMoveSprite = new Sprite(this.timeMoveImage);
         new Sprite(this.starImage);
         this.barSprite = new Sprite(this.barImage);
         this.greenSprite = new Sprite(this.greenImage);
         this.redSprite = new Sprite(this.redImage);
         this.yellowSprite = new Sprite(this.yellowImage);
         super.menuSprite = new Sprite(super.cornerImage);
         super.toggleSprite = new Sprite(super.playPauseImage, super.playPauseImage.getWidth() / 2, super.playPauseImage.getHeight());
         new Sprite(super.retryImage);

         // Nest variants are loaded by index from NEST0.png to NEST4.png.
         for(int i = 0; i < this.nestImages.length; ++i) {
            this.nestImages[i] = Image.createImage("/NEST" + i + ".png");
         }

         // All three nests start with the base nest image; startGame assigns a random variant to
         // each.
         for(int i = 0; i < this.nestSprites.length; ++i) {
            this.nestSprites[i] = new Sprite(this.nestImage);
         }

         System.out.println("....3333333333333333");
      } catch (Exception e) {
      }

   }

   /**
    * Draws the pause screen: a full-screen background with a red centred message, the corner icon
    * and, unless the game is over or an exit prompt is shown, the play/pause toggle at the bottom
    * left.
    */
   public final void drawPauseOverlay(Graphics g) {
      g.drawImage(super.pauseImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.setColor(255, 0, 0);
      g.setFont(super.regularFont);
      g.drawString(String.valueOf(strings[8]), this.getWidth() / 2, this.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
      g.drawImage(super.cornerImage, this.getWidth(), this.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
      if(!super.gameOver && !super.exitPrompt) {
         if(super.toggleSprite != null && !super.paused) {
            super.toggleSprite.setPosition(0, this.getHeight() - super.playPauseImage.getHeight());
         }

         super.toggleSprite.paint(g);
      }
   }

   /**
    * Called every frame. It moves the egg by its phase, updates the scenery and respawn, paints in
    * back-to-front order and then updates the nests and scrolling, so their movement appears on
    * the next frame. It also handles timeouts, the game-over screen, the best-score flash and the
    * pause overlay.
    */
   public final void drawGame(Graphics g) {
      // Once the star has dropped off the bottom it is free to be placed again, which recycling in
      // updateEgg checks before showing it.
      if(this.starSprite.getY() >= this.getHeight()) {
         this.starReady = true;
      } else {
         this.starReady = false;
      }

      g.setColor(0xffffff);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());

      if(!this.scrolling && this.eggMoving) {
         // First rise, from the bottom nest: the egg climbs upStep per frame until it is 20 px
         // above where its centre would meet the middle row, then it falls.
         if(this.eggSprite.getY() > this.yPositions[1] - this.eggSprite.getHeight() / 2 - 20 && !this.eggOnNestLow && !this.eggOnNestHigh) {
            this.eggSprite.move(0, -this.upStep);
            // While the fire key is held the egg spins 60 degrees per frame, six times at most.
            // Each step builds a new Sprite from a freshly rotated image, so the old position is
            // copied over.
            if(this.moveKeyHeld && this.eggAngle < 360) {
               this.eggAngle += 60;
               int x = this.eggSprite.getX();
               int y = this.eggSprite.getY();
               this.rotatedEggImage = rotateImage(this.eggImage, this.eggAngle);
               System.out.println(",,,,,,,,,,,,," + this.eggAngle);
               this.eggSprite = new Sprite(this.rotatedEggImage);
               this.eggSprite.setPosition(x, y);
               System.out.println("%%%%%%%%%%" + x + y);
            }

            this.eggOnNest = false;
            System.out.println("-----movinggggg-------" + this.eggSprite.getY());
         } else if(this.eggSprite.getY() > this.yPositions[2] - this.eggSprite.getHeight() / 2 - 20 && this.eggOnNestLow && !this.eggOnNestHigh) {
            this.eggSprite.move(0, -this.upStep);
            if(this.moveKeyHeld) {
               if(this.eggAngle < 360) {
                  this.eggAngle += 60;
                  int x = this.eggSprite.getX();
                  int y = this.eggSprite.getY();
                  this.rotatedEggImage = rotateImage(this.eggImage, this.eggAngle);
                  System.out.println("eggDown...");
                  System.out.println(",,,,,,,,,,,,," + this.eggAngle);
                  this.eggSprite = new Sprite(this.rotatedEggImage);
                  this.eggSprite.setPosition(x, y);
                  System.out.println("%%%%%%%%%%" + x + y);
               }

               // Star pickup. A single-frame time image gives baseSpeed-10 seconds and locks that
               // speed, but only when the allowance is 15 s or less. The four-frame animated star
               // gives 2 bonus points.
               if(this.eggSprite.collidesWith(this.starSprite, true)) {
                  System.out.println(".....star inside collision22222");
                  this.starSprite.setVisible(false);
                  System.out.println(".....star inside collision2333" + this.starSprite.getRawFrameCount());
                  if(this.starSprite.getRawFrameCount() <= 1 && this.timeLeft <= 15) {
                     this.timeLeft = this.baseSpeed - 10;
                     this.speedLocked = true;
                     this.speedScore = this.score;
                     System.out.println(".....star inside collision23344");
                  } else if(this.starSprite.getRawFrameCount() >= 3) {
                     this.score += 2;
                  }
               }
            }

            this.eggOnNest = false;
            System.out.println("-----movinggggg 333333333-------" + this.eggSprite.getY());
         } else {
            // Peak reached: the rise ends, falling starts and the key-held state is cleared, so
            // the egg spins while falling.
            this.eggMoving = false;
            this.eggFalling = true;
            this.moveKeyHeld = false;
         }
      } else if(!this.scrolling && this.eggFalling) {
         if(!this.eggOnNestLow) {
            // The egg falls downStep per frame until its top passes the screen bottom, spinning
            // through 360 degrees and then resetting the angle.
            if(this.eggSprite.getY() < this.getHeight()) {
               this.eggSprite.move(0, this.downStep);
               if(!this.moveKeyHeld) {
                  if(this.eggAngle < 360) {
                     this.eggAngle += 60;
                     int x = this.eggSprite.getX();
                     int y = this.eggSprite.getY();
                     this.rotatedEggImage = rotateImage(this.eggImage, this.eggAngle);
                     System.out.println("eggDown...");
                     System.out.println(",,,,,,,,,,,,," + this.eggAngle);
                     this.eggSprite = new Sprite(this.rotatedEggImage);
                     this.eggSprite.setPosition(x, y);
                  } else {
                     this.eggAngle = 0;
                  }
               }
            } else if(!this.eggHit) {
               if(this.lives > 0) {
                  --this.lives;
                  System.out.println("  lifes1.....");
                  this.eggHit = true;
                  this.eggSprite.setImage(this.eggImage, this.eggImage.getWidth(), this.eggImage.getHeight());
                  this.spiritSprite.setFrame(0);
               }

               // At zero lives the game ends once, and the best score is saved on that transition.
               if(this.lives == 0) {
                  if(!super.gameOver) {
                     super.gameOver = true;
                     this.saveBestScore();
                  }

                  this.eggSprite.setImage(this.eggImage, this.eggImage.getWidth(), this.eggImage.getHeight());
                  this.spiritSprite.setFrame(0);
               }
            }
         } else if(!this.eggOnNestHigh) {
            if(this.eggSprite.getY() < this.getHeight()) {
               this.eggSprite.move(0, this.downStep);
               if(!this.moveKeyHeld) {
                  System.out.println("eggDown...");
                  if(this.eggAngle < 360) {
                     this.eggAngle += 60;
                     int x = this.eggSprite.getX();
                     int y = this.eggSprite.getY();
                     this.rotatedEggImage = rotateImage(this.eggImage, this.eggAngle);
                     System.out.println(",,,,,,,,,,,,," + this.eggAngle);
                     this.eggSprite = new Sprite(this.rotatedEggImage);
                     this.eggSprite.setPosition(x, y);
                  } else {
                     this.eggAngle = 0;
                  }
               }
            } else if(!this.eggHit) {
               if(this.lives > 0) {
                  System.out.println("move down second time");
                  --this.lives;
                  System.out.println("  lifes2.....");
                  this.eggHit = true;
                  this.spiritSprite.setFrame(0);
               }

               if(this.lives == 0) {
                  if(!super.gameOver) {
                     super.gameOver = true;
                     this.saveBestScore();
                  }

                  this.spiritSprite.setFrame(0);
                  System.out.println("hnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
               }
            }
         }
      }

      // Clouds drift right and wrap to the left once off screen. The bri sprite reappears at a
      // random height in the top third when the score is a non-zero multiple of 4 and it has left
      // the right edge.
      if(!super.gameOver && !super.paused) {
         this.cloudSprite1.move(1, 0);
         this.cloudSprite2.move(1, 0);
         if(this.cloudSprite1.getX() > this.getWidth()) {
            this.cloudSprite1.setPosition(-this.getWidth() / 2, this.cloudImage1.getHeight());
         }

         if(this.cloudSprite2.getX() > this.getWidth()) {
            this.cloudSprite2.setPosition(-this.getWidth() / 2, this.screenHeight / 4 + this.cloudImage2.getHeight() / 2);
         }

         this.briSprite.move(4, 0);
         this.briY = Math.abs(this.random.nextInt() % (this.getHeight() / 3));
         if(this.score % 4 == 0 && this.score != 0 && this.briSprite.getX() > this.getWidth()) {
            this.briSprite.setFrame(0);
            this.briSprite.setPosition(0, this.briY);
            this.briSprite.setVisible(true);
         }

         this.respawnEgg();
      }

      Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      this.backgroundSprite.paint(g);
      this.lastSprite.paint(g);
      this.upSprite1.paint(g);
      this.blueSprite.paint(g);
      this.cloudSprite1.paint(g);
      this.cloudSprite2.paint(g);
      // The feather burst plays 5 frames after each landing and then stops being painted.
      if(this.featherTicks >= 0 && this.featherTicks < 5) {
         this.featherSprite.nextFrame();
         ++this.featherTicks;
         this.featherSprite.setVisible(true);
         this.featherSprite.paint(g);
      }

      this.briSprite.nextFrame();
      this.briSprite.paint(g);
      ++this.starTicks;
      // The star advances one frame every third call, which slows its animation.
      if(this.starTicks > 2) {
         this.starSprite.nextFrame();
         this.starTicks = 0;
      }

      this.starSprite.paint(g);
      // For 6 frames after a landing the spirit animation replaces the egg, which is hidden and
      // shown again afterwards.
      if(this.spiritFrame >= 0 && this.spiritFrame < 6) {
         this.spiritSprite.nextFrame();
         ++this.spiritFrame;
         this.spiritSprite.setVisible(true);
         this.eggSprite.setVisible(false);
         this.spiritSprite.paint(g);
      } else {
         this.eggSprite.setVisible(true);
         this.spiritSprite.setVisible(false);
      }

      if(this.eggFalling) {
         this.handleCollision();
      }

      // A resting egg is painted before the nests so they overlap it; a moving egg is painted
      // later, above everything.
      if(!this.eggMoving) {
         this.eggSprite.paint(g);
      }

      this.startNestSprite.paint(g);

      for(int i = 0; i < this.nestSprites.length; ++i) {
         this.nestSprites[i].paint(g);
      }

      this.timeMoveSprite.paint(g);
      // The landing effect plays 4 frames. respawnEgg resets effectsFrame to 0 to replay it.
      if(this.effectsFrame >= 0 && this.effectsFrame < 4) {
         this.effectsSprite.nextFrame();
         ++this.effectsFrame;
         this.effectsSprite.setVisible(true);
         this.effectsSprite.paint(g);
      } else {
         this.effectsSprite.setVisible(false);
      }

      g.setColor(255, 255, 0);
      g.setFont(font);
      g.drawImage(this.lifeImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.drawString(": " + this.lives, this.lifeImage.getWidth(), this.lifeImage.getHeight() / 6, Graphics.TOP | Graphics.LEFT);
      g.setColor(0);
      // The score label is anchored at its right edge, 16 px (margin × 4) plus its own width in
      // from the right side.
      g.drawImage(this.scoreImage, this.screenWidth - this.scoreImage.getWidth() - (this.margin << 2), 0, Graphics.TOP | Graphics.RIGHT);
      g.drawString(": " + this.score, this.screenWidth - this.scoreImage.getWidth() / 2, this.scoreImage.getHeight() / 6, Graphics.TOP | Graphics.RIGHT);
      g.drawImage(super.cornerImage, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
      if(this.eggMoving) {
         this.eggSprite.paint(g);
      }

      if(!super.gameOver && !super.exitPrompt) {
         if(super.toggleSprite != null && !super.paused) {
            super.toggleSprite.setPosition(0, this.getHeight() - super.playPauseImage.getHeight());
         }

         super.toggleSprite.paint(g);
      }

      this.barSprite.paint(g);
      this.greenSprite.paint(g);
      this.yellowSprite.paint(g);
      this.redSprite.paint(g);
      // Nest movement and scrolling happen after painting, so a pause or game over freezes them at
      // once.
      if(!super.paused && !super.gameOver && !super.exitPrompt) {
         this.moveNests();
         this.updateEgg();
      }

      // timeLeft below zero ends the game once, with the best score saved.
      if(this.timeLeft < 0 && !super.gameOver) {
         super.gameOver = true;
         this.saveBestScore();
      }

      // The game-over screen covers the play field. endTicks counts the frames it has been shown;
      // handleKey waits for more than 10 before accepting retry or exit.
      if(this.timeLeft < 0 || super.gameOver) {
         g.setColor(0xffff7f);
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
         g.setColor(0);
         g.setFont(super.regularFont);
         g.drawString(String.valueOf(strings[9]), this.getWidth() / 2, this.getHeight() / 4 + 25, Graphics.BASELINE | Graphics.HCENTER);
         g.drawString(String.valueOf(strings[2]) + " " + this.score, this.getWidth() / 2, this.getHeight() / 3 + 25, Graphics.BASELINE | Graphics.HCENTER);
         g.drawString(String.valueOf(strings[3]) + " : " + super.bestScore, this.getWidth() / 2, this.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
         g.drawImage(super.cornerImage, this.getWidth(), this.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
         g.drawImage(super.retryImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
         ++this.endTicks;
      }

      // The "new best" banner is triggered only when a previous best (non-zero) exists and the
      // score passes it.
      if(this.score > super.bestScore && super.bestScore != 0 && !super.newBestScore) {
         super.newBestScore = true;
      }

      // The banner flashes in a random colour for 50 frames, counted by bestScoreTicks, which
      // startGame resets.
      if(super.newBestScore && super.bestScoreTicks >= 0 && super.bestScoreTicks < 50 && !super.gameOver && !super.paused) {
         System.out.println("bestScore,,,,,,,,,,,");
         ++super.bestScoreTicks;
         g.setFont(super.regularFont);
         g.setColor(Math.abs(this.random.nextInt() % 255), Math.abs(this.random.nextInt() % 255), Math.abs(this.random.nextInt() % 255));
         g.drawString(String.valueOf(strings[3]), this.getWidth() / 2, this.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
      }

      if(super.paused && !super.exitPrompt) {
         this.drawPauseOverlay(g);
      }

   }

   /**
    * Starts the superclass frame timer with a NestTimerTask every 100 ms, after a first delay of
    * pendingRedraw milliseconds. It does nothing if a timer already exists.
    */
   public final void startNestTimer() {
      if(super.timer == null) {
         super.timer = new Timer();
         super.timerTask = new NestTimerTask(this);
         super.timer.schedule(super.timerTask, super.pendingRedraw, 100L);
      }

   }

   /**
    * Clearing the field lets startNestTimer create a new timer, because a cancelled
    * java.util.Timer cannot be scheduled again.
    */
   public final void stopNestTimer() {
      if(super.timer != null) {
         super.timer.cancel();
         super.timer = null;
      }

   }

   /**
    * Cancels the one-second countdown timer and clears the field, so the next startGame schedules
    * a fresh one.
    */
   public final void stopCountdown() {
      if(this.spawnTimer != null) {
         this.spawnTimer.cancel();
         this.spawnTimer = null;
      }

   }

   /**
    * Key input. While the game is paused, over or the egg is in motion, only game-over keys count:
    * 5 or FIRE restarts the round, and # leaves for superclass state 9. Otherwise 5 or FIRE
    * launches the egg.
    */
   public final void handleKey(int keyCode) {
      int gameAction = this.getGameAction(keyCode);
      if(super.paused || super.gameOver || this.eggMoving || this.eggFalling || this.scrolling) {
         // Waiting more than 10 game-over frames keeps a key pressed during play from restarting
         // the round at once.
         if(super.gameOver && this.endTicks > 10) {
            if(keyCode == KEY_NUM5 || gameAction == Canvas.FIRE) {
               super.gameOver = false;
               super.paused = false;
               super.suspended = false;
               super.stopEffects();
               this.startGame();
               return;
            }

            if(keyCode == KEY_POUND) {
               // The frame timer and effects are stopped only when the superclass state is 0.
               if(super.state == 0) {
                  this.stopNestTimer();
                  super.stopEffects();
               }

               super.drawStage = 0;
               super.state = 9;
            }

            return;
         }
      } else {
         if(gameAction != Canvas.FIRE && keyCode != KEY_NUM5) {
            return;
         }

         System.out.println("ismove pressssssssssssssssssssssssddddddddddddd  " + this.eggOnNestLow);
         // The first press of a launch marks the key as held (so the egg spins while rising) and
         // rewinds the landing effect.
         if(!this.moveKeyHeld) {
            this.effectsSprite.setFrame(0);
            this.moveKeyHeld = true;
         }

         if(!this.eggMoving) {
            this.eggMoving = true;
            // eggMoving is set before this check, so the egg launches whether or not this branch
            // returns.
            if(this.pendingPress == 0 && this.eggOnNestLow) {
               this.pendingPress = 1;
               return;
            }
         }
      }

   }

   public final void handleKeyRepeat(int keyCode) {
   }

   public final void handleKeyUp(int keyCode) {
   }

   /**
    * Reads the BestScore record store and, if it has any record, parses the first one as a decimal
    * integer into bestScore. super.items must not be null on entry.
    */
   public final void loadBestScore() {
      if(super.items.size() > 0) {
         super.items.removeAllElements();
      }

      super.data.open("BestScore");
      super.items = super.data.readRecords();
      super.data.close();
      if(super.items.size() > 0) {
         super.bestScore = Integer.parseInt(super.items.elementAt(0).toString());
      }

   }

   /**
    * Saves the largest of the current best, this round's score and the stored value. It deletes
    * the whole BestScore store and writes that value back as a single record. Example: stored 40,
    * best 35, score 30 gives 40, and the store is rewritten with "40".
    */
   public final void saveBestScore() {
      if(super.bestScore < this.score) {
         super.bestScore = this.score;
      }

      super.data.open("BestScore");
      super.items = super.data.readRecords();
      super.data.close();
      int storedScore = 0;
      if(super.items.size() > 0) {
         storedScore = Integer.parseInt(super.items.elementAt(0).toString());
      }

      if(super.items.size() > 0) {
         // listRecordStores returns null when the MIDlet has no record stores, and the delete is
         // skipped in that case.
         if(RecordStore.listRecordStores() != null) {
            try {
               RecordStore.deleteRecordStore("BestScore");
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         super.items.removeAllElements();
      }

      if(super.bestScore < storedScore) {
         super.bestScore = storedScore;
      }

      super.data.open("BestScore");
      // The score is stored as the bytes of its decimal text, which loadBestScore parses back.
      byte[] bytes = String.valueOf(super.bestScore).getBytes();

      try {
         super.data.recordStore.addRecord(bytes, 0, bytes.length);
      } catch (Exception e) {
         e.printStackTrace();
      }

      super.data.close();
   }

   /**
    * destroyApp(false) is called first; any exception it throws is printed and notifyDestroyed
    * still runs.
    */
   public final void exitMidlet() {
      try {
         this.midlet.destroyApp(false);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.midlet.notifyDestroyed();
   }

   /**
    * Static accessors give other classes read access to scrolling and timeLeft and let them drive
    * the countdown and time bar.
    */
   static boolean isScrolling(EggGameCanvas canvas) {
      return canvas.scrolling;
   }

   static int decrementTimeLeft(EggGameCanvas canvas) {
      // Post-decrement returns the value before subtracting. With timeLeft 0 it returns 0 and the
      // field becomes -1, which is when drawGame ends the game.
      return canvas.timeLeft--;
   }

   /**
    * Moves the time bar one tick in three stages. First the green strip slides left by timeBarStep
    * until it passes -slideDistance. Then green moves 2 steps and yellow 1 until yellow passes
    * -2×slideDistance. After that green moves 3 steps, yellow is parked far off screen and red
    * moves step+4. Example: width 240 gives slideDistance 80; with a 6 px step, green reaches -84
    * on the 14th tick and stage two begins on the 15th. Any exception is swallowed.
    */
   static void advanceTimeBar(EggGameCanvas canvas) {
      try {
         if(canvas.greenSprite.getX() >= -canvas.slideDistance) {
            canvas.greenSprite.setPosition(canvas.greenSprite.getX() - canvas.timeBarStep, canvas.getHeight() - canvas.greenSprite.getHeight() - 2);
            System.out.println("....red..");
         } else if(canvas.yellowSprite.getX() >= -(2 * canvas.slideDistance)) {
            canvas.greenSprite.setPosition(canvas.greenSprite.getX() - 2 * canvas.timeBarStep, canvas.getHeight() - canvas.greenSprite.getHeight() - 2);
            canvas.yellowSprite.setPosition(canvas.yellowSprite.getX() - canvas.timeBarStep, canvas.getHeight() - canvas.yellowSprite.getHeight() - 2);
            System.out.println("....green..");
         } else {
            canvas.greenSprite.setPosition(canvas.greenSprite.getX() - 3 * canvas.timeBarStep, canvas.getHeight() - canvas.greenSprite.getHeight() - 2);
            canvas.yellowSprite.setPosition(-10000, canvas.getHeight() - canvas.yellowSprite.getHeight() - 2);
            canvas.redSprite.setPosition(canvas.redSprite.getX() - canvas.timeBarStep - 4, canvas.getHeight() - canvas.redSprite.getHeight() - 2);
            System.out.println("...yellow.");
         }
      } catch (Exception e) {
      }

   }

   static int getTimeLeft(EggGameCanvas canvas) {
      return canvas.timeLeft;
   }
}
