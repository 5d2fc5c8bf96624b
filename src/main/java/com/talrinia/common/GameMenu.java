/*
 * Builds and drives the in-game pause menu for the emulator and tracks the rewarded-ad coin state
 * behind it. tryToShowMenu picks a layout code from gameMode, currentCoins and RewardedAdManager
 * readiness. showMenu then fills five reused text views with labels and MENU_ITEM tags and pauses
 * the emulator. Touches on those views go through the shared MenuPress listener to handleMenuItem,
 * which runs the tagged action and hides the frame. tryToGameStart, get_reward, tryContinueGame
 * and reset_reward share the static gameMode, currentCoins, isGameRunning and rewardPending
 * fields, and tryContinueGame injects its pad input only after get_reward has set rewardPending in
 * mode 1.
 */
package com.talrinia.common;

import AdmobTEMP.RewardedAdManager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrinia.datsugoku.DeviceLog;
import com.talrinia.datsugoku.GameState;
import com.seleuco.mame4droid.Emulator;

public class GameMenu {

	/**
	 * Tag values that showMenu stores on the menu views and that handleMenuItem and MenuPress
	 * switch on.
	 */
	public static final int MENU_ITEM_CANCEL = 1;
	public static final int MENU_ITEM_RESTART = 2;
	public static final int MENU_ITEM_EXIT = 3;
	public static final int MENU_ITEM_EXIT_SAVE = 4;
	public static final int MENU_ITEM_WATCH_AD = 5;
	public static final int MENU_ITEM_CONTINUE = 6;

	/**
	 * Layout codes passed from tryToShowMenu to showMenu; tryToShowMenu uses 0 to mean that no
	 * menu is shown.
	 */
	public static final int STATUS_WORLD_NO_SAVE = 1;
	public static final int STATUS_WORLD_RANKING = 2;

	/**
	 * Codes 3 to 7 are the mode 1 layouts, chosen from the coin count and whether an ad is ready.
	 */
	public static final int STATUS_TRAINING_AD_LOADING = 3;
	public static final int STATUS_TRAINING_AD_LOADING_CONTINUE = 4;
	public static final int STATUS_TRAINING_AD_OUT_CONTINUE = 5;
	public static final int STATUS_TRAINING_AD_READY = 6;
	public static final int STATUS_TRAINING_AD_READY_CONTINUE = 7;

    /**
     * Looked up on the first showMenu call and cached with the title and five item views;
     * release_menu nulls all of them, so the next showMenu looks them up again.
     */
    static LinearLayout menuFrame = null;
    private static TextView titleText;
    private static TextView menuItem1;
    private static TextView menuItem2;
    private static TextView menuItem3;
    private static TextView menuItem4; 
    private static TextView menuItem5;

    /**
     * A single listener instance is shared by every menu item and tells them apart by view tag.
     */
    private static MenuPress menuPressListener = new MenuPress();

	/**
	 * Coins earned in mode 1; get_reward adds to it, and it is compared against GameState.maxCoins
	 * to pick layouts and to block further watch-ad taps.
	 */
	public static int currentCoins = 0;

	/**
	 * Set by tryToGameStart and cleared to 0 by reset_reward; the code here branches on the values
	 * 0, 1 and 2.
	 */
	public static int gameMode = 0;
	public static boolean isGameRunning = false;
	/**
	 * Set by a mode 1 reward and consumed by tryContinueGame, which injects input only while it is
	 * true.
	 */
	private static boolean rewardPending = false;

	public static void gamemenu_init() {

	}

	public static void restart_game() {

		// Earned coins do not carry over into the restarted game.
		currentCoins = 0;
		GameApp.state_emu = GameApp.STATE_EMU_GAME_RESTART;
	    GameApp.startMyGame(0);
	}

