/*
 * Shows a bottom sheet that asks for a name, with a banner ad, and passes the entered text to
 * InputCallback once it is not blank. The positive button's click handler does the validation,
 * closes the sheet and calls the callback.
 */
package app.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ads.loader.AdBinder;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;

import files.apps.fileexplorer.filemanager.R;

public class CreateDialog {

    /**
     * Receives the text exactly as typed, including any surrounding spaces, because only the blank
     * check trims it.
     */
    public interface InputCallback {
        void submit(String value);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void show(Activity activity, InputCallback callback) {
        BottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.create_dialog, null);
        dialog.setContentView(view);

        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        AppCompatEditText createEditText = view.findViewById(R.id.create_edit_text);
        RelativeLayout frame =view.findViewById(R.id.frame);
        LinearLayout parentLayout = view.findViewById(R.id.parent_layout);
        Button positiveButton = view.findViewById(R.id.positive_button);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyMediumToTextView(dialogTitle);
        viewStyler.applyRegularToView(createEditText);
        viewStyler.applyRegularToView(positiveButton);
        viewStyler.applyRegularToView(cancelButton);



        // The banner is loaded into the frame container inside the sheet.
        AdBinder.showBanner(activity, frame);

        positiveButton.setOnClickListener(v -> {
            // A blank name would resolve to the parent folder itself.
            if (createEditText.getText().toString().trim().isEmpty()) {
                // A name of only spaces, such as "   ", trims to empty, so the sheet stays open
                // and shows this toast.
                ToastUtils.showToast(activity, "Enter valid name");
                return;
            }
            // The sheet closes before the callback runs. With a null callback the sheet just
            // closes.
            dialog.dismiss();
            if (callback != null) {
                callback.submit(createEditText.getText().toString());
            }
        });
        // Cancel closes the sheet without calling the callback.
        cancelButton.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }


}
