/*
 * Lists the stages for the current mode and starts the chosen one. In free dance mode six stages
 * are offered, with a background that follows the selection. Confirming there shows a wait message
 * until the frame counter advanced by getFrameDelay reaches 50, when draw starts the dance
 * sequence. Otherwise the list starts with a tutorial entry followed by the unlocked stages, with
 * titles picked by altMode, and confirming opens the tutorial or the level screen directly.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import bravadex.GameConfig;
import bravadex.UiText;

public final class StageSelectScreen extends Screen
{

	/**
	 * The mode flag at load time decides which arrays are filled: titles only outside free dance
	 * mode; levelBackgrounds, blackImage and stageNames only inside it. draw and handleKey read
	 * the matching set under the same flag.
	 */
	public final void load()
	{
		if (!GameConfig.freeDanceMode)
	    {
			
		    if (GameConfig.altMode)
	        {
				backgroundImage = GraphicsUtil.loadImage("/boydream.jpg");
	
			    titles = new String[] { "H\u01b0\u01a1\u0301ng d\u00e2\u0303n",
			    		"Tr\u01a1\u0309 nga\u0323i 1  \u0110\u01b0\u1eddng ph\u1ed1",
			    		"Tr\u01a1\u0309 nga\u0323i 2  B\u00e3i bi\u1ec3n",
			    		"Tr\u01a1\u0309 nga\u0323i 3  Gi\u00e1ng sinh",
			    		"Tr\u01a1\u0309 nga\u0323y 4  H\u1ed3ng K\u00f4ng",
			    		"Tr\u01a1\u0309 nga\u0323i 5  N\u0103m m\u1edbi" };
	        }
	        else
	        {
	        	backgroundImage = GraphicsUtil.loadImage("/girldream.jpg");

	        	titles = new String[] { "H\u01b0\u01a1\u0301ng d\u00e2\u0303n",
	        			"Tr\u01a1\u0309 nga\u0323i 1  Starlight",
	        			"Tr\u01a1\u0309 nga\u0323i 2  B\u00e3i bi\u1ec3n",
	        			"Tr\u01a1\u0309 nga\u0323i 3  Gi\u00e1ng sinh",
	        			"Tr\u01a1\u0309 nga\u0323y 4  H\u1ed3ng K\u00f4ng",
	        			"Tr\u01a1\u0309 nga\u0323i 5  N\u0103m m\u1edbi" };
	        }
	    }
	    else
	    {
	        // Backgrounds are listed in stage order, so index i matches stageNames[i] and the
	        // matchLevel stored on confirm.
	        levelBackgrounds = new String[] { "/levelbg01.jpg", "/levelbg04.jpg",
                    "/levelbg02.jpg", "/levelbg03.jpg", "/levelbg05.jpg",
                    "/levelbg06.jpg" };
	        backgroundImage = GraphicsUtil.loadImage(levelBackgrounds[0]);
	        blackImage = GraphicsUtil.loadImage("/black.png");
	        stageNames = new String[] { "Starlight", "\u0110\u01b0\u1eddng ph\u1ed1",
                    "B\u00e3i bi\u1ec3n", "Gi\u00e1ng sinh", "H\u1ed3ng K\u00f4ng", "N\u0103m m\u01a1\u0301i" };
	    }
		continueImage = GraphicsUtil.loadImage("/continue01.png");
		cancelImage = GraphicsUtil.loadImage("/cancel01.png");
	    optionImage = GraphicsUtil.loadImage("/option01.png");
	    selectedOptionImage = GraphicsUtil.loadImage("/option02.png");
	    cancelWidth = cancelImage.getWidth();
	    cancelHeight = cancelImage.getHeight();
	    optionWidth = optionImage.getWidth();
	    optionHeight = optionImage.getHeight();
	    // Centers the option buttons on the 320-pixel width.
	    optionX = (320 - optionWidth) >> 1;
	}
	public final void draw(Painter painter)
	{
		painter.drawBackground(backgroundImage);
		// the stage title image is loaded lazily on the first frame
		if(  (stageImage == null) && (GameConfig.freeDanceMode)  )
		{
			stageImage = GraphicsUtil.loadImage("/selectStage.png");
		}
		else
		{
			// From the second frame on, blackImage is tiled over the background before the title
			// is drawn; outside free dance mode stageImage stays null and neither step happens.
			if(  stageImage != null  )
			{
				GraphicsUtil.tileImage(painter.getGraphics(), blackImage);
				painter.drawImage(stageImage, 160, 25, Graphics.TOP | Graphics.HCENTER);
			}
		}
		painter.setColor(GameConfig.textColor);
		painter.setColor(0);
		
		// itemCount is set here on each frame, so handleKey uses the count from the last drawn
		// frame.
		if(  GameConfig.freeDanceMode  )
		{
			itemCount = 6;
		}
		else
		{
			if(  GameConfig.altMode  )
			{
				// Unlocked stages plus the tutorial entry, capped at 6; a passed level of 1 gives
				// 1 + 1 + 1 = 3 entries.
				itemCount = ((( GameConfig.boyPassedLevel + 1 ) + 1 ) < 6  ?   ( GameConfig.boyPassedLevel + 1 ) + 1   :   6);
			}
			else
			{
				itemCount = ((( GameConfig.girlPassedLevel + 1 ) + 1 ) < 6  ?   ( GameConfig.girlPassedLevel + 1 ) + 1   :   6);
			}
		}
		// Rows start at y 50 and step by the option image height, with the text 3 pixels below the
		// top of its button.
		for(int index = 0; index < itemCount; index++)
		{
			if (
                    index != selectedIndex)
            {
                painter.drawImage(optionImage,
                        optionX, 80 + (optionHeight * index) - 30, 0);
            }
            else
            {
                painter.drawImage(selectedOptionImage,
                		optionX, 80 + (optionHeight * index) - 30, 0);
            }

            if (!GameConfig.freeDanceMode)
            {
                painter.drawString(titles[index],
                        160, 83 + (optionHeight * index) - 30, Graphics.HCENTER | Graphics.TOP);
            }
            else
            {
                painter.drawString(stageNames[index],
                         160, 83 + (optionHeight * index) - 30, Graphics.HCENTER | Graphics.TOP);
            }
		}
		
		painter.drawImage(continueImage, 0, 240 - cancelHeight, 0);
		painter.drawImage(cancelImage, 320 - cancelWidth - 2, 240 - cancelHeight, 0);
		// The wait message stays until a draw sees frameCounter at 50; since the counter cycles 0
		// to 50, the wait lasts at most about one cycle of 51 frames.
		if(  confirming  )
		{
			painter.setColor(0xffff00);
			painter.setColor(GameConfig.textColor);
			painter.drawString(UiText.waitMessage, 125, 225, 0);
			if(  frameCounter == 50  )
			{
				GameConfig.dancing = false;
				MainMenuScreen.startDanceSequence();
			}
		}
		
	
	}
	/**
	 * Advances the frame counter, wrapping from 51 back to 0 so it cycles 0 to 50, and always asks
	 * for a delay of 30 between frames.
	 */
	public final int getFrameDelay()
	{
		frameCounter++;
        if (frameCounter > 50)
        {
            frameCounter = 0;
        }
		return 30;
	}
	public final void handleKey(int keyCode)
	{
		switch (keyCode) {
		// Moves up and stops at the first entry without wrapping.
		case -1:
		case Canvas.KEY_NUM2:
		{
			selectedIndex--;
			if(selectedIndex < 0)
			{
				selectedIndex = 0;
			}
			if(GameConfig.freeDanceMode)
			{
				backgroundImage = null;
				// In free dance mode the background follows the selection, and the old image
				// reference is dropped before the new one loads.
				backgroundImage = GraphicsUtil.loadImage(levelBackgrounds[selectedIndex]);
			}
		}
			break;
		case -2:
		case Canvas.KEY_NUM8:
		{
			// Moves down and wraps to the first entry after the last one shown.
			selectedIndex++;
			if(selectedIndex > itemCount - 1)
			{
				selectedIndex = 0;
			}
			if(GameConfig.freeDanceMode)
			{
				backgroundImage = null;
				backgroundImage = GraphicsUtil.loadImage(levelBackgrounds[selectedIndex]);
			}
		}
			break;
		case -5:
		case -6:
		{
			if(GameConfig.freeDanceMode)
			{
				// The stage index is stored and the start is left to draw through confirming.
				GameConfig.matchLevel = selectedIndex;
				this.confirming = true;
			}
			else
			{
				// Entry 0 is the tutorial, so stage entries shift down by one; entry 3 stores
				// matchLevel 2.
				if(selectedIndex == 0)
					MainCanvas.setScreen(new TutorialScreen());
				else
				{
					GameConfig.matchLevel = selectedIndex - 1;
					MainCanvas.setScreen(new DanceLevelScreen());
				}
			}
		}
			break;
		case -7:
		{
			MainCanvas.setScreen(new MainMenuScreen());
		}
			break;
		}
	}
	public final void handleKeyReleased(int keyCode)
	{
		
	}
	/**
	 * Drops the images and string arrays, then asks for garbage collection.
	 */
	public final void releaseImages()
	{
		backgroundImage = null;
		continueImage = null;
		cancelImage = null;
		blackImage = null;
		optionImage = null;
		selectedOptionImage = null;
		levelBackgrounds = null;
		titles = null;
		stageNames = null;
		System.gc();
	}
	/**
	 * Set by confirm in free dance mode; draw then shows the wait message and starts the dance
	 * when the counter reaches 50.
	 */
	private boolean confirming = false;
	private Image backgroundImage;
	private String[] levelBackgrounds;
	private Image stageImage;
	private Image blackImage;
	private int selectedIndex;
	private int optionHeight;
	private int optionWidth;
	private Image optionImage;
	private Image selectedOptionImage;
	private int optionX;
	private Image cancelImage;
	private Image continueImage;
	private int cancelHeight;
	private int cancelWidth;
	private int itemCount;
	/**
	 * Counted up by getFrameDelay and cycles 0 to 50.
	 */
	private int frameCounter;
	private String[] titles;
	private String[] stageNames;
}
