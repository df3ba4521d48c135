/*
 * Screen that only shows the info layout; it holds no state or logic of its own.
 */
package com.obrinix.makkahcompass;

import android.os.Bundle;

public class InfoActivity extends BaseActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_layout);
	}
}
