/*
 * Shows a fixed FAQ web page in a WebView under a toolbar whose up arrow closes the activity.
 */
package ru.fenvodex.batrack;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import ru.fenvodex.batrack.databinding.ActivityFaqBinding;

/**
 * The FAQ page of the app's site in a web view.
 */
public class FAQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFaqBinding binding = ActivityFaqBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbarBox.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // No WebView settings are changed before loading, so the page runs with the platform
        // defaults.
        binding.webView.loadUrl("https://app.example/faq");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() rather than navigating to a parent activity, so the back stack decides what
            // shows next.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