	public static void continue_game() {
		// briefly press a pad input, then release it
		try {
			// Blocks the calling thread for 118 ms before pressing pad value 256; handleMenuItem
			// calls this right after resuming the emulator.
			Thread.sleep(100+18 );
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Emulator.setPadData(0, 256);
		// new Handler() binds to the calling thread's Looper, so the release runs on that thread
		// 58 ms later, and the caller must have a Looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Emulator.setPadData(0, 0);
			}
		},50+8);

	}

	public static void exit_and_savescore() {
		try {
			// The exception is only logged, and finally still requests the rewarded ad even when
			// exitGame throws.
			GameApp.exitGame(false);
		}  catch (Exception eNext) {
			DeviceLog.NSLog("error329:"+eNext.getLocalizedMessage());
		} finally {
			RewardedAdManager.showAd();
		}
	}

	public static void tryToShowMenu() {

		// Stays 0 when no branch matches, and then no menu is shown.
		int menuType = 0;

		// training mode
		if (gameMode == 1) {

			// Checked first, so any count at or above the cap gets the out-of-coins layout
			// whatever the ad state. Example with maxCoins 3: 3 coins gives OUT_CONTINUE, 1 coin
			// with an ad ready gives READY_CONTINUE, and 0 coins with no ad ready gives LOADING. A
			// negative count matches no branch.
			if (currentCoins >= GameState.maxCoins ) {
				menuType = STATUS_TRAINING_AD_OUT_CONTINUE;
			} else if ( RewardedAdManager.isReady == true && currentCoins > 0 && currentCoins < GameState.maxCoins) {
				menuType = STATUS_TRAINING_AD_READY_CONTINUE;
			} else if ( RewardedAdManager.isReady == true && currentCoins == 0 ) {
				menuType = STATUS_TRAINING_AD_READY;
			} else if ( RewardedAdManager.isReady == false && currentCoins > 0 && currentCoins < GameState.maxCoins ) {
				menuType = STATUS_TRAINING_AD_LOADING_CONTINUE;
			} else if ( RewardedAdManager.isReady == false && currentCoins == 0 ) {
				menuType = STATUS_TRAINING_AD_LOADING;
			}

		} else if (gameMode == 2) {

			// Mode 2 offers the save-score exit only when an ad is ready.
			if ( RewardedAdManager.isReady == true ) {
				menuType = STATUS_WORLD_RANKING;
			} else {
				menuType = STATUS_WORLD_NO_SAVE;
			}

		} else if (gameMode == 0) {
			// Mode 0 reuses the three-item restart, exit and cancel layout.
			menuType = STATUS_TRAINING_AD_LOADING;
		}

		// Any other gameMode leaves menuType at 0.
		if (menuType != 0) {
			showMenu(menuType);
		}

	}
	public static void tryToGameStart(int gMode) {
		// Re-entry guard: a second call is ignored until reset_reward clears isGameRunning.
		if (isGameRunning == true) {
			return;
		}
		// Set before the checks below, so the flag stays true after their early returns.
		isGameRunning  = true;
		gameMode = gMode;

		if (!DeviceLog.is_admob_on()) {
			Toast.makeText(GameApp.context, " admob is off. ", Toast.LENGTH_LONG).show();
			return;
		}

		// Mode 0 requests no ad.
		if (gameMode == 0) {
			return ;
		}

		// Starts a load only when no ad is ready or loading and rewardedAd is non-null; otherwise
		// it only reports why, and only when log output is enabled.
		if (RewardedAdManager.isReady == false && RewardedAdManager.isLoading == false && RewardedAdManager.rewardedAd != null) {
			RewardedAdManager.loadAd(GameApp.context, gameMode);
		} else {
			if (DeviceLog.is_log_output()) {
				if (RewardedAdManager.isReady == true) {
					Toast.makeText(GameApp.context,"no need to load as ready",  Toast.LENGTH_SHORT).show();
				} else if (RewardedAdManager.isLoading == true) {
					Toast.makeText(GameApp.context,"no need to load as is loading",  Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
	/**
	 * In mode 2 it queues the ranking save effect and ends the session; in mode 1 it banks coins
	 * for a continue. Other modes do nothing.
	 */
	public static void get_reward(int payNumber) {

		if (gameMode == 2) {
			try {

				// The score is set to -1 and the processing flag is raised; the effect itself runs
				// 518 ms later on this thread's Looper.
				RankingSave.myScore = -1;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						RankingSaveFX.showFx();
					}
				},518);
	
				RankingSave.isScoreProcessing = true;
	
	
			} catch (Exception eNext) {
				DeviceLog.NSLog("error33001:" + eNext.getLocalizedMessage());
			} finally {
				// finally clears gameMode, coins and isGameRunning whether or not the block above
				// threw.
				reset_reward();
			}
		} else if (gameMode == 1) {
			rewardPending = true;
			// Integer division: payNumber 10 adds 1 coin, 25 adds 2, and anything from 0 to 9 adds
			// none.
			currentCoins = currentCoins + (payNumber / 10);
		}

	}

	/**
	 * Resumes the emulator in mode 1 and, if a reward is pending, injects one timed pad press;
	 * other modes do nothing.
	 */
	public static void tryContinueGame() {

			if (gameMode == 1) {
				try {
					if (Emulator.isPaused() == true) {
						Emulator.resume();
					}
					if ( rewardPending == true ) {
						// Clears pad input, waits 118 ms, clears the flag so the press happens
						// once per reward, waits another 218 ms, then presses value 512 for 58 ms.
						// The two sleeps block the calling thread for about 336 ms.
						Emulator.setPadData(0, 0);
						try {
							Thread.sleep(100+18 );
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						rewardPending = false;

						try {
							Thread.sleep(200+18 );
						} catch (InterruptedException e) {
							e.printStackTrace();
						}


						Emulator.setPadData(0, 512);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								Emulator.setPadData(0, 0);
							}
						},50+8);

					}
				} catch (Exception eNext) {
					// The exception is only logged; if it is thrown before the flag is cleared,
					// the next call attempts the press again.
					DeviceLog.NSLog("error33:"+eNext.getLocalizedMessage());
				}
			}
	}
	
	/**
	 * Ends the session: clears the re-entry guard set by tryToGameStart and returns to mode 0 with
	 * no coins.
	 */
	public static void reset_reward() {
		isGameRunning  = false;
		gameMode = 0;
		currentCoins = 0;
	}

	public static void release_menu() {
		if (menuFrame != null) {
			titleText = null;
			menuItem1 = null;
			menuItem2 = null;
			menuItem3 = null;
			menuItem4 = null;
			menuItem5 = null;
			menuFrame = null;
		}
	}

	/**
	 * Toggles the input indicator frame from InputIndicator, not menuFrame; showing it also raises
	 * it above its sibling views.
	 */
	public static void hideMenuframe(boolean isHide) {

		if (InputIndicator.frame_input_indicator != null) {
			if (isHide) {
				InputIndicator.frame_input_indicator.setVisibility(View.INVISIBLE);
			} else {
				InputIndicator.frame_input_indicator.setVisibility(View.VISIBLE);
				InputIndicator.frame_input_indicator.bringToFront();
				DeviceLog.NSLog(" menu bring to front !!! ");
			}
		}
	}

	/**
	 * Runs the action named by the touched view's tag, then hides the menu frame whatever the tag
	 * was; an unknown tag only hides it.
	 */
	private static void handleMenuItem(View v) {
		switch (GameApp.objToInt(v.getTag())) {
			case MENU_ITEM_CONTINUE:
				if (Emulator.isPaused() == true) {
					Emulator.resume();
				}
				continue_game();
				break;
			case MENU_ITEM_RESTART:
				restart_game();
				break;
			case MENU_ITEM_EXIT:
				// Session state is cleared before exiting, which the save-score exit does not do.
				reset_reward();
				GameApp.exitGame(true);
				break;
			case MENU_ITEM_CANCEL:
				if (Emulator.isPaused() == true) {
					Emulator.resume();
				}
				break;
			case MENU_ITEM_EXIT_SAVE:
				exit_and_savescore();
				break;
			case MENU_ITEM_WATCH_AD:
				RewardedAdManager.showAd();
				break;
		}

		if (menuFrame != null) {
			menuFrame.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Scratch holder for the last looked-up resource id, reused throughout showMenu.
	 */
	private static int rid = 0;
	/**
	 * Returns early without pausing when there is no activity or the menu is already visible.
	 * Otherwise it fills the layout and pauses in finally unless GameState.noPauseOnMenu is set,
	 * even if filling threw.
	 */
	public static void showMenu(int menuType) {

		if (GameApp.mame4droid == null) {
			return;
		}

		// hide button a auto
		if (InputIndicator.isButtonAAutoOn == true) {
			InputIndicator.dealButtonIndicator(false, InputIndicator.A_PLUS_VALUE);
		}

		if (menuFrame != null && menuFrame.getVisibility() == View.VISIBLE) {
			return;
		}

		try {

			// Runs on the first call only: it resolves the frame and item views by resource name
			// through DeviceLog.getResourceId and keeps them for later calls.
			if (menuFrame == null) {
				rid = DeviceLog.getResourceId("frame_menu" ,"id" );
				menuFrame = GameApp.mame4droid.findViewById(rid);
				menuFrame.bringToFront();

				rid = DeviceLog.getResourceId("txt_menu_title" ,"id" );
				titleText =  GameApp.mame4droid.findViewById(rid);

				rid = DeviceLog.getResourceId("txt_menuitem_01" ,"id" );
				menuItem1 =  GameApp.mame4droid.findViewById(rid);
				rid = DeviceLog.getResourceId("txt_menuitem_02" ,"id" );
				menuItem2 =  GameApp.mame4droid.findViewById(rid);
				rid = DeviceLog.getResourceId("txt_menuitem_03" ,"id" );
				menuItem3 =  GameApp.mame4droid.findViewById(rid);
				rid = DeviceLog.getResourceId("txt_menuitem_04" ,"id" );
				menuItem4 =  GameApp.mame4droid.findViewById(rid);
				rid = DeviceLog.getResourceId("txt_menuitem_05" ,"id" );
				menuItem5 =  GameApp.mame4droid.findViewById(rid);

			}

			// Every item is made visible and menuItem3 is reset to orange, because the views are
			// reused between calls and each layout below hides or recolours some of them.
			menuItem1.setVisibility(View.VISIBLE);
			menuItem2.setVisibility(View.VISIBLE);
			menuItem3.setVisibility(View.VISIBLE);
			menuItem3.setBackgroundColor(Color.parseColor("#FF8C00"));
			menuItem4.setVisibility(View.VISIBLE);
			menuItem5.setVisibility(View.VISIBLE);

			// Modes 0, 1 and 2 select the title string; for any other mode txtId keeps the last
			// resolved id.
			int txtId = rid;
			switch (gameMode) {
				case 1:
					rid = DeviceLog.getResourceId("txt_txt_mode1" , "string");
					txtId = rid;
					break;
				case 2:
					rid = DeviceLog.getResourceId("txt_txt_mode2" , "string");
					txtId = rid;
					break;
				case 0:
					rid = DeviceLog.getResourceId("txt_txt_mode3" , "string");
					txtId =rid;
					break;
			}

			titleText.setText("MODE:" + GameApp.context.getString(txtId));

			// AD_LOADING
			if (menuType == STATUS_TRAINING_AD_LOADING) {
				menuItem2.setVisibility(View.INVISIBLE);
				menuItem4.setVisibility(View.INVISIBLE);

				rid = DeviceLog.getResourceId("menu_item_restart" , "string");
				menuItem1.setText(rid);
				menuItem1.setOnTouchListener(menuPressListener);
				menuItem1.setTag(MENU_ITEM_RESTART);

				rid = DeviceLog.getResourceId("menu_item_exit" , "string");
				menuItem3.setText(rid);
				menuItem3.setOnTouchListener(menuPressListener);
				menuItem3.setTag(MENU_ITEM_EXIT);

				rid = DeviceLog.getResourceId("menu_item_cancel" , "string");
				menuItem5.setText(rid);
				menuItem5.setOnTouchListener(menuPressListener);
				menuItem5.setTag(MENU_ITEM_CANCEL);

				// AD_LOADING_CONTINUE
			} else if (menuType == STATUS_TRAINING_AD_LOADING_CONTINUE) {
				menuItem2.setVisibility(View.INVISIBLE);

				rid = DeviceLog.getResourceId("menu_item_restart" , "string");
				menuItem1.setText(rid);
				menuItem1.setOnTouchListener(menuPressListener);
				menuItem1.setTag(MENU_ITEM_RESTART);

				rid = DeviceLog.getResourceId("menu_item_exit" , "string");
				menuItem5.setText(rid);
				menuItem5.setOnTouchListener(menuPressListener);
				menuItem5.setTag(MENU_ITEM_EXIT);

				rid = DeviceLog.getResourceId("menu_item_cancel" , "string");
				menuItem4.setText(rid);
				menuItem4.setOnTouchListener(menuPressListener);
				menuItem4.setTag(MENU_ITEM_CANCEL);

				rid = DeviceLog.getResourceId("menu_item_continue" , "string");
				menuItem3.setText(rid);
				menuItem3.setBackgroundColor(Color.parseColor("#8b008b"));
				menuItem3.setOnTouchListener(menuPressListener);
				menuItem3.setTag(MENU_ITEM_CONTINUE);

				// STATUS_TRAINING_AD_OUT_CONTINUE
			} else if (menuType == STATUS_TRAINING_AD_OUT_CONTINUE) {

				rid = DeviceLog.getResourceId("menu_item_restart" , "string");
				menuItem1.setText(rid);
				menuItem1.setOnTouchListener(menuPressListener);
				menuItem1.setTag(MENU_ITEM_RESTART);

				rid = DeviceLog.getResourceId("menu_item_watch_ad" , "string");
				// The count is coins left before the cap. This layout is used only when
				// currentCoins has reached maxCoins, so the count is 0 or less, the item is grey,
				// and MenuPress ignores its taps.
				menuItem3.setText(GameApp.context.getString(rid) + "(" + (GameState.maxCoins-currentCoins) + ")");
				menuItem3.setBackgroundColor(Color.parseColor("#888888"));
				menuItem3.setOnTouchListener(menuPressListener);
				menuItem3.setTag(MENU_ITEM_WATCH_AD);

				rid = DeviceLog.getResourceId("menu_item_exit" , "string");
				menuItem5.setText(rid);
				menuItem5.setOnTouchListener(menuPressListener);
				menuItem5.setTag(MENU_ITEM_EXIT);

				rid = DeviceLog.getResourceId("menu_item_cancel" , "string");
				menuItem4.setText(rid);
				menuItem4.setOnTouchListener(menuPressListener);
				menuItem4.setTag(MENU_ITEM_CANCEL);

				rid = DeviceLog.getResourceId("menu_item_continue" , "string");
				menuItem2.setText(rid);
				menuItem2.setBackgroundColor(Color.parseColor("#8b008b"));
				menuItem2.setOnTouchListener(menuPressListener);
				menuItem2.setTag(MENU_ITEM_CONTINUE);

			} else if (menuType == STATUS_TRAINING_AD_READY) {

				menuItem2.setVisibility(View.INVISIBLE);

				rid = DeviceLog.getResourceId("menu_item_restart" , "string");
				menuItem1.setText(rid);
				menuItem1.setOnTouchListener(menuPressListener);
				menuItem1.setTag(MENU_ITEM_RESTART);

				rid = DeviceLog.getResourceId("menu_item_watch_ad" , "string");
				// With 0 coins and maxCoins 3, the label is followed by (3).
				menuItem3.setText(GameApp.context.getString(rid) + "(" + (GameState.maxCoins-currentCoins) + ")");
				menuItem3.setBackgroundColor(Color.parseColor("#8b008b"));
				menuItem3.setOnTouchListener(menuPressListener);
				menuItem3.setTag(MENU_ITEM_WATCH_AD);

				rid = DeviceLog.getResourceId("menu_item_exit" , "string");
				menuItem5.setText(rid);
				menuItem5.setOnTouchListener(menuPressListener);
				menuItem5.setTag(MENU_ITEM_EXIT);

				rid = DeviceLog.getResourceId("menu_item_cancel" , "string");
				menuItem4.setText(rid);
				menuItem4.setOnTouchListener(menuPressListener);
				menuItem4.setTag(MENU_ITEM_CANCEL);

				// show_Training_Menuframe_ad_READY_CONTINUE
			} else if (menuType == STATUS_TRAINING_AD_READY_CONTINUE) {

				rid = DeviceLog.getResourceId("menu_item_restart" , "string");
				menuItem1.setText(rid);
				menuItem1.setOnTouchListener(menuPressListener);
				menuItem1.setTag(MENU_ITEM_RESTART);

				rid = DeviceLog.getResourceId("menu_item_watch_ad" , "string");
				menuItem3.setText(GameApp.context.getString(rid) + "(" + (GameState.maxCoins-currentCoins) + ")");
				menuItem3.setBackgroundColor(Color.parseColor("#8b008b"));
				menuItem3.setOnTouchListener(menuPressListener);
				menuItem3.setTag(MENU_ITEM_WATCH_AD);

				rid = DeviceLog.getResourceId("menu_item_exit" , "string");
				menuItem5.setText(rid);
				menuItem5.setOnTouchListener(menuPressListener);
				menuItem5.setTag(MENU_ITEM_EXIT);

				rid = DeviceLog.getResourceId("menu_item_cancel" , "string");
				menuItem4.setText(rid);
				menuItem4.setOnTouchListener(menuPressListener);
				menuItem4.setTag(MENU_ITEM_CANCEL);

				rid = DeviceLog.getResourceId("menu_item_continue" , "string");
				menuItem2.setText(rid);
				menuItem2.setBackgroundColor(Color.parseColor("#8b008b"));
				menuItem2.setOnTouchListener(menuPressListener);
				menuItem2.setTag(MENU_ITEM_CONTINUE);

			} else if (menuType == STATUS_WORLD_NO_SAVE) {

				menuItem2.setVisibility(View.INVISIBLE);
				menuItem4.setVisibility(View.INVISIBLE);

				rid = DeviceLog.getResourceId("menu_item_restart" , "string");
				menuItem1.setText(rid);
				menuItem1.setOnTouchListener(menuPressListener);
				menuItem1.setTag(MENU_ITEM_RESTART);

				rid = DeviceLog.getResourceId("menu_item_exit" , "string");
				menuItem3.setText(rid);
				menuItem3.setOnTouchListener(menuPressListener);
				menuItem3.setTag(MENU_ITEM_EXIT);

				rid = DeviceLog.getResourceId("menu_item_cancel" , "string");
				menuItem5.setText(rid);
				menuItem5.setOnTouchListener(menuPressListener);
				menuItem5.setTag(MENU_ITEM_CANCEL);

			} else if (menuType == STATUS_WORLD_RANKING) {

				menuItem2.setVisibility(View.INVISIBLE);

				rid = DeviceLog.getResourceId("menu_item_restart" , "string");
				menuItem1.setText(rid);
				menuItem1.setOnTouchListener(menuPressListener);
				menuItem1.setTag(MENU_ITEM_RESTART);

				rid = DeviceLog.getResourceId("menu_item_exit_save" , "string");
				menuItem3.setText(rid);
				menuItem3.setBackgroundColor(Color.parseColor("#8b008b"));
				menuItem3.setOnTouchListener(menuPressListener);
				menuItem3.setTag(MENU_ITEM_EXIT_SAVE);

				rid = DeviceLog.getResourceId("menu_item_exit_nosave" , "string");
				menuItem5.setText(rid);
				menuItem5.setOnTouchListener(menuPressListener);
				menuItem5.setTag(MENU_ITEM_EXIT);

				rid = DeviceLog.getResourceId("menu_item_cancel" , "string");
				menuItem4.setText(rid);
				menuItem4.setOnTouchListener(menuPressListener);
				menuItem4.setTag(MENU_ITEM_CANCEL);

			}
			menuFrame.setVisibility(View.VISIBLE);

		} catch (Exception eNext) {

		} finally {
			if (GameApp.mame4droid != null && GameState.noPauseOnMenu == false ) {
				Emulator.pause();
			}
		}
	}

	/**
	 * Darkens an item while it is pressed and runs its action on release; returning true for every
	 * event keeps the whole gesture on the touched view.
	 */
	private static class MenuPress implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent mEvent) {
			int tagId = GameApp.objToInt(v.getTag());

			// Both view kinds clear the filter the same way below.
			int tempViewType = 101;
			if (v instanceof Button) {
				tempViewType = 101;
			} else if (v instanceof TextView) {
				((TextView)v).getDrawingCacheBackgroundColor();
				tempViewType = 102;
			}

			// A watch-ad tap at or above the coin cap is consumed before any highlight or action.
			if (GameMenu.currentCoins >= GameState.maxCoins && tagId == MENU_ITEM_WATCH_AD) {
				return true;
			}
			switch (mEvent.getAction()) {

				case MotionEvent.ACTION_DOWN:
					// Overlays a translucent black tint on the background until UP or CANCEL
					// clears it.
					v.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					return true;
				case MotionEvent.ACTION_UP: 
					handleMenuItem(v);
					break;
				// CANCEL skips the action but still falls through to clear the tint.
				case MotionEvent.ACTION_CANCEL: 
					break;
				default:
					return true;
			}

			if (tempViewType == 101) {
				v.getBackground().clearColorFilter();
			} else if (tempViewType == 102) {
				v.getBackground().clearColorFilter();
			}
			v.invalidate();

			return true;
		}
	}
}
