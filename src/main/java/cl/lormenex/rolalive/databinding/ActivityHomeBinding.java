/*
 * Connects the home screen layout to typed fields. inflate creates the views from activity_home
 * and bind collects twelve children by id, among them the media3 PlayerView, the demo and pause
 * overlays, the top bar and the live pill, before building the binding. A lookup that finds
 * nothing ends bind with an exception naming that id, so a binding either has every field set or
 * is never made. The root FrameLayout is reachable through getRoot.
 */
package cl.lormenex.rolalive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cl.lormenex.rolalive.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView badgeDemo;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnPip;

  @NonNull
  public final TextView btnVerVivo;

  @NonNull
  public final FrameLayout demoOverlay;

  @NonNull
  public final View liveDot;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final LinearLayout livePill;

  @NonNull
  public final LinearLayout pausaOverlay;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private so that instances come only from bind, after each view has been found.
   */
  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull TextView badgeDemo,
      @NonNull ImageView btnMenu, @NonNull ImageView btnPip, @NonNull TextView btnVerVivo,
      @NonNull FrameLayout demoOverlay, @NonNull View liveDot, @NonNull TextView liveLabel,
      @NonNull LinearLayout livePill, @NonNull LinearLayout pausaOverlay,
      @NonNull PlayerView playerView, @NonNull LinearLayout topBar, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.badgeDemo = badgeDemo;
    this.btnMenu = btnMenu;
    this.btnPip = btnPip;
    this.btnVerVivo = btnVerVivo;
    this.demoOverlay = demoOverlay;
    this.liveDot = liveDot;
    this.liveLabel = liveLabel;
    this.livePill = livePill;
    this.pausaOverlay = pausaOverlay;
    this.playerView = playerView;
    this.topBar = topBar;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no container and no attaching, giving a detached root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when parent is present; the parent is consulted only for
    // layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // A true flag with a null parent fails on addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and the first miss breaks out, so id names the earliest absent
    // view and the later ones are skipped.
    missingId: {
      id = R.id.badgeDemo;
      TextView badgeDemo = ViewBindings.findChildViewById(rootView, id);
      if (badgeDemo == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnPip;
      ImageView btnPip = ViewBindings.findChildViewById(rootView, id);
      if (btnPip == null) {
        break missingId;
      }

      id = R.id.btnVerVivo;
      TextView btnVerVivo = ViewBindings.findChildViewById(rootView, id);
      if (btnVerVivo == null) {
        break missingId;
      }

      id = R.id.demoOverlay;
      FrameLayout demoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (demoOverlay == null) {
        break missingId;
      }

      id = R.id.liveDot;
      // Typed as plain View, so the layout may use any view class for liveDot.
      View liveDot = ViewBindings.findChildViewById(rootView, id);
      if (liveDot == null) {
        break missingId;
      }

      id = R.id.liveLabel;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.livePill;
      LinearLayout livePill = ViewBindings.findChildViewById(rootView, id);
      if (livePill == null) {
        break missingId;
      }

      id = R.id.pausaOverlay;
      LinearLayout pausaOverlay = ViewBindings.findChildViewById(rootView, id);
      if (pausaOverlay == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a FrameLayout, otherwise ClassCastException is
      // thrown.
      return new ActivityHomeBinding((FrameLayout) rootView, badgeDemo, btnMenu, btnPip,
          btnVerVivo, demoOverlay, liveDot, liveLabel, livePill, pausaOverlay, playerView, topBar,
          tvVersion);
    }
    // Only a break reaches this point; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
