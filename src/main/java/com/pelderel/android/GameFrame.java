/*
 * Runs one play screen of a memory game: a row of colored target squares slides across above a
 * square grid, then the grid fills with colored blocks, and the player must tap every block whose
 * color matches a target before the time bar empties. show() builds the stage and the inner
 * helpers in a fixed order, because Generator and TimeBar read mapObj and the atlas, and
 * TimeBar.update reads the generator. Each frame render() acts and draws the stage, lets TimeBar
 * draw and advance the bar, and checks the shared isFailue flag, which a wrong tap or an empty bar
 * sets, before asking the generator whether the level is cleared. A clear raises level, rebuilds
 * the grid, resets the bar and adds one point, while a failure hands control to game once through
 * isToEnd.
 */
package com.pelderel.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import solomon.common.ScreenSet;

public class GameFrame implements Screen{
	BlockLine game;
	TextureAtlas atlas;
	ScreenSet.Obj mapObj;
	Generator generator;
	Stage stage;
	Image background;
	Image map;
	/**
	 * Current round, starting at 0; Generator.calculateLevel and TimeBar.calculateLevel both
	 * derive grid size, target count and time limit from it, and Generator.next raises it by one
	 * per cleared grid.
	 */
	int level=0;
	/**
	 * Set by the grid's click listener on a wrong tap and by TimeBar.update when the bar runs out
	 * with targets left; render turns it into the end transition.
	 */
	boolean isFailue=false;
	/**
	 * Latched to true once the failure path has run, so playFailueSound and gameToEnd fire only
	 * one time.
	 */
	boolean isToEnd=false;
	/**
	 * Becomes true on the first frame the back key is seen released, so a back press still held
	 * from the previous screen does not leave this one at once.
	 */
	boolean isBackHasPressed=false;
	/**
	 * Once true, render does nothing further for this screen.
	 */
	boolean isBackPressed=false;
	
	TimeBar time;
	Prop prop;
	Score score;
	
	public GameFrame(BlockLine game){
		this.game=game;
	}
	
