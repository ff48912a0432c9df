/*
 * Stand-in for the Google Maps SupportMapFragment (Play services are not served by the
 * registries): a plain panel in place of the map, holding a stand-in GoogleMap.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	public GoogleMap getMap() {
		// Never null here; the real getMap gives null before the view exists.
		if (map == null) {
			map = new GoogleMap(getActivity());
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getMap().panel = mapPanel(getActivity());
		return getMap().panel;
	}

	static TextView mapPanel(Context context) {
		TextView panel = new TextView(context);
		panel.setText("Map");
		panel.setGravity(Gravity.CENTER);
		panel.setTextColor(Color.DKGRAY);
		panel.setBackgroundColor(Color.rgb(200, 230, 201));
		return panel;
	}
}
