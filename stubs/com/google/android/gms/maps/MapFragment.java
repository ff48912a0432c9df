/*
 * Stand-in for the Google Maps MapFragment (Play services are not served by the registries): a
 * plain panel in place of the map, holding a stand-in GoogleMap.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

	private GoogleMap map;

	public GoogleMap getMap() {
		// Never null, even before onCreateView; the real getMap can return null then.
		if (map == null) {
			map = new GoogleMap(getActivity());
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getMap().panel = SupportMapFragment.mapPanel(getActivity());
		return getMap().panel;
	}
}
