package unnamed;

import java.util.Random;

import bravadex.AngelMIDlet_G_N73;
import bravadex.BeatData;
import bravadex.DancerModel;
import bravadex.GameConfig;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.World;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The dance, for story mode and Free Dance: the ball runs along the bar once a lap, each lap
 * brings a row of arrows to key in, then fire in the HIT zone is judged. It ends when the beat
 * sequence has played once and hands over to ResultScreen.
 */
public final class MenuScreen extends Screen2 {
   // One lap of the ball along the bar, in ms of the scene clock; each lap brings one row.
   static final int LAP_MS = 2500;
   // The HIT point's time within a lap; the HIT zone reaches ZONE_MS either side of it, so it
   // closes with the lap.
   static final int HIT_MS = 2100;
   static final int ZONE_MS = 400;
   // Judgements, in the order of GameConfig.judgeCounts.
   static final int MISS = 0;
   static final int BAD = 1;
   static final int COOL = 2;
   static final int GOOD = 3;
   static final int PERFECT = 4;
   // Points per judgement. Set for level 0's prize scores 3000/2000/1200 (DanceLevelScreen) over
   // its 35 laps (87.5 s of beat sequence / 2.5 s): a well-played dance, every lap GOOD or
   // better, makes at least 35 x 90 = 3150; a poor one, half the laps missed and the rest COOL at
   // best, makes at most 18 x 50 = 900.
   static final int[] POINTS = {0, 20, 50, 90, 120};
   private static final String[] WORDS = {"MISS", "BAD", "COOL", "GOOD", "PERFECT"};
   // Sprite transform per arrow value. The arrow image points up; red values 4-7 are drawn
   // pointing the opposite way of the key they need (4 draws like 1, 5 like 0, and so on).
   private static final int[] TRANSFORMS = {Sprite.TRANS_NONE, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270,
         Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT270};
   private DancerModel[] dancers;
   private World world;
   private Player song;
   private Image background;
   private Image ball;
   private Image[] bars;
   private Image hitFirst;
   private Image hitSecond;
   private Image backPanel;
   private Image backOverlay;
   private Image arrow;
   private Image[] colorBalls;
   private Image[] toolIcons;
   private int barX = 93;
   private int barY = 160;
   private int backX;
   private int backY = 205;
   private int arrowWidth;
   private int ballWidth;
   private int hitFrame;
   private int overlayTimer;
   // Whole laps in the beat sequence; the dance ends when the last one does.
   private int laps;
   private int lap;
   // The row: values 0-3 are blue (pressed as shown), 4-7 red (pressed the opposite way).
   private int[] directions;
   private int matchCount;
   // Set once fire has been judged in this lap; the row then waits for the next lap.
   private boolean judged;
   private Random random = new Random();
   // Tools: the perfect tool's flag and the laps still under the meal.
   private boolean perfectNext;
   private int mealLaps;
   // The last judgement's word and the scene time it shows until.
   private int word = -1;
   private int wordUntil;
   private boolean paused;
   private long pausedAt;

   /**
    * dancers[0] is the player's GameConfig.dancer; dancers[1], when there is one, the opponent or
    * partner, already dressed.
    */
   public MenuScreen(DancerModel[] dancers) {
      this.dancers = dancers;
   }

