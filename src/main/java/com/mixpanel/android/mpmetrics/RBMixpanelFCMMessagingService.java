package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.content.Intent;

// define rb mixpanel messaging service
public class RBMixpanelFCMMessagingService extends r_2 {

    public static void processNotification( Context context, Intent extras ) {
        r_2.y( context, extras, new v_2( context.getApplicationContext() ) );
    }

    // put the value only if the intent doesn't carry the key yet
    private static void putDefaultExtra( Intent intent, String key, String value ) {
        // A null value is never written, so this can only add an extra and never clear or
        // overwrite one.
        boolean hasResult = intent.hasExtra( key ) ||
            value == null;
        if ( !hasResult ) {
            intent.putExtra( key, value );
        }
    }

    @Override
    public void q(String value) {
        super.q(value);
    }

    // fill in default notification icon and colour, then show the notification
    @Override
    protected void w( Context context, Intent extras ) {
        // Defaults go in before processing, and keys already in the payload keep their values.
        putDefaultExtra( extras, "mp_icnm_w", "ic_push_notification" );
        putDefaultExtra( extras, "mp_color", "#FF96D358" );
        RBMixpanelFCMMessagingService.processNotification( context, extras );
    }

}
