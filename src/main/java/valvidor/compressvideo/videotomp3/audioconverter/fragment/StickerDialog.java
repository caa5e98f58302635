/*
 * Shows a full-screen, transparent dialog with a grid of emoji images and passes the image the
 * user taps back to a caller as a decoded Bitmap plus its file path. The static show methods store
 * the text in a static field and in the arguments, and then attach the dialog under TAG.
 * onViewCreated finds the views, adds a single Emoji tab, hides the ViewPager and starts an
 * EmojiTask. That task waits on a worker thread until ImageSaveService.isComplete is true, then
 * fills the RecyclerView from ImageSaveService.emojiList. The listener is static, so every
 * instance and the nested StickerFragment share it.
 */
package valvidor.compressvideo.videotomp3.audioconverter.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.ImageSaveService;
import valvidor.compressvideo.videotomp3.audioconverter.Util.Utils;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.StickerAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class StickerDialog extends DialogFragment {
    /**
     * show attaches the dialog under this tag, so the fragment manager can find it again with
     * findFragmentByTag(TAG).
     */
    public static final String TAG = StickerDialog.class.getSimpleName();
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public TabLayout tabLayout;
    public ViewPager viewpager;
    public ImageView iv_Back;
    RecyclerView recyclerView;
    ProgressBar progress_bar;
    LinearLayout ll_top;
    /**
     * onPostExecute replaces this with ImageSaveService's list, so the adapter and the click
     * handler index the same list object.
     */
    ArrayList<String> emojiList = new ArrayList<>();
    String[] imgPath;
    int[] stickerList;
    /**
     * Because it is static, setting it through any dialog replaces it for all dialogs and for
     * StickerFragment. Nothing here clears it, so it stays set after a dismiss.
     */
    private static AddSticker listener;
    /**
     * show writes this before the dialog is created, and onViewCreated only logs it; because it is
     * static, the last show call wins.
     */
    static String inputText = "";

    public StickerDialog() {
    }

    /**
     * Although called on an instance, this writes the shared static listener.
     */
    public void setOnSelectStickerListener(AddSticker listener) {
        this.listener = listener;
    }

    /**
     * The text goes both into the static inputText and into the arguments bundle under
     * EXTRA_INPUT_TEXT. The dialog is added under TAG.
     */
    public static StickerDialog show(AppCompatActivity appCompatActivity, String text) {

        Bundle args = new Bundle();
        inputText = text;
        args.putString(EXTRA_INPUT_TEXT, text);
        StickerDialog fragment = new StickerDialog();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public static StickerDialog show(AppCompatActivity appCompatActivity) {
        return show(appCompatActivity, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not being shown as a dialog, and then the window
        // setup is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window exists by onStart, so it is stretched here to fill the screen in both
            // directions, and the transparent background leaves the layout to draw the visible
            // frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("onViewCreated", "tag: " + inputText);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewpager = view.findViewById(R.id.viewpager);
        iv_Back = view.findViewById(R.id.iv_Back);
        ll_top = view.findViewById(R.id.ll_top);

        // Both fields must be set before the EmojiTask starts, because its onPreExecute runs
        // inside execute on this thread and touches progress_bar.
        recyclerView = view.findViewById(R.id.recycler_view);
        progress_bar = view.findViewById(R.id.progress_bar);
        // Only one tab is added and the ViewPager is hidden, so the only content shown is the grid
        // in this dialog's own RecyclerView.
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText("Emoji"));
        viewpager.setVisibility(View.GONE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        new EmojiTask().execute();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 2 get the orange indicator and any later position gets gray; with
                // the single tab added above, only position 0 occurs.
                if (tab.getPosition() == 0) {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
                } else if (tab.getPosition() == 1) {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
                } else if (tab.getPosition() == 2) {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
                } else {
                    tabLayout.setSelectedTabIndicatorColor(Color.GRAY);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The back icon and the ll_top area both close the dialog.
        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    @Override
    public void onStop() {
        // Clears any adapter on the pager before the fragment stops; viewpager is assigned in
        // onViewCreated, which comes earlier in the lifecycle.
        viewpager.setAdapter(null);
        super.onStop();
    }

    /**
     * Gets the chosen sticker: bitmap comes from BitmapFactory.decodeFile on stickerPath, so it is
     * null if that file cannot be decoded.
     */
    public interface AddSticker {

        void onAddSticker(Bitmap bitmap, String stickerPath);

    }

    /**
     * Gives one StickerFragment per page, with positions 0, 1 and 2 mapped to params "1", "2" and
     * "3". getCount returns the tabCount passed in, so every position gets a fragment only while
     * tabCount is at most 3.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public ViewPagerAdapter(@NonNull FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new StickerFragment("1");

                case 1:
                    return new StickerFragment("2");
                case 2:
                    return new StickerFragment("3");
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

    /**
     * Single-page adapter whose only page is a StickerFragment built with "emoji", which leaves
     * that fragment's stickerList unset.
     */
    private class ViewAdapter extends FragmentPagerAdapter {


        public ViewAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return new StickerFragment("emoji");
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * Page fragment that runs its own EmojiTask over the same ImageSaveService list as the dialog;
     * the constructor param only decides whether stickerList points at emoji_1.
     */
    public static class StickerFragment extends Fragment {
        String[] imgPath;
        RecyclerView recyclerView;
        ProgressBar progress_bar;
        int[] stickerList;
        View view;
        ArrayList<String> emojiList = new ArrayList<>();

        public StickerFragment(String param) {
            // Field initializers run before this body, so emoji_1 is already filled when it is
            // assigned here. For any param other than "1" (case ignored), stickerList stays null.
            if (param.equalsIgnoreCase("1")) {
                stickerList = emoji_1;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // view is stored before initView, which looks up the grid and progress bar inside it
            // and then starts the load.
            view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
            initView();
            return view;
        }

        private void initView() {
            recyclerView = view.findViewById(R.id.recycler_view);
            progress_bar = view.findViewById(R.id.progress_bar);
            new EmojiTask().execute();

        }

        /**
         * Same load as the dialog's EmojiTask, but bound to this fragment's RecyclerView and
         * ProgressBar.
         */
        class EmojiTask extends AsyncTask<String, Integer, Void> {
            String path;

            public EmojiTask() {
                path = Environment.getExternalStorageDirectory().getPath() + Utils.APP_DATA_PATH + File.separator + "emoji";
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(String... params) {
                // Loops on the worker thread without pausing and returns only once
                // ImageSaveService.isComplete reads true, so the grid appears only after that
                // service has set the flag.
                while (true) {
                    if (ImageSaveService.isComplete) {
                        break;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Takes ImageSaveService's list object itself rather than a copy made here, so the
                // click handler reads positions from that same list.
                emojiList = ImageSaveService.emojiList;
                progress_bar.setVisibility(View.GONE);
                // Four columns scrolling vertically. For example, 50 paths fill 12 full rows plus
                // a 13th row holding 2.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), emojiList);
                stickerAdapter.setOnItemClickListener(new StickerAdapter.ClickListener() {
                    @Override
                    public void onItemClick(int position, View v, String path) {
                        if (listener != null) {
                            // The tapped position indexes emojiList, whose entries are file paths.
                            // The file is decoded again on each tap, and nothing is decoded while
                            // no listener is set.
                            Bitmap myBitmap = BitmapFactory.decodeFile(emojiList.get(position));
                            listener.onAddSticker(myBitmap, emojiList.get(position));
                        }
                    }
                });
                recyclerView.setAdapter(stickerAdapter);
            }
        }

        /**
         * 50 drawable resource ids, six per line on the first five lines and five per line after;
         * only a StickerFragment built with "1" points stickerList here.
         */
        private final int[] emoji_1 = {
                R.drawable.st_051_angel, R.drawable.st_051_devil, R.drawable.st_051_joy, R.drawable.st_051_scared, R.drawable.st_051_smiling_1, R.drawable.st_051_unamused,
                R.drawable.st_051_angry, R.drawable.st_051_dizzy, R.drawable.st_051_kiss, R.drawable.st_051_scared_1, R.drawable.st_051_smirking, R.drawable.st_051_vomiting,
                R.drawable.st_051_astonished, R.drawable.st_051_expressionless, R.drawable.st_051_kiss_1, R.drawable.st_051_secret, R.drawable.st_051_surprised, R.drawable.st_051_vomiting_1,
                R.drawable.st_051_astonished_1, R.drawable.st_051_flushed, R.drawable.st_051_kiss_2, R.drawable.st_051_shocked, R.drawable.st_051_sweat, R.drawable.st_051_wink,
                R.drawable.st_051_confused, R.drawable.st_051_happy, R.drawable.st_051_mask, R.drawable.st_051_sick, R.drawable.st_051_thinking, R.drawable.st_051_zombie,
                R.drawable.st_051_cool, R.drawable.st_051_happy_1, R.drawable.st_051_mute, R.drawable.st_051_sleeping, R.drawable.st_051_tired,
                R.drawable.st_051_cool_1, R.drawable.st_051_happy_2, R.drawable.st_051_neutral, R.drawable.st_051_smile, R.drawable.st_051_tongue,
                R.drawable.st_051_cry, R.drawable.st_051_in_love, R.drawable.st_051_sad, R.drawable.st_051_smile_1, R.drawable.st_051_tongue_1,
                R.drawable.st_051_cry_1, R.drawable.st_051_injury, R.drawable.st_051_sad_1, R.drawable.st_051_smiling, R.drawable.st_051_tongue_2,

        };


    }

    /**
     * Loads the dialog's own grid: onPreExecute and onPostExecute run on the UI thread, before and
     * after the background wait.
     */
    class EmojiTask extends AsyncTask<String, Integer, Void> {
        String path;

        public EmojiTask() {
            // Built as the external storage root, then Utils.APP_DATA_PATH, then a separator and
            // an "emoji" folder.
            path = Environment.getExternalStorageDirectory().getPath() + Utils.APP_DATA_PATH + File.separator + "emoji";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            // Spins without pausing until ImageSaveService.isComplete is true; the only work in
            // the background step is this wait.
            while (true) {
                if (ImageSaveService.isComplete) {
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            emojiList = ImageSaveService.emojiList;
            progress_bar.setVisibility(View.GONE);
            // Four columns, vertical and not reversed; for example, 9 paths give two full rows and
            // a third row with one image.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), emojiList);
            stickerAdapter.setOnItemClickListener(new StickerAdapter.ClickListener() {
                @Override
                public void onItemClick(int position, View v, String path) {
                    if (listener != null) {
                        // Decodes the file at the tapped position and passes the bitmap and that
                        // same path to the static listener; taps do nothing while no listener is
                        // set.
                        Bitmap myBitmap = BitmapFactory.decodeFile(emojiList.get(position));
                        listener.onAddSticker(myBitmap, emojiList.get(position));
                    }
                }
            });
            recyclerView.setAdapter(stickerAdapter);
        }
    }
}
