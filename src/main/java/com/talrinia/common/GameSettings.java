/*
 * Maps setting codes to SharedPreferences keys and offers a two-choice dialog for each toggle
 * setting. Each setX method picks English or Japanese labels and passes the key, the labels and
 * the stored on and off values to setStringValues. setStringValues writes the chosen value and
 * updates a label to "ー" for on or "◯" for off. initSettingString reads the same key back to draw
 * the initial mark. The button, banner and display settings store "1" or "0", and the landscape
 * stretch setting stores "2" or "1".
 */
package com.talrinia.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.widget.TextView;

public class GameSettings {
	/**
	 * Copied from GameApp when this class is first loaded; later changes to GameApp.isEnglish are
	 * not seen here.
	 */
	public static boolean isEnglish = GameApp.isEnglish;

	/**
	 * Setting codes accepted by getKeyBySetting.
	 */
	public final static int SETTINGS_STRETCH_TO_FULL = 0;
	public final static int SETTINGS_ADD_BUTTON_AB = 1;
	public final static int SETTINGS_SHOW_INDICATOR = 2;
	public final static int SETTINGS_SHOW_BUTTONFRAME = 3;
	public final static int SETTINGS_HIDE_AD_BANNER = 4;
	public final static int SETTINGS_STRETCH_TO_FULL_PORTRAIT = 5;
	public final static int SETTINGS_ADD_BUTTON_A_PLUS = 6;
	public final static int SETTINGS_ADD_BUTTON_BC = 7;

	/**
	 * Captured when the class is first loaded, like isEnglish, so GameApp.sharedPreferences must
	 * already be set by then.
	 */
	public static SharedPreferences sharedPreferences = GameApp.sharedPreferences; 

	public static final String PREF_ADD_BUTTON_BC = "PREF_ADD_BUTTON_BC";
	public static final String PREF_ADD_BUTTON_AB = "PREF_ADD_BUTTON_AB";
	public static final String PREF_SHOW_INDICATOR = "PREF_SHOW_INDICATOR";
	public static final String PREF_SHOW_BUTTONFRAME = "PREF_SHOW_BUTTONFRAME";
	public static final String PREF_HIDE_AD_BANNER = "PREF_HIDE_AD_BANNER";
	public static final String PREF_ADD_BUTTON_A_PLUS = "PREF_ADD_BUTTON_A_PLUS";


	/**
	 * Returns the preference key for a setting code; an unknown code returns the fallback "12345".
	 * The two scaling codes map to literal keys that have no PREF_ constant.
	 */
	public static String getKeyBySetting(int key) {

		String rettext = "12345";
		switch (key) {
			case GameSettings.SETTINGS_ADD_BUTTON_A_PLUS:
				rettext = PREF_ADD_BUTTON_A_PLUS;
				break;
			case GameSettings.SETTINGS_ADD_BUTTON_BC:
				rettext = PREF_ADD_BUTTON_BC;
				break;
			case GameSettings.SETTINGS_ADD_BUTTON_AB:
				rettext = PREF_ADD_BUTTON_AB;
				break;
			case GameSettings.SETTINGS_HIDE_AD_BANNER:
				rettext = PREF_HIDE_AD_BANNER;
				break;
			case GameSettings.SETTINGS_SHOW_BUTTONFRAME:
				rettext = PREF_SHOW_BUTTONFRAME;
				break;
			case GameSettings.SETTINGS_SHOW_INDICATOR:
				rettext = PREF_SHOW_INDICATOR;
				break;
			case GameSettings.SETTINGS_STRETCH_TO_FULL:
				rettext = "PREF_LANDSCAPE_SCALING_MODE_4";
				break;
			case GameSettings.SETTINGS_STRETCH_TO_FULL_PORTRAIT:
				rettext = "PREF_PORTRAIT_SCALING_MODE_4";
				break;
		}

				return rettext;
	}