   public final void load() {
      for(int i = 0; i < 5; ++i) {
         GameConfig.judgeCounts[i] = 0;
      }
      GameConfig.score = 0;
      // Free Dance picks one of StageSelectScreen's six stages. Story levels use ResultScreen's
      // tables, which are this one without the street for the girl and without Starlight for
      // the boy.
      String[] stages = {"/levelbg01.jpg", "/levelbg04.jpg", "/levelbg02.jpg", "/levelbg03.jpg", "/levelbg05.jpg", "/levelbg06.jpg"};
      int stage = GameConfig.matchLevel;
      // Example: girl level 0 gets index 0, girl level 2 index 3, boy level 0 index 1; Free Dance
      // stage 2 stays 2.
      if(!GameConfig.freeDanceMode && (GameConfig.altMode || stage > 0)) {
         ++stage;
      }
      this.background = GraphicsUtil.loadImage(stages[stage]);
      this.ball = GraphicsUtil.loadImage("/ball_1.png");
      this.bars = new Image[]{GraphicsUtil.loadImage("/bar_1.png"), GraphicsUtil.loadImage("/bar_2.png"), GraphicsUtil.loadImage("/bar_4.png")};
      this.hitFirst = GraphicsUtil.loadImage("/hit01.png");
      this.hitSecond = GraphicsUtil.loadImage("/hit02.png");
      this.backPanel = GraphicsUtil.loadImage("/back01.png");
      this.backOverlay = GraphicsUtil.loadImage("/back02.png");
      this.arrow = GraphicsUtil.loadImage("/arrow.png");
      this.colorBalls = new Image[]{GraphicsUtil.loadImage("/blue.png"), GraphicsUtil.loadImage("/green.png"), GraphicsUtil.loadImage("/red.png")};
      this.toolIcons = new Image[]{GraphicsUtil.loadImage("/toolsmall01.png"), GraphicsUtil.loadImage("/toolsmall02.png"), GraphicsUtil.loadImage("/toolsmall03.png")};
      this.arrowWidth = this.colorBalls[0].getWidth();
      this.ballWidth = this.ball.getWidth();
      // The shift binds after the subtraction, so this is (320 - width) / 2: a 240-pixel panel
      // sits at x 40.
      this.backX = 320 - this.backPanel.getWidth() >> 1;

      Background worldBackground = new Background();
      this.world = Loader.loadWorld("/sce0.m3g");
      this.world.setBackground(worldBackground);
      // With colour clearing off, the 3D scene draws over the 2D stage background.
      worldBackground.setColorClearEnable(false);
      for(int i = 0; i < this.dancers.length; ++i) {
         // translate adds to the node's position, which is why releaseImages puts the shared
         // dancer back at the origin. x comes to 1.0 for one dancer, and 0.6 and 1.4 for two.
         this.world.addChild(this.dancers[i].node);
         // One dancer stands where TutorialScreen puts it; two stand 0.8 apart around that spot.
         this.dancers[i].node.translate(1.0F - 0.4F * (this.dancers.length - 1) + 0.8F * i, -0.3F, -0.8F);
         this.dancers[i].setSequence(GameConfig.beatData);
         this.dancers[i].resetTime();
         // The others dance the sequence on their own; the player's dancer only after a hit.
         this.dancers[i].setAutoMode(i > 0);
      }

      // An 87,500 ms sequence gives 35 laps.
      this.laps = lapsOf(GameConfig.beatData);
      // Rows of three, as in the tutorial, whose panel image holds three arrows.
      this.directions = new int[3];
      // The first row is ready before the clock starts.
      this.nextRow();
      this.startAnimation();
      this.playSong();
   }

   /**
    * Whole laps in one play of the beat sequence, which ends with its last clip's end time.
    */
   static int lapsOf(BeatData data) {
      // Integer division drops a partial last lap, so 88,000 ms also gives 35. A sequence shorter
      // than one lap gives 0, and the dance ends on its first frame.
      return data.endTimes[data.clipOrder[data.clipOrder.length - 1]] / LAP_MS;
   }

   /**
    * The judgement of a fire at lapTime ms into a lap, by its distance from the HIT point; -1
    * outside the HIT zone, where fire does nothing.
    */
   static int judge(int lapTime) {
      // The windows are inclusive: within 80 ms is PERFECT, 180 GOOD, 300 COOL, 400 BAD. A fire at
      // 2,000 ms is 100 away, GOOD; a fire at 2,450 is 350 away, BAD.
      int distance = Math.abs(lapTime - HIT_MS);
      if(distance > ZONE_MS) {
         return -1;
      }
      return distance <= 80 ? PERFECT : (distance <= 180 ? GOOD : (distance <= 300 ? COOL : BAD));
   }

   /**
    * The story rank: 2, 1 or 0 as the score reaches the level's first, second or third prize
    * score (highest first), otherwise -1.
    */
   static int rank(int score, int[] prizeScores) {
      // Checked from the highest prize down, so the best rank reached wins. With 3000/2000/1200, a
      // score of 3150 gives 2, 2500 gives 1, and 900 gives -1.
      for(int i = 0; i < 3; ++i) {
         if(score >= prizeScores[i]) {
            return 2 - i;
         }
      }
      return -1;
   }

