/*
 * Writes the current time as 24-hour hours and minutes, such as 14:05, into the TextView given at
 * construction each time updateTime is called.
 */
package com.melleno.andy.futonddz.clock;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeTextUpdater {

   private TextView timeView;
   
   private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

   public TimeTextUpdater(TextView timeView) {
      super();
      this.timeView = timeView;
   }
   
   public final void updateTime() {
      Date time = new Date();
      timeView.setText(timeFormat.format(time));
   }
}