	@Override
	public void render(float delta) {
		// 这里是一个循环周期
		if(!isBackPressed){
			/**测试back键**/
			if(isBackHasPressed==false && !Gdx.input.isKeyPressed(Input.Keys.BACK)){
				isBackHasPressed=true;
			}
			if(isBackHasPressed==true&&isBackPressed==false && Gdx.input.isKeyPressed(Input.Keys.BACK)){
				isBackPressed=true;
				
				game.gameToStart();
			}
			else if(isToEnd==false){
				/**刷新**/
				if(isFailue){
					isToEnd=true;
					
					game.playFailueSound();
					game.gameToEnd();
				}
				else{
					stage.act();
					stage.draw();
				
					// isFailue is checked again after drawing and again after time.update, since
					// time.update can set it within this same frame.
					if(isToEnd==false){
						/**判断是否失败**/
						if(isFailue){
							isToEnd=true;
				
							System.out.println("failue");
							game.playFailueSound();
							game.gameToEnd();
						}
						else{
							/**时间条**/
							time.update(delta);
				
							if(isToEnd==false){
								/**判断是否失败**/
								if(isFailue){
									isToEnd=true;
			
									game.playFailueSound();
									System.out.println("failue");
									game.gameToEnd();
								}
								else{
									/**分析是否通关**/
									if(generator.analyze()){
										System.out.println("sucess");
										game.playRightSound();
					
										// All targets have finished their clear animation; the
										// next grid is built first so that TimeBar.reset then
										// reads the raised level for its new limit, and the bar
										// stays stopped until the new grid's delayed action starts
										// it.
										generator.next();
										time.reset();
										score.update();
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// 创建一次性资源
		atlas=new TextureAtlas(Gdx.files.internal("picture/pack.atlas"));
		stage=new Stage();
		
		background=new Image(atlas.findRegion("background"));
		background.setSize(ScreenSet.getScreenWidth(), ScreenSet.getScreenHeight());
		background.setPosition(0,0);
		stage.addActor(background);
		
		// mapObj must exist before the map image and the Generator and TimeBar constructors, which
		// size and place their actors from it.
		calculatePosition();
		map=new Image(atlas.findRegion("map"));
		mapObj.set(map);
		stage.addActor(map);
		
		// TimeBar is built before Generator because the generator's delayed action calls
		// time.start.
		time=new TimeBar();
		
		generator=new Generator();
	
		prop=new Prop();
		score=new Score();
		
		prop.addToStage(stage);
		score.addToStage(stage);
		// The stage receives touch input, which reaches the grid listener and the prop button.
		Gdx.input.setInputProcessor(stage);
	}

	public void calculatePosition(){
		/**数据**/
		mapObj=new ScreenSet.Obj();
		// The map is a square 95% of screen width, horizontally centered, with its top edge at 85%
		// of screen height; e.g. on a 720x1280 screen it is 684 wide and y = 1088 - 684 = 404.
		mapObj.width=(int)(ScreenSet.getScreenWidth()*0.95f);
		mapObj.height=mapObj.width;
		ScreenSet.setCenterOfHorizonta(mapObj);
		mapObj.y=(int)(ScreenSet.getScreenHeight()*0.85f-mapObj.height);
	}
	
	@Override
	public void hide() {
	}

	/**
	 * Persists the best score and stops music; resume restarts only the music.
	 */
	@Override
	public void pause() {
		// 程序暂停
		score.saveScore();
		game.stopMusic();
	}

	@Override
	public void resume() {
		// 程序恢复
		game.resumeMusic();
	}

	@Override
	public void dispose() {
		// 释放所有资源
		background.clear();
		// The helpers release their own objects first, and the atlas that backs every region and
		// the stage that holds every actor go last; Score.dispose also saves the record.
		generator.dispose();
		score.dispose();
		prop.dispose();
		time.dispose();
		atlas.dispose();
		stage.dispose();
	}

	/**
	 * Builds and runs one grid per level: it derives sizes from level, lays out the cells and
	 * target slots, fills pooled blocks with random colors and reveal order, and schedules the
	 * reveal and the start of input and timer. blockList keeps the target blocks in its first
	 * noticeNums entries, which analyze, the click listener and TimeBar.update rely on.
	 */
	public class Generator{
		int colums;
		int rows;
		int noticeNums=0;
		/**
		 * Cell rectangles indexed [row][column]: the first index moves up in y, the second across
		 * in x; cell number k maps to subMap[k/rows][k%rows].
		 */
		ScreenSet.Obj [][] subMap;
		ScreenSet.Obj [] noticeMap;
		Blocks blocks;
		TextureRegionDrawable [] draws;
		Selects selects;
		Array<Block> blockList;
		Array<Select> selectList;
		/**
		 * Cell numbers holding target blocks, checked by the click listener.
		 */
		Array<int[]> selectInMapSeq;
		/**
		 * Imageless actor sized to the map that carries the tap listener and the level's timed
		 * action sequence.
		 */
		Image touch;
		
		final int maxColums=8;
		final int minColums=4;
		final int maxNoticeNum=5;
		/**
		 * Number of color regions; getBlocks needs more than noticeNums of them so at least one
		 * color is left for non-target cells.
		 */
		final int drawNums=10;
		
		public Generator(){
			blocks=new Blocks();
			draws=new TextureRegionDrawable[drawNums];
			selects=new Selects();
			touch=new Image();
			mapObj.set(touch);//跟随地图
			stage.addActor(touch);
			
			for(int i=0;i<drawNums;i++)
				draws[i]=new TextureRegionDrawable(atlas.findRegion("color"+String.valueOf(i)));
			
			// Same order as next(): level first, then layout, then blocks, since each step reads
			// what the previous one set.
			calculateLevel();
			calculatePosition();
			getBlocks();
		}
		
		public void next(){
			level++;
			
			// Returns the previous level's blocks and notices to their pools and drops touch's
			// actions and listener before the new grid is built.
			dispose();
			calculateLevel();
			calculatePosition();
			getBlocks();
		}
		
		public void calculateLevel(){
			// The grid grows by one column every four levels from 4 up to 8, and targets by one
			// every five levels from 2 up to 5; e.g. level 9 gives a 6x6 grid with 3 targets.
			colums=level/4+minColums;
			colums=colums<=maxColums?colums:maxColums;
			rows=colums;
			
			noticeNums=level/5+2;
			noticeNums=noticeNums>maxNoticeNum?maxNoticeNum:noticeNums;
		}
		
		public void calculatePosition(){
			/**方块的数据**/
			subMap=new ScreenSet.Obj[colums][rows];
			
			// 20% of map width is split into colums+1 gaps and 80% into colums tiles; e.g. width
			// 684 and 4 columns give gaps of 27.36 and tiles of 136.8, truncated to int per cell.
			float distance=(mapObj.width*0.2f)/(colums+1);
			float size=(mapObj.width*0.8f)/colums;
			
			for(int i=0;i<colums;i++)
				for(int j=0;j<rows;j++){
					subMap[i][j]=new ScreenSet.Obj((int)size,(int)size);
					subMap[i][j].x=(int)(mapObj.x+(j+1)*distance+j*size);
					subMap[i][j].y=(int)(mapObj.y+(i+1)*distance+i*size);
				}
			
			noticeMap=new ScreenSet.Obj[noticeNums];
			int noticeDistance=(int)(ScreenSet.getScreenWidth()*0.02f);
			int noticeSize=(int)(ScreenSet.getScreenWidth()*0.15f);
			int distanceY=(int)(ScreenSet.getScreenHeight()*0.02f);
			// Centers the target row: e.g. a 720-wide screen with 3 targets gives size 108, gap 14
			// and startX = (720 - 28 - 324) / 2 = 184.
			int startX=(ScreenSet.getScreenWidth()-(noticeNums-1)*noticeDistance-noticeNums*noticeSize)/2;
			
			for(int i=0;i<noticeNums;i++){
				noticeMap[i]=new ScreenSet.Obj(noticeSize,noticeSize);
				noticeMap[i].x=i*noticeSize+startX+i*noticeDistance;
				ScreenSet.setUpTo(noticeMap[i], mapObj, distanceY);
			}
		}
	
		
		public void dispose(){
			touch.clear();
			// freeAll hands each object to its pool, which calls reset and so removes its images
			// from the stage; the lists are then emptied.
			blocks.freeAll(blockList);
			selects.freeAll(selectList);
			
			while(blockList.size>0)
				blockList.removeIndex(0);
			while(selectList.size>0)
				selectList.removeIndex(0);
		}
		
		public void getBlocks(){
			blockList=new Array<Block>(true,128);
			
			Array<int[]> tmpList=new Array<int[]>(true,32);
			// Pool of unused color indices; each target takes one and removes it, so targets are
			// distinct and the rest are left for non-target cells.
			for(int i=0;i<drawNums;i++){
				int [] tmp=new int[1];
				tmp[0]=i;
				tmpList.add(tmp);
			}
			
			/**生成显示状态**/
			selectList=new Array<Select>(true,32);
			for(int i=0;i<noticeNums;i++){
				int seq=(int)(Math.random()*tmpList.size);
				Select sel=selects.obtain();
				selectList.add(sel);
				sel.initial(draws[tmpList.get(seq)[0]],noticeMap[i]);
				tmpList.removeIndex(seq);
			}

			/**获取地图所有位置数据,保存到mapTmp**/
			Array<int[]> mapTmp=new Array<int[]>(true,128);
			// mapTmp lists cell numbers still empty and seqTmp the reveal ranks still unused; each
			// block takes one of each at random, so placement and reveal order are both random
			// permutations.
			for(int i=0;i<colums*rows;i++){
				int [] tmp=new int[1];
				tmp[0]=i;
				mapTmp.add(tmp);
			}
			
			/**获取出现的随机序列,保存到seqTmp***/
			Array<int[]> seqTmp=new Array<int[]>(true,128);
			for(int i=0;i<colums*rows;i++){
				int [] tmp=new int[1];
				tmp[0]=i;
				seqTmp.add(tmp);
			}
			selectInMapSeq=new Array<int[]>(true,32);
			// Targets are placed first, so blockList entries 0 to noticeNums-1 are exactly the
			// target blocks, each using its notice's drawable.
			for(int i=0;i<noticeNums;i++){
				Block block=blocks.obtain();
				int mapSeq=(int)(Math.random()*mapTmp.size);
				int seqSeq=(int)(Math.random()*seqTmp.size);
				/**这个地图位置是被选中的**/
				int [] tmp=new int[1];
				tmp[0]=mapTmp.get(mapSeq)[0]; 
				selectInMapSeq.add(tmp);
				
				block.initial((TextureRegionDrawable)selectList.get(i).image.getDrawable(),
						subMap[mapTmp.get(mapSeq)[0]/rows][mapTmp.get(mapSeq)[0]%rows],seqTmp.get(seqSeq)[0]);
				seqTmp.removeIndex(seqSeq);
				mapTmp.removeIndex(mapSeq);
				blockList.add(block);
			}
			// Remaining cells get colors drawn with repetition from the colors no target uses, so
			// no non-target cell matches a target.
			while(mapTmp.size>0){
				Block block=blocks.obtain();
				int mapSeq=(int)(Math.random()*mapTmp.size);
				int seqSeq=(int)(Math.random()*seqTmp.size);
				int drawSeq=(int)(Math.random()*tmpList.size);
				block.initial(draws[tmpList.get(drawSeq)[0]],subMap[mapTmp.get(mapSeq)[0]/rows][mapTmp.get(mapSeq)[0]%rows],seqTmp.get(seqSeq)[0]);
				seqTmp.removeIndex(seqSeq);
				mapTmp.removeIndex(mapSeq);
				blockList.add(block);
			}
		
			
			/**等提示方块移出后依次显示方块，再开启时间条**/
			DelayAction delay1=Actions.delay(2.6f);
			// The 2.6 s before this equals the notice's 0.3 s slide-in, 2.0 s hold and 0.3 s
			// slide-out, so the grid appears after the notices leave.
			RunnableAction run=Actions.run(new Runnable(){
				@Override
				public void run() {
					for(int i=0;i<blockList.size;i++)
						blockList.get(i).addStartAction();
				}
			});
			// Waits for the last block's reveal, which has a rank delay of (n-1)*0.02 s plus 0.3 +
			// 0.1 s of scaling; e.g. a 4x4 grid waits 16*0.02 + 0.4 = 0.72 s, just over the 0.70 s
			// the last block needs.
			DelayAction delay2=Actions.delay(rows*colums*0.02f+0.4f);
			RunnableAction run2=Actions.run(new Runnable(){
				@Override
				public void run() {
					// 开启时间条且开启选择事件
					addListener();
					time.start();
				}
			});
			SequenceAction seq=Actions.sequence(delay1,run,delay2,run2);
			
			// The sequence lives on touch, so clearing touch in dispose also cancels it.
			touch.addAction(seq);
		}
	
		
		/**
		 * Called once per level from the delayed action, so taps before the grid is fully shown do
		 * nothing; dispose removes the listener again.
		 */
		public void addListener(){
			touch.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					float stageX=event.getStageX(),stageY=event.getStageY();
					
					boolean isInBlock=false;
					int seq=0;
		
					// Finds the cell under the tap in stage coordinates; taps in the gaps between
					// cells match none and are ignored.
					for(int i=0;i<colums;i++){
						for(int j=0;j<rows;j++){
							if(stageX>=subMap[i][j].x&&stageX<=subMap[i][j].x+subMap[i][j].width
									&&stageY>=subMap[i][j].y&&stageY<=subMap[i][j].y+subMap[i][j].height){
								isInBlock=true;
								seq=rows*i+j;//记录顺序
								break;
							}
						}
						if(isInBlock){
							break;
						}
					}
					
					if(isInBlock){
						/**寻找触摸位置是否是提示方块**/
						boolean isInSelect=false;
						for(int i=0;i<selectInMapSeq.size;i++){
							if(selectInMapSeq.get(i)[0]==seq){
								isInSelect=true;
								break;
							}
						}
						// Any tap on a cell that is not a target fails the level at once.
						if(!isInSelect){
							/**点击失败**/
							isFailue=true;
							System.out.println("false");
						}
						else{
							/**点击正确,寻找位置**/
							ScreenSet.Obj obj=subMap[seq/rows][seq%rows];
							/**寻找方块**/
							for(int i=0;i<noticeNums;i++){
								// Blocks are matched to the tapped cell by identity of their
								// subMap entry; isSelected makes repeat taps on the same target do
								// nothing.
								if(blockList.get(i).obj==obj&&blockList.get(i).isSelected==false){
									/**添加销毁动画**/
									blockList.get(i).addClearAction();
								}
							}
						}
					}else{
						System.out.println("not int block");
					}
				}
			});
			
			// Brings touch above the block images added after it, so it receives the taps.
			touch.toFront();
		}
		
		public boolean analyze(){
			// The level counts as cleared only when every target has finished its clear animation,
			// not just been tapped.
			for(int i=0;i<noticeNums;i++){
				if(blockList.get(i).isFinish==false)
					return false;
			}
			return true;
		}
		
		public class Blocks extends Pool<Block>{
			@Override
			protected Block newObject() {
				// 每一个格子的生成方法
				return new Block();
			}
		}
		
		/**
		 * One grid tile, pooled and reused across levels, so initial resets every per-level field.
		 */
		public class Block implements Pool.Poolable{
			int seq;
			ScreenSet.Obj obj;
			/**
			 * Set on tap, while isFinish is set only when the clear animation ends.
			 */
			boolean isSelected=false;
			boolean isFinish=false;
			Image image;
			
			Block(){
				image=new Image();
			}
			
			@Override
			public void reset() {
				// 方块回收
				image.clear();
				image.remove();
			}

			public void initial(TextureRegionDrawable drawable,ScreenSet.Obj obj,int seq){
				// 方块出现
				this.obj=obj;
				this.seq=seq;
				obj.set(image);
				image.setDrawable(drawable);
				image.setOrigin(obj.width/2, obj.height/2);
				// Scale 0 hides the tile until addStartAction grows it about its center.
				image.setScale(0,0);
				stage.addActor(image);
				isSelected=false;
				isFinish=false;
			}
			
			public void addStartAction(){
				// Reveal rank times 20 ms staggers the pop-ins in random order, each overshooting
				// to 1.1 and then settling at 1.0.
				DelayAction delay=Actions.delay(seq*0.02f);
				ScaleToAction scale1=Actions.scaleTo(1.1f, 1.1f,0.3f);
				ScaleToAction scale2=Actions.scaleTo(1.0f, 1.0f,0.1f);
				
				SequenceAction seq=Actions.sequence(delay,scale1,scale2);
				image.addAction(seq);
			}
			
			public void addClearAction(){
				/**添加点击后动画**/
				game.playClickSound();
				ScaleToAction scale1=Actions.scaleTo(1.1f, 1.1f,0.1f);
				ScaleToAction scale2=Actions.scaleTo(0.0f, 0.0f,0.3f);
				
				RunnableAction run=Actions.run(new Runnable(){
					@Override
					public void run() {
						// 运行完成
						isFinish=true;
					}
				});
				
				SequenceAction seq=Actions.sequence(scale1,scale2,run);
				image.addAction(seq);
				
				// Marked immediately, so TimeBar sees the target handled even while it is still
				// animating.
				isSelected=true;
			}
		}
	
		public class Selects extends Pool<Select>{

			@Override
			protected Select newObject() {
				// 显示方块的生成方法
				return new Select();
			}
			
		}
		
		/**
		 * One target notice: a frame with the target color inset at 80% of its size.
		 */
		public class Select implements Pool.Poolable{
			Image image;
			Image frame;
			
			Select(){
				image=new Image();
				frame=new Image(atlas.findRegion("notice"));
			}
			
			@Override
			public void reset() {
				// 释放select
				image.clear();
				image.remove();
				frame.clear();
				frame.remove();
			}
			
			public final static float moveOutTime=0.3f;
			public final static float delayTime=2.0f;
			public final static float moveInTime=0.3f;
			
			public void initial(TextureRegionDrawable drawable,ScreenSet.Obj obj){
				image.setDrawable(drawable);
				obj.set(frame);
				frame.setX(obj.x-ScreenSet.getScreenWidth());//移动进来
				ScreenSet.Obj imgObj=new ScreenSet.Obj();
				imgObj.width=(int)(obj.width*0.8f);
				imgObj.height=imgObj.width;
				// The inner image is centered inside the slot.
				ScreenSet.setCenterOfHorizonta(imgObj, obj);
				ScreenSet.setCenterOfVertical(imgObj, obj);
				imgObj.set(image);
				image.setX(imgObj.x-ScreenSet.getScreenWidth());
				
				// Both actors start one screen width left of the slot, slide in over 0.3 s, hold
				// 2.0 s, then slide one screen width to the right.
				MoveToAction move1=Actions.moveTo(obj.x,obj.y,moveOutTime);
				DelayAction delay=Actions.delay(delayTime);
				MoveToAction move2=Actions.moveTo(ScreenSet.getScreenWidth()+obj.x,obj.y,moveInTime);
				SequenceAction seq=Actions.sequence(move1,delay,move2);
				frame.addAction(seq);
				
				move1=Actions.moveTo(imgObj.x,imgObj.y,moveOutTime);
				delay=Actions.delay(delayTime);
				move2=Actions.moveTo(ScreenSet.getScreenWidth()+imgObj.x,imgObj.y,moveInTime);
				seq=Actions.sequence(move1,delay,move2);
				image.addAction(seq);
				
				stage.addActor(frame);
				stage.addActor(image);
			}
		}
	}
	
	/**
	 * Countdown bar drawn with its own SpriteBatch after the stage, so it is painted over stage
	 * actors; time counts up only between start and stop or reset.
	 */
	public class TimeBar{
		 ScreenSet.Obj obj;
		 float time;
		 final float minTime=10f;
		 float endTime;
		
		 ScreenSet.Obj knobObj;
		 ScreenSet.Obj knobBeforeObj;
		 ScreenSet.Obj knobAfterObj;

		 Image knobBackground;
		 /**
		  * knobBeforeObj and knobAfterObj hold the pixel rectangles of bar_down and bar_up inside
		  * this texture.
		  */
		 Texture knob;
		 SpriteBatch batch;
		
		 boolean isStarted=false;
		 
		 public TimeBar(){
			calculatePosition();
			
			knobBackground=new Image(atlas.findRegion("bar_background"));
			obj.set(knobBackground);
			stage.addActor(knobBackground);
			/**属于另外一个图片texture**/
			knob=atlas.findRegion("bar_down").getTexture(); 
			
			calculateLevel();
			batch=new SpriteBatch();
		 }

		 public void calculatePosition(){
			 /**数据**/
				obj=new ScreenSet.Obj();
				obj.width=(int)(ScreenSet.getScreenWidth()*0.7f);
				// Height keeps a 5.372:1 width-to-height ratio.
				obj.height=(int)(obj.width/5.372f);
				
				ScreenSet.setCenterOfHorizonta(obj);
				ScreenSet.setDownTo(obj, mapObj, (int)(ScreenSet.getScreenHeight()*0.02f));//下部
				
				knobObj=new ScreenSet.Obj();
				knobObj.width=obj.width;
				knobObj.height=obj.height;
				
				ScreenSet.setCenterOfHorizonta(knobObj,obj);
				ScreenSet.setCenterOfVertical(knobObj, obj);
				
				knobBeforeObj=new ScreenSet.Obj();
				knobBeforeObj.width=atlas.findRegion("bar_down").getRegionWidth();
				knobBeforeObj.height=atlas.findRegion("bar_down").getRegionHeight();
				knobBeforeObj.x=atlas.findRegion("bar_down").getRegionX();
				knobBeforeObj.y=atlas.findRegion("bar_down").getRegionY();
				
				knobAfterObj=new ScreenSet.Obj();
				knobAfterObj.width=atlas.findRegion("bar_up").getRegionWidth();
				knobAfterObj.height=atlas.findRegion("bar_up").getRegionHeight();
				knobAfterObj.x=atlas.findRegion("bar_up").getRegionX();
				knobAfterObj.y=atlas.findRegion("bar_up").getRegionY();
			}
		 
		 public void calculateLevel(){
		 	// The limit falls one second every four levels from 20 to a floor of 10: level 8 gives
		 	// 18 s, and level 40 and later give 10 s.
		 	endTime=20-level/4;
		 	endTime=endTime<minTime?minTime:endTime;
		 }
		 
		 public void update(float delta){
			// Fraction left is (endTime - time) / endTime; e.g. 5 s into a 20 s limit leaves 0.75,
			// so the top strip is drawn at 75% width from the left 75% of bar_up, clamped at 0
			// once time passes endTime.
			float width=knobObj.width*((endTime-time)/endTime);
		 	float knobAfterWidth=knobAfterObj.width*((endTime-time)/endTime);
		 	width=width<=0?0:width;
		 	knobAfterWidth=knobAfterWidth<=0?0:knobAfterWidth;
		 	
		 	// An empty bar fails only if some target has not been tapped yet.
		 	if(width==0){
		 		for(int i=0;i<generator.noticeNums&&generator!=null;i++){
		 			if(generator.blockList.get(i).isSelected==false){
		 				isFailue=true;//说明还没有完成提示方块
		 				break;
		 			}
		 		}
		 	}
		 	
		 	batch.begin();
		 	/**设置底部**/
	 		batch.draw(knob, knobObj.x, knobObj.y,
	 				knobObj.width,knobObj.height,
	 				knobBeforeObj.x,knobBeforeObj.y,
	 				knobBeforeObj.width,knobBeforeObj.height,
	 				false, false);
		 	/**设置上面**/
	 		batch.draw(knob, knobObj.x, knobObj.y,
	 				width,knobObj.height,
	 				knobAfterObj.x,knobAfterObj.y,
	 				(int)knobAfterWidth,knobAfterObj.height,
	 				false, false);
		 	batch.end();
		 	
		 	/**计时开始后累加时间**/
		 	if(isStarted)
		 		time+=delta;
		 }
		 
		 /**determine whether to use prop**/
		 boolean canUseProp(){
			 // The prop cannot be spent in the first second, while the bar is still nearly full.
			 return time>1.0f;
		 }
		 
		 public void useProp(){
			 // Refills the bar by zeroing elapsed time; the limit is unchanged.
			 time=0;
		 }
		 
		 public void dispose(){
			 batch.dispose();
		 }
		 
		 public void reset(){
			 calculateLevel();
			 time=0;
			 // Stopped until the next grid's delayed action calls start.
			 stop();
		 }
		 
		 public void stop(){
			 isStarted=false;
		 }
		 
		 public void start(){
			 
			 isStarted=true;
		 }
	}
	
	/**
	 * Button that spends one saved charge to refill the time bar, with a label showing the
	 * remaining count.
	 */
	public class Prop{
		ScreenSet.Obj propObj;
		ScreenSet.Obj numObj;
		
		BitmapFont font;
		Button prop;
		Label num;
		PropSave save;
		
		/**
		 * Charges left, loaded from PropSave and saved again after each use.
		 */
		int findNum;
		public Prop(){
			calculatePosition();
			
			save=new PropSave();
			findNum=save.getFindNums();
			
			FreeTypeFontGenerator freeType
			=new FreeTypeFontGenerator(Gdx.files.internal("font/ziti.ttf"));
			FreeTypeFontGenerator.FreeTypeFontParameter parm=new FreeTypeFontGenerator.FreeTypeFontParameter();
			// Only these glyphs are generated, enough for the x-prefixed count.
			parm.characters="x0123456789";
			parm.flip=false;
			parm.size=numObj.height/2;
			FreeTypeFontGenerator.FreeTypeBitmapFontData fontData=freeType.generateData(parm);
			
			font=new BitmapFont(fontData,fontData.regions,false);
			freeType.dispose();
			
			prop=new Button(new TextureRegionDrawable(atlas.findRegion("prop")),
					new TextureRegionDrawable(atlas.findRegion("prop_clicked")));
			prop.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Spends a charge only when one is left and the bar has run over a second.
					if(findNum>0&&time.canUseProp()){
						save.saveFindNums(--findNum);
						updateProp();
						time.useProp();
						
						game.playpropSound();
					}
				}
			});
			num=new Label("",new Label.LabelStyle(font,Color.WHITE));

			propObj.set(prop);
			numObj.set(num);
			num.setAlignment(Align.left|Align.center);//左对齐且垂直居中
			
			updateProp();
		}
		
		public void calculatePosition(){
			/**数据**/
			propObj=new ScreenSet.Obj();
			propObj.height=(int)(ScreenSet.getScreenHeight()*0.08f);
			propObj.width=propObj.height;
			propObj.y=(int)(ScreenSet.getScreenHeight()*0.015f);
			
			numObj=new ScreenSet.Obj();
			numObj.height=propObj.height;
			numObj.width=numObj.height*2;
			numObj.y=propObj.y;
			
			// Places the button so that button plus label end at 70% of screen width; e.g. a
			// 720x1280 screen gives a 102-pixel button, a 204-pixel label and x = 504 - 102 - 204
			// = 198.
			propObj.x=(int) (ScreenSet.getScreenWidth()*0.7f-propObj.width-numObj.width);
			
			// The label is then placed against the button with no gap via setRightTo.
			ScreenSet.setRightTo(numObj, propObj, 0);
		}
		
		public void updateProp(){
			num.setText("x"+String.valueOf(findNum));
		}
		
		public void addToStage(Stage stage){
			stage.addActor(prop);
			stage.addActor(num);
		}
		
		public void dispose(){
			prop.clear();
			num.clear();
			font.dispose();
		}
	}
	
	/**
	 * Current score and best record; each cleared grid adds one point and raises the record when
	 * passed, and only the record is saved, on pause and on dispose.
	 */
	public class Score{
		ScoreSave save;
		int now=0;
		int high;
		
		ScreenSet.Obj nowObj;
		ScreenSet.Obj highObj;
		
		BitmapFont font;
		Label nowLab;
		Label highLab;
		
		public Score(){
			calculatePosition();
			
			save=new ScoreSave();
			high=save.getScore();

			FreeTypeFontGenerator freeType
			=new FreeTypeFontGenerator(Gdx.files.internal("font/ziti.ttf"));
			FreeTypeFontGenerator.FreeTypeFontParameter parm=new FreeTypeFontGenerator.FreeTypeFontParameter();
			// Glyphs are limited to the two label prefixes and digits.
			parm.characters="得分纪录：0123456789";
			parm.flip=false;
			parm.size=(int)(nowObj.height/1.7f);
			FreeTypeFontGenerator.FreeTypeBitmapFontData fontData=freeType.generateData(parm);
			
			font=new BitmapFont(fontData,fontData.regions,false);
			freeType.dispose();
			
			nowLab=new Label("",new Label.LabelStyle(font,Color.MAROON));
			highLab=new Label("",new Label.LabelStyle(font,Color.PINK));
			nowLab.setAlignment(Align.left|Align.center);//左对齐且垂直居中
			highLab.setAlignment(Align.left|Align.center);
			nowObj.set(nowLab);
			highObj.set(highLab);
			
			setLabel();
		}
		
		public void calculatePosition(){
			int width=ScreenSet.getScreenWidth()/5;
			int height=(int)(ScreenSet.getScreenHeight()*0.06f);
			nowObj=new ScreenSet.Obj(width, height);
			nowObj.x=(int)(ScreenSet.getScreenWidth()*0.01f);
			nowObj.y=(int)(ScreenSet.getScreenHeight()*0.002f);
		
			highObj=new ScreenSet.Obj(width, height);
			highObj.x=nowObj.x;
			// The record label is placed relative to the score label via setUpTo, both at the
			// bottom left.
			ScreenSet.setUpTo(highObj, nowObj, (int)(ScreenSet.getScreenHeight()*0.002f));
		}
		
		public void update(){
			
			now++;
			high=now>high?now:high;
			setLabel();
		}
		
		public void setLabel(){
			nowLab.setText("得分："+String.valueOf(now));
			highLab.setText("纪录："+String.valueOf(high));
		}
		
		public void addToStage(Stage stage){
			stage.addActor(highLab);
			stage.addActor(nowLab);
		}
		
		public void saveScore(){
			save.saveScore(high);
		}
		
		public void dispose(){
			saveScore();
			nowLab.clear();
			highLab.clear();
			font.dispose();
		}
	}
}