	/**
	 * defaultValue is the setting's off value: off when the stored value equals it, on otherwise.
	 * A missing key falls back to initValue. The marks match the ones setStringValues writes: "ー"
	 * for on, "◯" for off.
	 */
	public static void initSettingString(int key, TextView targetTXT,  String defaultValue, String initValue) {

		String keyStr = getKeyBySetting(key);

		// Example: a stored "1" with defaultValue "0" is on and shows "ー"; a missing key with
		// initValue "0" and defaultValue "0" is off and shows "◯".
		boolean isOn = !sharedPreferences.getString(keyStr, initValue).equals(defaultValue);
		targetTXT.setText((isOn ? "ー" : "◯"));

	}
	/**
	 * Item 0 stores "1" (on) and item 1 stores "0" (off); the button and display setters below
	 * follow the same pattern, each with its own key.
	 */
	public static void setAddButtonAB(Context context, TextView targetTXT) {
		String[] selectStrings = null;
		if (isEnglish) {
			selectStrings = new String[] {  "add button A+B" , "not add " };
		} else {
			selectStrings = new String[] {  "ボタン「A+B」を追加する" , "追加しない" };
		}
		setStringValues(getKeyBySetting(GameSettings.SETTINGS_ADD_BUTTON_AB), context,selectStrings,targetTXT,"1", "0");
	}
	public static void setAddButtonAPlus(Context context, TextView targetTXT) {
		String[] selectStrings = null;
		if (isEnglish) {
			selectStrings = new String[] {  "add autofire button A+" , "do not add " };
		} else {
			selectStrings = new String[] {  "連射ボタン「A+」を追加する" , "追加しない" };
		}
		setStringValues(getKeyBySetting(GameSettings.SETTINGS_ADD_BUTTON_A_PLUS), context,selectStrings,targetTXT,"1", "0");
	}
	public static void setAddButtonBC(Context context, TextView targetTXT) {
		String[] selectStrings = null;
		if (isEnglish) {
			selectStrings = new String[] {  "add button B+C" , "do not add " };
		} else {
			selectStrings = new String[] {  "ボタン「B+C」を追加する" , "追加しない" };
		}
		setStringValues(getKeyBySetting(GameSettings.SETTINGS_ADD_BUTTON_BC), context,selectStrings,targetTXT,"1", "0");
	}
	
	public static void setHideAdbanner(Context context, TextView targetTXT) {
		String[] selectStrings = null;
		if (isEnglish) {
			selectStrings = new String[] {  "don't show ad banner" , "show ad banner" };
		} else {
			selectStrings = new String[] {  "非表示にする" , "表示する" };			
		}
		setStringValues(getKeyBySetting(GameSettings.SETTINGS_HIDE_AD_BANNER), context,selectStrings,targetTXT,"1", "0");
	}
	
	public static void setShowButtonframe(Context context, TextView targetTXT) {
		String[] selectStrings = null;
		if (isEnglish) {
			selectStrings = new String[] {  "show button frame" , "hide button frame " };
		} else {
			selectStrings = new String[] {  "表示する" , "表示しない" };
		}
		setStringValues(getKeyBySetting(GameSettings.SETTINGS_SHOW_BUTTONFRAME), context,selectStrings,targetTXT,"1", "0");
	}
	
	public static void setShowIndicator(Context context, TextView targetTXT) {
		String[] selectStrings = null;
		if (isEnglish) {
			selectStrings = new String[] {  "show direction indicator" , "hide direction indicator " };
		} else {
			selectStrings = new String[] {  "表示する" , "表示しない" };
		}
		setStringValues(getKeyBySetting(GameSettings.SETTINGS_SHOW_INDICATOR), context,selectStrings,targetTXT,"1", "0");	
	}
	
	
	public static void setStretch(Context context, TextView targetTXT) {
		String[] selectStrings = null;
		if (isEnglish) {
			selectStrings = new String[] {  "stretch to fit screen" , "keep aspect ratio" };
		} else {
			selectStrings = new String[] {  "携帯画面にストレッチ" , "ゲームオリジナルなアスペクト比を維持する" };
		}
		// The stretch setting stores "2" for stretch and "1" for keep aspect rather than "1" and
		// "0", so the off value given to initSettingString for this key has to match.
		setStringValues(getKeyBySetting(GameSettings.SETTINGS_STRETCH_TO_FULL), context,selectStrings,targetTXT,"2","1");	
	}
	
	
	/**
	 * The labels must list the on choice first, since the click handler treats index 0 as on and
	 * any other index as off.
	 */
	public static void setStringValues(final String keyStr, Context context,String[] items, final TextView targetTXT, final String isOnValue, final String isOffValue) {
		try {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String title = isEnglish ? "choose an option from the menu." : "オプションを選びください。";

		builder.setTitle(title);
		builder.setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// the first item switches the setting on, the second one off
						boolean isOn = which == 0;
						Editor editor = sharedPreferences.edit();
						String newText = "0";


						if (isOn) {
							newText = "ー";
							editor.putString(keyStr,isOnValue);
						} else {
							newText = "◯";
							editor.putString(keyStr,isOffValue);
						}
						// commit writes synchronously, so the value is stored before the label
						// changes.
						editor.commit();
						targetTXT.setText(newText);

					}
				});
		builder.show();
		} catch (Exception eNext) {
			// Only failures while building or showing the dialog arrive here; the click listener
			// runs later, outside this try.
			Log.i("myinfo2020", "error 124:" + eNext.getMessage());
		}
	}
}
