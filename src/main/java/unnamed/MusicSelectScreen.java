/*
 * Runs the free dance song picker. load reads the song names and images. draw paints a splash
 * until a key press sets loaded, then a paged list of framed names with an animated marker on the
 * selected row, while handleKey moves the cursor and page. Confirming a song starts a looping
 * Player, either a bundled MIDI or a file on the memory card, and switches to a tempo overlay
 * drawn by renderTempo, where keys move a marker along a bar and change how fast four lights
 * blink. The flags loaded, playing and painted are shared by draw, renderTempo and handleKey and
 * decide which layers are painted; leaving the overlay forward stores the cursor in
 * GameConfig.selectedSong, closes the player and opens the stage selection.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.TempoControl;
import bravadex.GameConfig;
import bravadex.SongList;

public final class MusicSelectScreen extends Screen
{

	/**
	 * Must run before draw, which reads every image and size set here; the sizes assume a 320 by
	 * 240 screen. An image that fails to load leaves its field null after the stack trace is
	 * printed.
	 */
	public final void load()
	{
		this.songList = new SongList();
		this.songNames = this.songList.getSongNames();
        songCount = songNames.length;
        songsPerPage = 5;
        // Pages are 1-based, so the first index on page p is songsPerPage * (p - 1); with five per
        // page, page 2 starts at index 5.
        page = 1;
        frameImages = new Image[2];
        try
        {
        		this.freeDanceImage = Image.createImage("/freeDance.jpg");
                continueImage = Image.createImage("/continue01.png");
                cancelImage = Image.createImage("/cancel01.png");
                selectMusicImage = Image.createImage("/selectmusic.png");
                confBackImage = Image.createImage("/conback.jpg");
                musicSignImage = Image.createImage("/musicsign.png");
                frameImages[0] = Image.createImage("/musicframe01.png");
                frameImages[1] = Image.createImage("/musicframe02.png");
                blackImage = Image.createImage("/black.png");
                tempoBarImage = Image.createImage("/tempobar.png");
                tempoUnitImage = Image.createImage("/tempounit.png");
                frameImage = Image.createImage("/frame.png");
                tempoLightImage = Image.createImage("/tempolight.png");
                tempoSetImage = Image.createImage("/temposet.png");
                numberImage = Image.createImage("/number01.png");
	       }
	       catch (Exception ex)
	       {
	            ex.printStackTrace();
	       }
	       
	       
	       // Centers the song frames on the 320-pixel width; a 200-pixel frame gives (320 - 200)
	       // >> 1 = 60.
	       this.frameX = (320 - frameImages[0].getWidth()) >> 1;
	       // The light image is a strip of three equal cells; renderTempo draws the second cell
	       // for the lit light and the first for the others.
	       this.lightWidth = this.tempoLightImage.getWidth() / 3;
	       this.lightHeight = this.tempoLightImage.getHeight();
	       // frameLeft and frameTop center the tempo overlay frame on the 320 by 240 screen.
	       this.frameLeft = (320 - frameImage.getWidth()) >> 1;
	       this.frameTop = (240 - frameImage.getHeight()) >> 1;
	       // Marker x offset along the tempo bar; handleKey moves it in steps of 30 between 12 and
	       // 132, and 72 is the middle of those five stops.
	       this.tempoOffset = 72;
	       // The number image holds the ten digit glyphs side by side, so each glyph is a tenth of
	       // its width.
	       this.digitWidth = this.numberImage.getWidth() / 10;
	       this.digitHeight = this.numberImage.getHeight();
		
	}
	/**
	 * Layers are painted in order: splash until loaded, song list while painted is false, tempo
	 * overlay while playing, then the cancel image on top.
	 */
	public final void draw(Painter painter)
	{
		if(!loaded)
		{
			painter.drawBackground(freeDanceImage);
			painter.drawImage(continueImage, 0, 240 - continueImage.getHeight(), 0);
		}
		if(loaded)
		{
			painter.setColor(GameConfig.songColor);
			// the song list is not redrawn while the tempo overlay is shown
			if(!painted)
			{
				painter.drawImage(confBackImage, 0, 0, 0);
				painter.drawImage(selectMusicImage, 160, 15, Graphics.HCENTER | Graphics.TOP);
				// Visits every row slot of the current page; on a partial last page, slots past
				// the last song fail the check below and are skipped.
				for(int index = 0; index < this.songsPerPage; index++)
				{
					if(index + this.songsPerPage * (page - 1) < songCount)
					{
						// The selected row gets the first frame plus the marker animation, and
						// every other row gets the second frame.
						if(this.cursor == index + this.songsPerPage * (page - 1))
						{
			                painter.drawImage(frameImages[0],
			                        frameX, 60 + (cursor - this.songsPerPage * (page - 1)) * (frameImages[0].getHeight() + 3), 0);
			                // signFrames counts draws of the selected row: counts 1 to 4 show the
			                // left half of the marker image, 5 to 9 the right half, and 10 resets
			                // to 0 with no marker that frame, so the halves alternate over a
			                // ten-frame cycle.
			                this.signFrames++;
			                if (this.signFrames < 5)
			                {
			                    painter.drawRegion(this.musicSignImage,
			                    		0, 
			                    		0, 
			                    		this.musicSignImage.getWidth() >> 1, 
			                    		this.musicSignImage.getHeight(),
			                    		Sprite.TRANS_NONE, 
			                    		this.frameX, 
			                    		60 + (this.cursor - this.songsPerPage * (this.page - 1)) * (this.frameImages[0].getHeight() + 3),
			                    		0);
			                }
			                else if (this.signFrames < 10)
			                {
			                    painter.drawRegion(this.musicSignImage, 
			                    		this.musicSignImage.getWidth() >> 1,
			                    		0, 
			                    		this.musicSignImage.getWidth() >> 1,
			                    		this.musicSignImage.getHeight(), 
			                    		Sprite.TRANS_NONE, 
			                    		this.frameX, 
			                    		60 + (this.cursor - this.songsPerPage * (this.page - 1)) * (this.frameImages[0].getHeight() + 3), 
			                    		0);
			                }
			                else
			                {
			                    this.signFrames = 0;
			                }
						}
						else
		                {
		                    // Row y is 60 plus the row index times the frame height plus a 3-pixel
		                    // gap; with a 40-pixel frame, row 2 sits at 60 + 2 * 43 = 146.
		                    painter.drawImage(frameImages[1],
		                    		this.frameX,
		                    		60 + index * (frameImages[0].getHeight() + 3),
		                    		0);
		                }
					}
				}
				// Shows the cursor as a 1-based position, such as 6 / 12 for the first song of
				// page 2 when there are 12 songs.
				painter.drawString(String.valueOf(this.cursor + 1) + " / " + this.songCount, 160, 240, Graphics.BOTTOM | Graphics.HCENTER);
				// Names start at x 120, y 65 and step 35 pixels per row, independent of the frame
				// height used for the rows above.
				drawSongNames(painter, this.songNames, 120, 65, 35, this.songsPerPage, this.page);
			}
		}
		
		if(this.playing)
		{
			this.renderTempo(painter);
		}
		painter.drawImage(cancelImage, 320 - cancelImage.getWidth(), 240 - continueImage.getHeight(), 0);
		 
	
	}

	/**
	 * Draws the overlay on every frame while playing: frame and heading, the tempo as three
	 * digits, the bar with its marker, and four lights lit one after another.
	 */
	private void renderTempo(Painter painter)
    {
        int[] num;
        if (!this.painted)
        {
            // The screen is darkened only once per overlay, since painted also stops the song
            // list from being drawn again underneath.
            GraphicsUtil.tileImage(painter.getGraphics(), blackImage );
            this.painted = true;
        }
        
        painter.drawImage(this.frameImage, this.frameLeft, this.frameTop, 0);
        painter.drawImage(this.tempoSetImage, this.frameLeft - 6, this.frameTop - 35, 0);
        painter.setColor(GameConfig.tempoTextColor );
        painter.setColor(0);
        painter.drawString("\u0110i\u1ec1u ch\u1ec9nh ti\u1ebfn \u0111\u1ed9", 160, this.frameTop + 5, Graphics.HCENTER | Graphics.TOP);
        // Splits the tempo into hundreds, tens and ones; 135 gives {1, 3, 5}, and a tempo of 0
        // draws 000.
        num = new int[] { this.tempo / 100, (this.tempo / 10) % 10, this.tempo % 10 };
        for (int index = 0; index < 3; index++)
        {
            // Each glyph is cut from the strip at digit * digitWidth and drawn at y 131, starting
            // at x 100 with a one-pixel gap between digits.
            painter.drawRegion(this.numberImage, 
            		num[index] * this.digitWidth, 
            		0,
            		this.digitWidth,
            		this.digitHeight,
            		0, 
            		100 + index * (this.digitWidth + 1), 
            		131,
            		0);
        }
        painter.drawImage(this.tempoBarImage,
        		this.frameLeft + 25,
        		this.frameTop + 50,
        		0
	        		);
        // The marker is centered tempoOffset pixels from the bar's left edge and sits one pixel
        // lower than the bar.
        painter.drawImage(this.tempoUnitImage,
        		this.frameLeft + 25 + this.tempoOffset,
        		this.frameTop + 51,
        		Graphics.HCENTER | Graphics.TOP);
        // lightTimer counts overlay frames; once it passes lightDelay it restarts and the light
        // moves on. With the default delay of 8, the light advances every 9 frames and a cycle of
        // four lights takes 36.
        this.lightTimer++;
        if (this.lightTimer > this.lightDelay)
        {
            this.lightTimer = 0;
            this.lightIndex++;
            if (this.lightIndex > 3)
            {
                this.lightIndex = 0;
            }
        }
        // The four lights sit 41 pixels apart on the row below the bar.
        for (int index = 0; index < 4; index++)
        {
            if (index == this.lightIndex)
            {
                painter.drawRegion(this.tempoLightImage, this.lightWidth, 0, this.lightWidth, this.lightHeight, 0,
                		this.frameLeft + 25 + (index * 41), 
                		this.frameTop + 80, 0
                		);
            }
            else
            {
                painter.drawRegion(this.tempoLightImage, 
                		0, 0, this.lightWidth, 
                		this.lightHeight, 0, 
                		this.frameLeft + 25 + (index * 41), 
                		this.frameTop + 80, 0
                		);
            }
        }
    }
	
	/**
	 * While the overlay is up, only keys -3, -4, -7, -5 and -6 act, and the method returns before
	 * the list keys, so the cursor and page cannot change under the overlay.
	 */
	public final void handleKey(int keyCode)
	{
		
		if(this.playing)
        {
            switch (keyCode)
            {
                // Moves the marker 30 pixels left and adds one frame of blink delay; from the
                // default 72 and 8, two presses reach 12 and 10, and a third fails because 12 - 30
                // is not above 10.
                case -3:
                    if ((this.tempoOffset - 30) > 10)
                    {
                        this.lightDelay++;
                        this.tempoOffset -= 30;
                    }
                    break;

                // Moves the marker 30 pixels right and removes one frame of delay; at 132 the next
                // step would give 162, which fails the 135 bound, so the delay never drops below
                // 6.
                case -4:
                    if ((this.tempoOffset + 30) < 135)
                    {
                        this.lightDelay--;
                        this.tempoOffset += 30;
                    }
                    break;

                case -7:
                    if (this.player != null)
                    {
                        try
                        {
                            // The player is stopped only when music is not muted, but it is always
                            // closed.
                            if(!GameConfig.muteMusic)
                        		this.player.stop();
                            this.player.close();
                        }
                        catch (MediaException ex)
                        {
                            ex.printStackTrace();
                        }
                        // Clearing the reference makes pause, resume and the confirm keys skip the
                        // closed player.
                        this.player = null;
                    }
                    // Backing out resets the marker and the light speed that follows it.
                    this.tempoOffset = 72;
                    this.lightDelay = 8;
                    this.playing = false;
                    // loaded stays true and painted is cleared, so the next draw repaints the song
                    // list over the overlay.
                    this.loaded = true;
                    this.painted = false;
                    break;

                // Confirms the song: the player is closed and the cursor index is stored in
                // GameConfig.selectedSong before StageSelectScreen is opened.
                case -5:
                case -6:
                    if (this.player != null)
                    {
                        try
                        {
                            if(!GameConfig.muteMusic)
                                this.player.stop();
                        }
                        catch (MediaException ex)
                        {
                            ex.printStackTrace();
                        }
                        this.player.close();
                        this.player = null;
                    }
                    GameConfig.selectedSong = this.cursor;
                    
                   
                    MainCanvas.setScreen(new StageSelectScreen());
                    break;
            }
            return;
        }


		switch (keyCode) {
		// Moves the cursor back by one and stops at 0; dropping below the page's first index turns
		// the page back, so with five per page, 5 to 4 turns page 2 into page 1.
		case -1:
		case Canvas.KEY_NUM2:
			if(this.cursor > 0)
				this.cursor--;
			if(this.cursor < (this.page - 1) * this.songsPerPage)
				this.page--;
			break;
		// Moves the cursor forward and stops at the last song; reaching the next page's first
		// index turns the page, so 4 to 5 turns page 1 into page 2.
		case -2:
		case Canvas.KEY_NUM8:
			if(this.cursor < songCount -1)
				this.cursor++;
			if(this.cursor >= this.songsPerPage * this.page)
				this.page++;
			break;
		// Starts a preview of the selected song and opens the tempo overlay; this key does nothing
		// until the splash is dismissed with -6.
		case -5:
			
			
			if(this.loaded)
		      {
		          // painted is cleared so the next draw paints the list once more, and renderTempo
		          // then darkens it.
		          this.playing = true;
		          this.painted = false;
		          try
		          {
		        	  // the first seven songs are built-in MIDI resources, the rest are files on the memory card
		        	  if (this.cursor < 7)
	                    {
		            		// For built-in songs no player is created while music is muted, and
		            		// the tempo comes from songBpms at the same index.
		            		if(!GameConfig.muteMusic)
		                    this.player = Manager.createPlayer(this.getClass().getResourceAsStream(GameConfig.midiPaths[this.cursor]), "audio/midi");
		                    this.tempo = this.songBpms[this.cursor];
	                    }
		            	  else
		            	  {
		                    GameConfig.songName = this.songNames[this.cursor];
		                    // a song that gives no tempo control shows a tempo of 0
		                    this.tempo = 0;
		                    // For memory-card songs the player is always created, realized and
		                    // prefetched so its TempoControl can be queried, even when music is
		                    // muted.
		                    this.player = Manager.createPlayer("file:///E:/" + this.songNames[this.cursor]);
		                    
		                    this.player.realize();
		                    this.player.prefetch();
		                    
		                    // TempoControl reports tempo in milli-beats per minute, so 120000
		                    // becomes 120.
		                    this.tempoControl = (TempoControl) this.player.getControl("TempoControl");
		                    if (this.tempoControl != null)
		                        this.tempo = this.tempoControl.getTempo() / 1000;
		            	  }
		            
		            // Both branches meet here: the player loops indefinitely (-1) and starts only
		            // when music is not muted and a player exists.
		            if (!GameConfig.muteMusic && this.player != null)
		            {
		                this.player.setLoopCount(-1);
		                this.player.start();
		                
		            }
		          }
		          catch (Exception ex)
		          {
		              ex.printStackTrace();
		          }
		        
		          // Free dance mode is set even if a step above threw, because the exception is
		          // only printed.
		          GameConfig.freeDanceMode = true;
		      }
			break;
		// Dismisses the splash; from the next draw the song list is shown.
		case -6:
			this.loaded = true;
			break;
		case -7:
			MainCanvas.setScreen(new MainMenuScreen());
			break;
		default:
			break;
		}

	}
	public final void handleKeyReleased(int keyCode)
	{
		
	}
	/**
	 * Stops the preview when the screen is paused; the mute and null checks match the start
	 * condition in handleKey, so only a started player is stopped.
	 */
	public final void pause()
	{
		try
		{
			if(GameConfig.muteMusic || this.player == null)
				return;
			this.player.stop();
		}
		catch (MediaException ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Restarts the preview under the same conditions pause uses, leaving a muted or absent player
	 * alone.
	 */
	public final void resume()
	{
		try
		{
			if(GameConfig.muteMusic || this.player == null)
				return;
			this.player.start();
		}
		catch (MediaException ex)
		{
		    ex.printStackTrace();
		}
	}
	/**
	 * Drops references to images and the tempo control, then asks the VM to collect garbage.
	 */
	public final void releaseImages()
	{
        this.freeDanceImage = null;
        this.continueImage = null;
        this.cancelImage = null;
        this.confBackImage = null;
        this.musicSignImage = null;
        this.frameImages[0] = null;
        this.frameImages[1] = null;
        this.frameImages = null;
        this.blackImage = null;
        this.tempoControl = null;
        System.gc();
	}
	

    // draws the song names of the given page, cutting long names to seven characters
    private static void drawSongNames(Painter painter, String[] names, int x, int originY, int lineHeight, int songsPerPage, int page)
    {
        try
        {
            // Page count rounds up: 12 names at 5 per page give 2 full pages plus a remainder of
            // 2, so 3 pages.
            int pageCount = names.length / songsPerPage;
            int remainder;
            if ((remainder = names.length % songsPerPage) != 0)
            {
                pageCount++;
            }
            // Only a partial last page draws just the remainder, such as names 10 and 11 in that
            // example; every other page draws songsPerPage names.
            if (page == pageCount && remainder != 0)
            {
                if (remainder != 0)
                {
                    for (int index = 0; index < remainder; index++)
                    {
                        // Names over eight characters are cut to their first seven, and a name of
                        // exactly eight is drawn whole.
                        if ((names[(page - 1) * songsPerPage + index].length() > 8))
                        {
                            painter.drawString(names[(page - 1) * songsPerPage + index].substring(0, 7), x, originY + (index * lineHeight), Graphics.TOP | Graphics.HCENTER);
                        }
                        else
                        {
                            painter.drawString(names[(page - 1) * songsPerPage + index], x, originY + (index * lineHeight), Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }
            }
            else
            {
                for (int index = 0; index < songsPerPage; index++)
                {
                    if ((names[(page - 1) * songsPerPage + index].length() > 8))
                    {
                        painter.drawString(names[(page - 1) * songsPerPage + index].substring(0, 7), x, originY + (index * lineHeight), Graphics.TOP | Graphics.HCENTER);
                    }
                    else
                    {
                        painter.drawString(names[(page - 1) * songsPerPage + index], x, originY + (index * lineHeight), Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // An empty name array ends up here: pageCount is 0, so page 1 takes the full-page
            // branch and its first index is out of range.
            ex.printStackTrace();
        }
    }
    /**
     * Beats per minute for the seven built-in songs, indexed by cursor.
     */
    private int[] songBpms = { 122, 135, 120, 134, 136, 153, 135 };
    private SongList songList;
    private Image freeDanceImage;
	/**
	 * True while the tempo overlay is shown and handleKey is in overlay mode.
	 */
	private boolean playing;
	private int signFrames;
	private Image[] frameImages;
	private int tempoOffset;
	private Image confBackImage;
	private int cursor;
	private int songCount;
	private int page;
	/**
	 * Preview player, set when a song starts and cleared when the overlay is left.
	 */
	private Player player = null;
	/**
	 * Set once the splash is dismissed; until then draw shows only the splash and the confirm key
	 * does nothing.
	 */
	private boolean loaded;
	private Image continueImage;
	private Image cancelImage;
	private int songsPerPage;
	private Image musicSignImage;
	private int frameX;
	private Image selectMusicImage;
	private String[] songNames;
	private int tempo;
	private TempoControl tempoControl;
	private int frameLeft;
	private int frameTop;
	private Image frameImage;
	private Image tempoBarImage;
	private Image tempoLightImage;
	private int lightIndex;
	private int lightTimer;
	/**
	 * Frames each light stays lit; the default of 8 goes with the middle marker offset of 72.
	 */
	private int lightDelay = 8;
	private int lightWidth;
	private int lightHeight;
	private Image tempoUnitImage;
	private Image tempoSetImage;
	private Image numberImage;
	private int digitWidth;
	private int digitHeight;
	private Image blackImage;
}
