/*
 * Shows a result screen that counts up to the megabytes cleaned and then offers a close button.
 * onCreateView converts the byte count in the "clean" argument to whole megabytes, starts the icon
 * animation and starts the counter. The counter's Runnable reposts itself every 50 ms until it
 * passes the total, then stops the animation, shows the close button and sets the final text.
 */
package cleaner.result;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import files.apps.fileexplorer.filemanager.R;

public class CleanDoneFragment extends Fragment {

    public ImageView emptyIcon;

    public Animation animation;

    public TextView cleanedText;

    public ImageView closeButton;

    public long cleanedBytes;


    public int counter;
    public Handler handler;
    public Runnable updater;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate( R.layout.fragment_junk_done, container, false);

        emptyIcon = view.findViewById(R.id.iv_empty);
        closeButton = view.findViewById(R.id.close);

        cleanedText = view.findViewById(R.id.tv_cleaned);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.abcd);
        emptyIcon.startAnimation(animation);
        // Requires a "clean" long argument; integer division by 1048576 (1024 × 1024) truncates,
        // so 1,500,000 bytes becomes 1 MB.
        cleanedBytes = getArguments().getLong("clean")/ 1048576;


        startCounting(cleanedBytes);
        // startCounting has already run its first tick synchronously, so this text replaces "0 MB
        // Cleaning.." until the next tick 50 ms later.
        cleanedText.setText(cleanedBytes + " MB");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        return view;
    }

    public final void startCounting(long mb) {

         counter = 0;

        handler = new Handler();
        updater = new Runnable() {

            @Override
            public void run() {
                // Counts from 0 through mb inclusive; e.g. mb 3 shows 0, 1, 2 and 3, then the
                // final text on the fifth run, about 200 ms after the first.
                if (counter <= mb) {
                    cleanedText.setText(counter + " MB Cleaning..");
                    counter++;

                } else {

                    emptyIcon.clearAnimation();
                    closeButton.setVisibility(View.VISIBLE);
                    cleanedText.setText(mb + " MB Cleaned");
                    handler.removeCallbacks(updater);
                    return;

                }
                handler.postDelayed(updater, 50);
            }
        };
        updater.run();

    }
}
