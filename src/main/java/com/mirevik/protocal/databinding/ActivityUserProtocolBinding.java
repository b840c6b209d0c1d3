/*
 * Binds the user-protocol layout to typed fields: inflate builds the view tree, bind looks up the
 * required text view and throws if it is absent, and the resulting object returns the root scroll
 * view and its child. The root view itself doubles as the proNestedScrollView field, so the
 * layout's root must be a ScrollView or the casts in bind fail.
 */
package com.mirevik.protocal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirevik.protocal.R;

public final class ActivityUserProtocolBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView proNestedScrollView;

  @NonNull
  public final TextView tvProAbout;

  private ActivityUserProtocolBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView proNestedScrollView, @NonNull TextView tvProAbout) {
    this.rootView = rootView;
    this.proNestedScrollView = proNestedScrollView;
    this.tvProAbout = tvProAbout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; attaching happens
    // below, and passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_user_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProtocolBinding bind(@NonNull View rootView) {
    ScrollView proNestedScrollView = (ScrollView) rootView;

    TextView tvProAbout = rootView.findViewById(R.id.tv_pro_about);
    // The resource name of the missing ID goes into the exception message so the layout that lacks
    // it can be found.
    if (tvProAbout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_pro_about);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityUserProtocolBinding((ScrollView) rootView, proNestedScrollView, tvProAbout);
  }
}
