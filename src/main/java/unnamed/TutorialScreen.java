/*
 * Runs a tutorial that alternates instruction pages with practice rounds played over a rendered 3D
 * dancer. load builds the M3G world, draw paints either the current page's text or the moving
 * ball, bar and arrow row, and animate advances the dancer only during practice. handleKey moves
 * the stage forward or scores arrow keys. handleKey writes stage, matchCount, directions and the
 * round flags, and draw reads them, calling nextRound when the ball of a finished stage-7 row
 * reaches the bar end. Images load lazily on the first draw that needs them and are dropped in
 * releaseImages.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import bravadex.DancerModel;
import bravadex.GameConfig;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.World;

public final class TutorialScreen extends Screen2 {
   // Even stages show an instruction page, odd stages are practice rounds.
   private int stage;
   private DancerModel dancer;
   private World world;
   private Image background;
   private Image quitIcon;
   private Image blackOverlay;
   private Image frame;
   private Image ball;
   private Image[] bars;
   private Image hitFirst;
   private Image hitSecond;
   private Image backPanel;
   private Image backOverlay;
   private Image arrow;
   private Image[] colorBalls;
   /**
    * Counts draws since the row-complete overlay was triggered; at 5 or more the whole arrow panel
    * stops drawing until nextRound resets it.
    */
   private int overlayTimer;
   /**
    * Left x of the arrow row, recomputed in nextRound so the row is centred on the 320-pixel-wide
    * screen.
    */
   private int startX;
   private int backX;
   private int backY;
   private int barX;
   private int barY;
   private int ballX;
   private int ballWidth;
   private int arrowWidth;
   private int hitFrame;
   private int arrowFrame;
   /**
    * Number of times the ball has wrapped past the bar end; only checked while stage is 1.
    */
   private int goalCount;
   /**
    * Set in handleKey once a stage-7 row is complete and fire was pressed; draw waits for the ball
    * to wrap before calling nextRound.
    */
   private boolean roundDone;
   private boolean fireKeyPressed;
   private boolean showOverlay;
   /**
    * Arrow values for the current row: 0-3 are blue, 4-7 are red. Null until the first nextRound,
    * so stage 1 ignores arrow keys.
    */
   private int[] directions;
   private Random random;
   /**
    * How many leading arrows of the row have been matched, from 0 up to directions.length.
    */
   private int matchCount;
   /**
    * How many times nextRound has run during stage 7.
    */
   private int repeatCount;
   /**
    * One group of lines per instruction page; draw picks group stage / 2, so pages 0, 2, 4, 6 and
    * 8 use groups 0 to 4.
    */
   private String[][] messages = new String[][]{{"Ch\u00e0o m\u1eebng b\u1ea1n \u0111\u1ebfn v\u1edbi ch\u1ebf \u0111\u1ed9 gi\u1ea3ng d\u1ea1y.", "D\u01b0\u1edbi \u0111\u00e2y b\u1ea1n s\u1ebd th\u1ea5y m\u1ed9t s\u1ef1 thay \u0111\u1ed5i", "Bo\u0301ng nho\u0309 di chuy\u00ea\u0309n", "x\u00e1c \u0111\u1ecbnh v\u00e2\u0323n t\u00f4\u0301c tro\u0300 ch\u01a1i", "Kh\u00f3 kh\u0103n, xin vui l\u00f2ng b\u1ea5m ph\u00edm b\u1ea5t k\u1ef3 \u0111\u1ec3 ti\u1ebfp t\u1ee5c"}, {"Trong qu\u00e1 tr\u00ecnh di chuy\u1ec3n c\u1ee7a qu\u1ea3 b\u00f3ng, m\u1ed9t nh\u1ecf", "Qu\u1ea3 b\u00f3ng s\u1ebd xu\u1ea5t hi\u1ec7n tr\u00ean thanh", "Ng\u1eabu nhi\u00ean m\u0169i t\u00ean, m\u0169i t\u00ean", "M\u00e0u s\u1eafc l\u00e0 m\u00e0u xanh, b\u1ea1n mu\u1ed1n", "Qu\u1ea3 b\u00f3ng di chuy\u1ec3n m\u1ed9t v\u00f2ng ho\u1eb7c hai t\u00e0", "nh\u1ea5n theo h\u01b0\u1edbng m\u0169i t\u00ean tr\u01b0\u01a1\u0301c khi h\u00ea\u0301t gi\u01a1\u0300", "C\u00e1c ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng ho\u1eb7c c\u00e1c ph\u00edm s\u1ed1:", "L\u00ean = 2    Xu\u00f4\u0301ng = 8", "Tra\u0301i = 4    Pha\u0309i = 6", "Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3 \u0111\u1ec3 ti\u1ebfp t\u1ee5c"}, {"Khi m\u0169i t\u00ean m\u00e0u \u0111\u1ecf, b\u1ea1n", "\u0110\u1ec3 nh\u1ea5n theo h\u01b0\u1edbng ng\u01b0\u1ee3c l\u1ea1i t\u01b0\u01a1ng \u1ee9ng c\u1ee7a n\u00f3", "Key.", "Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3 \u0111\u1ec3 ti\u1ebfp t\u1ee5c"}, {"B\u1ea1n h\u1ecdc t\u1ed1t h\u01a1n nhanh ch\u00f3ng! D\u01b0\u1edbi \u0111\u00e2y", "Trong g\u00f3c d\u01b0\u1edbi b\u00ean ph\u1ea3i c\u1ee7a tr\u1ee5c chuy\u1ec3n \u0111\u1ed9ng c\u1ee7a qu\u1ea3 b\u00f3ng", "S\u1ebd c\u00f3 m\u1ed9t nh\u1ea5p nh\u00e1y c\u1ee7a HIT", "Bi\u1ec3u t\u01b0\u1ee3ng, c\u00e1c ph\u00edm m\u0169i t\u00ean \u0111\u1ec3 t\u1ea5t c\u1ea3 m\u1ecdi ng\u01b0\u1eddi", "B\u00ean ph\u1ea3i, b\u1ea1n ch\u1ec9 c\u1ea7n nh\u1ecf", "Qu\u1ea3 b\u00f3ng di chuy\u1ec3n HIT g\u1ea7n (\u1edf tr\u00ean)", "Khi b\u1ea1n b\u1ea5m n\u00fat OK ho\u1eb7c s\u1ed1 5", "C\u00f3 th\u1ec3 ghi b\u00e0n", "Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3 \u0111\u1ec3 ti\u1ebfp t\u1ee5c"}, {"Xin ch\u00fac m\u1eebng b\u1ea1n \u0111\u00e3 ho\u00e0n th\u00e0nh ch\u1ebf \u0111\u1ed9 gi\u1ea3ng d\u1ea1y", "Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3 \u0111\u1ec3 tho\u00e1t ra"}};

   public final void load() {
      this.dancer = GameConfig.dancer;
      this.dancer.setSequence(GameConfig.beatData);
      Background worldBackground = new Background();
      this.world = Loader.loadWorld("/sce0.m3g");
      this.world.setBackground(worldBackground);
      this.world.addChild(this.dancer.node);
      // With colour clearing off, the 3D pass keeps the 2D background that draw paints before
      // rendering the world.
      worldBackground.setColorClearEnable(false);
      this.dancer.node.translate(1.0F, -0.3F, -0.8F);
      this.dancer.setAutoMode(false);
      this.startAnimation();
   }

   public final void draw(Painter painter) {
      // 65280 is 0x00FF00, so page text is drawn in green.
      painter.setColor(65280);
      painter.setFont(GameConfig.font);
      if(this.background == null) {
         try {
            this.background = Image.createImage("/conback.jpg");
            this.quitIcon = Image.createImage("/quit.png");
            this.colorBalls = new Image[3];
            this.colorBalls[0] = Image.createImage("/blue.png");
            this.colorBalls[1] = Image.createImage("/green.png");
            this.colorBalls[2] = Image.createImage("/red.png");
            this.arrowWidth = this.colorBalls[0].getWidth();
            this.blackOverlay = Image.createImage("/black.png");
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      painter.drawBackground(this.background);
      Painter target;
      TutorialScreen screen;
      int i;
      // Even stages show a text page over a tiled dark overlay; odd stages render the dancer and
      // the practice bar.
      if(this.stage % 2 == 0) {
         GraphicsUtil.tileImage(painter.getGraphics(), this.blackOverlay);
         target = painter;
         screen = this;
         // frame is only nulled in releaseImages, so only the very first page draw loads it and
         // shows no text.
         if(this.frame != null) {
            for(i = 0; i < screen.messages[screen.stage / 2].length; ++i) {
               // Anchor 17 is TOP|HCENTER: lines are centred on x 160 and spaced 20 pixels apart
               // from y 35.
               target.drawString(screen.messages[screen.stage / 2][i], 160, 35 + i * 20, 17);
            }
         } else {
            try {
               screen.frame = Image.createImage("/frame.png");
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      } else {
         painter.beginRender();
         painter.renderWorld(this.world);
         painter.endRender();
         target = painter;
         screen = this;
         // The first practice draw only loads the bar sprites and places the ball at the bar's
         // left edge; nothing is drawn on the bar that frame.
         if(ball == null) {
            try {
               screen.ball = Image.createImage("/ball_1.png");
               screen.bars = new Image[3];
               screen.bars[0] = Image.createImage("/bar_1.png");
               screen.bars[1] = Image.createImage("/bar_2.png");
               screen.bars[2] = Image.createImage("/bar_4.png");
               screen.hitFirst = Image.createImage("/hit01.png");
               screen.hitSecond = Image.createImage("/hit02.png");
               screen.barX = 93;
               screen.ballX = screen.barX;
               screen.barY = 160;
               screen.ballWidth = screen.ball.getWidth();
            } catch (IOException e) {
               e.printStackTrace();
            }
         } else {
            target.drawImage(screen.bars[0], screen.barX, screen.barY, 0);
            // The ball moves 3 pixels per draw call, so its speed follows the frame rate.
            screen.ballX += 3;
            // From stage 7 on, once the ball passes x 110, the HIT hint blinks on a 6-draw cycle:
            // values 0-1 draw the first sprite and highlight the bar end, 2-3 the second sprite,
            // 4-5 nothing.
            if(screen.ballX > 110 && screen.stage >= 7) {
               ++screen.hitFrame;
               if(screen.hitFrame >= 6) {
                  screen.hitFrame = 0;
               }

               if(screen.hitFrame < 2) {
                  target.drawImage(screen.hitFirst, 130, 180, 0);
                  target.drawImage(screen.bars[1], screen.barX + 78, screen.barY, 0);
               } else if(screen.hitFrame < 4) {
                  target.drawImage(screen.hitSecond, 130, 180, 0);
               }
            }

            // With barX 93, the ball wraps when its right edge passes x 227.
            if(screen.ballX + screen.ballWidth > screen.barX + 134) {
               ++screen.goalCount;
               // Stage 1 ends after the ball has crossed the bar three times, moving on to the
               // next page.
               if(screen.goalCount >= 3 && screen.stage == 1) {
                  ++screen.stage;
               }

               // A completed stage-7 row is replaced only when the ball wraps, so the overlay
               // stays up until then.
               if(screen.roundDone) {
                  System.out.println("Quả bóng kết thúc sau khi các mũi tên làm mới");
                  screen.nextRound();
               }

               screen.ballX = screen.barX;
            }

            target.drawImage(screen.ball, screen.ballX, screen.barY + 9, 0);
         }

         // This branch only runs on odd stages, so the arrow panel appears in stages 3, 5 and 7.
         if(stage >= 2) {
            target = painter;
            screen = this;
            if(overlayTimer < 5) {
               if(screen.backPanel != null) {
                  target.drawImage(screen.backPanel, screen.backX, screen.backY, 0);

                  for(i = 0; i < screen.directions.length; ++i) {
                     // Pick the arrow sprite transform for the direction
                     switch(screen.directions[i]) {
                     // Each red value shares the sprite of a blue value but expects another key: 5
                     // draws like 0 yet expects direction 1, and 4 draws like 1 yet expects 0.
                     case 0:
                     case 5:
                        screen.arrowFrame = 0;
                        break;
                     case 1:
                     case 4:
                        screen.arrowFrame = 3;
                        break;
                     case 2:
                     case 7:
                        screen.arrowFrame = 6;
                        break;
                     case 3:
                     case 6:
                        screen.arrowFrame = 5;
                     }

                     // Matched arrows are drawn on the green ball; the rest use blue for values
                     // below 4 and red otherwise.
                     if(i < screen.matchCount) {
                        target.drawImage(screen.colorBalls[1], screen.startX + i * screen.arrowWidth, screen.backY + 1, 0);
                     } else if(screen.directions[i] < 4) {
                        target.drawImage(screen.colorBalls[0], screen.startX + i * screen.arrowWidth, screen.backY + 1, 0);
                     } else {
                        target.drawImage(screen.colorBalls[2], screen.startX + i * screen.arrowWidth, screen.backY + 1, 0);
                     }

                     // The transforms 0, 3, 5 and 6 are the MIDP Sprite constants for no rotation,
                     // 180, 90 and 270 degrees. The arrow sits 9 pixels inside its ball.
                     target.drawRegion(screen.arrow, 0, 0, screen.arrow.getWidth(), screen.arrow.getHeight(), screen.arrowFrame, screen.startX + 9 + screen.arrowWidth * i, screen.backY + 9, 0);
                  }
               } else {
                  try {
                     screen.backPanel = Image.createImage("/back01.png");
                     screen.arrow = Image.createImage("/arrow.png");
                     // Subtraction binds before the shift, so this is (320 - width) / 2, centring
                     // the panel.
                     screen.backX = 320 - screen.backPanel.getWidth() >> 1;
                     screen.backY = 205;
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               if(screen.showOverlay) {
                  ++screen.overlayTimer;
                  // The overlay shows for the draws where the timer is 1 to 4. The first of these
                  // only loads back02, so it is visible for three draws.
                  if(screen.overlayTimer < 5) {
                     if(screen.backOverlay == null) {
                        screen.backOverlay = GraphicsUtil.loadImage("/back02.png");
                     } else {
                        target.drawImage(screen.backOverlay, screen.backX - 4, screen.backY - 4, 0);
                        target.drawImage(screen.bars[2], screen.barX - 2, screen.barY, 0);
                     }
                  }
               }
            }
         }
      }

      // Anchor 40 is BOTTOM|RIGHT, placing the quit icon in the corner at (320, 240) during
      // practice only.
      if(this.stage % 2 != 0) {
         painter.drawImage(this.quitIcon, 320, 240, 40);
      }

   }

   public final int animate() {
      // Pages have no 3D content, so they report 0 and skip the dancer.
      if(this.stage % 2 == 0) {
         return 0;
      } else {
         int time;
         // The dancer animation runs only for times from 100 up to 80000. Later times stop it
         // instead.
         if((time = this.getSceneTime()) >= 100 && time < 80000) {
            this.dancer.startAnimation(time);
         }

         if(time >= 80000) {
            this.dancer.stopAnimation(time);
         }

         this.dancer.updateBeat(1, time);
         // M3G's animate returns a validity interval for the world at this time.
         return this.world.animate(time);
      }
   }

   private void nextRound() {
      // Stage 7 is played three times. The first call draws its opening row, and the fourth
      // moves on to the closing page instead of drawing new arrows.
      if(this.stage == 7) {
         ++this.repeatCount;
         if(this.repeatCount > 3) {
            ++this.stage;
            return;
         }
      }

      // The first call creates the generator and a fixed three-arrow row that later calls refill.
      if(this.random == null) {
         this.random = new Random();
         this.directions = new int[3];
      }

      // For example, with 30-pixel balls the row starts at (320 - 90) >> 1 = 115.
      this.startX = 320 - this.arrowWidth * this.directions.length >> 1;

      // Values 0-3 are blue arrows, 4-7 are red (reversed) arrows
      for(int i = 0; i < this.directions.length; ++i) {
         // Stage 3 uses only blue arrows, stage 5 only red ones, and stage 7 mixes both.
         if(this.stage == 3) {
            this.directions[i] = this.random.nextInt(4);
         } else if(this.stage == 5) {
            this.directions[i] = 4 + this.random.nextInt(4);
         } else {
            this.directions[i] = this.random.nextInt(8);
         }
      }

      // A new row starts unmatched, with the overlay and completion flags cleared.
      this.matchCount = 0;
      this.overlayTimer = 0;
      this.showOverlay = false;
      this.roundDone = false;
      this.fireKeyPressed = false;
   }

   public final void handleKey(int keyCode) {
      // On a page any key advances. Stage 8 is the closing page, and a key there leaves the
      // tutorial.
      if(this.stage % 2 == 0) {
         if(this.stage == 8) {
            MainCanvas.setScreen(new StageSelectScreen());
            return;
         }

         ++this.stage;
         // The instruction pages before stages 3, 5 and 7 draw a fresh arrow row as they close.
         if(this.stage == 3 || this.stage == 5 || this.stage == 7) {
            this.nextRound();
         }

         return;
      }

      // -1 means no direction, so keys outside the table, fire included, never match an arrow.
      int direction = -1;
      // -7 leaves the tutorial from any practice stage.
      if(keyCode == -7) {
         MainCanvas.setScreen(new StageSelectScreen());
         return;
      }

      if(this.directions != null) {
         // Once every arrow is matched, the last arrow stays the expected one, so pressing it
         // again keeps the row complete.
         int expected = this.matchCount == this.directions.length?this.directions[this.directions.length - 1]:this.directions[this.matchCount];
         // Red arrows expect the blue direction four below them; see the sprite pairing in draw.
         if(expected > 3) {
            expected -= 4;
         }

         // Each direction accepts a negative device code or a digit key: '2' (50) is 0, '8' (56)
         // is 1, '4' (52) is 2, '6' (54) is 3, and '5' (53) is fire.
         switch(keyCode) {
         case -7:
            System.out.println("Bấm phím mềm bên phải");
            MainCanvas.setScreen(new StageSelectScreen());
            break;
         case -5:
         case 53:
            this.fireKeyPressed = true;
            break;
         case -4:
         case 54:
            direction = 3;
            break;
         case -3:
         case 52:
            direction = 2;
            break;
         case -2:
         case 56:
            direction = 1;
            break;
         case -1:
         case 50:
            direction = 0;
            break;
         default:
            break;
         }

         // A wrong key, fire included, resets a partial row to 0. A complete row is never reset,
         // so fire can then be pressed to score.
         if(direction == expected) {
            this.matchCount = Math.min(this.matchCount + 1, this.directions.length);
         } else if(this.matchCount != this.directions.length) {
            this.matchCount = 0;
         }

         if(this.matchCount == this.directions.length) {
            // In stages 3 and 5 a complete row ends the stage. In stage 7 it also needs a fire
            // press, made before or after the last arrow.
            if(this.stage < 7) {
               ++this.stage;
            } else if(this.fireKeyPressed) {
               this.showOverlay = true;
               this.roundDone = true;
            }
         }
      }

   }

   public final void releaseImages() {
      // The dancer object is shared through GameConfig, so its position and orientation are reset
      // before this screen lets go of it.
      GameConfig.dancer.reset();
      this.dancer.node.setTranslation(0.0F, 0.0F, 0.0F);
      this.dancer.node.setOrientation(0.0F, 0.0F, 0.0F, 0.0F);
      // An M3G node can have only one parent, so it is detached here so that another world can add
      // it.
      this.world.removeChild(this.dancer.node);
      this.world = null;
      this.background = null;
      this.quitIcon = null;
      this.blackOverlay = null;
      this.frame = null;
      this.ball = null;
      this.bars = null;
      this.hitFirst = null;
      this.hitSecond = null;
      this.backPanel = null;
      this.arrow = null;
      this.colorBalls = null;
      this.random = null;
      System.gc();
   }
}
