/*
 * Connects the camera screen layout to typed fields. inflate builds the view tree from
 * activity_camera, and bind looks up fourteen child views by id, stopping at the first one not
 * found, then hands them all to the private constructor. The object keeps the root FrameLayout
 * plus direct references to the buttons, both info panels, the status texts and the OpenGlView
 * preview, so callers skip repeated lookups. Instances are created only through inflate or bind.
 */
package cl.lormenex.rolalive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cl.lormenex.rolalive.R;

import com.pedro.library.view.OpenGlView;

public final class ActivityCameraBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the single entry point a host uses as its
   * content view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnCam;

  @NonNull
  public final Button btnLive;

  @NonNull
  public final TextView btnMic;

  @NonNull
  public final Button btnPausa;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final LinearLayout liveInfo;

  @NonNull
  public final LinearLayout offlineInfo;

  @NonNull
  public final OpenGlView preview;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvKbps;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvVer;

  /**
   * Private so every instance passes through bind's null checks; by then all fifteen arguments are
   * known to be non-null.
   */
  private ActivityCameraBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnCam, @NonNull Button btnLive, @NonNull TextView btnMic,
      @NonNull Button btnPausa, @NonNull Button btnPreview, @NonNull LinearLayout liveInfo,
      @NonNull LinearLayout offlineInfo, @NonNull OpenGlView preview, @NonNull TextView tvEstado,
      @NonNull TextView tvKbps, @NonNull TextView tvLive, @NonNull TextView tvTimer,
      @NonNull TextView tvVer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCam = btnCam;
    this.btnLive = btnLive;
    this.btnMic = btnMic;
    this.btnPausa = btnPausa;
    this.btnPreview = btnPreview;
    this.liveInfo = liveInfo;
    this.offlineInfo = offlineInfo;
    this.preview = preview;
    this.tvEstado = tvEstado;
    this.tvKbps = tvKbps;
    this.tvLive = tvLive;
    this.tvTimer = tvTimer;
    this.tvVer = tvVer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches the root itself; a given parent only
    // supplies matching layout params, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    // Passing attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Labeled block: any failed lookup breaks out with id still set to the view that was missing,
    // and only running to the end returns a binding. Example: if btnCam is absent, id holds
    // R.id.btnCam and btnMic onward is never searched.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCam;
      TextView btnCam = ViewBindings.findChildViewById(rootView, id);
      if (btnCam == null) {
        break missingId;
      }

      id = R.id.btnLive;
      Button btnLive = ViewBindings.findChildViewById(rootView, id);
      if (btnLive == null) {
        break missingId;
      }

      id = R.id.btnMic;
      TextView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btnPausa;
      Button btnPausa = ViewBindings.findChildViewById(rootView, id);
      if (btnPausa == null) {
        break missingId;
      }

      id = R.id.btnPreview;
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.liveInfo;
      LinearLayout liveInfo = ViewBindings.findChildViewById(rootView, id);
      if (liveInfo == null) {
        break missingId;
      }

      id = R.id.offlineInfo;
      LinearLayout offlineInfo = ViewBindings.findChildViewById(rootView, id);
      if (offlineInfo == null) {
        break missingId;
      }

      id = R.id.preview;
      OpenGlView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tvEstado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tvKbps;
      TextView tvKbps = ViewBindings.findChildViewById(rootView, id);
      if (tvKbps == null) {
        break missingId;
      }

      id = R.id.tvLive;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvVer;
      TextView tvVer = ViewBindings.findChildViewById(rootView, id);
      if (tvVer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCameraBinding((FrameLayout) rootView, btnBack, btnCam, btnLive, btnMic,
          btnPausa, btnPreview, liveInfo, offlineInfo, preview, tvEstado, tvKbps, tvLive, tvTimer,
          tvVer);
    }
    // Reached only after a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null means callers never hold a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
