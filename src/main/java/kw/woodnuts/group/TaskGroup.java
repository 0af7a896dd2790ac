/*
 * Builds the daily-task panel with three task cards and fills the cards from saved progress. The
 * constructor lays out a title, a finished-count label, a gift spine and three cards loaded from
 * one cocos layout and named item1 to item3. setTaskData looks up each slot's task and reads the
 * current and previous progress for its kind from TaskPreference. It then shows the task as
 * already done, animates a new completion, or animates partial progress. The finished, rewardCount
 * and currentCount fields gather results across the three slots, and isReward reads them after
 * setTaskData has run.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.resource.cocosload.CocosResource;
import com.kw.gdx.utils.ImageUtils;
import com.ui.plist.PlistAtlas;

import java.util.HashMap;

import kw.woodnuts.csv.TaskCsv;
import kw.woodnuts.csv.bean.TaskBean;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.preferece.TaskPreference;

public class TaskGroup extends Group {

	private PlistAtlas taskgrouppicPlist;
	private SpineActor giftSpine;
	private Label process;
	/**
	 * The number of tasks shown as completed. It is raised at once for tasks that were already
	 * done, and later, in the ClipImg callback, for newly completed ones.
	 */
	private int finished;
	/**
	 * rewardCount, finished and currentCount are never reset, so a second setTaskData call adds to
	 * the counts of the first.
	 */
	private int rewardCount;
	private boolean currentCount;
	public TaskGroup() {
		setSize(796, 343);
		taskgrouppicPlist = Asset.getAsset().getPlist("cocos/plist/taskgrouppic.plist");
		TextureAtlas.AtlasRegion region = taskgrouppicPlist.findRegion("taskpic/dailyTasks");
		Image dailyTasks = new Image(region);
		dailyTasks.setPosition(118, 294, Align.center);
		addActor(dailyTasks);
		process = new Label("", new Label.LabelStyle() {
			{
				font = Asset.getAsset().loadBitFont("cocos/font/NOSS_44.fnt");
			}
		});
		addActor(process);
		process.setAlignment(Align.center);
		// Placeholder text; setTaskData replaces it with finished/3.
		process.setText("3/3");
		process.setPosition(682, 294, Align.center);
		giftSpine = new SpineActor("spine/finish/gift");
		addActor(giftSpine);
		giftSpine.setPosition(759, 294);
		giftSpine.setSkin("zise");
		giftSpine.setAnimation("baoxaing_11", false);
		giftSpine.setScale(0.17f);
		// Each slot is a fresh copy of the same layout. setTaskData finds the slots again by the
		// names item1 to item3, so the layout must contain the child names it looks up, such as
		// processNum, usePanel, collectPanel, process, duihao and mask_10.
		addActor(new Table() {
			{
				for(int i = 1; i <= 3; i ++) {
					Group group = CocosResource.loadFile("cocos/taskgroupnew.json");
					group.setName("item" + i);
					add(group).padLeft(5).padRight(5);
				}
				pack();
				setPosition(0, 0);
			}
		});
	}
	
	public void setTaskData() {
		HashMap<Integer, TaskBean> allTaskMap = TaskCsv.getAllTaskMap();
		int compile, preCompile;
		for(int i = 1; i <= 3; i ++) {
			compile = 0; preCompile = 0;
			TaskPreference taskPreference = TaskPreference.getInstance();
			TaskBean taskBean = null;
			final int taskId = taskPreference.getTaskId(i);
			taskBean = allTaskMap.get(taskId);
			// Unless getNewShuaxin is true, the slot uses a task whose oldId equals the saved id
			// instead. The loop does not stop at a match, so the last match in map order wins;
			// with no match, the direct lookup stays.
			if(!taskPreference.getNewShuaxin()) {
				for(TaskBean task : allTaskMap.values()) {
					if(task != null && task.getOldId() == taskId) {
						System.out.println("xilaile: old " + task);
						taskBean = task;
					}
				}
			}
			Group itemGroup = findActor("item" + i);
			Label processNum = itemGroup.findActor("processNum");
			// taskBean must be non-null here, so the saved id, or an oldId, must match a task in
			// the map.
			int num = taskBean.getNum();
			// The branches are checked in this order, so a task with dropid -1 uses the drop bar
			// even if complete is 1. A task that matches none of the branches leaves compile and
			// preCompile at 0.
			if(taskBean.getDropid() == -1) {
				compile = taskPreference.getDropBar();
				preCompile = taskPreference.getPreDropBar();
				itemGroup.findActor("usePanel").setVisible(false);
			} else if(taskBean.getComplete() == 1) {//过关
				compile = taskPreference.getCompile();
				itemGroup.findActor("usePanel").setVisible(false);
				itemGroup.findActor("collectPanel").setVisible(false);
				Image ban = new Image(taskgrouppicPlist.findRegion("taskpic/Levelcomplete"));
				((Group)itemGroup.findActor("dailyitem")).addActor(ban);
				ban.setPosition(128, 173, Align.center);
				ban.setZIndex(2);
				// The previous value is set one below the current one. A level-complete task with
				// compile 3 and num 3 therefore takes the newly completed path with preCompile 2,
				// while compile 4 gives preCompile 3 and shows the task as already done.
				preCompile = compile - 1;
			} else if(taskBean.getType() == 2) {//收集
				itemGroup.findActor("usePanel").setVisible(false);
				Group collectPanel = itemGroup.findActor("collectPanel");
				Actor collectBoard = collectPanel.findActor("collectbanzi");
				collectBoard.setVisible(false);
				// The plain collect board is hidden, and a TaskbarGroup for the drop id is placed
				// at its centre in the same parent.
				TaskbarGroup taskBoard = new TaskbarGroup(taskBean.getDropid());
				collectBoard.getParent().addActor(taskBoard);
				taskBoard.setPosition(collectBoard.getX(Align.center), collectBoard.getY(Align.center), Align.center);
				compile = taskPreference.getColorBar(taskBean.getDropid());
				preCompile = taskPreference.getPreColorBar(taskBean.getDropid());
			} else if(taskBean.getType() == 3) {//道具的使用消耗
				itemGroup.findActor("collectPanel").setVisible(false);
				Group usePanel = itemGroup.findActor("usePanel");
				Image propicon = usePanel.findActor("propicon");
				// Prop ids 1 to 4 choose the icon; any other id keeps the layout's image.
				if(taskBean.getPropid() == 1) {
					ImageUtils.changeImageAtlas(propicon, taskgrouppicPlist.findRegion("taskpic/chehui"));
				} else if(taskBean.getPropid() == 2) {
					ImageUtils.changeImageAtlas(propicon, taskgrouppicPlist.findRegion("taskpic/zhadan"));
				} else if(taskBean.getPropid() == 3) {
					ImageUtils.changeImageAtlas(propicon, taskgrouppicPlist.findRegion("taskpic/gaizui"));
				} else if(taskBean.getPropid() == 4) {
					ImageUtils.changeImageAtlas(propicon, taskgrouppicPlist.findRegion("taskpic/suozi"));
				}
				compile = taskPreference.getUsePropTimes(taskBean.getPropid());
				preCompile = taskPreference.getPreUsePropTimes(taskBean.getPropid());
				// Stores the current count as the new previous count, so the next call starts its
				// animation from this value.
				taskPreference.usePrePropIdTimes(taskBean.getPropid(), compile);
				
			}
			Actor duihao = itemGroup.findActor("duihao");
			// With num 5: compile 5 and preCompile 5 shows the task as already done. Compile 5 and
			// preCompile 3 animates the bar and then plays the completion effects. Compile 2 shows
			// 2/5, with the bar animated from preCompile.
			if(compile >= num) {
				rewardCount ++;
				processNum.setText(num + "/" + num);
				Group processPanel = itemGroup.findActor("process");
				
				if(preCompile >= num) {
					SpineActor spineActor = new SpineActor("spine/dj");
					itemGroup.addActor(spineActor);
					spineActor.setAnimation("1", true);
					spineActor.setPosition(itemGroup.getWidth() / 2, itemGroup.getHeight() / 2, Align.center);
					itemGroup.findActor("mask_10").setVisible(true);
					finished++;
					processNum.setVisible(false);
					processPanel.setVisible(false);
					duihao.setY(72, Align.center);
				} else {
					currentCount = true;
					duihao.setVisible(false);
					Actor actor = itemGroup.findActor("mask_10");
					actor.setVisible(false);
					ClipImg jindu = new ClipImg(taskgrouppicPlist.findRegion("taskpic/jindu"));
					// Uses the same call as the partial-progress case, with num in place of
					// compile, because progress above the target is shown as the target.
					jindu.addUserAction(num, num, preCompile);
					jindu.labelProcess(processNum);
					processPanel.addActor(jindu);
					jindu.setPosition(processPanel.getWidth() / 2, processPanel.getHeight() / 2, Align.center);
					jindu.addRunnable(new Runnable() {
						@Override
						public void run() {
							// Runs when the ClipImg finishes. It counts the task and reports it
							// with the getTaskdata string and the task id; once all three tasks
							// are done, it also reports id 0.
							finished++;
							String taskdata = TaskPreference.getInstance().getTaskdata();
							FirebaseUtils.dailyTaskComplete(taskdata + "_" + taskId);
							if(finished == 3) FirebaseUtils.dailyTaskComplete(taskdata + "_0");
							process.setText(finished + "/3");
							processPanel.setOrigin(Align.center);
							// The panel pops to 1.1 over 0.1333s, then shrinks to 0.4 over
							// 0.17777s. A fade-out starts at 0.2333s, so the panel is gone by
							// about 0.333s.
							processPanel.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1333f, new BseInterpolation(0, 0, 0.625f, 1)), 
									Actions.scaleTo(0.4f, 0.4f, 0.17777f, new BseInterpolation(0, 0, 0.468f, 1))),
									Actions.delay(0.2333f, Actions.fadeOut(0.1f))));
							
							duihao.setVisible(true);
							// Alpha is set to zero right after the actor is made visible, so the
							// fade-in starts from fully transparent.
							duihao.getColor().a = 0f;
							duihao.addAction(Actions.fadeIn(0.2f));
							
							
							Actor actor = itemGroup.findActor("mask_10");
							actor.setVisible(true);
							actor.getColor().a = 0f;
							actor.addAction(Actions.fadeIn(1/6f));
							
							processNum.addAction(Actions.fadeOut(0.2f));
							
							SpineActor spineActor = new SpineActor("spine/dj");
							itemGroup.addActor(spineActor);
							spineActor.setAnimation("animation", false);
							// Plays animation once and then loops 1, like the already-done case.
							// Clearing the listeners first keeps this from running on every loop.
							spineActor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
								@Override
								public void complete(AnimationState.TrackEntry entry) {
									super.complete(entry);
									spineActor.getAnimaState().clearListeners();
									spineActor.setAnimation("1", true);
								};
							});
							spineActor.setPosition(itemGroup.getWidth() / 2, itemGroup.getHeight() / 2, Align.center);
						}
					});
				}
			} else {
				duihao.setVisible(false);
				itemGroup.findActor("mask_10").setVisible(false);
				processNum.setText(compile + "/" + num);
				ClipImg jindu = new ClipImg(taskgrouppicPlist.findRegion("taskpic/jindu"));
				jindu.addUserAction(num, compile, preCompile);
				jindu.labelProcess(processNum);
				Group processPanel = itemGroup.findActor("process");
				processPanel.addActor(jindu);
				jindu.setPosition(processPanel.getWidth() / 2, processPanel.getHeight() / 2, Align.center);
			}
		}
		// Tasks completing in this call are not counted yet, so the gift loops baoxaing_2 only
		// when all three tasks were already done. The callbacks update the label later.
		process.setText(finished + "/3");
		if(finished == 3) {
			giftSpine.setAnimation("baoxaing_2", true);
		}
	}
	
	public SpineActor getGiftSpine() {
		return giftSpine;
	}

	public boolean isReward() {
		// True only when all three tasks have met their targets and at least one of them reached
		// it since the previous saved progress.
		return rewardCount == 3 && currentCount;
	}
	
	public Group getGroup() {
		return this;
	}
	
	
}
