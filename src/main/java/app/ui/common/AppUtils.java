/*
 * Static helpers with no state: screen width, checks on one fixed input-method id, a connectivity
 * test over Wi-Fi and mobile networks, reading and writing objects to app-private files with Java
 * serialization, and alert dialogs that cannot be cancelled. The file helpers catch their I/O and
 * class errors and print the stack trace. Callers therefore get null or no effect instead of an
 * exception.
 */
package app.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class AppUtils {
    /**
     * Returns the default display's width in pixels from Display.getSize, which follows the
     * current rotation and leaves out some system decoration areas.
     */
    public static int getScreenWidth(final Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return size.x;

    }

    /**
     * Looks through the enabled input methods for an exact match on the fixed id. Returns false
     * when the InputMethodManager service is unavailable or no entry matches.
     */
    public static boolean isKeyboardEnabled(final Context context) {
        final InputMethodManager manager
                = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return false;
        }
        boolean isKeyboardEnabled = false;
        final List<InputMethodInfo> inputMethodInfos = manager.getEnabledInputMethodList();
        final String keyboardId = "lk.bhasha.helakuru.lite/.keyboard.KeyboardService";
        for (int i = 0, len = inputMethodInfos.size(); i < len; i++) {
            final InputMethodInfo inputMethod = inputMethodInfos.get(i);
            if (inputMethod.getId().equals(keyboardId)) {
                isKeyboardEnabled = true;
                break;
            }
        }
        return isKeyboardEnabled;
    }

    /**
     * Returns true as soon as one network whose type name is WIFI or MOBILE, ignoring case,
     * reports isConnected. Other network types count as not connected, and null entries are
     * skipped. Both sides of the API-level check run the same scan.
     */
    public static boolean isNetworkConnected(final Context context) {
        boolean result = false;
        final ConnectivityManager cm;
        final int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            for (final NetworkInfo info : networkInfo) {
                if (info != null && ((info.getTypeName().equalsIgnoreCase("WIFI")
                        && info.isConnected()) || (info.getTypeName().equalsIgnoreCase("MOBILE")
                                && info.isConnected()))) {
                    result = true;
                    break;
                }
            }

        } else {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            for (final NetworkInfo info : networkInfo) {
                if (info != null && ((info.getTypeName().equalsIgnoreCase("WIFI")
                        && info.isConnected()) || (info.getTypeName().equalsIgnoreCase("MOBILE")
                                && info.isConnected()))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Compares the system's default input method setting with the same fixed id. A null setting
     * gives false, because equals is called on the constant.
     */
    public static boolean isDefaultKeyboard(final Context context) {
        final String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        final String keyboardName = "lk.bhasha.helakuru.lite/.keyboard.KeyboardService";
        return keyboardName.equals(id);
    }

    /**
     * Reads one serialized object from an app-private file. Returns null if the file is missing or
     * unreadable, or its class cannot be loaded, so the caller must handle null before casting.
     */
    public static Object readObjectFromFile(final Context context,
            final String filename) {
        Object object = null;
        // try-with-resources closes both streams even when reading throws.
        try (final FileInputStream fis = context.openFileInput(filename);
             final ObjectInputStream is = new ObjectInputStream(fis)) {
            object = is.readObject();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Shows a dialog that cannot be cancelled, with one button that only dismisses it. Back
     * presses and outside taps do not close it.
     */
    public static void showMessageDialog(final Context context, final String message,
            final String buttonText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, DismissDialogListener.instance);
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Like showMessageDialog, but with positive and negative buttons whose listeners come from the
     * caller. Because the dialog cannot be cancelled, pressing a button is the only way to close
     * it.
     */
    public static void showConfirmDialog(final Context context, final String message,
            final String buttonText1, final String buttonText2,
            final DialogInterface.OnClickListener clickListener1,
            final DialogInterface.OnClickListener clickListener2) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText1, clickListener1);
        builder.setNegativeButton(buttonText2, clickListener2);
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Serializes the object into an app-private file; MODE_PRIVATE without append replaces any
     * earlier content. A null context does nothing. The object and everything it references must
     * be Serializable, or a NotSerializableException, which is an IOException, is only logged.
     */
    public static void writeObjectToFile(final Context context, final String filename,
            final Object object) {
        if (context != null) {
            try (final FileOutputStream fos =
                        context.openFileOutput(filename, Context.MODE_PRIVATE);
                 final ObjectOutputStream os = new ObjectOutputStream(fos)) {
                os.writeObject(object);
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }
}
