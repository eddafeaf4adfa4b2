/*
 * Gives adapter tests a live RecyclerView inside a Robolectric AppCompatActivity, plus helpers
 * that act on it the way a user would. show attaches an adapter and lays it out. layout must run
 * again after every data change so that row can find freshly bound holders. The sheet helpers
 * click through whichever dialog was shown last, and file writes zero-filled files of a set length
 * under external storage.
 */
package app.filelist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** A plain AppCompatActivity holding one RecyclerView, and files made under external storage. */
public class ListTestSupport {
    /**
     * Field initializers run before the constructor body, so the activity is already set up when
     * the list and content view are built on it.
     */
    public final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    public final RecyclerView list = new RecyclerView(activity);

    public ListTestSupport() {
        // Registers MediaProvider under the authority "media" so MediaStore queries made during a
        // test resolve to it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    public void show(RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        layout();
    }

    public void layout() {
        // The first idle runs posted work such as pending adapter updates. Measuring and laying
        // out at a fixed 1080 by 4000 then binds every row that fits, and the second idle runs
        // anything posted during layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public View row(int position) {
        // findViewHolderForAdapterPosition gives null when the position has no bound holder since
        // the last change, and this call then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the row's option sheet, taps Share and gives the path of the file sent. */
    public String shareFromRow(int position) {
        row(position).findViewById(files.apps.fileexplorer.filemanager.R.id.file_option).performClick();
        clickInDialog(files.apps.fileexplorer.filemanager.R.id.share);
        // The intent is taken from the head of the started-activity queue, so an earlier unread
        // intent would be returned in its place.
        android.net.Uri shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        // Only the Uri path is returned, so callers compare a suffix such as the file name.
        return shared.getPath();
    }

    /** Opens the row's option sheet, taps Delete and confirms. */
    public void deleteFromRow(int position) {
        row(position).findViewById(files.apps.fileexplorer.filemanager.R.id.file_option).performClick();
        // Delete opens a confirmation dialog, which becomes the latest dialog for the next click.
        clickInDialog(files.apps.fileexplorer.filemanager.R.id.delete);
        clickInDialog(files.apps.fileexplorer.filemanager.R.id.delete_button);
    }

    public String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** A selection listener that writes each event into the list. */
    public static SelectionController recorder(List<String> events) {
        return new SelectionController() {
            @Override
            public void onItemClicked(int position) {
                events.add("click " + position);
            }

            @Override
            public void onSelectionCountChanged(int selected, int total) {
                events.add(selected + "/" + total);
            }

            @Override
            public void onSelectionModeChanged(boolean active) {
                events.add("mode " + active);
            }
        };
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Idling runs work the click posted to the main looper, such as closing this dialog or
        // showing the next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File file(String dir, String name, int bytes) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zero bytes; the tests use only the length.
            out.write(new byte[bytes]);
        }
        return file;
    }
}
