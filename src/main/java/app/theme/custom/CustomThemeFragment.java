/*
 * Builds a custom background through a chain of activity results. pickImage opens the gallery with
 * request 101, and the chosen image is copied to a cache file. ImagePickCallback then sends that
 * file to CropImageActivity with request 102, and the cropped path goes to
 * BrightnessChangeActivity with request 103. The final image is saved under the app's files
 * directory, and SaveImageCallback turns it into a theme. The fragment has no view of its own and
 * finds the activity's progress bar on first use; SaveImageCallback reads host and currentTheme.
 */
package app.theme.custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.theme.ThemeImageSaver;
import app.theme.ThemeSettings2;
import app.callbacks.ResultListener;
import util.text.TextBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.theme.custom.BrightnessChangeActivity;

public class CustomThemeFragment extends Fragment {
    /**
     * Used both as the minimum length of the grant array and as the index of the first grant.
     */
    public static final int NO_VALUE = 0;
    /**
     * Found and cached the first time setProgressVisible runs while the fragment is attached.
     */
    public View progressBar;
    public ResultListener host;
    public ThemeSettings2 currentTheme;

    @Override
    public void onAttach(Context context) {
        FragmentActivity activity = (FragmentActivity) context;
        super.onAttach(context);
    }


    @Override
    public void onCreate (Bundle saved) {
        super.onCreate(saved);
        // retain this fragment across configuration changes
        setRetainInstance(true);
        getActivity();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle saved) {
        getActivity();
        // Returning null makes this a fragment with no UI of its own.
        return null;
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions,final int[] grantResults) {

        // Only request 1001 is handled; the first grant decides, so a denial or an empty result
        // does nothing.
        if(requestCode == 1001 && grantResults.length > NO_VALUE){
            if(grantResults[NO_VALUE] == PackageManager.PERMISSION_GRANTED){
                // App has permissions granted
                pickImage();
            }
        }
    }

    public void pickImage() {
        Context context = getContext();
        if(context != null) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The intent is launched only if some app can handle ACTION_PICK; otherwise a toast is
            // shown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                try {
                    startActivityForResult(intent, 101);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(context, "No supported application found.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK and a non-null intent, so a cancelled step ends the
        // chain without any message.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Init Context
            final Context context = getContext();
            // Run image processing
            if (context != null) {
                // Create path for storing the temp image file
                String path = context.getCacheDir().getPath() + "/temp_image.png";
                // Every pick uses the same cache file name, and ImagePickCallback passes this same
                // path on to the crop screen.
                new ThemeImageSaver(context, data.getData(), path, new ImagePickCallback(this, path)).execute();
            }

        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("image-path")) {
            // The crop screen returns its path under "image-path", while the brightness screen is
            // given and returns it under "image_path".
            String path = data.getStringExtra("image-path");
            Intent intent = new Intent(getActivity(), BrightnessChangeActivity.class);
            intent.putExtra("image_path", path);
            startActivityForResult(intent, 103);

        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            // image path after the brightness change
            String path = data.getStringExtra("image_path");
            // Unlike the 101 branch, which skips work when detached, this branch throws if the
            // fragment has no context.
            Context context = getContext();
            Objects.requireNonNull(context);
            String filesPath = context.getFilesDir().getPath();
            // create custom theme directory
            String dirPath = filesPath + "/" + context.getPackageName() + "/themes/";
            // sub directory path
            String calc = TextBuilder.append(dirPath, "custom_backgrounds/");
            // check and make directories
            File file = new File(dirPath);
            // The result of mkdirs is ignored; the log line only records that creation was
            // attempted.
            if (!file.isDirectory()) {
                file.mkdirs();
                Log.d(CustomThemeFragment.class.getSimpleName(), "theme-change: temp-dir");
            }
            file = new File(calc);
            if (!file.isDirectory()) {
                file.mkdirs();
                Log.d(CustomThemeFragment.class.getSimpleName(), "theme-change: custom-dir");
            }
            // create a file with unique name for current background
            String bgPath = file.getPath() + "/background_" + System.currentTimeMillis() + ".png";
            File bgFile = new File(bgPath);
            try {
                // An IOException here is only logged, and the save below still runs against
                // bgPath.
                bgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Writes the adjusted image from path into bgFile; SaveImageCallback then builds and
            // stores the theme from that file.
            new ThemeImageSaver(getContext(), path, bgFile.getPath(), new SaveImageCallback(this, bgFile)).execute();
        }
    }

    /**
     * Set progress-bar state
     * @param options true to make visible and false for hiding
     */
    public static void setProgressVisible(CustomThemeFragment fragment, boolean options) {
        // Fetch
        Activity activity = fragment.getActivity();
        // Does nothing while the fragment is detached; the bar is looked up once and then reused.
        if (activity != null) {
            // Update ref
            if (fragment.progressBar == null) {
                fragment.progressBar = activity.findViewById(R.id.progressbar_activity_themes);
            }
            // Update visibility
            if (options) {
                fragment.progressBar.setVisibility(View.VISIBLE);
            } else {
                fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }

}
