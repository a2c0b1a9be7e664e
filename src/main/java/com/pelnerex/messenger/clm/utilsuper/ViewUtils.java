/*
 * Casts findViewById's result to the type the caller expects; a wrong type fails at the call site.
 */
package com.pelnerex.messenger.clm.utilsuper;

import android.app.Activity;
import android.view.View;

public class ViewUtils
{
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(Activity activity, int viewId)
	{
		return (T)activity.findViewById(viewId);
	}
}
