// Stand-in for Google Maps, a renderer that can't run here: a support fragment with a plain, empty
// view that holds one map. Like the real one, it stops the map's location source while paused.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		map.setActive(true);
	}

	@Override
	public void onPause() {
		map.setActive(false);
		super.onPause();
	}

	public final GoogleMap getMap() {
		// This is never null here, but the real getMap returns null when Play services are
		// missing.
		return map;
	}
}
