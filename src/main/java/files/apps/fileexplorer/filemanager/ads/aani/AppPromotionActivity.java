package files.apps.fileexplorer.filemanager.ads.aani;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.market.AdAdapter;
import app.market.AppListLoader;

import files.apps.fileexplorer.filemanager.R;

/**
 * "More apps": the promoted apps listed in assets app/app.json that are not installed yet.
 */
public class AppPromotionActivity extends AppCompatActivity {

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_promotion);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("More apps");
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // init keeps the context that loadApps reads the asset through
        AppListLoader.init(this);
        // The list is loaded once, when the screen is created, and stays as loaded while the
        // screen is open.
        recyclerView.setAdapter(new AdAdapter(this, AppListLoader.loadApps(this, AppListLoader.appsFileName)));
    }
}
