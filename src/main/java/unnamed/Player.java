/*
 * Holds the bike's sprite and position and moves it in 5-pixel steps within fixed bounds. move
 * sets direction flags from codes -1 to -4, and paint redraws the sprite and repeats the move for
 * each set flag every frame until stop or a pointer release clears them. While
 * RaceCanvas.protectorActive is set, paint also draws the shield animation and switches it off
 * after a while. Touches in the left and right arrow regions map onto the same moves.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player
{
	private int screenHeight;
	public Sprite sprite;
	private int screenWidth;
	private boolean movingRight = false;
	private boolean movingLeft = false;
	private boolean movingDown = false;
	private boolean halted = false;
	public int playerY = 0;
	private int playerX;
	private Image skinImage;
	private int frameIndex;
	private Image effect_1;
	private Image effect_2;
	private int skinIndex =1;
	private int effectWidth;
	private int skinWidth;
	private int effectHeight;
	private int skinHeight;
	private int ticks;
	private int frames;

	Player(int width, int height,int skin)
	{

		screenHeight = height;
		screenWidth = width;
		effectWidth=GameUtils.percent(screenWidth,26);
		effectHeight=GameUtils.percent(screenHeight,16);
		// The skin strip holds five frames of this width: frameIndex 0 faces left, 2 is straight
		// and 4 faces right.
		skinWidth=GameUtils.percent(screenWidth,11);
		skinHeight=GameUtils.percent(screenHeight,12);
		playerX = screenWidth / 2;
		skinIndex=skin;
		// The skin must load before playerY is set below, because that calculation uses the sprite
		// height.
		setSkin(skinIndex);
		try
		{
			effect_1 = Image.createImage("/res/game/draw/effct1.png");
			effect_1 = GameUtils.scaleImage(effect_1, effectWidth, effectHeight);
			effect_2 = Image.createImage("/res/game/draw/effct2.png");
			effect_2 = GameUtils.scaleImage(effect_2, effectWidth, effectHeight);
		
			frameIndex=2;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		playerY=screenHeight-( RaceCanvas.adManager.getBottomHeight()+sprite.getHeight());
	}

	private void loadPlayerImage()
	{
		try
		{
			skinImage = Image.createImage("/res/game/player"+skinIndex+".png");
			skinImage = GameUtils.scaleImage(skinImage, skinWidth*5, skinHeight);
		} catch (Exception e)
		{}
	}

	public final void setSkin(int index)
	{
		skinIndex=index;
		loadPlayerImage();
		sprite = new Sprite(skinImage, skinImage.getWidth() / 5, skinImage.getHeight());
	}

	public final void paint(Graphics g)
	{
		sprite.setFrame(frameIndex);
		sprite.setPosition(playerX, playerY);
		sprite.paint(g);
		if(RaceCanvas.protectorActive==true)
		{
			// On ticks 1 and 2 effect_1 is drawn, and on ticks 3 to 8 effect_2. At tick 8 the
			// cycle restarts and frames counts one, so after 15 cycles (120 paints) the protector
			// is switched off.
			ticks++;
			if(ticks<3)
			g.drawImage(effect_1, playerX - effect_1.getWidth()/3, playerY-5, Graphics.TOP|Graphics.LEFT);
		else {
			g.drawImage(effect_2, playerX - effect_2.getWidth()/3, playerY-5, Graphics.TOP|Graphics.LEFT);
			if(ticks>7){
			ticks =0;
			frames++;}
		}
		if(frames==15)
		{
			frames=0;
			RaceCanvas.protectorActive=false;
		}
		}
		
		// Held movement is repeated here on every paint; a halted state takes precedence over
		// moving left.
		if (movingRight)
		{
                        move(-4);
			frameIndex=4;
		} 
		if (movingDown)
		{
			move(-2);
		}
		if (halted)
			move(-1);
		else if(movingLeft) 
                {
			move(-3);
			frameIndex=0;
		}
		
	}

	protected final void move(int direction)
	{
		switch (direction)
		{
			case -3:
                                // Left moves stop at 19 percent of the width plus half a sprite,
                                // and right moves stop at 80 percent less one and a half sprites.
                                if (playerX > GameUtils.percent(19, screenWidth) + sprite.getWidth() / 2) 
			{
				playerX -= 5;
				movingLeft = true;
				frameIndex=0;
			}
				break;

			case -4:
                                if (playerX < GameUtils.percent(80, screenWidth) - sprite.getWidth() - sprite.getWidth() / 2) 
			{
				playerX += 5;
				movingRight = true;
				frameIndex=4;
			}
				break;

			case -2:
				// Down moves stop once the sprite's bottom reaches the screen's bottom edge.
				if (playerY < screenHeight - sprite.getHeight())
				{
					playerY += 5;
					movingDown = true;
				}
				break;

			// Code -1 only sets halted; acceleration is cleared in stop.
			case -1:
				halted = true;
				break;
		}
	}

	/**
	 * Any key release clears every movement flag, not just the one for the released key.
	 */
	protected final void stop(int keyCode)
	{
		movingRight = false;
		movingLeft = false;
		movingDown = false;
		halted = false;
		frameIndex=2;
		if(keyCode==-1)
		RaceCanvas.accelerating=false;
	}
	
	protected final void onPointerReleased(int x, int y)
	{
			movingRight = false;
			movingLeft = false;
			frameIndex=2;
		// Inside either arrow region, accelerating keeps its current value; a release anywhere
		// else clears it.
		if(x>0&&x<GameScreen.leftArrow.getWidth()&&y>RaceCanvas.canvasHeight/2 &&y<screenHeight/2 +GameScreen.leftArrow.getHeight() )
		{
		if(RaceCanvas.accelerating)
		RaceCanvas.accelerating=true;
		else
                RaceCanvas.accelerating=false;
		}
		else if(x>screenWidth-GameScreen.leftArrow.getWidth()&&x<screenWidth&&y>RaceCanvas.canvasHeight/2 &&y<screenHeight/2 +GameScreen.leftArrow.getHeight() )
		{
			if(RaceCanvas.accelerating)
		RaceCanvas.accelerating=true;
		else
		RaceCanvas.accelerating=false;
		}
		else  RaceCanvas.accelerating=false;
		
	}

	/**
	 * The hit boxes match the arrows GameScreen draws at mid-height, and both use leftArrow's
	 * size.
	 */
	protected final void onPointerPressed(int x, int y)
	{
		if(x>0&&x<GameScreen.leftArrow.getWidth()&&y>RaceCanvas.canvasHeight/2 &&y<screenHeight/2 +GameScreen.leftArrow.getHeight() )
		{
			move(-3);
	        }
		else if(x>screenWidth-GameScreen.leftArrow.getWidth()&&x<screenWidth&&y>RaceCanvas.canvasHeight/2 &&y<screenHeight/2 +GameScreen.leftArrow.getHeight() )
		{
			move(-4);
		}
	}
}
