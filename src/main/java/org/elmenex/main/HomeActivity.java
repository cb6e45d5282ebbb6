/*
 * Hosts the three main tabs in one content area and swaps the fragment when a bottom tab is
 * tapped. onCreate restores any saved login, wires the tab clicks and shows the course tab. It
 * then opens the guide on top when the installed version code is higher than the stored one. Each
 * tab fragment is created once and kept in a field, and the chosen tab's icon and text color are
 * set after all three are reset to normal.
 */
package org.elmenex.main;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.elmenex.fragment.ElectiveFragment;
import org.elmenex.fragment.MyFragment;
import org.elmenex.fragment.SettingsFragment;

/**
 * 主界面：底部三个标签切换课程、我的、设置
 */
public class HomeActivity extends BaseActivity {

	/**
	 * Static, so it outlives this activity; ElectiveFragment.onResume writes its tag string here.
	 */
	public static String curFragmentTag;

	private ElectiveFragment electiveFragment;
	private MyFragment myFragment;
	private SettingsFragment settingsFragment;

	private ImageView elective_image, my_image, settings_image;
	private TextView elective_text, my_text, settings_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_home);

		BaseApp.getInstance().autoLogin();

		initView();
		setTabSelection(0);

		// Runs after the first tab is committed, so the guide opens over the home screen and
		// finishing it returns here.
		checkGuide();
	}

	private void initView() {
		findViewById(R.id.elective_layout).setOnClickListener(clickListener);
		findViewById(R.id.my_layout).setOnClickListener(clickListener);
		findViewById(R.id.settings_layout).setOnClickListener(clickListener);

		elective_image = (ImageView) findViewById(R.id.elective_image);
		my_image = (ImageView) findViewById(R.id.my_image);
		settings_image = (ImageView) findViewById(R.id.settings_image);
		elective_text = (TextView) findViewById(R.id.elective_text);
		my_text = (TextView) findViewById(R.id.my_text);
		settings_text = (TextView) findViewById(R.id.settings_text);
	}

	// 新版本第一次启动时显示引导页
	private void checkGuide() {
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// Example: stored 3 and installed 4 saves 4 and shows the guide; the next start finds
			// 4 < 4 false. A stored Integer.MAX_VALUE never shows it.
			if (BaseApp.getInstance().getVersionCodeFromSp() < versionCode) {
				// Saved before the guide starts, so leaving the guide early still counts as having
				// seen it.
				BaseApp.getInstance().saveVersionCodeToSp(versionCode);
				startActivity(new Intent(this, GuideActivity.class));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if the app's own package isn't found; the guide is then skipped.
			e.printStackTrace();
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids other than the three tab layouts change nothing.
			switch (v.getId()) {
			case R.id.elective_layout:
				setTabSelection(0);
				break;
			case R.id.my_layout:
				setTabSelection(1);
				break;
			case R.id.settings_layout:
				setTabSelection(2);
				break;
			}
		}
	};

	/**
	 * Replaces the content with the tab's fragment, so its onResume runs and refreshes it.
	 */
	private void setTabSelection(int index) {
		int normal = getResources().getColor(R.color.menu_bottom_normal);
		int active = getResources().getColor(R.color.menu_bottom_active);
		elective_image.setImageResource(R.drawable.bm_elective_normal);
		my_image.setImageResource(R.drawable.bm_my_normal);
		settings_image.setImageResource(R.drawable.bm_settings_normal);
		elective_text.setTextColor(normal);
		my_text.setTextColor(normal);
		settings_text.setTextColor(normal);

		Fragment fragment;
		String tag;
		// Any index other than 1 or 2 selects the course tab.
		switch (index) {
		case 1:
			if (myFragment == null) {
				myFragment = new MyFragment();
			}
			my_image.setImageResource(R.drawable.bm_my_active);
			my_text.setTextColor(active);
			fragment = myFragment;
			tag = getString(R.string.fg_my);
			break;
		case 2:
			if (settingsFragment == null) {
				settingsFragment = new SettingsFragment();
			}
			settings_image.setImageResource(R.drawable.bm_settings_active);
			settings_text.setTextColor(active);
			fragment = settingsFragment;
			tag = getString(R.string.fg_settings);
			break;
		default:
			if (electiveFragment == null) {
				electiveFragment = new ElectiveFragment();
			}
			elective_image.setImageResource(R.drawable.bm_elective_active);
			elective_text.setTextColor(active);
			fragment = electiveFragment;
			tag = getString(R.string.fg_elective);
			break;
		}
		// The tag is the same string resource that the fragment writes to curFragmentTag.
		getFragmentManager().beginTransaction().replace(R.id.content, fragment, tag).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