   // Counts a judgement and its points. The player's dancer keeps the beat with the others but
   // dances the sequence's moves only in auto mode: a hit turns that on, so it dances the next
   // move at the next beat; a miss turns it off, so it goes back to idle at the next beat.
   private void count(int judgement) {
      ++GameConfig.judgeCounts[judgement];
      GameConfig.score += POINTS[judgement];
      this.dancers[0].setAutoMode(judgement != MISS);
      this.word = judgement;
      // The word stays up for 800 ms of scene time.
      this.wordUntil = this.getSceneTime() + 800;
   }

   private void nextRow() {
      // Under the meal, every arrow is blue.
      for(int i = 0; i < this.directions.length; ++i) {
         this.directions[i] = this.random.nextInt(this.mealLaps > 0 ? 4 : 8);
      }
      // Counted down after the row is made, so 10 gives ten more all-blue rows after the current
      // one.
      if(this.mealLaps > 0) {
         --this.mealLaps;
      }
      this.matchCount = 0;
      this.judged = false;
      this.overlayTimer = 0;
   }

   public final int animate() {
      // The pause menu's Main menu item starts the loop again before it leaves, so a frame can
      // come while paused; the held clock must not count laps then.
      if(this.paused) {
         return 0;
      }
      int time = this.getSceneTime();
      // Keys arrive on another thread, so lap changes and key handling take turns.
      synchronized(this) {
         // A lap that ends without a judged fire is a MISS.
         while(this.lap < time / LAP_MS && this.lap < this.laps) {
            if(!this.judged) {
               this.count(MISS);
            }
            ++this.lap;
            this.nextRow();
         }
      }
      // Every lap is counted before the result is worked out.
      if(this.lap >= this.laps) {
         this.finish();
         return 0;
      }
      for(int i = 0; i < this.dancers.length; ++i) {
         // Started from 100 ms on, as in TutorialScreen, so the start time is never 0 (stopped).
         if(time >= 100) {
            this.dancers[i].startAnimation(time);
         }
         this.dancers[i].updateBeat(1, time);
      }
      return this.world.animate(time);
   }

   private void finish() {
      // Free Dance with 35 laps clears with up to 17 misses, but not with 18.
      if(GameConfig.freeDanceMode) {
         GameConfig.resultRank = -1;
         // Free Dance has no prize scores: it is cleared when more laps were hit than missed.
         GameConfig.stageCleared = GameConfig.judgeCounts[MISS] * 2 < this.laps;
      } else {
         GameConfig.resultRank = rank(GameConfig.score, GameConfig.levelScores);
         GameConfig.stageCleared = GameConfig.resultRank >= 0;
         // The next level loads its own prize scores.
         GameConfig.levelScores = null;
      }
      // Tools are spent during the dance, so their counts are saved now. If the store will not
      // open, the counts stay in memory only.
      if(SettingsStore.open()) {
         SettingsStore.setToolCounts(GameConfig.itemCounts);
         SettingsStore.close();
      }
      MainCanvas.setScreen(new ResultScreen());
   }

