/*
 * Shows AppInfo entries as rows from the ads_item layout, each with a name, description, star
 * rating, icon and a button that opens the app's store page. The constructor supplies the list and
 * a Context, and that Context starts the store activity. onCreateViewHolder builds holders that
 * find their views once, and onBindViewHolder refills them through the holder's static getters
 * whenever a row is reused.
 */
package app.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.squareup.picasso.MemoryPolicy;

import files.apps.fileexplorer.filemanager.R;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdViewHolder> {

    public Context context;
    public AdAdapter(Context context,List<AppInfo> ads){
        this.ads = ads;
        this.context = context;
    }
    public List<AppInfo> ads;

    @Override
    public void onBindViewHolder(@NonNull AdAdapter.AdViewHolder holder, int position) {
        final AppInfo ad = ads.get(position);
        AdViewHolder.getTitleView(holder).setText(ad.getName());
        AdViewHolder.getDescriptionView(holder).setText(ad.getDescription());
        AdViewHolder.getTitleView(holder).setHorizontallyScrolling(true);
        AdViewHolder.getTitleView(holder).setMarqueeRepeatLimit(-1);
        // The rating arrives as text. Float.parseFloat turns "4.5" into 4.5f, and a null or
        // non-numeric value throws here, so the row is not bound.
        AdViewHolder.getRatingBar(holder).setRating(Float.parseFloat(ad.getRating()));

        RequestCreator creator = Picasso.get().load("file:///android_asset/app/"+ad.getId()+".png");
        // NO_STORE keeps the decoded bitmap out of Picasso's memory cache, so an icon that scrolls
        // back into view is loaded again.
        creator.memoryPolicy(MemoryPolicy.NO_STORE);
        // The placeholder fills the icon view until the asset loads, which also covers the
        // previous row's icon on a recycled holder.
        creator.placeholder(R.drawable.ic_placeholder);

        creator.into(AdViewHolder.getIconView(holder));

        AdViewHolder.getDownloadButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Package names are stored with underscores in place of dots, so "com_example_app"
                // becomes "com.example.app" before it goes into the store URI.
                final String appPackageName = ad.getPackageName().replace("_",".");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    // NEW_TASK is needed because the adapter's Context may not be an Activity, and
                    // starting an activity from a non-Activity Context without it throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity( intent);
                } catch (ActivityNotFoundException anfe) {
                    // If no app handles the market scheme, the same package opens as a web page.
                    // If nothing handles that either, the exception leaves onClick.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity( intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public AdAdapter.AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_item, parent, false);
        return new AdViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return this.ads == null ? 0 : this.ads.size();
    }

    public static class AdViewHolder
            extends RecyclerView.ViewHolder {
        /**
         * Child views are found once per holder, so rebinding a recycled row does no view lookups.
         */
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = (FrameLayout) itemView.findViewById(R.id.main_layout);
            subLayout = (FrameLayout) itemView.findViewById(R.id.sub_layout);
            iconView = (ImageView) itemView.findViewById(R.id.app_icon);
            titleView = (TextView) itemView.findViewById(R.id.app_title);
            descriptionView = (TextView) itemView.findViewById(R.id.app_description);
            ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.app_rating);
            downloadButton = (Button) itemView.findViewById(R.id.app_download);
        }

        public static TextView getTitleView(AdAdapter.AdViewHolder holder) {
            return holder.titleView;
        }
        public static TextView getDescriptionView(AdAdapter.AdViewHolder holder) {
            return holder.descriptionView ;
        }
        public static AppCompatRatingBar getRatingBar(AdAdapter.AdViewHolder holder) {
            return holder.ratingBar;
        }
        public static ImageView getIconView(AdAdapter.AdViewHolder holder) {
            return holder.iconView;
        }
        public static Button getDownloadButton(AdAdapter.AdViewHolder holder) {
            return holder.downloadButton;
        }

        public TextView titleView;
        public TextView descriptionView;
        public AppCompatRatingBar ratingBar;
        public ImageView iconView;
        public Button downloadButton;
        public FrameLayout mainLayout;
        public FrameLayout subLayout;

    }

}
