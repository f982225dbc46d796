/*
 * Runs the full-screen controller for media playing on a cast session. onCreate reads theme
 * attributes for drawables and a four-slot button-type array, binds the layout's views to the UI
 * media controller, tints the default seek bar art, lays a transparent container over the seek bar
 * and sets up the toolbar. After that, the session listener and the media callback keep the screen
 * current: they finish the activity when the session or client goes away, and otherwise call
 * updateCastDeviceName, updateTitle and updateControls. updateControls switches the screen between
 * normal playback and an ad mode that disables seeking and shows ad details.
 */
package com.google.android.gms.cast.framework.media.expanded;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.o;
import android.support.v7.app.f;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.R;
import com.google.android.gms.cast.AdBreakClipInfo;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.k;
import com.google.android.gms.cast.framework.l;
import com.google.android.gms.cast.framework.m;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.common.internal.aq;
import com.google.android.gms.common.util.q;
import com.google.android.gms.internal.ayg;
import com.google.android.gms.internal.ayv;
import com.google.android.gms.internal.azf;

/**
 * Expanded controller activity for the media being cast, with a seek bar, ad display and
 * configurable control buttons.
 */
public class ExpandedControllerActivity extends f implements ControlButtonHost {

    /**
     * Registered with the session manager in onResume and removed in onPause, so it only receives
     * events while the activity is in the foreground.
     */
    private final m<com.google.android.gms.cast.framework.d> sessionListener = new SessionListener();
    /**
     * Attached to uiMediaController in onCreate and detached by passing null in onDestroy.
     */
    private final com.google.android.gms.cast.framework.media.c.a_2 mediaCallback = new ExpandedControllerCallback();
    /**
     * Created in onCreate; every view binding goes through it, and it is released in onDestroy.
     */
    private com.google.android.gms.cast.framework.media.a.b_2 uiMediaController;
    private l sessionManager;
    private TextView statusTextView;
    private SeekBar seekBar;
    private ImageView backgroundImageView;
    private ImageView blurredBackgroundImageView;
    private View adContainerView;
    ImageView adImageView;
    private TextView adLabel;
    TextView adInProgressLabel;

    /**
     * Drawable resource IDs read from the CastExpandedController style in onCreate; each is 0 when
     * the attribute is absent.
     */
    @o
    private int seekBarProgressDrawableId;
    @o
    private int seekBarThumbDrawableId;
    @o
    private int playButtonDrawableId;
    @o
    private int pauseButtonDrawableId;
    @o
    private int stopButtonDrawableId;
    @o
    private int skipPreviousButtonDrawableId;
    @o
    private int skipNextButtonDrawableId;
    @o
    private int rewind30ButtonDrawableId;
    @o
    private int forward30ButtonDrawableId;
    @o
    private int muteToggleButtonDrawableId;
    @o
    private int closedCaptionButtonDrawableId;
    /**
     * Color resource ID handed to e.b together with each button drawable ID in setupButton.
     */
    private int buttonColorId;
    /**
     * Its fixed length of 4 is what getButtonCount reports and what the theme's button array must
     * match.
     */
    private ImageView[] buttonImageViews = new ImageView[4];
    /**
     * One button-type ID per configurable slot, taken from the theme array or set to four empty
     * markers.
     */
    private int[] buttonTypes;
    /**
     * From selectableItemBackgroundBorderless; used as the background of every non-empty,
     * non-custom button.
     */
    @o
    private int buttonBackgroundResId;
    /**
     * Resolved from colorControlActivated and read as a color resource by createSeekBarTint.
     */
    @android.support.annotation.l
    private int colorControlActivatedResId;
    /**
     * Overlay placed on the seek bar's area; updateControls passes it the seek bar maximum and a
     * media value.
     */
    private ayv seekBarContainer;
    /**
     * Loads ad images for updateControls; a() is called on it in onDestroy.
     */
    private ayg imageFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.google.android.gms.cast.framework.c.a(this).a(this, savedInstanceState);
        //Get the SessionManager
        sessionManager = com.google.android.gms.cast.framework.c.a(this).b();
        //Get the current session
        com.google.android.gms.cast.framework.d session = sessionManager.b();

