/*
 * Shows a full-screen, three-page intro carousel whose pages are inflated once into a list and
 * served by position through an inner pager adapter. A row of three dot images tracks the selected
 * page, and tapping a dot jumps to its page. A button on the last page opens the login screen and
 * finishes this one. Permission results are handed to PermissionUtils.
 */
package com.ng8.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 启动引导页
 * </p>
 */
public class UIIntroduction extends BasicActivity implements View.OnClickListener {
	private ViewPager pager;
	/**
	 * Indicator dots whose select icon marks the current page; each also acts as a button for its
	 * page.
	 */
	private ImageView one,two,three;
	/**
	 * Page views indexed by pager position; they must be filled before the adapter is set because
	 * getCount reads this size.
	 */
	private List<View> views=new ArrayList<View>();
	private LinearLayout lunbo;
	private CommonHintDialog mDialog;
	private boolean isPermissionDenied = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the layout is laid out without the status bar.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.welcome_main);
		lunbo=(LinearLayout) findViewById(R.id.layout_3545);
		one=(ImageView) findViewById(R.id.one);
		two=(ImageView) findViewById(R.id.two);
		three=(ImageView) findViewById(R.id.three);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		pager=(ViewPager) findViewById(R.id.welcome_guidePages);
		views.add(View.inflate(this, R.layout.welcome_one, null));
		views.add(View.inflate(this, R.layout.welcome_two, null));
		views.add(View.inflate(this, R.layout.welcome_three, null));
		// Index 2 is the welcome_three page, the only one inflated with the open button.
		views.get(2).findViewById(R.id.welcome_open).setOnClickListener(this);
		pager.setAdapter(new MyAdapter());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					lunbo.setVisibility(View.VISIBLE);
					one.setImageResource(R.drawable.icon_lunbo_select);
					two.setImageResource(R.drawable.icon_lunbo);
					three.setImageResource(R.drawable.icon_lunbo);
					break;
				case 1:
					lunbo.setVisibility(View.VISIBLE);
					one.setImageResource(R.drawable.icon_lunbo);
					two.setImageResource(R.drawable.icon_lunbo_select);
					three.setImageResource(R.drawable.icon_lunbo);
					break;
				case 2:
					// On the last page the whole dot row is hidden, so the icons are left as they
					// were; swiping back, for example from page 2 to 1, shows the row again and
					// highlights the second dot.
					lunbo.setVisibility(View.GONE);
					break;
				}
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one:
			// setCurrentItem fires onPageSelected, which then updates the dots.
			pager.setCurrentItem(0);
			break;
		case R.id.two:
			pager.setCurrentItem(1);
			break;
		case R.id.three:
			pager.setCurrentItem(2);
			break;
		case R.id.welcome_open:
            Intent intent2 = new Intent(UIIntroduction.this,UILogin.class);
            startActivity(intent2);
			// Finishing means Back from the login screen does not return to the intro.
			finish();
			break;
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionUtils sees the result before the base class does.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Adds and removes the prebuilt page views instead of inflating new ones, so each page keeps
     * its listeners across swipes.
     */
    public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			// The view itself serves as the page key, which is why isViewFromObject can compare by
			// identity.
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view from the pager; it stays in views for the next
			// instantiateItem.
			container.removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
	}

}
