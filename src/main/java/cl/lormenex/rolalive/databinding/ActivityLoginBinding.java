/*
 * View binding for the login layout. inflate builds the layout and passes its root to bind, which
 * looks up each required child by id and hands them all to the private constructor. That
 * constructor is the only way to obtain an instance. The root must be a FrameLayout, because the
 * cast at construction assumes it.
 */
package cl.lormenex.rolalive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cl.lormenex.rolalive.R;

/**
 * Holds direct references to the views of the activity_login layout. Every field is non-null once
 * bind returns.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * This is returned by getRoot; the caller passes it to setContentView or adds it to a parent.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView btnEye;

  @NonNull
  public final Button btnIngresar;

  @NonNull
  public final CheckBox cbRecordar;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final TextView tvSandboxNote;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBack,
      @NonNull Button btnCancel, @NonNull TextView btnEye, @NonNull Button btnIngresar,
      @NonNull CheckBox cbRecordar, @NonNull EditText etEmail, @NonNull EditText etPass,
      @NonNull TextView tvSandboxNote) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnEye = btnEye;
    this.btnIngresar = btnIngresar;
    this.cbRecordar = cbRecordar;
    this.etEmail = etEmail;
    this.etPass = etPass;
    this.tvSandboxNote = tvSandboxNote;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This form never attaches, so no parent is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so bind always receives the layout's
    // own root, never the parent. For that reason, attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is absent. */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was not found.
    int id;
    // Each lookup leaves this labelled block on null, and reaching its end means all eight views
    // were found in declaration order.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnEye;
      TextView btnEye = ViewBindings.findChildViewById(rootView, id);
      if (btnEye == null) {
        break missingId;
      }

      id = R.id.btnIngresar;
      Button btnIngresar = ViewBindings.findChildViewById(rootView, id);
      if (btnIngresar == null) {
        break missingId;
      }

      id = R.id.cbRecordar;
      CheckBox cbRecordar = ViewBindings.findChildViewById(rootView, id);
      if (cbRecordar == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.tvSandboxNote;
      TextView tvSandboxNote = ViewBindings.findChildViewById(rootView, id);
      if (tvSandboxNote == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityLoginBinding((FrameLayout) rootView, btnBack, btnCancel, btnEye,
          btnIngresar, cbRecordar, etEmail, etPass, tvSandboxNote);
    }
    // getResourceName gives the package:type/entry form, for example
    // cl.lormenex.rolalive:id/etPass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
