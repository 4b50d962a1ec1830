/*
 * Builds a view for a given activity and integer position.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.view.View;

public interface ViewProvider {
    View createView(Activity activity,int position);
}
