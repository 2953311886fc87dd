/*
 * Base for activities that show one fragment built from the userReference intent extra; subclasses
 * supply that fragment through createFragment.
 */
package com.melvofen.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.melvofen.R;
import com.melvofen.model.user.UserReference;

/**
 * Utility implementation for activities that require a {@link com.melvofen.model.user.UserReference}.
 */
public abstract class UserReferenceFragmentActivity extends InAppNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.placeholder_activity_fragment);
        // The reference is null if the extra is absent; it is passed to createFragment unchecked.
        UserReference reference = (UserReference) getIntent().getParcelableExtra("userReference");

        // The fragment is added only on first creation, so recreation keeps the restored fragment
        // instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment(reference)).commit();
        }
    }

    /**
     * @param reference The user reference.
     * @return The {@link android.support.v4.app.Fragment} to load.
     */
    protected abstract Fragment createFragment(UserReference reference);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button closes this activity rather than navigating to a
            // parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
