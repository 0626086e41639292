/*
 * Runs one race screen: each paint call advances a frame counter, spawns obstacles on a fixed
 * schedule, and draws coins, the player, obstacles, the crash effect and the score and coin HUD.
 * It then tests collisions against what it has just drawn. Input events go to the Player, which
 * owns the bike's position. Shared state lives in static fields here (score, health, instance) and
 * in RaceCanvas statics (speed, state, protectorActive, accelerating). A crash nulls the player,
 * and play can only resume after reset or resetLevel, because both recreate the player through
 * ensurePlayer.
 */
package unnamed;

import com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen
{
	/**
	 * Ten coin slots. A null entry is free for spawnCoins and is nulled again by paint once its
	 * coin leaves the lane.
	 */
	private Coin coins[];
	/**
	 * Per-slot spawn flags read by spawnCoins; all ten are 1, so each call tries to place ten
	 * coins.
	 */
	private int coin[]=new int[] { 1,1,1,1,1,1,1,1,1,1};
	Image coinImage;
	/**
	 * Obstacle slots filled by the frame schedule in paint; painting and collision tests only look
	 * at slots 1 to 4.
	 */
	public Obstacle obstacles[]=new Obstacle[7];
	/**
	 * Non-null from the first crash until it rises above the top edge, when paint switches
	 * RaceCanvas to state 2.
	 */
	private RisingEffect crashEffect;
	private int pointCount=5;
	private FloatingText floatingPoints[];
	public Player player ;
	private int laneWidth;
	private int laneHeight;
	private int traffic=3;
	int enemyCount=3;
	public static int score=0;
	public static int health=100;
	private static Image rightArrow;
	public static Image leftArrow;
	/**
	 * The most recently constructed screen. score and health are static, so they carry over from
	 * one instance to the next.
	 */
	public static GameScreen instance;
	private static int hits;
	/**
	 * Paint counter that wraps from 1499 back to 0; the obstacle schedule fires only on exact
	 * values of it.
	 */
	private int frame;
	private int countCoins;
	private static Image scoreImage, coinsImage;
	private boolean pressed;
	private SoundPlayer sound;
										
	/**
	 * Loads the images and coin sound, then picks enemyCount, traffic and RaceCanvas.speed from
	 * the static score in bands of 1000. For example, score 1500 gives 3, 5 and 3. Band ends are
	 * excluded, so a score of 0, an exact multiple of 1000, or 6000 and above keeps the defaults
	 * enemyCount 3 and traffic 3 and leaves speed unchanged.
	 */
	public GameScreen(int width, int height)
	{
		instance = this;

		floatingPoints = new FloatingText[pointCount];
                // The player is built before laneWidth and laneHeight are stored; it sizes itself
                // from RaceCanvas.canvasWidth and canvasHeight instead.
                ensurePlayer();
		coins = new Coin[10];
		laneHeight = height;
		laneWidth = width;
		try
		{
			coinImage = Image.createImage("/res/game/coin.png");
			rightArrow = Image.createImage("/res/game/right.png");
			leftArrow = Image.createImage("/res/game/left.png");
			scoreImage = Image.createImage("/res/game/draw/score.png");
			scoreImage=GameUtils.scaleImage(scoreImage,GameUtils.percent(RaceCanvas.canvasWidth,22) , GameUtils.percent(RaceCanvas.canvasHeight,9));
			coinsImage = Image.createImage("/res/game/draw/coins.png");
			coinsImage=GameUtils.scaleImage(coinsImage,GameUtils.percent(RaceCanvas.canvasWidth,22) , GameUtils.percent(RaceCanvas.canvasHeight,9));
                        // When isNokiaAsha501 reports true, no SoundPlayer is made and sound stays
                        // null, which is why checkCollisions tests it before playing.
                        if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                            sound = new SoundPlayer(BikeRaceGuruMidlet.midlet);
                            sound.load("/res/coin.wav", 2);
                        }
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
                // difficulty follows the current score
                if (score > 0 && score < 1000) 
		{
			enemyCount = 2;
			traffic = 3;
			RaceCanvas.speed = 2;
		} 
		else if (score > 1000 && score < 2000) 
		{
			enemyCount = 3;
			traffic = 5;
			RaceCanvas.speed = 3;
		} 
		else if (score > 2000 && score < 3000) 
		{
			enemyCount = 4;
			traffic = 7;
			RaceCanvas.speed = 4;
		} 
		else if (score > 3000 && score < 4000) 
		{
			enemyCount = 5;
			traffic = 7;
			RaceCanvas.speed=5;
		} 
		else if (score > 4000 && score < 5000) 
		{
			enemyCount = 6;
			traffic = 9;
			RaceCanvas.speed=6;
		}
		else if (score > 5000 && score < 6000) 
		{
			enemyCount = 6;
			traffic = 10;
			RaceCanvas.speed=7;
		} 
		
	}

	/**
	 * Creates a player only when none exists, so reset and resetLevel can restore one after a
	 * crash without replacing a live player.
	 */
	public final void ensurePlayer()
	{
		if (player == null)
			player = new Player(RaceCanvas.canvasWidth, RaceCanvas.canvasHeight, RaceCanvas.selectedBike);
			
	}

	public final void paint(Graphics g)
	{      
			// Floating texts climb 4 pixels per paint and are dropped once they pass above the top
			// edge.
			for(int i=0;i<pointCount;i++)
		{
			if(floatingPoints[i]!=null)
			{
				floatingPoints[i].paint(g);
				floatingPoints[i].y-=4;
				if(floatingPoints[i].y<0)
					floatingPoints[i]=null;
			}
		}
		// The crash effect itself is painted further down; here it is only checked for having
		// risen off screen, which ends the run.
		if(crashEffect!=null)
			{
				if(crashEffect.y<0)
				{
					crashEffect=null;
					RaceCanvas.instance.unlockBikes();
					RaceCanvas.instance.state=2;
				}
			}
		// With one call per paint, the schedule repeats every 1500 paints. A spawn fires only when
		// frame hits its exact value and the slot is empty, so a slot still occupied at that
		// moment waits for the next cycle.
		frame++;
		if(frame==1500)
			frame=0;

		
		if (obstacles[4]==null && frame==0) 
		{
			// Slots 4, 3, 2 and 1 are filled at frames 0, 200, 400 and 600; the checks at 800,
			// 1000 and 1200 refill slots 2 and 1 with obstacle types 5 and 6. Each x position is
			// random within a range taken from laneWidth.
			obstacles[4] = new Obstacle(4,laneWidth, laneHeight, traffic,GameUtils.randomBetween(GameUtils.percent(19,laneWidth), GameUtils.percent(65,laneWidth-10)));
		}
		
		if (obstacles[3]==null && frame==200) 
		{
			obstacles[3] = new Obstacle(3,laneWidth, laneHeight, traffic,GameUtils.randomBetween(GameUtils.percent(19,laneWidth), GameUtils.percent(65,laneWidth-10)));
		}
		if (obstacles[2]==null&& frame==400) 
		{
			obstacles[2] = new Obstacle(2,laneWidth, laneHeight, traffic,GameUtils.randomBetween(GameUtils.percent(19,laneWidth), GameUtils.percent(65,laneWidth-10)));
		}
		if (obstacles[1]==null&& frame==600)
		{
			obstacles[1] = new Obstacle(1,laneWidth, laneHeight, traffic,GameUtils.randomBetween(GameUtils.percent(19,laneWidth), GameUtils.percent(65,laneWidth-10)));
		}
		if (obstacles[2]==null& frame==800) 
		{
			obstacles[2] = new Obstacle(5,laneWidth, laneHeight, traffic,GameUtils.randomBetween(GameUtils.percent(19,laneWidth), GameUtils.percent(65,laneWidth-10)));
		}
		if (obstacles[1]==null& frame==1000)
		{
			obstacles[1] = new Obstacle(6,laneWidth, laneHeight, traffic,GameUtils.randomBetween(GameUtils.percent(19,laneWidth), GameUtils.percent(65,laneWidth-10)));
		}
		if (obstacles[1]==null& frame==1200)
		{
			obstacles[1] = new Obstacle(6,laneWidth, laneHeight, traffic,GameUtils.randomBetween(GameUtils.percent(19,laneWidth), GameUtils.percent(65,laneWidth-10)));
		}
		
			
         	// A coin is dropped once it passes the bottom or right edge of the lane.
         	for(int i=0;i<10;i++)
		{
			if(coins[i]!=null)
			{
				coins[i].paint(g);
				if(coins[i].y>laneHeight || coins[i].x>laneWidth)
					coins[i]=null;
		     }
		}
		
		
		
		if (player != null)
			player.paint(g);

		// An obstacle is cleared only 20 pixels past the bottom, so it has fully left the screen
		// before its slot frees.
		for (int i = 1; i < 5; i++)
		{
			if (obstacles[i] != null)
			{
				obstacles[i].paint(g);
				if (obstacles[i].y > laneHeight + 20)
					obstacles[i] = null;
			}
		}
		{
			if(crashEffect != null) 
				crashEffect.updateAndPaint(g);	
		}
		// The coin badge is right-aligned a quarter of the way down, and the score badge sits
		// below the top ad area. Each counter is drawn at half its badge's height.
		g.drawImage(coinsImage, laneWidth, laneHeight/4, Graphics.TOP|Graphics.RIGHT);
		g.drawImage(scoreImage, 0,RaceCanvas.adManager.getTopHeight() , Graphics.TOP|Graphics.LEFT);
		g.drawString(""+score, GameUtils.percent(7, laneWidth),RaceCanvas.adManager.getTopHeight()+scoreImage.getHeight()/2,0);
		g.drawString(""+countCoins, GameUtils.percent(87, laneWidth),laneHeight/4+coinsImage.getHeight()/2,0);
		// The touch arrows are drawn only on screens at least 240 wide, but Player still hit-tests
		// the same regions on narrower screens.
		if(laneWidth>=240)
		{
			g.drawImage(leftArrow, 0, laneHeight/2,Graphics.TOP|Graphics.LEFT);
			g.drawImage(rightArrow, laneWidth, laneHeight/2, Graphics.TOP|Graphics.RIGHT);
		}
		// Collisions run after drawing, so they test the positions just painted this frame.
		checkCollisions(); 
	}

	/**
	 * Each flagged pass puts one coin into the first free slot, lowering coinY by 30 for every
	 * occupied slot it skips. Starting from empty slots, the coins land at y 0, -30, and so on
	 * down to -270, a column above the screen at x. When every slot is full, nothing is added.
	 */
	public final void spawnCoins(int x)
	{

		for(int i=0;i<10;i++)
		{
			if(coin[i]==1)   
			{
				int coinY = 0;
				for (int j = 0; j < 10; j++) 
				{
					if (coins[j] == null) 
					{
						coins[j] = new Coin(x, coinY, 0);
						break;
					}
					coinY -= 30;
				}
			}
		}
	}

	/**
	 * pressed is only recorded here; the touch itself is handled by Player.
	 */
	protected final void onPointerPressed(int x, int y)
	{
		pressed=true;
		if(player!=null)
		{
			player.onPointerPressed(x, y);
		}
	}

	protected final void onPointerReleased(int x, int y)
	{
		if(player!=null)
		{
			player.onPointerReleased(x,y);
		}
		pressed=false;
	}

	/**
	 * Full restart: clears obstacles, the crash effect and the texts, zeroes score and speed,
	 * restores health to 100 and sets the RaceCanvas intro flag.
	 */
	public final void reset()
	{

		for (int i = 0; i < obstacles.length; i++)
		{
			if (obstacles[i] != null)
				obstacles[i] = null;
		}
		if(crashEffect!=null)
			crashEffect=null;
			for (int i = 0; i < pointCount; i++)
		{
			if (floatingPoints[i] != null)
				floatingPoints[i] = null;
		}
                RaceCanvas.speed = 0;
                RaceCanvas.accelerating= false;
                                RaceCanvas.introActive=true;
	        RaceCanvas.protectorActive=false;
		RaceCanvas.turboActive=false;
		ensurePlayer();
		// The player is placed 20 pixels higher than Player's constructor puts it.
		if (player != null)
			player.playerY = laneHeight - (RaceCanvas.adManager.getBottomHeight() +player.sprite.getHeight() + 20);
		enemyCount = 3;
		traffic = 2;
		score = 0;
		// The starting distance is a random negative value between -1000 and -200.
		RaceCanvas.distance=GameUtils.randomBetween(-1000,-200);
		health = 100;
	}
	
	/**
	 * Restarts after a crash but keeps score, coins and speed: it clears obstacles and the crash
	 * effect, recreates the player and refills health.
	 */
	public final void resetLevel()
	{
        	if(crashEffect!=null)
	                crashEffect=null;
              for (int i = 0; i < obstacles.length; i++)
              {
                  if (obstacles[i] != null) {
            obstacles[i] = null;
                  }
              }
              ensurePlayer();
              if (player != null)
                  player.playerY = laneHeight - (RaceCanvas.adManager.getBottomHeight() + player.sprite.getHeight() + 20);
              health = 100;
        }
		private void checkCollisions()
		{
			// Only slots 1 to 4 are tested, the same slots paint draws.
			for (int i = 1; i < 5; i++)
			{
				if (obstacles[i] == null || player == null)
					continue;

				boolean collided = obstacles[i].sprite.collidesWith(player.sprite, true);

				// A hit while the protector is active is ignored, and the obstacle stays in play.
				if (collided && RaceCanvas.protectorActive == false)
				{				 
					 // Only the first crash creates the rising effect. Its image index is
					 // selectedBike-1, so selectedBike must be 1 to 6.
					 if(crashEffect==null) 
                                        { 
                                             crashEffect = new RisingEffect(obstacles[i].x, obstacles[i].y, "+50", 0xffffff, RaceCanvas.selectedBike-1); 
                                             crashEffect.ticks = 1; 
                                         } 
					obstacles[i] = null;
					// Nulling the player skips the remaining obstacle checks and all coin checks,
					// and input is ignored until ensurePlayer recreates it.
					player = null;
					hits++;
				}
			}
			for (int i = 0; i < 10; i++)
			{
				if (player == null)
					continue;
				if (coins[i] == null)
					continue;
				boolean collided = coins[i].sprite.collidesWith(player.sprite, true);

				if (collided)
				{
					// Each touching coin adds 1 to countCoins and 10 to score. The coin is not
					// removed here; paint drops it only once it leaves the lane.
					coins[i].collected = true;
					countCoins++;
					score+=10;
                                        if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                                            if (sound != null) {
                                                sound.play(1);
                                            }
                                        }
				}
			}
		}
	protected final void onKeyPressed(int keyCode)
	{
		if (player != null)
		   player.move(keyCode);
	}

	protected final void onKeyReleased(int keyCode)
	{
		if (player != null)
		player.stop(keyCode);
	}
}