   public final void draw(Painter painter) {
      painter.drawBackground(this.background);
      // The 3D scene goes over the stage background and under the HUD, which is drawn after
      // endRender.
      painter.beginRender();
      painter.renderWorld(this.world);
      painter.endRender();
      painter.setFont(GameConfig.font);
      painter.setColor(0xFFFFFF);
      // The tools with their counts: bomb (*), perfect (0), meal (#).
      for(int i = 0; i < 3; ++i) {
         painter.drawImage(this.toolIcons[i], 4 + i * 44, 4, 0);
         painter.drawString(String.valueOf(GameConfig.itemCounts[i]), 6 + i * 44 + this.toolIcons[i].getWidth(), 4, Graphics.TOP | Graphics.LEFT);
      }
      painter.drawString(GameConfig.score + " \u0110i\u1ec3m", 316, 4, Graphics.TOP | Graphics.RIGHT);

      // Clamped so the ball waits at the bar's end until animate turns the lap.
      int time = Math.min(this.getSceneTime() - this.lap * LAP_MS, LAP_MS);
      painter.drawImage(this.bars[0], this.barX, this.barY, 0);
      // The zone runs from 1,700 ms to the lap's end.
      if(time >= HIT_MS - ZONE_MS) {
         // While the ball is in the HIT zone, the HIT icon and the zone blink as in the
         // tutorial: frames 0-1 the first image with the lit zone, 2-3 the second, 4-5 nothing.
         if(++this.hitFrame >= 6) {
            this.hitFrame = 0;
         }
         if(this.hitFrame < 2) {
            painter.drawImage(this.hitFirst, 130, 180, 0);
            painter.drawImage(this.bars[1], this.ballX(HIT_MS - ZONE_MS), this.barY, 0);
         } else if(this.hitFrame < 4) {
            painter.drawImage(this.hitSecond, 130, 180, 0);
         }
      }
      painter.drawImage(this.ball, this.ballX(time), this.barY + 9, 0);

      // After a hit, the overlay shows for four frames and then the row is gone until the next
      // lap.
      if(!this.judged || this.overlayTimer < 5) {
         painter.drawImage(this.backPanel, this.backX, this.backY, 0);
         // Centres the row on the 320-pixel screen.
         int startX = 320 - this.arrowWidth * this.directions.length >> 1;
         for(int i = 0; i < this.directions.length; ++i) {
            // 1 (green) marks arrows already keyed; the rest are blue 0 or red 2 by value.
            int color = i < this.matchCount ? 1 : (this.directions[i] < 4 ? 0 : 2);
            painter.drawImage(this.colorBalls[color], startX + i * this.arrowWidth, this.backY + 1, 0);
            // The arrow sits 9 pixels into its ball.
            painter.drawRegion(this.arrow, 0, 0, this.arrow.getWidth(), this.arrow.getHeight(), TRANSFORMS[this.directions[i]], startX + 9 + this.arrowWidth * i, this.backY + 9, 0);
         }
         if(this.judged) {
            ++this.overlayTimer;
            painter.drawImage(this.backOverlay, this.backX - 4, this.backY - 4, 0);
            painter.drawImage(this.bars[2], this.barX - 2, this.barY, 0);
         }
      }

      if(this.word >= 0 && this.getSceneTime() < this.wordUntil) {
         painter.setColor(0xFFFF00);
         painter.drawString(WORDS[this.word], 160, 130, Graphics.TOP | Graphics.HCENTER);
      }
   }

   // The ball's x at lapTime: it crosses the 134-pixel bar once a lap.
   private int ballX(int lapTime) {
      // Multiplies before dividing to keep precision. With a 14-pixel ball, lapTime 2100 gives 93
      // + 120 × 2100 / 2500 = 193.
      return this.barX + (134 - this.ballWidth) * lapTime / LAP_MS;
   }

   public final void handleKey(int keyCode) {
      // While paused the canvas shows its own menu, and every key goes to it.
      if(this.paused) {
         AngelMIDlet_G_N73.canvas.handleKey(keyCode);
      } else if(keyCode == -6) {
         this.pause();
      } else {
         this.play(keyCode);
      }
   }

   /**
    * Uses the same lock as animate's lap change, so a key never lands on a row being replaced.
    */
   private synchronized void play(int keyCode) {
      int[] tools = GameConfig.itemCounts;
      // Each tool use spends one of its count, and does nothing at zero or when it would change
      // nothing.
      switch(keyCode) {
      case Canvas.KEY_STAR:
         // Bomb (*): completes the row.
         if(tools[0] > 0 && !this.judged && this.matchCount < this.directions.length) {
            --tools[0];
            this.matchCount = this.directions.length;
         }
         return;
      case Canvas.KEY_NUM0:
         // Perfect (0): the next hit is PERFECT.
         if(tools[1] > 0 && !this.perfectNext) {
            --tools[1];
            this.perfectNext = true;
         }
         return;
      case Canvas.KEY_POUND:
         // Meal (#): the arrows go back to their own direction, as the help's tip line says:
         // the red ones turn blue, in this row and the next 10.
         if(tools[2] > 0 && this.mealLaps == 0) {
            --tools[2];
            this.mealLaps = 10;
            for(int i = 0; i < this.directions.length; ++i) {
               // Keeps the needed key: red 6 becomes blue 2, still the left key.
               this.directions[i] &= 3;
            }
         }
         return;
      case -5:
      case Canvas.KEY_NUM5:
         // Fire counts only with the row complete and the ball in the HIT zone.
         int judgement = judge(this.getSceneTime() - this.lap * LAP_MS);
         // judge never gives MISS: outside the zone it gives -1, so MISS comes only from animate's
         // unjudged laps.
         if(!this.judged && this.matchCount == this.directions.length && judgement > MISS) {
            if(this.perfectNext) {
               this.perfectNext = false;
               // Raises any in-zone judgement, BAD included; the tool is spent only on a hit.
               judgement = PERFECT;
            }
            this.judged = true;
            this.count(judgement);
         }
         return;
      }
      int direction = -1;
      switch(keyCode) {
      // -1 to -4 give the same directions as 2, 8, 4 and 6, matching arrow values 0-3.
      case -1:
      case Canvas.KEY_NUM2:
         direction = 0;
         break;
      case -2:
      case Canvas.KEY_NUM8:
         direction = 1;
         break;
      case -3:
      case Canvas.KEY_NUM4:
         direction = 2;
         break;
      case -4:
      case Canvas.KEY_NUM6:
         direction = 3;
         break;
      default:
         return;
      }
      // Red values 4-7 need the key of value minus 4. A wrong key starts the row again.
      if(this.matchCount < this.directions.length) {
         this.matchCount = direction == (this.directions[this.matchCount] & 3) ? this.matchCount + 1 : 0;
      }
   }

