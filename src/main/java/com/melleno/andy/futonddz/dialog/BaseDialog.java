/*
 * Base for the app's dialog fragments: a frameless panel style, a fallback activity for when
 * getActivity returns null, and a show that commits even after state is saved.
 */
package com.melleno.andy.futonddz.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class BaseDialog extends DialogFragment {
   
   protected FragmentActivity activityFailSafe;
   
   /**
    * Prefers the attached activity, then the one set by setActivityFailSafe; returns null if
    * neither exists.
    */
   public FragmentActivity getActivityFailSafe() {
      FragmentActivity activity = getActivity();
      if (activity == null) {
         activity = activityFailSafe;
      }
      return activity;
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setStyle(STYLE_NO_FRAME, android.R.style.Theme_Panel);
   }

   public void setActivityFailSafe(FragmentActivity activity) {
      activityFailSafe = activity;
   }

   @Override
   public void show(FragmentManager fragmentManager, String tag) {
      FragmentTransaction ft = fragmentManager.beginTransaction();
      // support-v4 r7 throws on removing from a manager that has never held a fragment
      if (isAdded()) {
         ft.remove(this);
      }
      ft.add(this, tag);
      // Lets show run after onSaveInstanceState without throwing.
      ft.commitAllowingStateLoss();
   }
}
