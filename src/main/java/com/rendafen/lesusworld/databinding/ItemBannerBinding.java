/*
 * Binds the item_banner layout: a FrameLayout root with three TextViews, two ImageViews and a
 * Button. inflate creates the view tree, and bind checks six ids in order before storing each view
 * in a final field that callers read. The first id that cannot be found aborts binding with a
 * NullPointerException naming it.
 */
package com.rendafen.lesusworld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendafen.lesusworld.R;

public final class ItemBannerBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as FrameLayout, which matches the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bannerDate;

  @NonNull
  public final ImageView bannerImage;

  /**
   * A second ImageView, separate from bannerImage; both must be present in the layout for bind to
   * succeed.
   */
  @NonNull
  public final ImageView bannerPoster;

  @NonNull
  public final TextView bannerSubtitle;

  @NonNull
  public final TextView bannerTitle;

  @NonNull
  public final Button btnverahora;

  /**
   * Private; bind is the only caller, and it passes views already known to be non-null.
   */
  private ItemBannerBinding(@NonNull FrameLayout rootView, @NonNull TextView bannerDate,
      @NonNull ImageView bannerImage, @NonNull ImageView bannerPoster,
      @NonNull TextView bannerSubtitle, @NonNull TextView bannerTitle, @NonNull Button btnverahora) {
    this.rootView = rootView;
    this.bannerDate = bannerDate;
    this.bannerImage = bannerImage;
    this.bannerPoster = bannerPoster;
    this.bannerSubtitle = bannerSubtitle;
    this.bannerTitle = bannerTitle;
    this.btnverahora = btnverahora;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent guides the root's layout parameters even though it is not attached here.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    // parent must not be null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Any missing view ends the block early, and the code after it builds the error from the id
    // left in id.
    missingId: {
      id = R.id.banner_date;
      TextView bannerDate = ViewBindings.findChildViewById(rootView, id);
      if (bannerDate == null) {
        break missingId;
      }

      id = R.id.banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.banner_poster;
      ImageView bannerPoster = ViewBindings.findChildViewById(rootView, id);
      if (bannerPoster == null) {
        break missingId;
      }

      id = R.id.banner_subtitle;
      TextView bannerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerSubtitle == null) {
        break missingId;
      }

      id = R.id.banner_title;
      TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      id = R.id.btnverahora;
      Button btnverahora = ViewBindings.findChildViewById(rootView, id);
      if (btnverahora == null) {
        break missingId;
      }

      // The FrameLayout cast happens after the six lookups, so a wrong root type surfaces as
      // ClassCastException only when all children exist.
      return new ItemBannerBinding((FrameLayout) rootView, bannerDate, bannerImage, bannerPoster,
          bannerSubtitle, bannerTitle, btnverahora);
    }
    // Converts the id to its resource name; for example a missing button gives a message ending in
    // id/btnverahora.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