        //Finish the activity if there is no session.
        if (session == null) {
            // finish() only schedules the close, so the rest of onCreate still runs in this call.
            finish();
        }
        //Build a new UIMediaController
        uiMediaController = new com.google.android.gms.cast.framework.media.a.b_2(this);
        //Set the MediaCallback
        uiMediaController.a(mediaCallback);

        // The layout must be set before any of the findViewById lookups below.
        setContentView(R.layout.cast_expanded_controller_activity);

        // Values are read by index, so 0 and 1 must follow the order of this attribute array; 0 is
        // the default when an attribute does not resolve.
        TypedArray attributes = obtainStyledAttributes(new int[] {
                android.support.v7.appcompat.R.attr.selectableItemBackgroundBorderless,
                android.support.v7.appcompat.R.attr.colorControlActivated});
        buttonBackgroundResId = attributes.getResourceId(0, 0);
        colorControlActivatedResId = attributes.getResourceId(1, 0);
        attributes.recycle();

        // No explicit attribute set is given, so values come from the castExpandedControllerStyle
        // theme attribute, or from the CastExpandedController style when that is not set.
        attributes = obtainStyledAttributes(null, R.styleable.CastExpandedController,
                R.attr.castExpandedControllerStyle, R.style.CastExpandedController);
        buttonColorId = attributes.getResourceId(R.styleable.CastExpandedController_castButtonColor, 0);
        seekBarProgressDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castSeekBarProgressDrawable, 0);
        seekBarThumbDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castSeekBarThumbDrawable, 0);
        playButtonDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castPlayButtonDrawable, 0);
        pauseButtonDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castPauseButtonDrawable, 0);
        stopButtonDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castStopButtonDrawable, 0);
        skipPreviousButtonDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castSkipPreviousButtonDrawable,
                        0);
        skipNextButtonDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castSkipNextButtonDrawable, 0);
        rewind30ButtonDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castRewind30ButtonDrawable, 0);
        forward30ButtonDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castForward30ButtonDrawable, 0);
        muteToggleButtonDrawableId = attributes
                .getResourceId(R.styleable.CastExpandedController_castMuteToggleButtonDrawable, 0);
        closedCaptionButtonDrawableId = attributes.getResourceId(
                R.styleable.CastExpandedController_castClosedCaptionsButtonDrawable, 0);

        // When a button array is configured, its length is checked against getButtonCount. An
        // entry that is not a resource becomes 0, and setupButton matches no branch for 0, so that
        // slot's view is left as laid out.
        int buttonArrayId = attributes.getResourceId(R.styleable.CastExpandedController_castControlButtons, 0);
        if (buttonArrayId != 0) {
            TypedArray buttonArray = getResources().obtainTypedArray(buttonArrayId);
            aq.b(buttonArray.length() == getButtonCount());
            buttonTypes = new int[buttonArray.length()];
            for (int i = 0; i < buttonArray.length(); i++) {
                buttonTypes[i] = buttonArray.getResourceId(i, 0);
            }
            buttonArray.recycle();
        } else {
            // With no configured array, all four slots are marked empty, and setupButton makes
            // them invisible.
            buttonTypes = new int[] {
                    R.id.cast_button_type_empty, R.id.cast_button_type_empty,
                    R.id.cast_button_type_empty, R.id.cast_button_type_empty
            };
        }
        attributes.recycle();

        final View root = findViewById(R.id.expanded_controller_layout);
        com.google.android.gms.cast.framework.media.a.b_2 uiMediaController = this.uiMediaController;
        backgroundImageView = (ImageView) root.findViewById(R.id.background_image_view);
        blurredBackgroundImageView = (ImageView) root.findViewById(R.id.blurred_background_image_view);
        View placeHolderBackgroundView = root.findViewById(R.id.background_place_holder_image_view);
        // The background image is requested at the default display's pixel width and height; 4 is
        // passed as given.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        uiMediaController.a(
                backgroundImageView, new ImageHints(4,
                        displayMetrics.widthPixels,
                        displayMetrics.heightPixels),
                placeHolderBackgroundView);
        statusTextView = (TextView) root.findViewById(R.id.status_text);
        uiMediaController.bindViewToLoadingIndicator(
                (ProgressBar) root.findViewById(R.id.loading_indicator));
        TextView startText = (TextView) root.findViewById(R.id.start_text);
        TextView endText = (TextView) root.findViewById(R.id.end_text);
        ImageView indicator = (ImageView) root.findViewById(R.id.live_stream_indicator);
        seekBar = (SeekBar) root.findViewById(R.id.seek_bar);
        Resources resources = getResources();
        ColorStateList seekBarTintStateList = null;
        // A custom progress drawable is applied unchanged. Only the library's default track is
        // tinted. Its progress layer is wrapped and given the enabled/disabled tint list, then put
        // back with setDrawableByLayerId so the wrapped copy is the one drawn, and its background
        // layer gets a SRC_IN color filter. The cast relies on the default track being a layer
        // list.
        Drawable seekBarProgressDrawable = resources.getDrawable(seekBarProgressDrawableId);
        if (seekBarProgressDrawable != null) {
            if (seekBarProgressDrawableId
                    == R.drawable.cast_expanded_controller_seekbar_track) {
                // We have a default seekbar drawable
                seekBarTintStateList = createSeekBarTint();
                LayerDrawable layerDrawable = (LayerDrawable) seekBarProgressDrawable;
                Drawable seekBarProgressLayer =
                        android.support.v4.e.a.a_2.g(layerDrawable.findDrawableByLayerId(android.R.id.progress));
                android.support.v4.e.a.a_2.a(seekBarProgressLayer, seekBarTintStateList);
                layerDrawable.setDrawableByLayerId(android.R.id.progress,
                        seekBarProgressLayer);
                Drawable seekBarBackgroundLayer = layerDrawable
                        .findDrawableByLayerId(android.R.id.background);
                seekBarBackgroundLayer.setColorFilter(getResources().getColor(
                        R.color.cast_expanded_controller_seek_bar_progress_background_tint_color),
                        PorterDuff.Mode.SRC_IN);
            }
            seekBar.setProgressDrawable(seekBarProgressDrawable);
        }
        // The default thumb gets the same tint list. The list is created here only if the track
        // branch did not already build it.
        Drawable seekBarThumbDrawable = resources.getDrawable(seekBarThumbDrawableId);
        if (seekBarThumbDrawable != null) {
            if (seekBarThumbDrawableId
                    == R.drawable.cast_expanded_controller_seekbar_thumb) {
                if (seekBarTintStateList == null) {
                    seekBarTintStateList = createSeekBarTint();
                }
                seekBarThumbDrawable =
                        android.support.v4.e.a.a_2.g(seekBarThumbDrawable);
                android.support.v4.e.a.a_2.a(seekBarThumbDrawable, seekBarTintStateList);
            }
            seekBar.setThumb(seekBarThumbDrawable);
        }
        // With split track off, the track is drawn continuously under the thumb; this is only done
        // when q.f() returns true.
        if (q.f()) {
            seekBar.setSplitTrack(false);
        }
        SeekBar seekBarLivestream = (SeekBar) root.findViewById(R.id.live_stream_seek_bar);
        uiMediaController.a(startText, true);
        uiMediaController.a(endText, indicator);
        uiMediaController.a(seekBar);
        // The live-stream seek bar is bound with an azf built from both seek bars.
        uiMediaController.a(seekBarLivestream, new azf(seekBarLivestream, seekBar));
        // Views are stored before setupButton runs, so getButtonView returns the slot's view
        // whatever its type, including empty or custom slots.
        buttonImageViews[0] = (ImageView) root.findViewById(R.id.button_0);
        buttonImageViews[1] = (ImageView) root.findViewById(R.id.button_1);
        buttonImageViews[2] = (ImageView) root.findViewById(R.id.button_2);
        buttonImageViews[3] = (ImageView) root.findViewById(R.id.button_3);
        setupButton(root, R.id.button_0, buttonTypes[0], uiMediaController);
        setupButton(root, R.id.button_1, buttonTypes[1], uiMediaController);
        // The middle button is always the play/pause toggle, whatever the theme says; only the
        // four outer slots use buttonTypes, in order 0, 1, 2, 3.
        setupButton(root, R.id.button_play_pause_toggle,
                R.id.cast_button_type_play_pause_toggle, uiMediaController);
        setupButton(root, R.id.button_2, buttonTypes[2], uiMediaController);
        setupButton(root, R.id.button_3, buttonTypes[3], uiMediaController);

        // The ad views are looked up on the activity, not under root.
        adContainerView = findViewById(R.id.ad_container);
        adImageView = (ImageView) adContainerView.findViewById(R.id.ad_image_view);
        adLabel = (TextView) adContainerView.findViewById(R.id.ad_label);
        adInProgressLabel = (TextView) adContainerView.findViewById(R.id.ad_in_progress_label);

        // The rules make the overlay cover the seek bar's box, between the start and end time
        // labels. Copying the seek bar's padding lines the overlay's content up with the track.
        RelativeLayout controlsLayout = (RelativeLayout) root.findViewById(R.id.seek_bar_controls);
        ayv seekBarContainer = new ayv(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.end_text);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.start_text);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.seek_bar);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.seek_bar);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.seek_bar);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.seek_bar);

        seekBarContainer.setLayoutParams(layoutParams);
        // Relative (start/end) padding is copied when q.b() returns true; otherwise left/right
        // padding is copied.
        if (q.b()) {
            seekBarContainer.setPaddingRelative(seekBar.getPaddingStart(), seekBar.getPaddingTop(),
                    seekBar.getPaddingEnd(), seekBar.getPaddingBottom());
        } else {
            seekBarContainer.setPadding(seekBar.getPaddingLeft(), seekBar.getPaddingTop(),
                    seekBar.getPaddingRight(), seekBar.getPaddingBottom());
        }
        seekBarContainer.setContentDescription(getResources().getString(
                R.string.cast_seek_bar));
        // A value of 0 is a fully transparent ARGB color, so the seek bar stays visible under the
        // overlay.
        seekBarContainer.setBackgroundColor(0 /* transparent */);
        controlsLayout.addView(seekBarContainer);
        this.seekBarContainer = seekBarContainer;

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is installed before l() is queried, and l() is null-checked before use.
        a(toolbar);
        if (l() != null) {
            l().c(true); //add the "up" affordance
            l().k(R.drawable.quantum_ic_keyboard_arrow_down_white_36);
        }
        // Fills the status text and title from the current session before any media callback
        // arrives.
        updateCastDeviceName();
        updateTitle();

        // The hint size is read from adImageView at this point, and -1 is passed as given. The
        // result listener is given this activity.
        imageFetcher = new ayg(getApplicationContext(),
                new ImageHints(-1, adImageView.getWidth(), adImageView.getHeight()));
        imageFetcher.a(new d(this));
    }

    @Override
    protected void onDestroy() {
        // The media callback is cleared before i() is called on the controller.
        imageFetcher.a();
        if (uiMediaController != null) {
            uiMediaController.a((com.google.android.gms.cast.framework.media.c.a_2) null);
            uiMediaController.i();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes the activity. Every item is reported as handled by returning
        // true, including IDs other than home.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Unregisters with the same listener and session class used in onResume, keeping the pair
        // balanced.
        com.google.android.gms.cast.framework.c.a(this).b().b(sessionListener,
                com.google.android.gms.cast.framework.d.class);
        super.onPause();
    }

    @Override
    protected void onResume() {
        com.google.android.gms.cast.framework.c.a(this).b().a(sessionListener,
                com.google.android.gms.cast.framework.d.class);
        com.google.android.gms.cast.framework.d session = com.google.android.gms.cast.framework.c.a(this).b().b();
        // The activity is closed unless a session exists and either o() or p() is true on it. The
        // status text and controls are refreshed in either case.
        if (session == null || (!session.o() && !session.p())) {
            finish();
        }
        updateCastDeviceName();
        updateControls();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each system UI flag is combined with the current visibility by XOR. FULLSCREEN and
            // IMMERSIVE_STICKY are included only when q.a() or q.d() returns true.
            int visibility = getWindow().getDecorView().getSystemUiVisibility();
            visibility ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (q.a()) {
                visibility ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (q.d()) {
                visibility ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(visibility);
            if (q.c()) {
                setImmersive(true);
            }
        }
    }

    /**
     * Applies one button type to the view with the given ID. Empty makes it INVISIBLE, which still
     * keeps its space in the RelativeLayout. Custom leaves it untouched. Every other known type
     * gets the borderless background, an image built by e.b from buttonColorId and the type's
     * drawable ID, and a binding on mediaController. A type that matches no branch, such as 0,
     * changes nothing.
     */
    private void setupButton(View root, int inputButtonResId, int attrButtonType,
            com.google.android.gms.cast.framework.media.a.b_2 mediaController) {
        ImageView button = (ImageView) root.findViewById(inputButtonResId);
        if (attrButtonType == R.id.cast_button_type_empty) {
            button.setVisibility(View.INVISIBLE);
        } else if (attrButtonType == R.id.cast_button_type_custom) {
            // Custom buttons are left as they are.
        } else if (attrButtonType == R.id.cast_button_type_play_pause_toggle) {
            button.setBackgroundResource(buttonBackgroundResId);
            // Play, pause and stop drawables are all built up front and handed to the controller.
            // Play is shown until the controller changes it; null and false are passed as given.
            Drawable pauseDrawable = e.b(this, buttonColorId, pauseButtonDrawableId);
            Drawable playDrawable = e.b(this, buttonColorId, playButtonDrawableId);
            Drawable stopDrawable = e.b(this, buttonColorId, stopButtonDrawableId);
            button.setImageDrawable(playDrawable);
            mediaController.a(button, playDrawable, pauseDrawable, stopDrawable,
                    null, false);
        } else if (attrButtonType == R.id.cast_button_type_skip_previous) {
            button.setBackgroundResource(buttonBackgroundResId);
            button.setImageDrawable(e.b(this, buttonColorId, skipPreviousButtonDrawableId));
            button.setContentDescription(getResources().getString(R.string.cast_skip_prev));
            // Skip previous and skip next are bound with 0; the rewind and forward branches below
            // pass 30000L, which as milliseconds matches the 30 seconds in their string resources.
            mediaController.b(button, 0);
        } else if (attrButtonType == R.id.cast_button_type_skip_next) {
            button.setBackgroundResource(buttonBackgroundResId);
            button.setImageDrawable(e.b(this, buttonColorId, skipNextButtonDrawableId));
            button.setContentDescription(getResources().getString(R.string.cast_skip_next));
            mediaController.a(button, 0);
        } else if (attrButtonType == R.id.cast_button_type_rewind_30_seconds) {
            button.setBackgroundResource(buttonBackgroundResId);
            button.setImageDrawable(e.b(this, buttonColorId, rewind30ButtonDrawableId));
            button.setContentDescription(getResources().getString(R.string.cast_rewind_30));
            mediaController.b(button, 30000L);
        } else if (attrButtonType == R.id.cast_button_type_forward_30_seconds) {
            button.setBackgroundResource(buttonBackgroundResId);
            button.setImageDrawable(e.b(this, buttonColorId, forward30ButtonDrawableId));
            button.setContentDescription(getResources().getString(R.string.cast_forward_30));
            mediaController.a(button, 30000L);
        } else if (attrButtonType == R.id.cast_button_type_mute_toggle) {
            button.setBackgroundResource(buttonBackgroundResId);
            // Unlike the skip and seek buttons, the mute and closed-caption buttons get no content
            // description here.
            button.setImageDrawable(e.b(this, buttonColorId, muteToggleButtonDrawableId));
            mediaController.a(button);
        } else if (attrButtonType == R.id.cast_button_type_closed_caption) {
            button.setBackgroundResource(buttonBackgroundResId);
            button.setImageDrawable(e.b(this, buttonColorId, closedCaptionButtonDrawableId));
            mediaController.bindViewToClosedCaption(button);
        }
    }

    /**
     * Only b(k, int) acts: it closes the activity. Every other session event is ignored.
     */
    final class SessionListener implements m {

        private ExpandedControllerActivity activity =
                ExpandedControllerActivity.this;

        @Override
        public final void a(k session, int i) {
        }

        @Override
        public final void b(k session, int i) {
            activity.finish();
        }

        @Override
        public final void c(k session, int i) {
        }

        @Override
        public final void b(k session) {
        }

        @Override
        public final void b(k session, String s) {
        }

        @Override
        public final void a(k session) {
        }

        @Override
        public final void a(k session, boolean wasSuspended) {
        }

        @Override
        public final void a(k session, String s) {
        }

        @Override
        public final void d(k session, int i) {
        }
    }

    /**
     * Routes media updates to the activity. a() closes it when there is no client or u() is false,
     * and otherwise refreshes the device name and controls. b() refreshes the title, e() shows the
     * loading text, f() refreshes controls, and c() and d() do nothing.
     */
    final class ExpandedControllerCallback implements com.google.android.gms.cast.framework.media.c.a_2 {

        private ExpandedControllerActivity activity = ExpandedControllerActivity.this;

        @Override
        public final void a() {
            com.google.android.gms.cast.framework.media.c remoteMediaClient =
                    activity.getRemoteMediaClient();
            if (remoteMediaClient == null || !remoteMediaClient.u()) {
                activity.finish();
                return;
            }
            activity.updateCastDeviceName();
            activity.updateControls();
        }

        @Override
        public final void b() {
            activity.updateTitle();
        }

        @Override
        public final void c() {
        }

        @Override
        public final void d() {
        }

        @Override
        public final void e() {
            // The loading text stays until updateCastDeviceName runs again, for example from a()
            // or onResume.
            activity.statusTextView
                    .setText(activity.getResources()
                            .getString(R.string.cast_expanded_controller_loading));
        }

        @Override
        public final void f() {
            activity.updateControls();
        }
    }

    /**
     * Returns null when there is no session or o() is false on it, so every caller must handle
     * null.
     */
    private final com.google.android.gms.cast.framework.media.c getRemoteMediaClient() {
        com.google.android.gms.cast.framework.d session = sessionManager.b();
        if (session == null || !session.o()) {
            return null;
        }
        return session.a();
    }

    /**
     * Sets the action bar title from the metadata's TITLE key. If any link in the chain is
     * missing, the title is left as it was.
     */
    private final void updateTitle() {
        com.google.android.gms.cast.framework.media.c remoteMediaClient =
                getRemoteMediaClient();
        if (remoteMediaClient != null
                && remoteMediaClient.u()) {
            MediaInfo mediaInfo = remoteMediaClient.i();
            if (mediaInfo != null) {
                MediaMetadata mediaMetadata = mediaInfo.d();
                if (mediaMetadata != null) {
                    android.support.v7.app.a_2 actionbar = l();
                    if (actionbar != null) {
                        actionbar.a(mediaMetadata
                                .b("com.google.android.gms.cast.metadata.TITLE"));
                    }
                }
            }
        }
    }

    /**
     * Shows the casting-to text with the device's name. If there is no session, no device or an
     * empty name, it sets an empty string, which also clears any loading text.
     */
    private final void updateCastDeviceName() {
        com.google.android.gms.cast.framework.d session = sessionManager.b();
        if (session != null) {
            CastDevice device = session.b();
            if (device != null) {
                String friendlyName = device.c();
                if (!TextUtils.isEmpty(friendlyName)) {
                    statusTextView.setText(
                            getResources().getString(R.string.cast_casting_to_device, friendlyName));
                    return;
                }
            }
        }
        statusTextView.setText("");
    }

    /**
     * Switches between ad mode, when q() is true on the media status, and normal mode, then
     * updates the overlay when media info exists. With no client, both info and status are null,
     * so normal mode is applied.
     */
    private final void updateControls() {
        com.google.android.gms.cast.framework.media.c remoteMediaClient = getRemoteMediaClient();
        MediaInfo mediaInfo = remoteMediaClient == null ? null : remoteMediaClient.i();
        MediaStatus mediaStatus = remoteMediaClient == null ? null : remoteMediaClient.h();

        boolean isAdPlaying = mediaStatus != null && mediaStatus.q();
        if (isAdPlaying) {
            // The blurred copy is made only while the blurred view is GONE, so repeated updates
            // during one ad do not rebuild it. It is built from the current background bitmap, and
            // only when that bitmap exists.
            if (q.b() && blurredBackgroundImageView.getVisibility() == View.GONE) {
                Drawable drawable = backgroundImageView.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        Bitmap blurredBackground =
                                e.a(ExpandedControllerActivity.this, bitmap,
                                        0.25f, 7.5f);
                        if (blurredBackground != null) {
                            blurredBackgroundImageView.setImageBitmap(blurredBackground);
                            blurredBackgroundImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            String adName = null;
            String imageUrl = null;
            // The ad name and image URL come from the current ad clip, if there is one. An empty
            // URL hides the ad image; otherwise the image is fetched.
            AdBreakClipInfo adBreakClipInfo = mediaStatus.u();
            if (adBreakClipInfo != null) {
                adName = adBreakClipInfo.b();
                imageUrl = adBreakClipInfo.d();
            }
            adInProgressLabel.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imageUrl)) {
                Uri adImageUri = Uri.parse(imageUrl);
                imageFetcher.a(adImageUri);
            } else {
                adImageView.setVisibility(View.GONE);
            }
            // Falls back to the generic ad label when the clip has no name.
            adLabel.setText(TextUtils.isEmpty(adName)
                    ? getResources().getString(R.string.cast_ad_label) : adName);

            // Disabling the seek bar during an ad makes the tinted default track and thumb switch
            // to the disabled color from createSeekBarTint.
            seekBar.setEnabled(false);
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            // Clearing the blurred bitmap and hiding the view lets the next ad rebuild the blur
            // from whatever background is current then.
            seekBar.setEnabled(true);
            adContainerView.setVisibility(View.GONE);
            if (q.b()) {
                blurredBackgroundImageView.setVisibility(View.GONE);
                blurredBackgroundImageView.setImageBitmap(null);
            }
        }

        if (mediaInfo != null) {
            // The overlay gets the seek bar's maximum first, then mediaInfo.i() with -1.
            seekBarContainer.a(seekBar.getMax());
            seekBarContainer.a(mediaInfo.i(), -1);
        }
    }

    /**
     * Builds a two-state tint. Enabled uses the activated color; disabled uses the same RGB with
     * its alpha scaled by the float dimen. For example, if the dimen were 0.5 and the color's
     * alpha 255, the disabled alpha would be (int) 127.5 = 127.
     */
    private final ColorStateList createSeekBarTint() {
        int plainColor = getResources().getColor(colorControlActivatedResId);
        int cornerColor;
        TypedValue fillOpacity = new TypedValue();
        getResources().getValue(R.dimen.cast_expanded_controller_seekbar_disabled_alpha, fillOpacity, true);
        cornerColor = Color.argb(
                (int) (fillOpacity.getFloat() * Color.alpha(plainColor)),
                Color.red(plainColor),
                Color.green(plainColor),
                Color.blue(plainColor)
        );

        // The first matching row wins. -state_enabled matches views that are not enabled, so
        // together the two rows cover every state.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_enabled},
                new int[] {-android.R.attr.state_enabled},
        };

        int[] colors = new int[] {
                plainColor,
                cornerColor,
        };

        return new ColorStateList(states, colors);
    }

    public TextView getStatusText() {
        return statusTextView;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * The count is always 4, the length of buttonImageViews.
     */
    @Override
    public final int getButtonCount() {
        return buttonImageViews.length;
    }

    @Override
    public final int getButtonId(final int i) throws IndexOutOfBoundsException {
        // An index outside 0..3 throws ArrayIndexOutOfBoundsException, which is a subclass of the
        // declared IndexOutOfBoundsException.
        return buttonTypes[i];
    }

    @Override
    public final ImageView getButtonView(final int i) throws IndexOutOfBoundsException {
        return buttonImageViews[i];
    }

    @Override
    public com.google.android.gms.cast.framework.media.a.b_2 getUIMediaController() {
        return uiMediaController;
    }
}
