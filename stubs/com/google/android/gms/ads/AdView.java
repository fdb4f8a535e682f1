// Stand-in for the ad SDK's banner view, which no registry serves: a plain View that shows no ad and
// makes no network call. a() destroy, b(request) load, c() pause, d() resume.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import g0.g_2;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a() {}

	public void b(g_2 request) {}

	public void c() {}

	public void d() {}
}