   /**
    * F1 (and MainCanvas.hideNotify): stops the frame loop, which then paints the pause menu, and
    * the song; the scene clock is held from now until continueGame.
    */
   public final void pause() {
      this.paused = true;
      // continueGame moves the scene start on by the time from now.
      this.pausedAt = System.currentTimeMillis();
      MainCanvas.stop();
      this.stopSong();
   }

   /**
    * The pause menu's Continue: the dance goes on where it stopped, with the song unless the
    * menu's music item turned music off.
    */
   public final void continueGame() {
      // Shifts the scene start by the pause length, e.g. 4,000 ms, so the clock goes on where it
      // stopped.
      this.sceneStart += System.currentTimeMillis() - this.pausedAt;
      // Cleared before the loop restarts, or animate would skip its frames.
      this.paused = false;
      this.playSong();
      AngelMIDlet_G_N73.canvas.start();
   }

   // Story level L plays song L; Free Dance the chosen song, past the seven built-in ones a file
   // on the memory card. It loops, and is made on first need, so turning music on in the pause
   // menu starts it too.
   private void playSong() {
      if(GameConfig.muteMusic) {
         return;
      }
      try {
         if(this.song == null) {
            int index = GameConfig.freeDanceMode ? GameConfig.selectedSong : GameConfig.matchLevel;
            // Seven is the length of midiPaths.
            if(index < 7) {
               this.song = Manager.createPlayer(this.getClass().getResourceAsStream(GameConfig.midiPaths[index]), "audio/midi");
            } else {
               this.song = Manager.createPlayer("file:///E:/" + GameConfig.songName);
            }
            // -1 loops the song without end.
            this.song.setLoopCount(-1);
         }
         // After a stop, start resumes from where the song stopped.
         this.song.start();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void stopSong() {
      try {
         if(this.song != null) {
            this.song.stop();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void releaseImages() {
      this.stopSong();
      if(this.song != null) {
         // Closing frees the player, and null makes a later playSong build a new one.
         this.song.close();
         this.song = null;
      }
      for(int i = 0; i < this.dancers.length; ++i) {
         // An M3G node takes one parent at a time, so the shared dancer must leave this world
         // before another screen adds it.
         this.world.removeChild(this.dancers[i].node);
      }
      // The player's dancer is shared: as TutorialScreen leaves it, plus its beat clock stopped,
      // since the next screen's clock starts again at 0.
      GameConfig.dancer.reset();
      GameConfig.dancer.resetTime();
      // Undoes load's translate, which adds to the position.
      GameConfig.dancer.node.setTranslation(0.0F, 0.0F, 0.0F);
      GameConfig.dancer.node.setOrientation(0.0F, 0.0F, 0.0F, 0.0F);
      this.world = null;
      this.background = null;
      this.ball = null;
      this.bars = null;
      this.hitFirst = null;
      this.hitSecond = null;
      this.backPanel = null;
      this.backOverlay = null;
      this.arrow = null;
      this.colorBalls = null;
      this.toolIcons = null;
      // Asks for a collection now that the images and world are dropped.
      System.gc();
   }
}
