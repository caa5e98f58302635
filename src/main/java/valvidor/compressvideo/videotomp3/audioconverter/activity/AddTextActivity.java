/*
 * Lets the user type a caption, style it with a font from the textfonts assets and a colour from a
 * resource palette, and place it as a movable sticker over a video preview, then burns the result
 * into a new video file. Tapping btn_add opens the text panel, and iv_done_text or iv_right turns
 * the typed text into a TextSticker through initStickerview and addText. Pressing iv_right with
 * the panel closed captures loutMain as a PNG and hands it to EpEditor as an overlay covering the
 * whole frame. The new file's path goes back to the caller as the activity result. Font and colour
 * state lives in fontfile, fileList, color and colors, which the adapters change by position
 * through setTextStyle and setTextColor.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.FontPickerAdapter;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.TextColorAdapter;
import valvidor.compressvideo.videotomp3.audioconverter.customView.MyVideoView;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.BitmapStickerIcon;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.DeleteIconEvent;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.Sticker;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.TextSticker;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.TextStickerView;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.ZoomIconEvent;

/**
 * Keeps the text panel (loutAddText) either shown or gone, and most click handling branches on
 * that visibility.
 */
public class AddTextActivity extends AppCompatActivity {
  @BindView(R.id.lout_add_text)
  LinearLayout loutAddText;
  @BindView(R.id.sticker_view)
  TextStickerView stickerView;
  @BindView(R.id.video_view)
  MyVideoView videoView;
  @BindView(R.id.btn_add)
  CardView btnAdd;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.iv_right)
  AppCompatImageView ivRight;
  @BindView(R.id.ll_bottom)
  RelativeLayout llBottom;
  @BindView(R.id.iv_center_play_pause)
  ImageView ivCenterPlayPause;
  @BindView(R.id.edt_text_add)
  EditText edtTextAdd;
  @BindView(R.id.lout_keyboard)
  LinearLayout loutKeyboard;
  @BindView(R.id.lout_textstyle)
  LinearLayout loutTextstyle;
  @BindView(R.id.lout_color)
  LinearLayout loutColor;
  @BindView(R.id.text_recyclerview)
  RecyclerView textRecyclerview;
  @BindView(R.id.lout_main)
  LinearLayout loutMain;
  @BindView(R.id.lout_top)
  RelativeLayout loutTop;
  @BindView(R.id.lout_sticker)
  RelativeLayout loutSticker;
  /**
   * Colour applied to the edit field and to the next sticker; initView sets it to the first
   * palette entry.
   */
  int color;
  /**
   * -1 means no texture; addText calls setTexture only when the value differs from it.
   */
  int texture = -1;
  /**
   * Asset file name relative to the textfonts folder, first set to the first listed font and then
   * by setTextStyle.
   */
  String fontfile;
  /**
   * Passed to addText as both the minimum and maximum text size, so every sticker is drawn at this
   * size.
   */
  int textsize = 28;
  /**
   * Full-screen loading dialog that cannot be cancelled, shown while the export runs.
   */
  Dialog dialog;
  File file;
  /**
   * The sticker most recently added or tapped; onStickerClicked reassigns it.
   */
  public TextSticker sticker;
  /**
   * Font asset names; FontPickerAdapter gets this array, and setTextStyle indexes into it by
   * position.
   */
  String[] fileList;
  /**
   * Full display size from the system resources, used to restore loutTop when the text panel
   * closes.
   */
  int screenHeight;
  int screenWidth;
  /**
   * Makes the prepared callback resize loutMain only on the first prepare, not on every later one.
   */
  boolean isFirstTime = true;
  /**
   * Palette read from R.array.rainbow_text; setTextColor takes an index into this array.
   */
  int[] colors;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // ButterKnife.bind must run before initView because initView reads the bound views.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_text);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    // java.io.File throws NullPointerException on a null path, so the caller must supply the
    // "filePath" extra.
    String filePath = getIntent().getStringExtra("filePath");
    this.color = getResources().getColor(R.color.white);
    this.loutAddText.setVisibility(View.GONE);
    screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    this.file = new File(filePath);
    // When the file is missing, the video view gets no source and no listeners, but fonts, palette
    // and dialog are still set up.
    if (this.file.exists()) {
      this.videoView.setVideoURI(Uri.fromFile(this.file));
      this.videoView.requestFocus();
      this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          // Runs only while the text panel is closed, showing the play icon and seeking to 1 ms so
          // a frame is rendered while paused.
          if (loutAddText.getVisibility() == View.GONE) {
            ivCenterPlayPause.setVisibility(View.VISIBLE);
            ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            videoView.seekTo(1);
            if (isFirstTime) {
              isFirstTime = false;
              // Copies loutSticker's laid-out size onto loutMain, so the area later captured as
              // the overlay PNG matches the sticker area.
              int height = loutSticker.getHeight();
              int width = loutSticker.getWidth();
              RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
              loutMain.setLayoutParams(layoutParams);
            }
          }

        }
      });
      this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
          // Resets the centre icon to play so the next tap starts playback again.
          videoView.pause();
          ivCenterPlayPause.setVisibility(View.VISIBLE);
          ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }
      });
    }
    // Must run before any FontPickerAdapter is built, because it fills fileList and the default
    // fontfile.
    listFiles("textfonts");
    TypedArray ta = getResources().obtainTypedArray(R.array.rainbow_text);
    this.colors = new int[ta.length()];
    colors[0] = 0;
    int index = 0;
    for (int i = 0; i < ta.length(); i++) {
      // getColor returns 0 (fully transparent) for an entry that cannot be read as a colour.
      colors[index] = ta.getColor(i, 0);
      index++;
    }
    ta.recycle();
    // Replaces the white set at the start of initView, so the first palette colour is the default.
    this.color = colors[0];
    // Built once here and reused by every export; it blocks back presses and outside touches.
    dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.dilaog_loading);
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }
  @Override
  public void onBackPressed() {

    // While the text panel is open, Back only closes it and restores the toolbar, bottom bar and
    // full-screen top area. Otherwise the activity closes normally.
    if (loutAddText.getVisibility()==View.VISIBLE){
      toolbar.setVisibility(View.VISIBLE);
      llBottom.setVisibility(View.VISIBLE);
      loutTop.getLayoutParams().width = screenWidth;
      loutTop.getLayoutParams().height = screenHeight;
      loutAddText.setVisibility(View.GONE);
      hideSoftKeyboard(edtTextAdd);

    }else {
      super.onBackPressed();

    }
  }

  @OnClick({R.id.iv_back, R.id.iv_right, R.id.btn_add, R.id.iv_center_play_pause, R.id.lout_keyboard, R.id.lout_textstyle, R.id.lout_color, R.id.edt_text_add, R.id.iv_close_text, R.id.iv_done_text})
  public void onViewClicked(View view) {
    // One handler for all bound clicks; each case returns at once, so only one branch runs per
    // tap.
    switch (view.getId()) {
      case R.id.iv_done_text:
        hideSoftKeyboard(edtTextAdd);
        // Empty text only hides the keyboard and leaves the panel open; nothing is added.
        if (!this.edtTextAdd.getText().toString().equalsIgnoreCase("")) {

          toolbar.setVisibility(View.VISIBLE);
          llBottom.setVisibility(View.VISIBLE);
          loutTop.getLayoutParams().width = screenWidth;
          loutTop.getLayoutParams().height = screenHeight;
          // initStickerview runs before every addition, so icons, listener and the unlocked state
          // are set again each time.
          initStickerview();
          addText(this.edtTextAdd.getText().toString(), this.color, this.fontfile, this.textsize);
          this.loutAddText.setVisibility(View.GONE);
          // Cleared after addText has taken the string, so the next panel opening starts empty.
          this.edtTextAdd.setText("");
        }
        return;
      case R.id.edt_text_add:
        hideSoftKeyboard(edtTextAdd);
        // Tapping the field switches to the font list and makes the field unfocusable, so the
        // keyboard stays closed until the keyboard tab is tapped.
        edtTextAdd.setFocusableInTouchMode(false);
        edtTextAdd.setFocusable(false);
        this.loutKeyboard.setBackgroundColor(getResources().getColor(R.color.theme_black));
        this.loutTextstyle.setBackgroundColor(getResources().getColor(R.color.lite_black));
        this.loutColor.setBackgroundColor(getResources().getColor(R.color.theme_black));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        textRecyclerview.setLayoutManager(layoutManager);
        textRecyclerview.setAdapter(new FontPickerAdapter(this, this.fileList, this.fontfile));
        textRecyclerview.setVisibility(View.VISIBLE);
        return;
      case R.id.iv_back:
        // Same close behaviour as Back: closes the panel if it is open, otherwise finishes the
        // activity.
        if (loutAddText.getVisibility() == View.VISIBLE) {
          toolbar.setVisibility(View.VISIBLE);
          llBottom.setVisibility(View.VISIBLE);
          loutTop.getLayoutParams().width = screenWidth;
          loutTop.getLayoutParams().height = screenHeight;
          loutAddText.setVisibility(View.GONE);
          hideSoftKeyboard(edtTextAdd);
        } else finish();
        return;
      case R.id.iv_center_play_pause:
        if (this.videoView != null) {
          // The icon shows the action the next tap will take: play while paused, pause while
          // playing.
          if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            return;
          }
          this.videoView.start();
          this.ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
          return;
        }
        return;
      case R.id.iv_close_text:
        if (loutAddText.getVisibility() == View.VISIBLE) {
          toolbar.setVisibility(View.VISIBLE);
          llBottom.setVisibility(View.VISIBLE);
          loutTop.getLayoutParams().width = screenWidth;
          loutTop.getLayoutParams().height = screenHeight;
          loutAddText.setVisibility(View.GONE);
          hideSoftKeyboard(edtTextAdd);

        } else finish();
        return;
      // Opens the text panel and shrinks the top area to half the screen height, e.g. 1920 px to
      // 960 px, leaving room for keyboard and pickers.
      case R.id.btn_add:
        // These backgrounds are set again below, so the later set wins and the text-style tab ends
        // up highlighted while the font list shows.
        this.loutKeyboard.setBackgroundColor(getResources().getColor(R.color.lite_black));
        this.loutTextstyle.setBackgroundColor(getResources().getColor(R.color.theme_black));
        this.loutColor.setBackgroundColor(getResources().getColor(R.color.theme_black));
        toolbar.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        loutTop.getLayoutParams().width = screenWidth;
        loutTop.getLayoutParams().height = screenHeight / 2;
        edtTextAdd.setText("");
        edtTextAdd.setFocusableInTouchMode(true);
        edtTextAdd.setFocusable(true);
        this.loutAddText.setVisibility(View.VISIBLE);
        // Applies the current fontfile to the edit field so the typed text previews the chosen
        // font.
        setEditTextStyle();
        showKeyboard();
        this.loutKeyboard.setBackgroundColor(getResources().getColor(R.color.theme_black));
        this.loutTextstyle.setBackgroundColor(getResources().getColor(R.color.lite_black));
        this.loutColor.setBackgroundColor(getResources().getColor(R.color.theme_black));
        layoutManager = new LinearLayoutManager(this);
        this.textRecyclerview.setLayoutManager(layoutManager);
        this.textRecyclerview.setAdapter(new FontPickerAdapter(this, this.fileList, this.fontfile));
        this.textRecyclerview.setVisibility(View.VISIBLE);

        return;
      case R.id.iv_right:

        // With the panel open this button commits the text as a sticker; with it closed it exports
        // the video.
        if (loutAddText.getVisibility() == View.VISIBLE) {
          hideSoftKeyboard(edtTextAdd);
          if (!edtTextAdd.getText().toString().equalsIgnoreCase("")  ) {
            initStickerview();
            addText(edtTextAdd.getText().toString(), color, fontfile, textsize);
            loutAddText.setVisibility(View.GONE);
            edtTextAdd.setText("");
          }


        } else {
          File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
          if (!folder.exists()) folder.mkdirs();
          // The leading dot marks the folder as hidden by Unix convention; both the overlay PNG
          // and the new video are written there.
          File hiddenFolder = new File(folder.getPath() + "/." + getString(R.string.hidden_folder_name));
          if (!hiddenFolder.exists()) hiddenFolder.mkdirs();
          File videoFolder = new File(folder.getPath());
          if (!videoFolder.exists()) videoFolder.mkdirs();

          // The millisecond timestamp gives each export its own output name.
          final File outputFile = new File(hiddenFolder.getPath() + "/" +"video_edit_"+ System.currentTimeMillis() + ".mp4");
          File fileVideo = new File(file.getPath());
          // The PNG name only has one-second resolution, so two exports in the same second write
          // the same PNG path.
          SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss_dMyy");
          String time = dateFormat.format(new Date());
          String stickerPath = hiddenFolder + "/" + "text_" + time + ".png";
          File stickerFile = new File(stickerPath);
          if (dialog != null && !dialog.isShowing()) {
            dialog.show();
          }
          // Locks the stickers before capture; initStickerview unlocks them when more text is
          // added.
          stickerView.setLocked(true);
          loutMain.setDrawingCacheEnabled(true);
          // The drawing cache holds everything loutMain draws, sticker view included, and PNG
          // keeps the transparent areas so only the text covers the video.
          Bitmap bitmap = loutMain.getDrawingCache();
          try {
            FileOutputStream out = new FileOutputStream(stickerPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Asks the media scanner to index the new PNG.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(stickerFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
          } catch (Exception e) {
            e.printStackTrace();
            // Without the overlay file there is nothing to burn in.
            if (dialog != null) {
              dialog.dismiss();
            }
            Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
            return;
          }


          MediaMetadataRetriever retriever = new MediaMetadataRetriever();
          retriever.setDataSource(fileVideo.getAbsolutePath());
          String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
          String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
          // A portrait phone video is stored sideways with a rotation of 90 or 270, which ffmpeg
          // applies, so the shown frame has the stored sides swapped.
          String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
          // Worked example: stored 1920x1080 with rotation 90 gives videoWidth 1080 and
          // videoHeight 1920.
          boolean sideways = "90".equals(rotation) || "270".equals(rotation);
          int videoWidth = Integer.parseInt(sideways ? height : width);
          int videoHeight = Integer.parseInt(sideways ? width : height);
          try {
            // release declares IOException on newer API levels, so it is caught here, and a
            // failure does not stop the export.
            retriever.release();
          } catch (IOException e) {
            e.printStackTrace();
          }
          EpVideo epVideo = new EpVideo(fileVideo.getPath());
          // Draws the PNG from the frame origin, scaled to the video's width and height, so its
          // placement is proportional to the on-screen layout rather than pixel for pixel.
          epVideo.addDraw(new EpDraw(stickerFile.getPath(), 0, 0, videoWidth, videoHeight, false));
          EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputFile.getPath());
          // Output size matches the displayed frame size worked out above, so the overlay lines up
          // with the whole frame.
          outputOption.setWidth(videoWidth);
          outputOption.setHeight(videoHeight);

          // The editor runs asynchronously and reports through these callbacks, so the UI work
          // inside them is posted with runOnUiThread.
          EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {

              if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
              }
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Toast.makeText(AddTextActivity.this, "Text add successfully", Toast.LENGTH_SHORT).show();
                  Intent intent = new Intent();
                  // The caller gets the new video's path under the "outputFile" extra with
                  // RESULT_OK.
                  intent.putExtra("outputFile",outputFile.getPath());
                  setResult(RESULT_OK,intent);
                  finish();
                }
              });

            }

            @Override
            public void onFailure() {

              if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
              }
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Toast.makeText(AddTextActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                  // Deletes any partial output so a failed export leaves no broken file behind.
                  if (outputFile.exists()) {
                    outputFile.delete();
                  }
                }
              });
            }

            @Override
            public void onProgress(float progress) {
              // Shows the dialog again if something dismissed it while progress is still being
              // reported.
              if (dialog != null && !dialog.isShowing()) {
                dialog.show();
              }
            }
          });
        }

        return;
      case R.id.lout_color:
        // The colour picker opens only when text has been typed; otherwise a prompt is shown.
        if (!this.edtTextAdd.getText().toString().equalsIgnoreCase("")) {
          hideSoftKeyboard(edtTextAdd);
          edtTextAdd.setFocusableInTouchMode(false);
          edtTextAdd.setFocusable(false);
          this.loutKeyboard.setBackgroundColor(getResources().getColor(R.color.theme_black));
          this.loutTextstyle.setBackgroundColor(getResources().getColor(R.color.theme_black));
          this.loutColor.setBackgroundColor(getResources().getColor(R.color.lite_black));
          // Number of swatch columns: the screen width minus one margin, divided by one swatch
          // width. E.g. if they are 1080, 42 and 57 px, that gives (1080-42)/57 = 18 columns.
          int spanCount = (screenWidth - (getResources().getDimensionPixelSize(R.dimen._14sdp))) / (getResources().getDimensionPixelSize(R.dimen._19sdp));
          GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
          textRecyclerview.setLayoutManager(gridLayoutManager);
          // The same colors array goes to the adapter, so a position it reports is a valid index
          // for setTextColor.
          textRecyclerview.setAdapter(new TextColorAdapter(this, colors, false));
          this.textRecyclerview.setVisibility(View.VISIBLE);
          return;
        }
        Toast.makeText(this, "Please Enter Text", Toast.LENGTH_SHORT).show();
        return;
      case R.id.lout_keyboard:
        this.loutKeyboard.setBackgroundColor(getResources().getColor(R.color.lite_black));
        this.loutTextstyle.setBackgroundColor(getResources().getColor(R.color.theme_black));
        this.loutColor.setBackgroundColor(getResources().getColor(R.color.theme_black));
        // Restores the focusability turned off by tapping the field or opening the colour tab, so
        // the keyboard can appear.
        edtTextAdd.setFocusableInTouchMode(true);
        edtTextAdd.setFocusable(true);
        showKeyboard();
        layoutManager = new LinearLayoutManager(this);
        textRecyclerview.setLayoutManager(layoutManager);
        textRecyclerview.setAdapter(new FontPickerAdapter(this, this.fileList, this.fontfile));
        this.textRecyclerview.setVisibility(View.VISIBLE);
        return;
      case R.id.lout_textstyle:
        this.loutKeyboard.setBackgroundColor(getResources().getColor(R.color.theme_black));
        this.loutTextstyle.setBackgroundColor(getResources().getColor(R.color.lite_black));
        this.loutColor.setBackgroundColor(getResources().getColor(R.color.theme_black));
        // Shows the font list without touching the field's focus, so an open keyboard stays open.
        layoutManager = new LinearLayoutManager(this);
        textRecyclerview.setLayoutManager(layoutManager);
        textRecyclerview.setAdapter(new FontPickerAdapter(this, this.fileList, this.fontfile));
        this.textRecyclerview.setVisibility(View.VISIBLE);
        return;
      default:
        return;
    }
  }

  /**
   * Joins the command arguments with no separator only for the log line, and passes the array
   * itself to FFmpegCmd.exec. All three callbacks are forwarded to the caller's listener.
   */
  private static void execCmd(CmdList cmd, long videoTime, final OnEditorListener callBack) {
    String[] cmds = cmd.toArray(new String[cmd.size()]);
    String command = "";
    for (String s : cmds) {
      command += s;
    }
    Log.e("EpMediaF", "cmd:" + command);
    FFmpegCmd.exec(cmds, videoTime, new OnEditorListener() {
      @Override
      public void onSuccess() {
        callBack.onSuccess();
        Log.e("Fmpeg", "Success");
      }

      @Override
      public void onFailure() {
        callBack.onFailure();
        Log.e("Fmpeg", "Failure");
      }

      @Override
      public void onProgress(float progress) {
        Log.e("Fmpeg", "progress");
        callBack.onProgress(progress);
      }
    });
  }


  /**
   * Forces the soft keyboard on through the field's window token, then focuses the field so typing
   * goes into it.
   */
  private void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.toggleSoftInputFromWindow(edtTextAdd.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    edtTextAdd.requestFocus();
  }

  /**
   * Any error while hiding the keyboard is logged and ignored, so callers carry on.
   */
  protected void hideSoftKeyboard(EditText input) {
    try {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
              INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Changes the colour used by the edit field and by the next addText; stickers already placed
   * keep their colour.
   */
  public void setTextColor(int position) {
    this.color = this.colors[position];
    setEditTextColor();
  }

  private void setEditTextColor() {
    this.edtTextAdd.setTextColor(this.color);
  }

  /**
   * Scales by separate x and y factors, so aspect ratio is not kept: 200x100 to 100x100 gives
   * factors 0.5 and 1.0.
   */
  public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
    int width = bm.getWidth();

    int height = bm.getHeight();

    float scaleWidth = ((float) newWidth) / width;

    float scaleHeight = ((float) newHeight) / height;

    Matrix matrix = new Matrix();

    matrix.postScale(scaleWidth, scaleHeight);

    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

    // The input bitmap is recycled, so callers must not use it after this returns.
    bm.recycle();

    return resizedBitmap;
  }

  public void addText(String text, int color, String fontfile, int size) {
    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
    // Starting bounds are text length times size wide and size plus 6 high, e.g. "Hello" at 28
    // gives 140 by 34.
    this.sticker = new TextSticker(this, drawable, text.length() * size, size + 6);
    this.sticker.setText(text);
    this.sticker.setTextColor(color);
    // Minimum and maximum are both size, so resizeText has just this one size to use.
    this.sticker.setMinTextSize(size);
    this.sticker.setMaxTextSize(size);
    if (this.texture != -1) {
      this.sticker.setTexture(getApplicationContext(), this.texture);
    }
    // Uses the application context for the font and texture, not the activity.
    this.sticker.setTextFontFile(getApplicationContext(), fontfile);
    this.sticker.resizeText();
    this.stickerView.addSticker(this.sticker);
  }

  private void initStickerview() {
    this.stickerView.setVisibility(View.VISIBLE);
    // The delete icon sits at the top left and the zoom icon at the bottom right of the selected
    // sticker.
    BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
    deleteIcon.setIconEvent(new DeleteIconEvent());
    BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTTOM);
    zoomIcon.setIconEvent(new ZoomIconEvent());
    this.stickerView.setIcons(Arrays.asList(new BitmapStickerIcon[]{deleteIcon, zoomIcon}));
    this.stickerView.setBackgroundColor(Color.TRANSPARENT);
    this.stickerView.setLocked(false);
    // Constrained mode and the unlock are set again on every call, which undoes the lock applied
    // before the export capture.
    this.stickerView.setConstrained(true);
    this.stickerView.setBackgroundColor(Color.TRANSPARENT);
    this.stickerView.setOnStickerOperationListener(new TextStickerView.OnStickerOperationListener() {
      @Override
      public void onStickerClicked(Sticker sticker) {
        // Only text stickers become the current sticker; taps on other sticker types are ignored.
        if (sticker instanceof TextSticker) {
          AddTextActivity.this.sticker = (TextSticker) sticker;
          stickerView.replace(sticker);
          stickerView.invalidate();
        }
      }

      @Override
      public void onStickerDeleted(Sticker sticker) {
      }

      @Override
      public void onStickerDragFinished(Sticker sticker) {
      }

      @Override
      public void onStickerDoubleTapped(Sticker sticker) {
      }

      @Override
      public void onStickerZoomFinished(Sticker sticker) {
      }

      @Override
      public void onStickerFlipped(Sticker sticker) {
      }
    });
  }

  private void listFiles(String folder) {
    AssetManager assetManager = getResources().getAssets();
    // Starts as an empty array, so an IOException leaves fileList empty rather than null.
    this.fileList = new String[0];
    try {
      this.fileList = assetManager.list(folder);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (this.fileList != null) {
      // The first asset becomes the default font before any picker position is chosen.
      this.fontfile = this.fileList[0];
    }
  }

  public void setTextStyle(int position) {
    // The position indexes fileList, the same array given to FontPickerAdapter.
    this.fontfile = this.fileList[position];
    setEditTextStyle();
  }

  private void setEditTextStyle() {
    AssetManager assetManager = getAssets();
    // Loads the typeface from assets on each call; the "textfonts/" prefix must match the folder
    // listed in initView.
    Typeface typeface = Typeface.createFromAsset(assetManager, "textfonts/" + this.fontfile);
    this.edtTextAdd.setTypeface(typeface);
  }
}
