/*
 * Subclasses the notification route activity and hands intent preparation unchanged to its
 * superclass.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Intent;

public class RBMixpanelNotificationRouteActivity extends MixpanelNotificationRouteActivity {
    @Override
    protected Intent a( Intent notificationIntent ) {
        return super.a( notificationIntent );
    }
}
