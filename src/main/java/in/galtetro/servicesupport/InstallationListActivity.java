/*
 * The installation list as a screen of its own, opened from the installation form's list button:
 * it hosts InstallationlistFragment, the list the drawer shows.
 */
package in.galtetro.servicesupport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.galtetro.servicesupport.fragments.InstallationlistFragment;

public class InstallationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_list);
        setSupportActionBar(findViewById(R.id.installation_list_toolbar));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.installation_list_container, new InstallationlistFragment())
                    .commit();
        }
    }
}
