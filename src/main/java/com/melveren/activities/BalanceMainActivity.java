package com.melveren.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.melveren.fenvilia.R;
import com.melveren.fragments.HistoryTxFragment;
import com.melveren.fragments.TopUpFragment;
import com.fenvilia.helpers.ErjiActionBarActivity;

import de.greenrobot.event.EventBus;

/**
 * Balance screen: a top-up tab and a transaction history tab. Opened from a top-up notification
 * it shows the history tab.
 */
public class BalanceMainActivity extends ErjiActionBarActivity {

	PagerSlidingTabStrip tabs;
	ViewPager pager;
	MyPagerAdapter adapter;
	/**
	 * The history tab the pager shows; it registers itself on EventBus for BalanceVO pages.
	 */
	HistoryTxFragment historyTxFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_main);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);

		if ("NOTIFICATION".equals(getIntent().getStringExtra("FromActivity"))) {
			// Index 1 is "History" in TITLES; reordering TITLES without getItem and this line
			// opens the wrong tab.
			pager.setCurrentItem(1);
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The order fixes the tab positions; getItem maps 0 to top-up and every other position to
		 * history.
		 */
		private final String[] TITLES = { "Top Up", "History" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Only position 0 is the top-up tab; any other index gives a history fragment.
			if (position == 0) {
				return TopUpFragment.newInstance(position);
			}
			return HistoryTxFragment.newInstance(position);
		}

		/**
		 * Keeps the history fragment, also when the fragment manager restored it instead of getItem.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			if (fragment instanceof HistoryTxFragment) {
				historyTxFragment = (HistoryTxFragment) fragment;
			}
			return fragment;
		}
	}

	@Override
	protected void onDestroy() {
		// HistoryTxFragment registered itself; a finished screen's history must not get more pages.
		if (historyTxFragment != null) {
			EventBus.getDefault().unregister(historyTxFragment);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the timeline rather than to the screen that opened this one.
		moveToActivity(CloudActivity.class, "", 0);
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// All screens compare equal.
		return 0;
	}
}
